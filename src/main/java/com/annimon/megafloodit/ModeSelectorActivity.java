/*
 * Presents game modes as swipeable pages with a circle indicator: tutorial, classic, multiplayer,
 * then the story modes.
 */
package com.annimon.megafloodit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.annimon.megafloodit.adapter.GameModePagerAdapter;
import com.annimon.megafloodit.data.AdBanner;
import com.annimon.megafloodit.data.Settings;
import com.annimon.megafloodit.game.modes.ClassicStoryMode;
import com.annimon.megafloodit.game.modes.GameMode;
import com.annimon.megafloodit.views.CirclePageIndicator;

public class ModeSelectorActivity extends BaseThemeActivity {
    
    public static Intent newIntent(Context context) {
        return new Intent(context, ModeSelectorActivity.class);
    }
    
    private ViewPager pager;
    
    /**
     * Jumps to a page with a smooth scroll; the pager must already have been set up in onCreate.
     */
    public void setPage(int page) {
        pager.setCurrentItem(page, true);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mode_selector);
        
        AdBanner.initAdView(this);
        
        GameModePagerAdapter adapter = new GameModePagerAdapter(this, getSupportFragmentManager());
        adapter.addMode(GameMode.tutorialMode);
        adapter.addMode(GameMode.classicMode);
        adapter.addMode(GameMode.multiplayerMode);
        // Adds story pages for board sizes 8, 12, 16, 20 and 24, each with 6 colours, for eight
        // pages in all.
        for (int i = 8; i <= 24; i+=4) {
            adapter.addMode(new ClassicStoryMode(i, 6));
        }
        adapter.notifyDataSetChanged();
        
        pager = (ViewPager) findViewById(R.id.modesPager);
        pager.setAdapter(adapter);
        // Opens on the classic page once the tutorial is completed, otherwise on the tutorial
        // page.
        pager.setCurrentItem(Settings.fromContext(this).isTutorialCompleted() ? 1 : 0);
        ((CirclePageIndicator) findViewById(R.id.modesIndicator)).setViewPager(pager);
    }
    
}
