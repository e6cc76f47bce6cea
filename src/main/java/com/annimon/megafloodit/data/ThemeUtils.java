/*
 * Reads values from the context's current theme: each public method resolves the attribute into a
 * fresh TypedValue, following references, and returns that value's raw data, resource id or
 * string.
 */
package com.annimon.megafloodit.data;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeUtils {
    
    public static int getThemeData(Context context, int attrId) {
        return resolveThemeValue(context, attrId).data;
    }
    
    public static int getThemeResourceId(Context context, int attrId) {
        return resolveThemeValue(context, attrId).resourceId;
    }
    
    public static CharSequence getThemeString(Context context, int attrId) {
        return resolveThemeValue(context, attrId).string;
    }
    
    private static TypedValue resolveThemeValue(Context context, int attrId) {
        final TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attrId, typedValue, true);
        return typedValue;
    }
    
}
