/*
 * Shared presenter for a flood-fill game screen. It owns the board, counts moves and keeps the
 * current and previous move histories. On each color click it fills through the board view,
 * updates score and stats, and then completes the game or lets the subclass react. Switcher child
 * 0 is the board screen and child 1 the end screen. attachGameView must come before newGame or
 * restoreState, which both use the views, and subclasses supply the board, the score text and the
 * reaction to an unfinished move.
 */
package com.annimon.megafloodit.game.presenter;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ViewAnimator;

import com.annimon.megafloodit.GameActivity;
import com.annimon.megafloodit.R;
import com.annimon.megafloodit.data.GameStats;
import com.annimon.megafloodit.data.Settings;
import com.annimon.megafloodit.game.GameViews;
import com.annimon.megafloodit.game.OnCellClickListener;
import com.annimon.megafloodit.game.Palette;
import com.annimon.megafloodit.game.board.Board;
import com.annimon.megafloodit.game.board.BoardGenerator;
import com.annimon.megafloodit.views.BoardDrawable;
import com.annimon.megafloodit.views.ButtonGroup;

import java.util.ArrayList;

public abstract class GameController<T extends Board> implements OnCellClickListener {
    
    protected final GameActivity activity;
    protected final int boardSize;
    protected final int colorCount;
    /**
     * Colors of the moves that filled cells in this game, in order; they go to the win animation.
     */
    protected final ArrayList<Integer> moveHistory;
    /**
     * The previous game's moves shown in the history slider, copied from moveHistory on restart.
     */
    protected final ArrayList<Integer> prevMoveHistory;
    /**
     * onCellClick increments it with each moveHistory entry and newGame zeroes both, so during
     * play it matches moveHistory.size().
     */
    protected int moves;
    /**
     * Null until newGame runs; restoreState writes into it, so it must already exist.
     */
    protected T board;
    
    protected GameViews gameView;
    protected Palette palette;
    protected ButtonGroup colorButtons;
    /**
     * The current end-screen drawable, stopped before it is replaced.
     */
    protected BoardDrawable animation;
    
    public GameController(GameActivity activity,
            int boardSize, int colorCount) {
        this.activity = activity;
        this.boardSize = boardSize;
        this.colorCount = colorCount;
        this.moveHistory = new ArrayList<Integer>();
        this.prevMoveHistory = new ArrayList<Integer>();
        moves = 0;
        // Loaded here because newGame hands the palette to the board view and buttons.
        loadPalette();
    }
    
    public int getColorCount() {
        return colorCount;
    }
    
    /**
     * Keys match saveState. When the end screen was showing, it is rebuilt as a win if the
     * restored board is solved and as a loss otherwise.
     */
    public void restoreState(Bundle state) {
        // Moves
        moves = state.getInt("moves", 0);
        // Moves history
        moveHistory.clear();
        final ArrayList<Integer> history = state.getIntegerArrayList("moves_history");
        if (history != null) moveHistory.addAll(history);
        // Prev moves history
        prevMoveHistory.clear();
        final ArrayList<Integer> prevHistory = state.getIntegerArrayList("prev_moves_history");
        if (prevHistory != null) prevMoveHistory.addAll(prevHistory);
        updateHistorySlider(state.getInt("prev_moves_index", 0));
        // Board
        final int[][] boardCells = new int[boardSize][boardSize];
        for (int i = 0; i < boardSize; i++) {
            boardCells[i] = state.getIntArray("board_" + i);
        }
        board.setCells(boardCells);
        updateScore();
        gameView.boardView.invalidate();
        // Board state
        final int screen = state.getInt("view_switcher_screen", 0);
        if (screen == 1) {
            if (board.isSolved()) {
                showWinScreen();
            } else {
                showLoseScreen();
            }
        }
    }
    
    @Override
    public void onCellClick(View view, int color) {
        // Returns how many cells changed. A count of 0, for example from clicking the corner's own
        // color, is not a move, but stats, the solved check and onBoardUpdated still run.
        final int filledCount = gameView.boardView.fill(color, animationEndAction);
        if (filledCount > 0) {
            moveHistory.add(color);
            gameView.movesView.advance();
            // Moves
            moves++;
            onMovePlayed();
        }
        // Update score
        updateScore();
        getStats().incrementClicks(color)
                .addFilled(filledCount);
        gameView.boardView.invalidate();
        // Checked after every click, so a solved board reaches onComplete again on a further
        // click.
        if (board.isSolved()) {
            onComplete();
        } else {
            onBoardUpdated();
        }
    }
    
    public void attachGameView(GameViews gameView) {
        this.gameView = gameView;
        applyBoardSettings();
    }
    
    public void restartGame(boolean withAnim) {
        getStats().incrementRestarts();
        prevMoveHistory.clear();
        // Keeps this game's moves for the slider before newGame clears moveHistory.
        prevMoveHistory.addAll(moveHistory);
        newGame();
        if (withAnim) {
            stopAnimation();
            final ViewAnimator switcher = gameView.switcher;
            // The switcher's own animations are saved, replaced by short slides for this one
            // showNext, then put back.
            final Animation inAnimation = switcher.getInAnimation();
            final Animation outAnimation = switcher.getOutAnimation();
            switcher.setInAnimation(activity, R.anim.slide_in_from_right__short);
            switcher.setOutAnimation(activity, R.anim.slide_out_to_left__short);
            switcher.showNext();
            switcher.setInAnimation(inAnimation);
            switcher.setOutAnimation(outAnimation);
        }
    }
    
