/*
 * Callbacks a card raises for toggle, service pick and test play, each keyed by card index.
 */
package com.miteto.cutin.cards;

public interface CutinCardActions {

    public void onToggled(int index);

    public void onSelected(int index, String selectedService, long id);

    public void onPlay(int index);

}
