/*
 * Shows the main menu, with a board drawn as the logo and buttons leading to the mode selector,
 * statistics and settings. showBoard builds a BoardDrawable from a generator's board and moves,
 * applies the framing and animation settings and binds it to the logo view. applyBackground sets
 * the drawable's palette and dark flag, and runs again on every resume so changes made in settings
 * show on return.
 */
package com.annimon.megafloodit;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.annimon.megafloodit.data.Settings;
import com.annimon.megafloodit.game.Palette;
import com.annimon.megafloodit.game.board.BoardGenerator;
import com.annimon.megafloodit.views.BoardDrawable;

import java.util.Random;

public class MainActivity extends BaseThemeActivity implements View.OnClickListener {
    
    private ImageView logo;
    private BoardDrawable boardDrawable;
    
    /**
     * Counts logo taps in this activity instance; reset in onCreate and compared against 26 by the
     * statistics button.
     */
    private int logoClicks;
    
    private void applyBackground(Settings settings) {
        Palette palette = Palette.load(getResources(), settings.getPaletteKey());
        palette.setDark(isNightMode());
        boardDrawable.setPalette(palette).invalidateSelf();
    }
    
    private void showBoard(BoardGenerator generator) {
        // A fresh drawable replaces any previous one, so the random board from the hidden shortcut
        // takes the logo board's place.
        boardDrawable = new BoardDrawable(generator.getBoard(), generator.getMoves());
        
        Settings settings = Settings.fromContext(this);
        boardDrawable.setFramed(settings.isShadowEnabled())
                .setAnimate(settings.isFillAnimEnabled())
                .bindView(logo);
        logo.setImageDrawable(boardDrawable);
        
        applyBackground(settings);
    }
    
    private void showRandomBoard() {
        BoardGenerator generator = null;
        Random random = new Random();
        // The side length is 5 to 8, and one of four board patterns is chosen at random.
        final int size = 5 + random.nextInt(4);
        switch (random.nextInt(4)) {
            case 0:
                generator = BoardGenerator.createStripes(size);
                break;
            case 1:
                generator = BoardGenerator.createRings(size);
                break;
            case 2:
                generator = BoardGenerator.createDiagonals(size);
                break;
            case 3:
                generator = BoardGenerator.createCheckers(size);
                break;
            default:
                return;
        }
        
        showBoard(generator);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logo:
                logoClicks++;
                if (boardDrawable != null) boardDrawable.advance();
                break;
            case R.id.play:
                startActivity(ModeSelectorActivity.newIntent(this));
                break;
            case R.id.statistics:
                // After exactly 26 logo taps the statistics button shows a random board once
                if (logoClicks == 26) {
                    showRandomBoard();
                    // Moving past 26 means later statistics taps open the statistics screen again,
                    // since further logo taps only raise the count.
                    logoClicks++;
                } else {
                    startActivity(StatisticsActivity.newIntent(this));
                }
                break;
            case R.id.settings:
                startActivity(SettingsActivity.newIntent(this));
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.main);
        
        logo = (ImageView) findViewById(R.id.logo);
        showBoard(BoardGenerator.createLogo());
        
        logo.setOnClickListener(this);
        int[] buttonIds = { R.id.play, R.id.statistics, R.id.settings };
        for (int id : buttonIds) {
            findViewById(id).setOnClickListener(this);
        }
        
        logoClicks = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on resume so a palette or night-mode change made elsewhere is shown without
        // rebuilding the drawable.
        applyBackground(Settings.fromContext(this));
    }
    
}
