/*
 * Page showing how one palette looks. The palette key and display name arrive in the argument
 * bundle. The view shows the name, a fixed 12x12 board with 8 colors from seed 119, and eight
 * color buttons. The palette follows the activity's night mode, and the board's frame follows the
 * shadow setting.
 */
package com.annimon.megafloodit.views.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.annimon.megafloodit.BaseThemeActivity;
import com.annimon.megafloodit.R;
import com.annimon.megafloodit.data.Settings;
import com.annimon.megafloodit.game.Palette;
import com.annimon.megafloodit.game.board.Board;
import com.annimon.megafloodit.game.board.SeededRandom;
import com.annimon.megafloodit.util.ArgsReader;
import com.annimon.megafloodit.views.BoardView;
import com.annimon.megafloodit.views.ButtonGroup;

public class PalettePreviewFragment extends Fragment {
    
    /**
     * Values are passed through the argument bundle, which the framework keeps when it recreates
     * the fragment.
     */
    public static PalettePreviewFragment newInstance(String paletteKey, String name) {
        final PalettePreviewFragment fragment = new PalettePreviewFragment();
        final Bundle b = new Bundle();
        b.putString("arg_palette_key", paletteKey);
        b.putString("arg_palette_name", name);
        fragment.setArguments(b);
        
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The third argument is passed as the fallback value for each key.
        final String paletteKey = ArgsReader.getString(getArguments(), "arg_palette_key", "default");
        final String paletteName = ArgsReader.getString(getArguments(), "arg_palette_name", "default");
        // The same size, color count and seed as ThemeFragment, so every palette page shows the
        // same board.
        final Board board = Board.create(12)
                .setColorCount(8)
                .fillRandom(new SeededRandom(119));
        
        final Settings settings = Settings.fromContext(getActivity());
        
        final Palette palette = Palette.load(getResources(), paletteKey);
        // The hosting activity must be a BaseThemeActivity, or the cast throws.
        palette.setDark(((BaseThemeActivity) getActivity()).isNightMode());
        final ViewGroup v = (ViewGroup) inflater.inflate(
                R.layout.page_board_preview, container, false);
        
        final TextView name = (TextView) v.findViewById(R.id.name);
        final BoardView b = (BoardView) v.findViewById(R.id.board);
        final ViewGroup buttonsLayout = (ViewGroup) v.findViewById(R.id.buttonsLayout);

        name.setText(paletteName);
        // Frame and animation flags are set and applied with refresh() before the board and
        // palette are attached.
        b.setFramed(settings.isShadowEnabled()).setAnimated(false).refresh();
        b.setBoard(board).setPalette(palette).invalidate();
        // Eight buttons match the board's eight colors, so the layout needs at least eight
        // children.
        ButtonGroup.wrap(buttonsLayout).setColors(palette).setVisibleCount(8);
        
        return v;
    }
}
