/*
 * Turns an ordered list of game modes, filled through addMode, into one fragment per pager page.
 * The page position indexes the list, and each mode's type picks the fragment class. A classic
 * story mode also passes its board size to its fragment.
 */
package com.annimon.megafloodit.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.annimon.megafloodit.game.modes.ClassicStoryMode;
import com.annimon.megafloodit.game.modes.GameMode;
import com.annimon.megafloodit.views.fragments.MultiplayerFragment;
import com.annimon.megafloodit.views.fragments.QuickGameFragment;
import com.annimon.megafloodit.views.fragments.StoryFragment;
import com.annimon.megafloodit.views.fragments.TutorialFragment;

import java.util.ArrayList;
import java.util.List;

public class GameModePagerAdapter extends FragmentPagerAdapter {
    
    /**
     * Starts empty, so getCount is zero until addMode is called; pages appear in the order the
     * modes were added.
     */
    private final List<GameMode> gameModes;
    
    public GameModePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        gameModes = new ArrayList<GameMode>();
    }

    @Override
    public Fragment getItem(int position) {
        final GameMode mode = gameModes.get(position);
        // Any type not matched by a case reaches the quick game fragment after the switch.
        switch (mode.getType()) {
            case TUTORIAL:
                return TutorialFragment.newInstance();
            case CLASSIC_STORY:
                // The cast relies on every CLASSIC_STORY mode being a ClassicStoryMode; any other
                // class throws ClassCastException here.
                final int boardSize = ((ClassicStoryMode) mode).getBoardSize();
                return StoryFragment.newInstance(boardSize);
            case MULTIPLAYER_GAME:
                return MultiplayerFragment.newInstance();
        }
        return QuickGameFragment.newInstance();
    }

    public void addMode(GameMode mode) {
        gameModes.add(mode);
    }
    
    @Override
    public int getCount() {
        return gameModes.size();
    }
}
