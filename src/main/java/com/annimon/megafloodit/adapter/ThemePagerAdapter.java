/*
 * Creates one ThemeFragment page per value of the themes_values string array, in array order;
 * getValue maps a page position back to the theme key to store.
 */
package com.annimon.megafloodit.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.annimon.megafloodit.R;
import com.annimon.megafloodit.views.fragments.ThemeFragment;

public class ThemePagerAdapter extends FragmentPagerAdapter {
    
    /**
     * Read once at construction, so the page count is fixed afterwards.
     */
    private final String[] themeValues;
    
    public ThemePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        themeValues = context.getResources().getStringArray(R.array.themes_values);
    }

    @Override
    public Fragment getItem(int position) {
        return ThemeFragment.newInstance(themeValues[position]);
    }
    
    @Override
    public int getCount() {
        return themeValues.length;
    }

    public String getValue(int index) {
        return themeValues[index];
    }
}
