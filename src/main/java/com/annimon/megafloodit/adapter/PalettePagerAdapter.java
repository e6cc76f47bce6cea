/*
 * Builds one preview page per palette from two parallel string-array resources: stored values and
 * display entries. The page index, the value and the entry share the same position. indexOfValue
 * maps a stored value back to its page.
 */
package com.annimon.megafloodit.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.annimon.megafloodit.R;
import com.annimon.megafloodit.views.fragments.PalettePreviewFragment;

public class PalettePagerAdapter extends FragmentPagerAdapter {
    
    private final String[] paletteValues;
    /**
     * Must have at least as many items as palette_values, since getItem reads both arrays at the
     * same position.
     */
    private final String[] paletteEntries;
    
    public PalettePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        paletteValues = context.getResources().getStringArray(R.array.palette_values);
        paletteEntries = context.getResources().getStringArray(R.array.palette_entries);
    }
    
    /**
     * Find index from value.
     * If value wasn't found, return 0 as fallback.
     */
    public int indexOfValue(String value) {
        // Linear scan; a null or unknown value never matches, so it selects the first palette.
        for (int i = 0; i < paletteValues.length; ++i) {
            if (paletteValues[i].equals(value)) return i;
        }
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        return PalettePreviewFragment.newInstance(paletteValues[position],
                                                  paletteEntries[position]);
    }
    
    @Override
    public int getCount() {
        return paletteValues.length;
    }

    public String getValue(int index) {
        return paletteValues[index];
    }
}
