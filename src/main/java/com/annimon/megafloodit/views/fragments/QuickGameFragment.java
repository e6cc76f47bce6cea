/*
 * Classic-mode setup page. Each seek bar maps position 0 to 0 and any other position to p + 3, and
 * the resulting ClassicMode drives both the preview and the game launched from the start button.
 */
package com.annimon.megafloodit.views.fragments;

import android.view.View;

import com.annimon.megafloodit.GameActivity;
import com.annimon.megafloodit.R;
import com.annimon.megafloodit.game.modes.ClassicMode;

public class QuickGameFragment extends BaseModeFragment<ClassicMode> {

    public static QuickGameFragment newInstance() {
        return new QuickGameFragment();
    }

    @Override
    protected ClassicMode getMode() {
        final int boardSize = boardSizeBar.getProgress() == 0
                ? 0
                : boardSizeBar.getProgress() + 3;
        final int colors = maxColorsBar.getProgress() == 0
                ? 0
                : maxColorsBar.getProgress() + 3;
        return new ClassicMode(boardSize, colors);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_mode_quick_game;
    }

    @Override
    public void onClick(View v) {
        // Builds a new mode from the bar positions at the moment of the click.
        startActivity(GameActivity.newClassicIntent(getActivity(), getMode()));
    }

}
