package com.miteto.cutin.cards;

import android.view.View;

/**
 * Sends the card's index, current action and id, which may be null and -1, so the listener can pick a
 * service.
 */
class CardAppIconListener implements View.OnClickListener {

    /** 親. */
    final CutinCard card;

    /** コンストラクタ. */
    CardAppIconListener(CutinCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        card.actionListener.onSelected(card.index, card.serviceAction, card.extraValue);
    }

}
