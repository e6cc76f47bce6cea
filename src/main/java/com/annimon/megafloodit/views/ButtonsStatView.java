/*
 * Draws a bar chart with one bar per active palette colour and the raw value printed under each
 * bar. Bar heights are percentages of the largest value, computed once in setValues, so the values
 * array needs at least as many entries as the palette has active colours. Nothing is drawn until
 * both a palette and values are set.
 */
package com.annimon.megafloodit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.annimon.megafloodit.data.ThemeUtils;
import com.annimon.megafloodit.game.Palette;

public class ButtonsStatView extends View {
    
    private final Paint paint;
    private final TextPaint textPaint;
    
    private Palette palette;
    private int[] values;
    private int[] percentages;
    
    public ButtonsStatView(Context context) {
        super(context);
        paint = new Paint();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        setupPaints(context);
    }
    
    public ButtonsStatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        setupPaints(context);
    }
    
    private void setupPaints(Context c) {
        paint.setStyle(Paint.Style.FILL);
        
        textPaint.setColor(ThemeUtils.getThemeData(c, android.R.attr.textColorPrimary));
        textPaint.setStyle(Paint.Style.FILL);
        // A 12 unit size scaled by screen density, so the label size stays the same on any screen.
        textPaint.setTextSize(12 * c.getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        
        if (isInEditMode()) {
            setPalette(Palette.defaultColors());
            // Sample data for the layout editor preview.
            setValues(new int[] {33, 50, 75, 12, 18, 21, 0, 13});
        }
    }
    
    private int[] toPercents(int[] values) {
        final int[] percents = new int[values.length];
        // Get max value
        int max = values[0];
        for (int value : values) {
            if (value > max) max = value;
        }
        if (max > 0) {
            for (int i = 0; i < percents.length; i++) {
                // The cast truncates, e.g. with a largest value of 75, the value 33 gives 44.0 and
                // then 44, while 75 gives 100.
                percents[i] = (int) (((double) values[i] / max) * 100);
            }
        } else {
            for (int i = 0; i < percents.length; i++) {
                // When the largest value is 0 or less, every bar is drawn full height.
                percents[i] = 100;
            }
        }
        return percents;
    }
    
    public ButtonsStatView setPalette(Palette palette) {
        this.palette = palette;
        return this;
    }
    
    public ButtonsStatView setValues(int[] values) {
        this.values = values;
        this.percentages = toPercents(values);
        return this;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        if (palette == null || values == null) {
            return;
        }
        final int[] colorMap = palette.getActiveColors();
        
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        
        // Leaves room for one text line plus 3 px at the bottom for the labels.
        final int maxHeight = (int) (height - 3 - textPaint.getTextSize());
        // Each colour gets a slot two bar widths wide, e.g. 800 px and 8 colours give 50 px bars
        // in 100 px slots.
        final int squareWidth = width / (colorMap.length * 2);
        final int squareWidth2 = squareWidth / 2;
        
        for (int i = 0; i < colorMap.length; i++) {
            paint.setColor(colorMap[i]);
            
            // Centres the bar in its slot, e.g. i = 0 gives x from 25 to 75 and i = 1 gives x from
            // 125 to 175.
            final int colX = (i * 2 + 1) * squareWidth - squareWidth2;
            // The bar rises from maxHeight by the percentage of maxHeight, e.g. 44% of 100 px
            // gives a top at 56.
            canvas.drawRect(colX, maxHeight - (percentages[i] * maxHeight / 100),
                    colX + squareWidth, maxHeight, paint);
            
            // The label is centred under the bar, because the text paint aligns to the centre.
            canvas.drawText(Integer.toString( values[i] ),
                    squareWidth2 + colX, height - 3, textPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
