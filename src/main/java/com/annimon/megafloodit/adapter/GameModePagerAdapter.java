package com.annimon.megafloodit.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.s;

import com.annimon.megafloodit.game.modes.ClassicStoryMode;
import com.annimon.megafloodit.game.modes.GameMode;
import com.annimon.megafloodit.views.fragments.MultiplayerFragment;
import com.annimon.megafloodit.views.fragments.QuickGameFragment;
import com.annimon.megafloodit.views.fragments.StoryFragment;
import com.annimon.megafloodit.views.fragments.TutorialFragment;

import java.util.ArrayList;
import java.util.List;

public class GameModePagerAdapter extends s {
    
    private final List<GameMode> gameModes;
    
    public GameModePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        gameModes = new ArrayList<GameMode>();
    }

    @Override
    public Fragment a(int position) {
        final GameMode mode = gameModes.get(position);
        switch (mode.getType()) {
            case TUTORIAL:
                return TutorialFragment.newInstance();
            case CLASSIC_STORY:
                final String world = ((ClassicStoryMode) mode).getWorld();
                return StoryFragment.newInstance(world);
            case MULTIPLAYER_GAME:
                return MultiplayerFragment.updatePreview();
        }
        return QuickGameFragment.updatePreview();
    }

    public void addMode(GameMode mode) {
        gameModes.add(mode);
    }
    
    @Override
    public int b() {
        return gameModes.size();
    }
}
