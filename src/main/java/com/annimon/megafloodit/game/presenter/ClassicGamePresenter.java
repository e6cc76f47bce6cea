/*
 * Runs a single classic game whose board is generated from a random seed. The seed is saved to and
 * restored from the state bundle so the same board can be rebuilt. A completed game counts as a
 * played game and a win, and moving to the next level starts a fresh activity with a copy of the
 * mode.
 */
package com.annimon.megafloodit.game.presenter;

import android.os.Bundle;

import com.annimon.megafloodit.GameActivity;
import com.annimon.megafloodit.game.board.Board;
import com.annimon.megafloodit.game.board.SeededRandom;
import com.annimon.megafloodit.game.modes.ClassicMode;

import java.util.Random;

public class ClassicGamePresenter extends GameController<Board> {
    
    private static final Random random = new Random();
    
    private final ClassicMode mode;
    private long seed;
    
    public ClassicGamePresenter(GameActivity activity, ClassicMode mode) {
        super(activity, mode.getSize(), mode.getColorCount());
        this.mode = mode;
        // Each presenter starts from its own seed, so each new game gets a new board unless a
        // saved seed replaces it.
        seed = random.nextLong();
    }
    
    private SeededRandom createRandom() {
        return new SeededRandom(seed);
    }
    
    @Override
    public void restoreState(Bundle state) {
        // The seed is restored before the superclass restores the rest of the state.
        seed = state.getLong("random_seed");
        super.restoreState(state);
    }

    @Override
    public void saveState(Bundle savedInstanceState) {
        savedInstanceState.putLong("random_seed", seed);
        super.saveState(savedInstanceState);
    }

    @Override
    public void onComplete() {
        // Bumps both the games and the wins counters.
        getStats().incrementGames().incrementWins();
        super.onComplete();
    }
    
    @Override
    public void onNextLevel() {
        super.onNextLevel();
        
        // Passing a copy rolls new values for any random setting, then the current activity's
        // animation is stopped and the activity is closed, so only the new game stays on the
        // stack.
        activity.startActivity( GameActivity.newClassicIntent(activity, new ClassicMode(mode)) );
        stopAnimation();
        activity.finish();
    }

    @Override
    protected void onBoardUpdated() {
        // Stub
    }

    @Override
    public void updateScore() {
        // The status text shows only the move count.
        gameView.statusText.setText(Integer.toString(moves));
    }

    @Override
    protected Board createBoard() {
        // A fresh SeededRandom with the same seed is made on each call, so every call with the
        // same seed, size and colour count fills an identical board.
        return Board.create(boardSize)
                .setColorCount(colorCount)
                .fillRandom(createRandom());
    }
}
