/*
 * Builds a CutinCard for one index and sets its toggle-on and toggle-off icons; each setter
 * returns the builder for chaining.
 */
package com.miteto.cutin.cards;

public class CutinCardBuilder {

    private CutinCard card;

    public CutinCardBuilder(int index) {
        card = new CutinCard();
        card.index = index;
    }

    public CutinCard build() {
        return card;
    }

    public CutinCardBuilder setEnabledIcon(int resId) {
        this.card.toggleOnRes = resId;

        return this;
    }

    public CutinCardBuilder setDisabledIcon(int resId) {
        this.card.toggleOffRes = resId;

        return this;
    }
}
