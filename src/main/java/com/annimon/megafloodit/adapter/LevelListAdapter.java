/*
 * Shows one row per level, with each level held as a Cell added through addLevel. A row shows the
 * cell's index as the level number and colors it by whether the cell is filled. Only filled cells
 * also show "turns / color", and every row uses the cell's weight as its background resource.
 * Unfilled levels are drawn in the disabled color and cannot be clicked.
 */
package com.annimon.megafloodit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.annimon.megafloodit.R;
import com.annimon.megafloodit.data.ThemeUtils;
import com.annimon.megafloodit.game.Cell;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LevelListAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater li;
    private final List<Cell> levels;
    /**
     * Both colors are read once from the current theme's attributes at construction, so a
     * different theme needs a new adapter.
     */
    private int normalColor, disabledColor;
    
    public LevelListAdapter(Context context) {
        this.context = context;
        li = LayoutInflater.from(context);
        levels = new ArrayList<Cell>();
        initColors();
    }
    
    private void initColors() {
        normalColor = ThemeUtils.getThemeData(context, R.attr.levelListItem_normal_primaryText);
        disabledColor = ThemeUtils.getThemeData(context, R.attr.levelListItem_disabled_primaryText);
    }
    
    public Cell getLevel(int position) {
        return levels.get(position);
    }
    
    /**
     * clear and addLevel do not notify observers; the caller must call notifyDataSetChanged for
     * the list to redraw.
     */
    public void clear() {
        levels.clear();
    }
    
    public void addLevel(Cell level) {
        levels.add(level);
    }
    
    @Override
    public int getCount() {
        return levels.size();
    }

    @Override
    public Object getItem(int position) {
        return getLevel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Using the ViewHolder pattern
        LevelViewHolder holder;
        // A recycled row keeps its holder in the view tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            convertView = li.inflate(R.layout.level_list_item, parent, false);
            
            holder = new LevelViewHolder();
            holder.root = (LinearLayout) convertView.findViewById(R.id.root);
            holder.levelText = (TextView) convertView.findViewById(R.id.level);
            holder.infoText = (TextView) convertView.findViewById(R.id.info);
            convertView.setTag(holder);
        } else {
            holder = (LevelViewHolder) convertView.getTag();
        }

        final Cell level = getLevel(position);
        holder.levelText.setText(Integer.toString(level.getIndex()));
        int color = level.isFilled() ? normalColor : disabledColor;
        holder.levelText.setTextColor(color);
        
        if (level.isFilled()) {
            holder.infoText.setText(String.format(Locale.ENGLISH, "%d / %d",
                    level.getTurns(), level.getColor()));
            holder.infoText.setVisibility(TextView.VISIBLE);
        } else {
            // Visibility is set on both branches because a recycled row still carries the previous
            // level's state; GONE also removes the line from the layout.
            holder.infoText.setVisibility(TextView.GONE);
        }
        // The value from getWeight is passed directly as a drawable resource id.
        holder.root.setBackgroundResource(level.getWeight());
        
        return convertView;
    }
    
    @Override
    public boolean isEnabled(int position) {
        // Returning false for unfilled levels makes their rows ignore clicks.
        return getLevel(position).isFilled();
    }

    private static class LevelViewHolder {
        LinearLayout root;
        TextView levelText;
        TextView infoText;
    }
}