    public T getBoard() {
        return board;
    }
    
    public void saveState(Bundle outState) {
        // Moves
        outState.putInt("moves", moves);
        // Moves history
        outState.putIntegerArrayList("moves_history", moveHistory);
        // Prev moves history
        outState.putIntegerArrayList("prev_moves_history", prevMoveHistory);
        // Saves the slider position so restoreState can put it back.
        outState.putInt("prev_moves_index", gameView.movesView.getIndex());
        // Board
        final int[][] boardCells = board.getCells();
        for (int i = 0; i < boardSize; i++) {
            outState.putIntArray("board_" + i, boardCells[i]);
        }
        // Board state
        final int screen = gameView.switcher.getDisplayedChild();
        outState.putInt("view_switcher_screen", screen);
    }
    
    public GameActivity getActivity() {
        return activity;
    }

    public GameViews getGameView() {
        return gameView;
    }
    
    public void resetBoard() {
        newGame();
    }
    
    public void onComplete() {
        showWinIfNeeded();
    }
    
    public void redrawBoard() {
        colorButtons.setColors(palette);
        gameView.boardView.invalidate();
    }
    
    public void onNextLevel() {}
    
    public abstract void updateScore();

    public void stopAnimation() {
        if (animation != null) {
            animation.stop();
        }
    }

    protected abstract void onBoardUpdated();

    protected void showWinIfNeeded() {
        final int screen = gameView.switcher.getDisplayedChild();
        // Only from the board screen, so a second completion does not push the switcher past the
        // end screen.
        if (screen == 0) showWinScreen();
    }
    
    protected void showWinScreen() {
        stopAnimation();
        // A fresh createBoard gives the same starting cells for a seeded board and is paired with
        // this game's moves.
        animation = new BoardDrawable(createBoard(), moveHistory);
        animation.setPalette(palette);
        applyAnimationTheme();
        animation.start();
        
        gameView.titleText.setText(R.string.congratulations);
        gameView.nextLevelButton.setVisibility(View.VISIBLE);
        gameView.imageView.setImageDrawable(animation);
        gameView.switcher.showNext();
    }
    
    protected void applyAnimationTheme() {
        Settings settings = Settings.fromContext(activity);
        animation.setFramed(settings.isShadowEnabled())
                .setAnimate(settings.isFillAnimEnabled())
                .bindView(gameView.imageView);
    }
    
    protected void showLoseIfNeeded() {
        final int screen = gameView.switcher.getDisplayedChild();
        if (screen == 0) showLoseScreen();
    }
    
    protected void showLoseScreen() {
        stopAnimation();
        // The end screen draws a generated board rather than the player's board.
        BoardGenerator generator = BoardGenerator.outOfMoves(colorCount);
        animation = new BoardDrawable(generator.getBoard(), generator.getMoves());
        animation.setPalette(palette);
        applyAnimationTheme();
        animation.start();
        
        gameView.titleText.setText(R.string.out_of_moves);
        gameView.nextLevelButton.setVisibility(View.GONE);
        gameView.imageView.setImageDrawable(animation);
        gameView.switcher.showNext();
    }
    
    protected abstract T createBoard();
    
    protected void newGame() {
        moves = 0;
        moveHistory.clear();
        // The board must exist before it is passed to the view below.
        board = createBoard();
        
        palette.setDark(activity.isNightMode());
        gameView.boardView.setBoard(board).setPalette(palette);
        
        // The buttons are wrapped again each game, showing colorCount colors with this controller
        // as the click listener.
        colorButtons = ButtonGroup.wrap(gameView.container)
                .setVisibleCount(colorCount)
                .setColors(palette)
                .setOnButtonClick(this);
        
        updateScore();
        gameView.boardView.invalidate();
        // Resets the slider to the start of the previous game's moves.
        updateHistorySlider(0);
    }

    protected void onMovePlayed() {}

    protected void onAnimationEnd() {}
    
    /**
     * Reads prevMoveHistory, so restartGame must copy the history before calling this.
     */
    private void updateHistorySlider(int index) {
        gameView.movesView.setPalette(palette).setMoves(prevMoveHistory).setIndex(index);
    }
    
    public GameStats getStats() {
        return GameStats.from(activity);
    }
    
    /**
     * Passed to fill so that onAnimationEnd() runs once the fill animation has finished.
     */
    private final Runnable animationEndAction = new Runnable() {

        @Override
        public void run() {
            onAnimationEnd();
        }
    };
    
    private void loadPalette() {
        palette = Palette.load(
                activity.getResources(),
                Settings.fromContext(activity).getPaletteKey());
    }
    
    /**
     * Reads the shadow and animation settings when the view is attached.
     */
    private void applyBoardSettings() {
        final Settings settings = Settings.fromContext(activity);
        gameView.boardView.setFramed(settings.isShadowEnabled())
                .setAnimated(settings.isFillAnimEnabled())
                .refresh();
    }
}
