/*
 * View that fills its width with count equal vertical stripes, one per palette color in order, to
 * preview a palette. Count and palette are set through chained setters, and in the layout editor
 * six default colors are shown.
 */
package com.annimon.megafloodit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.annimon.megafloodit.game.Palette;

public class PaletteColorsView extends View {

    private final Paint paint = new Paint();
    private Palette palette;
    private int count;

    public PaletteColorsView(Context context) {
        super(context);
        init();
    }

    public PaletteColorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.FILL);
        if (isInEditMode()) {
            setPalette(Palette.defaultColors());
            setCount(6);
        }
    }

    /**
     * count must not exceed the number of active palette colors. With 0, the loop draws nothing.
     */
    public PaletteColorsView setCount(int count) {
        this.count = count;
        return this;
    }

    public PaletteColorsView setPalette(Palette palette) {
        this.palette = palette;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (palette == null) return;
        final int[] colors = palette.getActiveColors();
        final float width = canvas.getWidth();
        final float height = canvas.getHeight();
        // Float math lets the stripes fill the width without a gap. Example: width 300 with count
        // 7 gives stripes about 42.86 wide.
        final float delta = width / (float) count;
        for (int i = 0; i < count; i++) {
            paint.setColor(colors[i]);
            float start = delta * i;
            canvas.drawRect(start, 0, start + delta, height, paint);
        }
    }
}
