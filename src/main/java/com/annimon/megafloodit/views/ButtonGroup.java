/*
 * Treats the children of a layout as an indexed row of buttons. It colors them from a palette,
 * hides those past a given count and reports clicks with the button's index. Each child's id is
 * replaced by 1000 plus its position, so one shared click listener recovers the index by
 * subtracting 1000.
 */
package com.annimon.megafloodit.views;

import android.view.View;
import android.view.ViewGroup;

import com.annimon.megafloodit.game.OnCellClickListener;
import com.annimon.megafloodit.game.Palette;

public class ButtonGroup {
    
    private View[] buttons;

    private ButtonGroup(final ViewGroup layout) {
        final int count = layout.getChildCount();
        buttons = new View[count];
        for (int i = 0; i < count; i++) {
            // Ids are assigned in child order, so the first child becomes 1000, the second 1001,
            // and so on.
            buttons[i] = layout.getChildAt(i);
            // Assign fake id
            buttons[i].setId(1000 + i);
        }
    }
    
    public static ButtonGroup wrap(ViewGroup layout) {
        return new ButtonGroup(layout);
    }
    
    /**
     * count must not exceed the number of children, or the first loop goes past the array. A count
     * of 0 hides every button.
     */
    public ButtonGroup setVisibleCount(int count) {
        for (int i = 0; i < count; i++) buttons[i].setVisibility(View.VISIBLE);
        for (int i = count; i < buttons.length; i++) buttons[i].setVisibility(View.GONE);
        return this;
    }
    
    public ButtonGroup setOnButtonClick(final OnCellClickListener listener) {
        final View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: the third child has id 1002, so the listener gets index 2.
                listener.onCellClick(v, v.getId() - 1000);
            }
        };
        for (View view : buttons) view.setOnClickListener(clickListener);
        return this;
    }

    public ButtonGroup setColors(Palette palette) {
        for (int i = 0; i < buttons.length; i++) {
            // Button i takes palette.colorAt(i), so the palette must have a color for every child
            // index.
            buttons[i].setBackgroundColor(palette.colorAt(i));
        }
        return this;
    }
}
