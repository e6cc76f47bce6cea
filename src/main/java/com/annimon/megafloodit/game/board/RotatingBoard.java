/*
 * Two-player board where one side grows from the top-left corner and the other from the
 * bottom-right. The cells are turned physically through MatrixRotator, and a rotated flag records
 * which physical corner belongs to which player. countCells measures a player's corner region on a
 * copy, and the game counts as solved once the two regions together reach the number of cells.
 */
package com.annimon.megafloodit.game.board;

import com.annimon.megafloodit.data.MatrixRotator;

public class RotatingBoard extends Board implements Rotatable {
    
    /**
     * Changed only by setRotated and toggleRotation; rotate() leaves it alone, so callers must
     * keep it in step with the cells.
     */
    private boolean rotated;
    
    protected RotatingBoard(int size) {
        super(size);
    }
    
    public static RotatingBoard create(int size) {
        return new RotatingBoard(size);
    }

    @Override
    public Board fillRandom(SeededRandom random) {
        super.fillRandom(random);
        final int size = cells.length - 1;
        // Change random, if the opposite corner is the same
        final int color = getColor(size, size);
        // When both corners share a color, the bottom-right region gets the next color, wrapping
        // past the last to 0. For example, with 4 colors and both corners at 3, the region becomes
        // 0.
        if (getColor(0, 0) == color) {
            int newColor = color + 1;
            if (newColor >= getColorCount()) {
                newColor = 0;
            }
            fill(newColor, size, size);
            // If the two corners were in one region, that fill also recolored the top-left corner,
            // so only the bottom-right cell is set back to the old color to split them.
            if (getColor(0, 0) == newColor) {
                setColor(size, size, color);
            }
        }
        return this;
    }

    @Override
    public void rotate(Rotation rotation) {
        switch (rotation) {
            case R90:
                MatrixRotator.rotateCounterClockwise(cells);
                break;
            case R180:
                MatrixRotator.rotate180(cells);
        }
    }
    
    public void setRotated(boolean rotated) {
        this.rotated = rotated;
    }

    @Override
    public int floodFillFromCorner(int newColor) {
        final int size = getSize() - 1;
        final int oppositeColor = getColor(size, size);
        int result = 0;
        if (newColor != oppositeColor) {
            // The opponent's corner color is refused with a result of 0. visited is cleared so it
            // holds only this move's cells.
            clearVisited();
            result = super.floodFillFromCorner(newColor);
        }
        return result;
    }
    
    public int countCells(int player) {
        // Player 1 maps to the top-left corner and any other value to the bottom-right, and the
        // rotated flag swaps them. The count is a -1 fill on a copy, so the board is unchanged.
        boolean player0turn = (player == 1);
        if (isRotated()) {
            player0turn = ! player0turn;
        }
        int x = player0turn ? 0 : getSize() - 1;
        return floodFill(-1, x, x, copyCells(), null);
    }
    
    @Override
    public boolean isSolved() {
        int size = cells.length;
        // For example, on a 10x10 board, regions of 60 and 40 reach 100 and end the game.
        return (size * size) <= (countCells(1) + countCells(2));
    }
    
    private void clearVisited() {
        final int size = cells.length;
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                visited[i][j] = false;
            }
        }
    }

    public boolean isRotated() {
        return rotated;
    }

    @Override
    public void toggleRotation() {
        rotated = ! rotated; 
    }
}
