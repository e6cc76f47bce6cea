/*
 * Draws a blurred black rounded rectangle as a shadow, shifted down and right by the spread.
 * Elevation and spread are fractions of a static 25 dp blur radius, and each setter recomputes its
 * pixel value. Elevation also sets the paint alpha and the corner radius.
 */
package com.annimon.megafloodit.views.effects;

import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public final class ShadowDrawer {

    private static final float density = Resources.getSystem().getDisplayMetrics().density;
    private static final float blurRadius = 25f * density;

    private final RectF bounds;
    private final Paint paint;

    private float elevation;
    private float spread;

    private int elevationPixels;
    private int spreadPixels;

    public ShadowDrawer() {
        this(6);
    }

    /**
     * The parameter shadows the static blurRadius and only feeds the mask filter. Elevation is set
     * first, so the clamp in setSpread compares 0.01 with 0.06 and leaves it alone.
     */
    public ShadowDrawer(int blurRadius) {
        bounds = new RectF(0, 0, 0, 0);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        setElevation(0.01f);
        setSpread(0.06f);
    }

    public int getElevationPixels() {
        return elevationPixels;
    }

    public void setElevation(float elevation) {
        this.elevation = elevation;
        elevationPixels = (int) (blurRadius * elevation);
        // Alpha falls as elevation rises: 0 gives 200, 1 gives 50, and the default 0.01 gives 198.
        paint.setAlpha((int) (50 + 150 * (1 - elevation)));
    }

    public void draw(Canvas canvas, int x, int y, int width, int height) {
        // Float division. For example, width 500, blurRadius 50 and elevation 0.01 give a corner
        // radius of 0.1.
        final float radius = (width / blurRadius) * elevation;
        bounds.set(x, y, x + width, y + height);
        bounds.offset(spreadPixels, spreadPixels);
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    public int getSpreadPixels() {
        return spreadPixels;
    }

    public void setSpread(float spread) {
        this.spread = spread;
        spreadPixels = (int) (blurRadius * spread);
        // Keeps elevation no larger than spread.
        if (elevation > spread) setElevation(spread);
    }
}
