/*
 * Base activity that applies the stored fullscreen flag and theme key from Settings before the
 * activity is created. It restarts the activity whenever those stored values no longer match the
 * running instance. onCreate sets the window flag and theme, onResume compares both with Settings
 * again, and toggleTheme stores the opposite key and restarts.
 */
package com.annimon.megafloodit;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.annimon.megafloodit.data.Settings;
import com.annimon.megafloodit.data.ThemeUtils;
import com.annimon.megafloodit.util.ArgsReader;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseThemeActivity extends AppCompatActivity {
    
    /**
     * Maps theme keys to style resources; applyTheme falls back to the "default" style for any key
     * not in the map.
     */
    private static final Map<String, Integer> themes = new HashMap<String, Integer>(3);
    static {
        themes.put("default", R.style.AppTheme);
        themes.put("night", R.style.AppTheme_Night);
    }
    
    protected String themeName;
     
    protected void applyTheme(String themeName) {
        final int theme = (themes.containsKey(themeName)) ? themes.get(themeName) : themes.get("default");
        setTheme(theme);
    }
    
    public boolean isFullscreen() {
        return (getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
    
    public boolean isNightMode() {
        return "night".equals(themeName);
    }
    
    protected void toggleTheme() {
        final Settings setting = Settings.fromContext(this);
        // Any stored key other than "night", including unknown ones, switches to "night"; only
        // "night" switches back to "default".
        final String newTheme = "night".equals(setting.getThemeKey()) ? "default" : "night";
        setting.setThemeKey(newTheme);
        ArgsReader.restartActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Settings setting = Settings.fromContext(this);
        if (setting.isFullscreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        
        themeName = setting.getThemeKey();
        // The theme is set before super.onCreate, because Android uses the theme active at that
        // point for the views created afterwards.
        applyTheme(themeName);
        super.onCreate(savedInstanceState);
    }
     
    @Override
    protected void onResume() {
        super.onResume();
        final Settings setting = Settings.fromContext(this);
        // XOR is true only when the window flag and the stored setting disagree: a fullscreen
        // window whose setting was turned off gives true ^ false = true.
        final boolean fullscreenChanged = isFullscreen() ^ setting.isFullscreen();
        // Reads the themeKey attribute from the theme actually applied, so a key changed elsewhere
        // while this activity was paused causes a restart.
        final boolean isOtherTheme = !setting.getThemeKey().equals(ThemeUtils.getThemeString(this, R.attr.themeKey));
        if (fullscreenChanged | isOtherTheme) ArgsReader.restartActivity(this);
    }
}
