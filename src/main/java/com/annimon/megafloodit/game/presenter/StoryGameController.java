/*
 * Runs one story level. Clicks are accepted while moves stay under the limit. A filled board
 * counts a win and saves the best move count for the level, while an unfinished board on the
 * limiting move counts a loss. The next level is started as a new screen.
 */
package com.annimon.megafloodit.game.presenter;

import android.view.View;

import com.annimon.megafloodit.GameActivity;
import com.annimon.megafloodit.data.AssetReader;
import com.annimon.megafloodit.data.Settings;
import com.annimon.megafloodit.game.Cell;
import com.annimon.megafloodit.game.board.Board;
import com.annimon.megafloodit.game.board.SeededRandom;
import com.annimon.megafloodit.game.modes.ClassicStoryMode;

import java.util.List;
import java.util.Locale;

/**
 * Single-player level with the story mode's board size and color count. Progress is the level,
 * which selects both the move limit and the seed.
 */
public class StoryGameController extends GameController<Board> {
    
    private final ClassicStoryMode mode;
    private final SeededRandom random;
    private final int moveLimit;

    public StoryGameController(GameActivity activity, ClassicStoryMode mode) {
        super(activity, mode.getBoardSize(), mode.getColorCount());
        this.mode = mode;
        // Read from assets by board size, color count and level.
        moveLimit = AssetReader.readByteAt(activity,
                boardSize, colorCount, mode.getProgress());
        // fillRandom reseeds it, so every createBoard call rebuilds this level's starting board.
        random = new SeededRandom(mode.getProgress());
    }

    @Override
    public void onCellClick(View view, int color) {
        // Once the limit is reached, further clicks are ignored.
        if (moves < moveLimit) {
            super.onCellClick(view, color);
        }
    }
    
    @Override
    public void onComplete() {
        // The win is recorded before super.onComplete shows the win screen.
        getStats().incrementGames()
                .incrementWins();
        super.onComplete();
        // Save result
        saveResult();
        // Hide "Next" button on last level
        if (getLevel() >= Cell.maxCount) {
            gameView.nextLevelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNextLevel() {
        super.onNextLevel();
        if (getLevel() < Cell.maxCount) {
            activity.startActivity(GameActivity.newStoryIntent(
                    activity, boardSize, colorCount, getLevel() + 1));
            stopAnimation();
            activity.finish();
        }
    }

    @Override
    public void updateScore() {
        gameView.statusText.setText(String.format(
                Locale.ENGLISH, "%d / %d", moves, moveLimit));
    }

    @Override
    protected void onBoardUpdated() {
        // Runs only when the board is unsolved. For example, with a limit of 25, the 25th move
        // that leaves the board unfinished counts a loss.
        if (moves >= moveLimit) {
            getStats().incrementGames()
                    .incrementLoss();
            showLoseIfNeeded();
        }
    }
    
    @Override
    protected Board createBoard() {
        return Board.create(boardSize)
                .setColorCount(colorCount)
                .fillRandom(random);
    }
    
    public int getLevel() {
        return mode.getProgress();
    }
    
    private void saveResult() {
        // Levels count from 1 and the saved list from 0.
        int index = getLevel() - 1;
        final List<Cell> savedMoves = Settings.loadSavedMoves(activity,
                boardSize, colorCount);
        boolean needUpdate = false;
        if (index >= savedMoves.size()) {
            Cell cell = new Cell(getLevel());
            cell.setTurns(moves);
            savedMoves.add(cell);
            needUpdate = true;
        } else {
            Cell cell = savedMoves.get(index);
            int prevMoves = cell.getTurns();
            // A saved 0 counts as no record; otherwise only a lower count is kept. For example, a
            // saved 18 becomes 15 after a 15-move win, but stays 18 after a 20-move win.
            if (prevMoves == 0 || prevMoves > moves) {
                cell.setTurns(moves);
                needUpdate = true;
            }
        }
        // Writes only when an entry was added or changed.
        if (needUpdate) Settings.saveMoves(activity, boardSize, colorCount, savedMoves);
    }
}
