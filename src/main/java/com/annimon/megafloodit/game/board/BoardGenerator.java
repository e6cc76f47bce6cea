/*
 * Builds a small board, either seeded-random or filled from a coordinate pattern, and computes a
 * move list that floods it from the top-left corner until it is solved. The static factories
 * choose a pattern, size and colour count, then hand the filled board to the private constructor.
 * That constructor plays the moves on a copy, so the returned board keeps its starting cells
 * alongside the moves that clear it.
 */
package com.annimon.megafloodit.game.board;

import java.util.ArrayList;
import java.util.List;

/**
 * A patterned board and the moves that flood it from the top-left corner until one colour covers
 * it, for BoardDrawable to play.
 */
public final class BoardGenerator {

    private static final int STRIPES = 0;
    private static final int RINGS = 1;
    private static final int DIAGONALS = 2;
    private static final int CHECKERS = 3;
    private static final int HALVES = 4;

    private final Board board;
    private final List<Integer> moves;

    private BoardGenerator(Board board) {
        this.board = board;
        moves = new ArrayList<Integer>();
        // Each move takes the colour that grows the corner region most, on a copy of the board.
        final Board solution = Board.fromCells(board.getCells());
        while (!solution.isSolved()) {
            int bestColor = 0;
            // Starting below any real count makes the first candidate win; the strict comparison
            // below keeps the lowest colour on ties.
            int bestCount = -1;
            for (int color = 0; color < board.getColorCount(); color++) {
                // The corner's own colour would leave the region as it is, so it is never a
                // candidate.
                if (color == solution.getColor(0, 0)) continue;
                final int[][] cells = solution.copyCells();
                // Recolouring the corner region merges it with neighbours of that colour; the
                // second fill's return value is the size compared below.
                Board.floodFill(color, 0, 0, cells, null);
                final int count = Board.floodFill(-1, 0, 0, cells, null);
                if (count > bestCount) {
                    bestColor = color;
                    bestCount = count;
                }
            }
            // Only the chosen colour is applied to the real copy; the trial fills worked on
            // throwaway arrays.
            solution.floodFillFromCorner(bestColor);
            moves.add(bestColor);
        }
    }

    private static BoardGenerator create(int pattern, int size, int colorCount) {
        final Board board = Board.create(size).setColorCount(colorCount);
        final int last = size - 1;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                final int value;
                switch (pattern) {
                    case STRIPES:
                        value = x;
                        break;
                    case RINGS:
                        // Distance to the nearest edge: on size 8 the outer ring is 0 and the four
                        // centre cells are 3.
                        value = Math.min(Math.min(x, y), Math.min(last - x, last - y));
                        break;
                    case DIAGONALS:
                        value = x + y;
                        break;
                    case CHECKERS:
                        // Alternates 0 and 1, so with two colours every cell differs from each of
                        // its neighbours.
                        value = (x + y) % 2;
                        break;
                    default:
                        // Used for HALVES and any unknown pattern: on size 8, x from 0 to 3 gives
                        // 0 and x from 4 to 7 gives 1.
                        value = 2 * x / size;
                        break;
                }
                // The modulo folds pattern values into the colour range: stripes on 8 columns with
                // 4 colours run 0, 1, 2, 3, 0, 1, 2, 3.
                board.setColor(x, y, value % colorCount);
            }
        }
        return new BoardGenerator(board);
    }

    public static BoardGenerator createLogo() {
        return new BoardGenerator(Board.create(8).setColorCount(6).fillRandom(new SeededRandom(8)));
    }

    public static BoardGenerator createStripes(int size) {
        return create(STRIPES, size, 4);
    }

    public static BoardGenerator createRings(int size) {
        return create(RINGS, size, 4);
    }

    public static BoardGenerator createDiagonals(int size) {
        return create(DIAGONALS, size, 4);
    }

    public static BoardGenerator createCheckers(int size) {
        return create(CHECKERS, size, 2);
    }

    /**
     * The end-screen boards are all 8 by 8 and take the caller's colour count.
     */
    public static BoardGenerator outOfMoves(int colorCount) {
        return create(CHECKERS, 8, colorCount);
    }

    public static BoardGenerator firstPlayerWon(int colorCount) {
        return create(STRIPES, 8, colorCount);
    }

    public static BoardGenerator secondPlayerWon(int colorCount) {
        return create(DIAGONALS, 8, colorCount);
    }

    public static BoardGenerator androidWon(int colorCount) {
        return create(RINGS, 8, colorCount);
    }

    public static BoardGenerator draw(int colorCount) {
        return create(HALVES, 8, colorCount);
    }

    public Board getBoard() {
        return board;
    }

    public List<Integer> getMoves() {
        // The list itself is returned, so a caller that changes it changes the generator's moves.
        return moves;
    }
}
