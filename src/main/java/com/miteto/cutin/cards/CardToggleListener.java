/*
 * Flips a card's enabled flag on tap, updates its frame and toggle icon to match, stores the new
 * state in CutinPreferences under the card's index, then notifies the card's listener.
 */
package com.miteto.cutin.cards;

import android.view.View;

import com.miteto.cutin.d.CutinPreferences;
import com.miteto.njg.R;

class CardToggleListener implements View.OnClickListener {

    /** 親. */
    final CutinCard card;

    /** コンストラクタ. */
    CardToggleListener(CutinCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        card.enabled = !card.enabled;
        card.drawableFrame.setEnabled(card.enabled);
        // Looked up inside the tapped view, which is the toggle frame CutinCard attaches this
        // listener to.
        final View ico = view.findViewById(R.id.card_ImageIcon);
        ico.setBackgroundResource(card.enabled ? card.toggleOnRes : card.toggleOffRes);

        // トグルの動作をpersistentに保存
        CutinPreferences.saveCutinEnabled(ico.getContext(), card.index, card.enabled);

        // リスナに通知
        card.actionListener.onToggled(card.index);
    }


}
