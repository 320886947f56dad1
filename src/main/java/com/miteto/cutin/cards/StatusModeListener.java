package com.miteto.cutin.cards;

/**
 * Called only after the new mode (0, 1 or 2) has been saved.
 */
public interface StatusModeListener {

    /**
     * モード変更イベント.
     * @param mode モード番
     */
    public void onModeChanged(int mode);

}
