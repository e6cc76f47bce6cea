/*
 * Holds a square grid of color indices for a flood-fill game, stored as cells[y][x] while the
 * accessors take (x, y). A board is filled from a seeded random source and then changed by flood
 * fills, which recolor the connected region around a cell and report how many cells changed. A
 * parallel visited grid collects the cells that instance fills recolor. The static floodFill can
 * also run on a copied array to measure a region without touching the board.
 */
package com.annimon.megafloodit.game.board;

import android.graphics.Point;

import java.util.ArrayDeque;
import java.util.Deque;

public class Board {
    
    /**
     * Its size is fixed at construction, so setCells copies into the existing rows rather than
     * replacing them.
     */
    protected final int[][] cells;
    /**
     * Set by fill for each cell it recolors and kept across fills; only fillRandom, or a subclass,
     * resets it.
     */
    protected boolean[][] visited;
    /**
     * Stays zero until setColorCount is called, and fillRandom needs a positive value because
     * Random.nextInt throws on zero.
     */
    private int colorCount;
    
    protected Board(int size) {
        cells = new int[size][size];
        visited = new boolean[size][size];
    }
    
    public static Board create(int size) {
        return new Board(size);
    }
    
    /**
     * The size comes from source.length, so source is taken as square. Its rows are copied, so
     * later changes to source do not reach the board. colorCount stays zero.
     */
    public static Board fromCells(int[][] source) {
        final Board board = new Board(source.length);
        board.setCells(source);
        return board;
    }
    
    public int getColorCount() {
        return colorCount;
    }
    
    /**
     * Coordinates outside the grid give -1 instead of throwing, so callers can probe past the
     * edges.
     */
    public int getColor(int x, int y) {
        final int size = cells.length;
        if ((x < 0) || (x >= size) 
                || (y < 0) || (y >= size)) return -1;
        
        return cells[y][x];
    }
    
    /**
     * Coordinates outside the grid are ignored silently.
     */
    public Board setColor(int x, int y, int color) {
        final int size = cells.length;
        if ((x >= 0) && (x < size) 
                && (y >= 0) && (y < size)) {
            cells[y][x] = color;
        }
        return this;
    }
    
    public Board fillRandom(SeededRandom random) {
        // Reseeding first makes a given SeededRandom produce the same layout every time, so
        // calling this twice with one instance gives identical cells.
        random.reseed();
        final int size = cells.length;
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                cells[i][j] = random.nextInt(colorCount);
                visited[i][j] = false;
            }
        }
        return this;
    }
    
    public int getSize() {
        return cells.length;
    }
    
    public Board setColorCount(int colorCount) {
        this.colorCount = colorCount;
        return this;
    }
    
    /**
     * Passes visited as the output mask, so every cell this move recolors is added to it.
     */
    public int fill(int newColor, int x, int y) {
        return floodFill(newColor, x, y, cells, visited);
    }
    
    /**
     * Copies the first size entries of each of the first size rows; a smaller source makes
     * arraycopy throw.
     */
    public void setCells(int[][] source) {
        final int size = cells.length;
        for (int i = 0; i < size; i++) {
            System.arraycopy(source[i], 0, cells[i], 0, size);
        }
    }
    
    /**
     * Returns 0 without filling when the top-left corner already has newColor.
     */
    public int floodFillFromCorner(int newColor) {
        final int oldColor = cells[0][0];
        int result = 0;
        if (newColor != oldColor) {
            result = fill(newColor, 0, 0);
        }
        return result;
    }
    
    /**
     * Returns the live array, so writes to it change the board; copyCells gives a detached copy.
     */
    public int[][] getCells() {
        return cells;
    }

    /*
     * Returns a copy of cells array.
     */
    public int[][] copyCells() {
        final int size = cells.length;
        final int[][] copy = new int[size][size];
        for (int i = 0; i < size; i++) {
            System.arraycopy(cells[i], 0, copy[i], 0, size);
        }
        return copy;
    }

    public boolean[][] getVisited() {
        return visited;
    }

    /**
     * Returns true, if no more moves.
     */
    public boolean isSolved() {
        // Scans rows from the bottom up against the top-left color and stops at the first
        // mismatch. For example, {{1,1},{1,2}} fails in row 1 on the 2 and returns false.
        boolean result = false;
        final int size = cells.length;
        final int firstValue = cells[0][0];
        for (int i = size - 1; i >= 0; --i) {
            result = true;
            for (int j = 0; j < size; j++) {
                if (cells[i][j] != firstValue) {
                    result = false;
                    break;
                }
            }
            if (!result) break;
        }
        return result;
    }
            
    /**
     * Performs a flood fill using a BFS algorithm.
     */
    public static int floodFill(int newColor, int x, int y,
            final int[][] cells, boolean[][] outFilledCells) {
        // Returns 0 when the start cell already has newColor. Callers such as
        // GameController.onCellClick read 0 as "no move made".
        final int oldColor = cells[y][x];
        if (oldColor == newColor) return 0;

        int count = 0;
        final int size = cells.length;
        // This local grid is separate from outFilledCells. A cell can be queued twice before it is
        // dequeued, but the second time it already holds newColor, so the color check skips it.
        final boolean[][] visited = new boolean[size][size];
        // The initial capacity is only a hint, because ArrayDeque grows as needed.
        final Deque<Point> queue = new ArrayDeque<Point>(size*2);
        queue.add(new Point(x, y));

        Point point;
        int newX, newY;
        while (!queue.isEmpty()) {
            point = queue.remove();
            // Check neighbours
            x = point.x;
            y = point.y;
            visited[y][x] = true;
            // Cells of another color are marked visited but never expanded, so they bound the
            // region.
            if (cells[y][x] == oldColor) {
                if (outFilledCells != null) {
                    // Mark cell as filled
                    outFilledCells[y][x] = true;
                }
                cells[y][x] = newColor;
                count++;

                // k = -1 and k = +1 reach the left, right, upper and lower neighbours, so regions
                // join through edges only and never diagonally.
                for (int k = -1; k <= 1; k += 2) {
                    newX = x + k;
                    if ((newX >= 0) && (newX < size) && (! visited[y][newX])) {
                        queue.add(new Point(newX, y));
                    }
                    newY = y + k;
                    if ((newY >= 0) && (newY < size) && (! visited[newY][x])) {
                        queue.add(new Point(x, newY));
                    }
                }
            }
        }
        // For newColor -1, which no cell holds, this is the size of the start cell's region, so a
        // fill on a copy measures that region.
        return count;
    }
}
