package com.annimon.megafloodit.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.s;

import com.annimon.megafloodit.R;
import com.annimon.megafloodit.views.fragments.ThemeFragment;

public class ThemePagerAdapter extends s {
    
    private final String[] themeValues;
    
    public ThemePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        themeValues = context.getResources().getStringArray(R.array.themes_values);
    }

    @Override
    public Fragment a(int position) {
        return ThemeFragment.newInstance(themeValues[position]);
    }
    
    @Override
    public int b() {
        return themeValues.length;
    }

    public String getValue(int index) {
        return themeValues[index];
    }
}
