/*
 * Setup page for multiplayer games. Seek bar position 0 maps to 0 and any other position p maps to
 * p + 3, for both board size and color count. The base start button launches a one-player game and
 * startVsFriend a two-player one, and the preview always uses one player.
 */
package com.annimon.megafloodit.views.fragments;

import android.view.View;
import android.view.ViewGroup;

import com.annimon.megafloodit.GameActivity;
import com.annimon.megafloodit.R;
import com.annimon.megafloodit.game.modes.ClassicMode;
import com.annimon.megafloodit.game.modes.MultiplayerMode;

public class MultiplayerFragment extends BaseModeFragment {

    public static MultiplayerFragment newInstance() {
        return new MultiplayerFragment();
    }
    
    private MultiplayerMode createMode(int players) {
        // Example: progress 5 gives a board size of 8.
        final int boardSize = boardSizeBar.getProgress() == 0
                ? 0
                : boardSizeBar.getProgress() + 3;
        final int colors = maxColorsBar.getProgress() == 0
                ? 0
                : maxColorsBar.getProgress() + 3;
        return new MultiplayerMode(boardSize, colors, players);
    }

    @Override
    protected ClassicMode getMode() {
        return createMultiplayerMode();
    }
    
    protected MultiplayerMode createMultiplayerMode() {
        return createMode(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_multiplayer_mode_quick_game;
    }

    @Override
    protected void onBindView(ViewGroup v) {
        // Uses this fragment as the listener, so onClick tells the two start buttons apart by id.
        v.findViewById(R.id.startVsFriend).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every view id other than startVsFriend, including the base start button, gives one
        // player.
        final int players = v.getId() == R.id.startVsFriend ? 2 : 1;
        startActivity(GameActivity.newMultiplayerIntent(getActivity(), createMode(players)));
    }
}
