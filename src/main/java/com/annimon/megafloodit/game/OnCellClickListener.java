package com.annimon.megafloodit.game;

import android.view.View;

/**
 * Receives cell click events.
 */
public interface OnCellClickListener {
    /**
     * Called with the clicked view and its cell index.
     */
    public void onCellClick(View view, final int cellIndex);
}
