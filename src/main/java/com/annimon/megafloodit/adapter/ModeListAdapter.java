/*
 * Shows classic story modes as list rows, each with progress text, a progress bar and a palette
 * color preview. Every row uses the one Palette given at construction. Each mode supplies its own
 * color count, progress, goal and percent.
 */
package com.annimon.megafloodit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.annimon.megafloodit.R;
import com.annimon.megafloodit.game.Palette;
import com.annimon.megafloodit.game.modes.ClassicStoryMode;
import com.annimon.megafloodit.views.PaletteColorsView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ModeListAdapter extends BaseAdapter {
    private final Palette palette;
    private final LayoutInflater li;
    /**
     * Row order is the order of addMode calls; clear and addMode do not notify observers, so the
     * caller must call notifyDataSetChanged.
     */
    private final List<ClassicStoryMode> modes;
    
    public ModeListAdapter(Context context, Palette palette) {
        this.palette = palette;
        li = LayoutInflater.from(context);
        modes = new ArrayList<ClassicStoryMode>();
    }
    
    public ClassicStoryMode getMode(int position) {
        return modes.get(position);
    }
    
    public void clear() {
        modes.clear();
    }
    
    public void addMode(ClassicStoryMode mode) {
        modes.add(mode);
    }
    
    @Override
    public int getCount() {
        return modes.size();
    }

    @Override
    public Object getItem(int position) {
        return getMode(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Using the ViewHolder pattern
        ModeViewHolder holder;
        if (convertView == null) {
            convertView = li.inflate(R.layout.mode_list_item, parent, false);
            
            holder = new ModeViewHolder();
            holder.infoText = (TextView) convertView.findViewById(R.id.progressInfo);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            // With the maximum fixed at 100, getPercent can be passed straight to setProgress. It
            // is set only once per inflated row because recycled rows keep it.
            holder.progressBar.setMax(100);
            holder.paletteView = (PaletteColorsView) convertView.findViewById(R.id.paletteColors);
            convertView.setTag(holder);
        } else {
            holder = (ModeViewHolder) convertView.getTag();
        }

        final ClassicStoryMode mode = getMode(position);
        // Example: progress 7, goal 20 and percent 35 show "7 / 20, 35%"; the doubled %% prints a
        // literal percent sign.
        holder.infoText.setText(String.format(Locale.ENGLISH, "%d / %d, %d%%",
                mode.getProgress(), mode.getGoal(), mode.getPercent()));
        holder.progressBar.setProgress(mode.getPercent());
        // The palette and count are set on every bind because a recycled row still shows the
        // previous mode's color count.
        holder.paletteView.setPalette(palette).setCount(mode.getColorCount());
        return convertView;
    }

    private static class ModeViewHolder {
        PaletteColorsView paletteView;
        ProgressBar progressBar;
        TextView infoText;
    }
}
