/*
 * Renders a square board of color indexes as filled rectangles and, as an Animatable, replays a
 * fixed list of color moves on it, one every second. start() posts a message whose handler calls
 * advance() and reposts itself after 1000 ms, until stop() removes the pending message. advance()
 * flood-fills the board from a corner with the next move, and once every move is used it restores
 * the cells captured at construction and starts again. With animation on, a RevealAnimator keeps
 * the pre-move grid and the visited mask, and draw() paints that grid plus the reveal while it
 * runs; otherwise it paints the live board cells.
 */
package com.annimon.megafloodit.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.annimon.megafloodit.data.ViewUtils;
import com.annimon.megafloodit.game.Palette;
import com.annimon.megafloodit.game.board.Board;
import com.annimon.megafloodit.views.effects.RevealAnimator;
import com.annimon.megafloodit.views.effects.ShadowDrawer;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws game board on screen.
 * Can run animations.
 */
public class BoardDrawable extends Drawable implements Animatable {

    private final Board board;
    private final Paint paint;
    private ShadowDrawer frame;
    private RevealAnimator overlay;
    
    private Palette palette;
    private final int moveCount;
    private final List<Integer> moves;
    private boolean running;
    private int position;
    private boolean animate;
    private boolean framed;
    /**
     * Snapshot of the board's starting cells; advance() writes it back after the last move, so
     * each replay begins from the same position.
     */
    private final int[][] grid;
    
    /**
     * Each message applies one move and schedules the next one a second later, so the chain runs
     * until stop() removes the queued message.
     */
    private final Handler animationHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            advance();
            animationHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    public BoardDrawable(Board board, List<Integer> moves) {
        this.board = board;
        moveCount = moves.size();
        // The moves are read from this copy, while moveCount is fixed from the size of the list
        // passed in.
        this.moves = new ArrayList<>(moves);
        
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        running = false;
        position = 0;
        
        frame = new ShadowDrawer();
        overlay = new RevealAnimator();
        // Every frame of the reveal redraws this drawable, so the animation shows on screen.
        overlay.setFrameCallback(new Runnable() {

            @Override
            public void run() {
                invalidateSelf();
            }
        });
        
        // Initial grid init
        final int[][] cells = board.getCells();
        int size = cells.length;
        grid = new int[size][size];
        // Copies each row on its own, so the snapshot keeps no row arrays in common with the
        // board; every row must have at least cells.length entries.
        for (int i = 0; i < size; i++) {
            System.arraycopy(cells[i], 0, grid[i], 0, size);
        }
    }
    
    public int getPosition() {
        return position;
    }
    
    public BoardDrawable bindView(View view) {
        boolean needLayer = animate || framed;
        ViewUtils.setHardwareLayer(view, !needLayer);
        return this;
    }
    
    public BoardDrawable setPalette(Palette palette) {
        this.palette = palette;
        return this;
    }

    public BoardDrawable setFramed(boolean framed) {
        this.framed = framed;
        return this;
    }
    
    public int getMoveCount() {
        return moveCount;
    }

    public BoardDrawable setAnimate(boolean animate) {
        this.animate = animate;
        return this;
    }
    
    /**
     * With three moves, the first three calls apply moves 0, 1 and 2 and leave position at 3. The
     * fourth call sees 3 >= 3, restores the snapshot and resets to 0 without applying a move. With
     * no moves, every call only restores.
     */
    public void advance() {
        if (position >= moveCount) {
            // Timer reset
            board.setCells(grid);
            position = 0;
            if (animate) {
                overlay.setGrid(board.copyCells());
                overlay.clearMask();
            }
        } else {
            int newColor = moves.get(position++);
            // The overlay must take its copy before the flood fill, so that it holds the old
            // colors to draw under the reveal.
            if (animate) overlay.setGrid(board.copyCells());
            board.floodFillFromCorner(newColor);
            if (animate) {
                overlay.setMask(board.getVisited());
                overlay.setColor(newColor);
                overlay.start();
            }
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn until a palette has been set.
        if (board == null || palette == null) return;
        final int frameSpread = framed ? frame.getSpreadPixels() : 0;
        final int boardSize = board.getSize();
        final int[] colors = palette.getActiveColors();
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        final int padding = (framed ? (frameSpread + 10) : 0);
        // Example: a 500x600 canvas, a board of size 10, unframed. squareSize is 500 / 10 = 50 and
        // boardPadding is (500 - 500 + 0) / 2 = 0. Pixels lost to integer division are split
        // evenly to the left and right by boardPadding.
        final int squareSize = (Math.min(width, height) - padding) / boardSize;
        final int boardPadding = (width - boardSize * squareSize + frameSpread) / 2;
        final int vStart = frameSpread / 2;
        final int boardRealSize = boardSize * squareSize;
        final int shadowAdd = (framed ? frame.getElevationPixels() : 0) / 2;
        
        if (framed) frame.draw(canvas, boardPadding, vStart, boardRealSize, boardRealSize);
        
        // While the reveal runs, the pre-move grid is shown, and the overlay paints the new color
        // over the visited cells.
        final int[][] cells = (!animate || !overlay.isRunning()) ? board.getCells() : overlay.getGrid();
        for (int x = 0; x < boardSize; x++) {
            for (int y = 0; y < boardSize; y++) {
                // cells is indexed [row][column], so y picks the row. Each value must be a valid
                // index into the active colors.
                paint.setColor(colors[cells[y][x]]);
                int left = squareSize * x + boardPadding - shadowAdd;
                int top = squareSize * y + vStart - shadowAdd;
                canvas.drawRect(left, top, left + squareSize, top + squareSize, paint);
            }
        }
        if (animate && overlay.isRunning()) {
            paint.setColor(colors[overlay.getColor()]);
            overlay.draw(canvas, paint, boardRealSize, squareSize,
                    boardPadding - shadowAdd, vStart - shadowAdd);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public void start() {
        running = true;
        animationHandler.sendEmptyMessage(0);
    }

    @Override
    public void stop() {
        running = false;
        animationHandler.removeMessages(0);
    }
}
