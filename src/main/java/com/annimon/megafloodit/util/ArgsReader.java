package com.annimon.megafloodit.util;

import android.app.Activity;
import android.os.Bundle;

public final class ArgsReader {

    /**
     * Null args or a missing key give the fallback.
     */
    public static String getString(Bundle args, String key, String fallback) {
        if (args == null || !args.containsKey(key)) return fallback;
        return args.getString(key);
    }

    /**
     * Starts the screen again from its own intent, so a new theme or fullscreen setting is applied
     * in its onCreate.
     */
    public static void restartActivity(Activity activity) {
        activity.finish();
        activity.startActivity(activity.getIntent());
    }
}
