/*
 * Checks the flood-fill board under Robolectric: corner and single-cell fills on fixed grids, the
 * solved test, the rotating two-corner board and its turns, the matrix rotation helpers, and
 * whether each generator's move list solves its own board. Every test builds its own boards, so
 * tests share no state.
 */
package com.annimon.megafloodit.game.board;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.annimon.megafloodit.data.MatrixRotator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    @Test
    public void cornerFillChangesOnlyTheFourNeighbourRegion() {
        // The corner's 4-connected region of 0s is cells[0][0], cells[1][0] and cells[1][1]; the
        // 0s at cells[0][2] and cells[2][2] touch it only by corners or across 1s, so they stay.
        final Board board = Board.fromCells(new int[][] {{0, 1, 0}, {0, 0, 1}, {1, 1, 0}});
        // Filling with the colour the corner already has changes nothing, returns 0 and marks no
        // cell.
        assertEquals(0, board.floodFillFromCorner(0));
        assertFalse(board.getVisited()[0][0]);
        assertEquals(3, board.floodFillFromCorner(2));
        assertArrayEquals(new int[][] {{2, 1, 0}, {2, 2, 1}, {1, 1, 0}}, board.getCells());
        assertArrayEquals(new boolean[][] {{true, false, false}, {true, true, false},
                {false, false, false}}, board.getVisited());
        // The return counts only the three recoloured cells, not the 1s the region now joins, and
        // the already-1 cells[0][1] stays unvisited.
        assertEquals(3, board.floodFillFromCorner(1));
        assertFalse(board.getVisited()[0][1]);
        // Only cells[2][2] holds 0 and all its neighbours are 1, so one cell changes, and marks
        // from the earlier corner fill stay set.
        assertEquals(1, board.fill(3, 2, 2));
        assertTrue(board.getVisited()[0][0] && board.getVisited()[2][2]);
    }

    @Test
    public void solvedOnlyWhenEveryCellMatchesTheCorner() {
        assertTrue(Board.fromCells(new int[][] {{3, 3}, {3, 3}}).isSolved());
        assertFalse(Board.fromCells(new int[][] {{3, 3}, {3, 1}}).isSolved());
        assertFalse(Board.fromCells(new int[][] {{3, 1}, {3, 3}}).isSolved());
        assertFalse(Board.fromCells(new int[][] {{3, 3, 3}, {1, 3, 3}, {3, 3, 3}}).isSolved());
    }

    @Test
    public void rotatingBoardKeepsTheTwoCornersApart() {
        // Seeded boards of sizes 2 to 5 with 2 to 4 colours must never open with the same colour
        // in the two opposite corners.
        for (int seed = 0; seed < 100; seed++) {
            final Board random = RotatingBoard.create(2 + seed % 4)
                    .setColorCount(2 + seed % 3).fillRandom(new SeededRandom(seed));
            final int last = random.getSize() - 1;
            assertNotEquals(random.getColor(0, 0), random.getColor(last, last));
        }
        final RotatingBoard board = RotatingBoard.create(3);
        board.setCells(new int[][] {{0, 0, 3}, {2, 2, 3}, {2, 3, 3}});
        board.fill(1, 2, 2);
        // toggleRotation swaps these two counts, 2 and 4.
        assertEquals(2, board.countCells(1));
        assertEquals(4, board.countCells(2));
        board.toggleRotation();
        assertEquals(4, board.countCells(1));
        assertEquals(2, board.countCells(2));
        assertEquals(0, board.floodFillFromCorner(1));
        assertFalse(board.isSolved());
        assertEquals(2, board.floodFillFromCorner(2));
        assertFalse(board.getVisited()[2][2]);
        assertTrue(board.isSolved());

        board.setCells(new int[][] {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}});
        board.rotate(Rotatable.Rotation.R180);
        assertArrayEquals(new int[][] {{8, 7, 6}, {5, 4, 3}, {2, 1, 0}}, board.getCells());
        // R90 turns counter-clockwise here: new[y][x] takes old[x][n-1-y], so new[0][0] takes
        // old[0][2], which is 6.
        board.rotate(Rotatable.Rotation.R90);
        assertArrayEquals(new int[][] {{6, 3, 0}, {7, 4, 1}, {8, 5, 2}}, board.getCells());
    }

    @Test
    public void matrixRotatorTurnsOddAndEvenSquares() {
        for (int n = 3; n <= 4; n++) {
            final int[][] ccw = new int[n][n];
            final int[][] half = new int[n][n];
            for (int i = 0; i < n * n; i++) ccw[i / n][i % n] = half[i / n][i % n] = i;
            MatrixRotator.rotateCounterClockwise(ccw);
            MatrixRotator.rotate180(half);
            for (int y = 0; y < n; y++) {
                for (int x = 0; x < n; x++) {
                    // Cells start at their row-major index; for n=3, ccw[0][0] takes old row 0,
                    // column 2, which is 2.
                    assertEquals(x * n + n - 1 - y, ccw[y][x]);
                    // A half turn reads [n-1-y][n-1-x], so for n=4 half[0][0] is 15; size 3 also
                    // keeps its centre cell fixed.
                    assertEquals(n * n - 1 - y * n - x, half[y][x]);
                }
            }
        }
    }

    /**
     * The board must start unsolved with colours in [0, colors), every move must be in range and
     * recolour at least one cell, and the moves together must solve it.
     */
    private static void assertSolves(BoardGenerator generator, int colors) {
        final Board board = generator.getBoard();
        assertFalse(board.isSolved());
        for (int[] row : board.getCells()) {
            for (int color : row) assertTrue(color >= 0 && color < colors);
        }
        for (int move : generator.getMoves()) {
            assertTrue(move >= 0 && move < colors);
            assertTrue(board.floodFillFromCorner(move) > 0);
        }
        assertTrue(board.isSolved());
    }

    @Test
    public void generatedMovesSolveTheirBoards() {
        // Pattern boards use 8 colours at sizes 5 to 8; the outcome-named boards are checked at
        // each colour count from 4 to 8.
        assertSolves(BoardGenerator.createLogo(), 8);
        for (int size = 5; size <= 8; size++) {
            assertSolves(BoardGenerator.createStripes(size), 8);
            assertSolves(BoardGenerator.createRings(size), 8);
            assertSolves(BoardGenerator.createDiagonals(size), 8);
            assertSolves(BoardGenerator.createCheckers(size), 8);
        }
        for (int colors = 4; colors <= 8; colors++) {
            assertSolves(BoardGenerator.outOfMoves(colors), colors);
            assertSolves(BoardGenerator.firstPlayerWon(colors), colors);
            assertSolves(BoardGenerator.secondPlayerWon(colors), colors);
            assertSolves(BoardGenerator.androidWon(colors), colors);
            assertSolves(BoardGenerator.draw(colors), colors);
        }
    }
}
