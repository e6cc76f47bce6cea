/*
 * Rebuilds every story level from its seed and checks that a simple greedy player solves it within
 * the move limit stored for it in the assets. Limits are read for board sizes 8 to 24 in steps of
 * 4, colour counts 4, 6 and 8, and levels 1 to 100, and each board is filled using the level
 * number as its seed.
 */
package com.annimon.megafloodit;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.annimon.megafloodit.data.AssetReader;
import com.annimon.megafloodit.game.board.Board;
import com.annimon.megafloodit.game.board.SeededRandom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoryLevelsTest {

    /** Each move takes the colour that makes the corner region largest. */
    private static int greedyMoves(Board board, int colors, int limit) {
        // Stops once solved or after limit plus one moves, so a level that fails ends the loop and
        // returns more than limit.
        int moves = 0;
        while (!board.isSolved() && moves <= limit) {
            int best = 0;
            int bestCount = -1;
            for (int color = 0; color < colors; color++) {
                // Each trial works on a copy, so the real board is untouched until the chosen
                // move.
                final int[][] cells = board.copyCells();
                Board.floodFill(color, 0, 0, cells, null);
                // The second fill, with -1, is used for its returned count of the corner region
                // after the trial colour; on a tie the lowest colour is kept.
                final int count = Board.floodFill(-1, 0, 0, cells, null);
                if (count > bestCount) {
                    best = color;
                    bestCount = count;
                }
            }
            board.floodFillFromCorner(best);
            moves++;
        }
        return moves;
    }

    @Test
    public void everyStoryLevelCanBeWonWithinItsLimit() {
        final Context app = RuntimeEnvironment.getApplication();
        for (int size = 8; size <= 24; size += 4) {
            for (int colors = 4; colors <= 8; colors += 2) {
                for (int level = 1; level <= 100; level++) {
                    final int limit = AssetReader.readByteAt(app, size, colors, level);
                    final Board board = Board.create(size).setColorCount(colors)
                            .fillRandom(new SeededRandom(level));
                    assertTrue(size + "_" + colors + " level " + level,
                            greedyMoves(board, colors, limit) <= limit);
                }
            }
        }
    }
}
