/*
 * Passes a tap on a card's play button to the card's action listener as onPlay with the card's
 * index.
 */
package com.miteto.cutin.cards;

import android.view.View;

class CardPlayListener implements View.OnClickListener {

    /** 親. */
    final CutinCard card;

    /** コンストラクタ. */
    CardPlayListener(CutinCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        // リスナに対してカットインのテストをリクエストする.
        card.actionListener.onPlay(card.index);
    }

}
