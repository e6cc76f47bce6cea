/*
 * Switches a view between hardware and software layers, doing nothing for a null view or before
 * Honeycomb, which lacks layer types.
 */
package com.annimon.megafloodit.data;

import android.os.Build;
import android.view.View;

public final class ViewUtils {
    public static void setHardwareLayer(View view, boolean useHardwareLayer) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        int layer = (useHardwareLayer) ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE;
        view.setLayerType(layer, null);
    }
}
