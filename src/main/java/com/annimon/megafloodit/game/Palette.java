/*
 * Holds a set of board colors in a normal and a dark variant and answers color lookups by index
 * from whichever variant is active. Named palettes map to pairs of color array resources that load
 * reads, and the dark flag, false at first, picks the variant used by colorAt and getActiveColors.
 */
package com.annimon.megafloodit.game;

import android.content.res.Resources;
import android.graphics.Color;

import com.annimon.megafloodit.R;

import java.util.HashMap;
import java.util.Map;

public class Palette {

    /**
     * Each entry holds two array resource ids: index 0 for the normal colors, index 1 for the dark
     * colors.
     */
    private static final Map<String, int[]> PALETTES;

    static {
        PALETTES = new HashMap<String, int[]>(7);
        PALETTES.put("default", new int[] {
            R.array.defaultPalette,
            R.array.defaultPalette_dark
        });
        PALETTES.put("material", new int[] {
            R.array.materialPalette,
            R.array.materialPalette_dark
        });
        PALETTES.put("soft", new int[] {
            R.array.softPalette,
            R.array.softPalette_dark
        });
        PALETTES.put("soft_darken", new int[] {
            R.array.softDarkenPalette,
            R.array.softDarkenPalette_dark
        });
        PALETTES.put("dark", new int[] {
            R.array.darkPalette,
            R.array.darkPalette_dark
        });
        PALETTES.put("soft_material", new int[] {
            R.array.softMaterialPalette,
            R.array.softMaterialPalette_dark
        });
    }

    private final int[] normalColors;
    private final int[] darkColors;
    private boolean dark;

    /**
     * Uses the same colors for both variants, so switching to dark changes nothing.
     */
    public Palette(int... colors) {
        this(colors, colors);
    }

    public Palette(int[] normalColors, int[] darkColors) {
        // Both arrays are copied, so later changes to the caller's arrays do not affect the
        // palette.
        this.normalColors = new int[normalColors.length];
        System.arraycopy(normalColors, 0, this.normalColors, 0, normalColors.length);

        this.darkColors = new int[darkColors.length];
        System.arraycopy(darkColors, 0, this.darkColors, 0, darkColors.length);

        dark = false;
    }

    public static Palette defaultColors() {
        return new Palette(
        		0xffff891b, 0xff303f9f, 0xff388e3c, 0xff0288d1,
        		0xfffbc02d, 0xff9ac730, 0xffc2185b, 0xff7b1fa2);
    }

    public static Palette load(Resources res, String key) {
        int[] colorIds;
        // Unknown keys fall back to the "default" entry; the built-in colors are used only when no
        // entry is found at all.
        if (!PALETTES.containsKey(key)) {
            colorIds = PALETTES.get("default");
        } else {
            colorIds = PALETTES.get(key);
        }
        if (colorIds == null) return defaultColors();

        return new Palette(res.getIntArray(colorIds[0]), res.getIntArray(colorIds[1]));
    }

    public int colorAt(int index) {
        return dark ? darkColorAt(index) : normalColorAt(index);
    }

    public void setDark(boolean dark) {
        this.dark = dark;
    }

    public int normalColorAt(int index) {
        // An index that is negative or past the end gives white rather than throwing; with eight
        // colors, index 8 returns white.
        return ((index < 0) || (index >= normalColors.length)) ? Color.WHITE : normalColors[index];
    }

    public int[] getActiveColors() {
        return dark ? getDarkColors() : getNormalColors();
    }

    public int darkColorAt(int index) {
        return ((index < 0) || (index >= darkColors.length)) ? Color.WHITE : darkColors[index];
    }

    /**
     * Returns the palette's own array, so writes to it change the colors this palette reports.
     */
    public int[] getNormalColors() {
        return normalColors;
    }

    public int[] getDarkColors() {
        return darkColors;
    }
}
