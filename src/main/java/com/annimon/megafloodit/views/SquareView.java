/*
 * Measures itself to a square whose side is chosen from the width and height specs.
 */
package com.annimon.megafloodit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * View's width will be equal to height.
 * Width and height limiting.
 */
public class SquareView extends View {

    public SquareView(Context context) {
        super(context);
    }

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        
        // Width unspecified gives the height size. Height unspecified gives the width. Both
        // constrained gives the smaller one. Example: width AT_MOST 400 and height EXACTLY 300
        // give 300x300.
        int result = height;
        if (wMode != MeasureSpec.UNSPECIFIED) {
            if (hMode == MeasureSpec.UNSPECIFIED) {
                result = width;
            } else {
                result = Math.min(width, height);
            }
        }
        
        setMeasuredDimension(result, result);
    }
}
