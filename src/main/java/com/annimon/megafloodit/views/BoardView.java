/*
 * Draws a square game board from a Board and a Palette, optionally with a shadow frame, and runs
 * flood fills from the top-left or bottom-right cell. In animated mode a fill hands the
 * RevealAnimator a copy of the cells from before the fill, the visited mask from after it and the
 * fill colour, and each animator frame invalidates the view so onDraw draws the old grid plus the
 * reveal. A 180-degree rotation flips the board through Rotatable and, when animated on a new
 * enough API level, spins the whole view while still drawing a copy of the unrotated cells.
 * Nothing is drawn until both a board and a palette are set.
 */
package com.annimon.megafloodit.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.annimon.megafloodit.data.ViewUtils;
import com.annimon.megafloodit.game.Palette;
import com.annimon.megafloodit.game.board.Board;
import com.annimon.megafloodit.game.board.Rotatable;
import com.annimon.megafloodit.game.board.SeededRandom;
import com.annimon.megafloodit.views.effects.RevealAnimator;
import com.annimon.megafloodit.views.effects.ShadowDrawer;

public class BoardView extends SquareView {
    
    private final Paint paint;
    private ShadowDrawer frame;
    
    private Board board;
    private Palette palette;
    private boolean framed;
    
    private boolean animated;
    private RevealAnimator animator;
    
    private boolean animatingRotation;
    private Board rotatedBoard;
    
    public BoardView(Context context) {
        super(context);
        paint = new Paint();
        init();
    }
    
    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        init();
    }
    
    private int fillAt(int color, int x, int y, Runnable endCallback) {
        // The snapshot must be taken before the fill changes the board, so the animation can show
        // the old colours under the reveal.
        if (animated) animator.setGrid(board.copyCells());
        int result = board.fill(color, x, y);
        
        if (animated) {
            // The mask is read after the fill, so it holds the board's visited cells for this
            // fill.
            animator.setMask(board.getVisited());
            animator.setColor(color);
            animator.setEndCallback(endCallback);
            animator.start();
        } else {
            // Without animation the callback runs at once, before this method returns.
            if (endCallback != null) endCallback.run();
        }
        
        return result;
    }
    
    private void init() {
        paint.setStyle(Paint.Style.FILL);
        
        frame = new ShadowDrawer();
        animator = new RevealAnimator();
        
        // Each animation frame asks for a redraw, which makes onDraw render the next reveal step.
        animator.setFrameCallback(new Runnable() {
            
            @Override
            public void run() { invalidate(); }
        });
        
        // Shows a fixed 16x16 six-colour board, seeded with 10, in the layout editor preview.
        if (isInEditMode()) {
            final Palette defaultPalette = Palette.defaultColors();
            setBoard( Board.create(16).setColorCount(6).fillRandom(new SeededRandom(10)) );
            setPalette(defaultPalette);
        }
    }
    
    public int fillAtCorner(int color) {
        // The bottom-right cell, e.g. (15, 15) on a 16x16 board, filled with no end callback.
        int boardSizeMinus1 = board.getSize() - 1;
        return fillAt(color, boardSizeMinus1, boardSizeMinus1, null);
    }
    
    public int fill(int color, Runnable endCallback) {
        return fillAt(color, 0, 0, endCallback);
    }
    
    public BoardView refresh() {
        // The hardware layer is turned on only when neither animation nor the frame is active.
        ViewUtils.setHardwareLayer(this, !animated && !framed);
        return this;
    }
    
    public BoardView setBoard(Board board) {
        this.board = board;
        return this;
    }
    
    public BoardView setPalette(Palette palette) {
        this.palette = palette;
        return this;
    }
    
    public BoardView setFramed(boolean framed) {
        this.framed = framed;
        return refresh();
    }
    
    public void rotate(final Rotatable.Rotation rotation, final Runnable endCallback) {
        // Only R180 is handled; any other rotation does nothing and never runs endCallback.
        if (rotation == Rotatable.Rotation.R180) {
            ((Rotatable) board).toggleRotation();
            
            // The view-rotation animation needs API 12 or higher; otherwise the board rotates
            // instantly.
            if (animated && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                animatingRotation = true;
                // The copy keeps the unrotated cells for onDraw while the view spins 180 degrees,
                // so the spun view looks like the rotated board, and after the spin the real board
                // is drawn.
                rotatedBoard = Board.create(board.getSize())
                        .setColorCount(board.getColorCount());
                rotatedBoard.setCells(board.copyCells());
                
                ((Rotatable) board).rotate(rotation);
                
                animate().rotation(180)
                        .setDuration(400)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setListener(new AnimatorListenerAdapter() {

                            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                animatingRotation = false;
                                rotatedBoard = null;
                                // Resets the view's rotation to 0 as the drawing switches to the
                                // rotated board, so the picture does not jump.
                                setRotation(0);
                                invalidate();
                                if (endCallback != null) endCallback.run();
                            }
                        });
            } else {
                ((Rotatable) board).rotate(rotation);
                invalidate();
                if (endCallback != null) endCallback.run();
            }
        }
    }
    
    public BoardView setAnimated(boolean animated) {
        this.animated = animated;
        return refresh();
    }
    
    public void setMaxFrames(int maxFrames) {
        // The frame count is passed straight to the animator as its duration.
        if (animator != null) animator.setDuration(maxFrames);
    }
    
    public void stopAnimation() {
        if (animator != null) animator.clearMask();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (board == null || palette == null) {
            return;
        }
        final int frameSpread = framed ? frame.getSpreadPixels() : 0;
        final int size = board.getSize();
        final int[] colorMap = palette.getActiveColors();
        
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        final int padding = framed ? (frameSpread + 10) : 0;
        // Integer division leaves a remainder unused, e.g. a 1000x1000 canvas with a 20 px spread
        // gives padding 30 and (1000 - 30) / 16 = 60 px cells on a size 16 board.
        final int squareSize = (Math.min(width, height) - padding) / size;
        
        // Centres the grid horizontally, with half the spread added, e.g. (1000 - 960 + 20) / 2 =
        // 30, while y0 is 10; without a frame it is (1000 - 992) / 2 = 4 and y0 is 0.
        final int x0 = (width - (squareSize * size) + frameSpread) / 2;
        final int y0 = frameSpread / 2;
        
        final int canvasSize = squareSize * size;
        final int elevation = framed ? frame.getElevationPixels() : 0;
        final int elevation2 = elevation / 2;
        
        if (framed) frame.draw(canvas, x0, y0, canvasSize, canvasSize);
        
        // A running fill animation draws its snapshot, a rotation in progress draws the unrotated
        // copy, and otherwise the live board is drawn.
        final int[][] boardRender = (animated && animator.isRunning())
                ? animator.getGrid()
                : (animatingRotation ? rotatedBoard : board).getCells();
        
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                // Rows map to y and columns to x, and every cell is shifted up and left by half
                // the elevation.
                final int px = x0 + (j * squareSize) - elevation2;
                final int py = y0 + (i * squareSize) - elevation2;
                
                // Each cell holds an index into the palette's active colours.
                paint.setColor(colorMap[ boardRender[i][j] ]);
                
                canvas.drawRect(px, py, px + squareSize, py + squareSize, paint);
            }
        }
        
        // Animate
        if (animated && animator.isRunning()) {
            // The reveal is drawn in the fill colour over the grid, from the same shifted origin
            // as the cells.
            paint.setColor(colorMap[ animator.getColor() ]);
            animator.draw(canvas, paint, canvasSize, squareSize, x0 - elevation2, y0 - elevation2);
        }
    }
}
