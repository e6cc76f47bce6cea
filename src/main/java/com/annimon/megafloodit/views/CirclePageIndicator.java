/*
 * Draws one dot per ViewPager page, filled for the current page and outlined for the others, sized
 * from the view's height and centred across its width. It draws nothing until setViewPager
 * supplies a pager with an adapter, and it redraws whenever a page is selected.
 */
package com.annimon.megafloodit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.annimon.megafloodit.data.ThemeUtils;

/**
 * One circle for each page of a ViewPager, centred in a row. The current page's circle is filled,
 * the others are outlined.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ThemeUtils.getThemeData(context, android.R.attr.textColorPrimary));
        // A 2 dp outline, converted to pixels with the screen density.
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pager == null || pager.getAdapter() == null) return;
        final int count = pager.getAdapter().getCount();
        final float radius = getHeight() / 4f;
        final float step = radius * 3;
        // Example: width 200, height 40 and 3 pages give radius 10, step 30 and centres at 70, 100
        // and 130.
        final float start = (getWidth() - step * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == pager.getCurrentItem() ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(start + step * i, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only a page selection redraws; scrolling between pages leaves the dots as they are.
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageScrollStateChanged(int state) { }
}
