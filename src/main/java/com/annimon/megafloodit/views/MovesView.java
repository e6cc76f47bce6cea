/*
 * Custom view that shows a strip of upcoming moves. Starting at index, up to ten moves are drawn
 * as color squares as tall as the view, spaced evenly across its width. setMoves fixes the list
 * and how many moves are visible, setPalette supplies the colors, and setIndex or advance shift
 * the window and redraw. In the layout editor, a sample palette and sample moves are loaded.
 */
package com.annimon.megafloodit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.annimon.megafloodit.game.Palette;

import java.util.Arrays;
import java.util.List;

public class MovesView extends View {

    private final Paint paint = new Paint();

    private List<Integer> moves;
    private Palette palette;
    private int index;
    private int moveCount;
    private int visibleCount;

    public MovesView(Context context) {
        super(context);
        init();
    }

    public MovesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.FILL);
        index = 0;
        if (isInEditMode()) {
            setPalette(Palette.defaultColors());
            setMoves(Arrays.asList(2, 1, 4, 0, 1, 5, 3, 2, 0, 4));
        }
    }

    public MovesView setIndex(int index) {
        this.index = index;
        invalidate();
        return this;
    }

    public MovesView setPalette(Palette palette) {
        this.palette = palette;
        return this;
    }

    /**
     * moveCount and visibleCount are computed here, so later changes to the list's size are not
     * seen. A null list throws.
     */
    public MovesView setMoves(List<Integer> moves) {
        this.moves = moves;
        this.moveCount = moves.size();
        this.visibleCount = Math.min(moveCount, 10);
        return this;
    }

    /**
     * There is no bound check. Once index reaches moveCount, onDraw draws nothing.
     */
    public void advance() {
        index++;
        invalidate();
    }

    public int getIndex() {
        return index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (moveCount == 0
                || palette == null
                || visibleCount == 0
                || index >= moveCount) {
            return;
        }
        final int[] colors = palette.getActiveColors();
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        // The width is split into visibleCount + 1 gaps, and the squares are centered on delta, 2
        // * delta, and so on. Example: width 550 with 10 visible gives delta 50 and centers from
        // 50 to 500.
        final int delta = width / (visibleCount + 1);

        // Near the end the window shrinks. With 10 moves and index 8, only moves 8 and 9 are
        // drawn.
        final List<Integer> visibleMoves = moves.subList(index, Math.min(index + visibleCount, moveCount));
        int i = 0;
        for (int move : visibleMoves) {
            i++;
            paint.setColor(colors[move]);
            // Shifts left by half the height, so the height-wide square is centered on delta * i.
            int start = delta * i - height / 2;
            canvas.drawRect(start, 0, start + height, height, paint);
        }
    }
}
