/*
 * Hosts a single game. A GameMode arrives as a parcelable under the "game_mode" key, written
 * either by the three static intent builders or by saved instance state. The mode's type picks the
 * GameController that runs the board. onCreate wires the layout's views into a GameViews holder,
 * hands them to the controller and resets the board, restoring saved state when the activity is
 * recreated. Button clicks are routed to the controller, and the time between onResume and onPause
 * is added to the play-time statistics.
 */
package com.annimon.megafloodit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.annimon.megafloodit.data.AdBanner;
import com.annimon.megafloodit.data.GameStats;
import com.annimon.megafloodit.game.GameViews;
import com.annimon.megafloodit.game.modes.ClassicMode;
import com.annimon.megafloodit.game.modes.ClassicStoryMode;
import com.annimon.megafloodit.game.modes.GameMode;
import com.annimon.megafloodit.game.modes.MultiplayerMode;
import com.annimon.megafloodit.game.presenter.ClassicGamePresenter;
import com.annimon.megafloodit.game.presenter.GameController;
import com.annimon.megafloodit.game.presenter.MultiplayerGameController;
import com.annimon.megafloodit.game.presenter.StoryGameController;
import com.annimon.megafloodit.views.BoardView;
import com.annimon.megafloodit.views.MovesView;

public class GameActivity extends BaseThemeActivity implements View.OnClickListener {
    
    /**
     * Builds a story-mode launch intent; the level number travels inside the ClassicStoryMode
     * parcelable, not as a separate extra.
     */
    public static Intent newStoryIntent(Context context, int boardSize, int colors, int level) {
        Intent intent = new Intent(context, GameActivity.class);
        ClassicStoryMode mode = new ClassicStoryMode(boardSize, colors, level);
        intent.putExtra("game_mode", mode);
        return intent;
    }
    
    public static Intent newClassicIntent(Context context, ClassicMode mode) {
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra("game_mode", mode);
        return intent;
    }
    
    public static Intent newMultiplayerIntent(Context context, MultiplayerMode mode) {
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra("game_mode", mode);
        return intent;
    }
    
    /**
     * Controller chosen in onCreate from the mode type; stays null when onCreate finishes early
     * for a missing or unknown mode.
     */
    private GameController game;
    private GameMode mode;
    
    /**
     * Wall-clock time of the latest onResume, used by onPause to measure how long the screen was
     * in the foreground.
     */
    private long resumeTime;
    
    /**
     * The board is redrawn right after toggling so it is painted with the newly selected theme.
     */
    private void switchTheme() {
        toggleTheme();
        game.redrawBoard();
    }
    
    private GameStats getStatistics() {
        return GameStats.from(this);
    }
    
    /**
     * The null check covers calls made before a controller exists, such as onPause after onCreate
     * has finished early.
     */
    private void pauseGame() {
        if (game != null) {
            game.stopAnimation();
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switchTheme:
                switchTheme();
                break;
            case R.id.menu:
                pauseGame();
                finish();
                break;
            case R.id.restart:
                // The two restart buttons differ only in the flag passed to restartGame.
                game.restartGame(false);
                break;
            case R.id.restart2:
                game.restartGame(true);
                break;
            case R.id.nextLevel:
                game.onNextLevel();
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.game);
        
        AdBanner.initAdView(this);
        
        int[] buttonIds = new int[] {
                R.id.switchTheme, R.id.restart, R.id.restart2, R.id.nextLevel, R.id.menu
        };
        for (int id : buttonIds) {
            findViewById(id).setOnClickListener(this);
        }
        
        GameViews views = new GameViews();
        views.switcher = (ViewAnimator) findViewById(R.id.root);
        views.boardView = (BoardView) findViewById(R.id.board);
        views.container = (ViewGroup) findViewById(R.id.buttonsLayout);
        views.titleText = (TextView) findViewById(R.id.status);
        views.nextLevelButton = (ImageButton) findViewById(R.id.nextLevel);
        views.statusText = (TextView) findViewById(R.id.movesInfo);
        views.movesView = (MovesView) findViewById(R.id.lastMoves);
        views.imageView = (ImageView) findViewById(R.id.movesPreview);
        
        // Saved state is checked before the intent, so a recreated activity uses the mode it
        // saved.
        if (bundle != null) {
            mode = bundle.getParcelable("game_mode");
        } else if (getIntent() != null) {
            mode = getIntent().getParcelableExtra("game_mode");
        }
        // Without a mode there is nothing to play, so the screen closes before any controller is
        // built.
        if (mode == null) {
            finish();
            return;
        }
        
        switch (mode.getType()) {
            case CLASSIC_GAME:
                game = new ClassicGamePresenter(this, (ClassicMode) mode);
                break;
            case CLASSIC_STORY:
                game = new StoryGameController(this, (ClassicStoryMode) mode);
                break;
            case MULTIPLAYER_GAME:
                game = new MultiplayerGameController(this, (MultiplayerMode) mode);
                break;
            default:
                finish();
                return;
        }
        
        // Views are attached before the board is reset. Saved state is restored only afterwards,
        // and only when the activity is being recreated.
        game.attachGameView(views);
        game.resetBoard();
        if (bundle != null) game.restoreState(bundle);
    }
    
    @Override
    protected void onPause() {
        // Adds the foreground span in milliseconds; for example, resumed at 10000 and paused at
        // 70000 adds 60000.
        getStatistics().addPlaytime(System.currentTimeMillis() - resumeTime);
        pauseGame();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads from the bundle, so the controller type
        // can be rebuilt after recreation.
        outState.putParcelable("game_mode", mode);
        game.saveState(outState);
    }
    
}
