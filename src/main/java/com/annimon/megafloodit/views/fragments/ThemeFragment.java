/*
 * Page previewing a light or dark app theme. The key "default" selects light and any other key
 * selects dark, which sets the page background, the title text and color, and the palette's dark
 * flag. It shows a fixed 12x12 board with 8 colors from seed 119 and eight color buttons, using
 * the palette from settings and a frame that follows the shadow setting.
 */
package com.annimon.megafloodit.views.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.annimon.megafloodit.R;
import com.annimon.megafloodit.data.Settings;
import com.annimon.megafloodit.game.Palette;
import com.annimon.megafloodit.game.board.Board;
import com.annimon.megafloodit.game.board.SeededRandom;
import com.annimon.megafloodit.util.ArgsReader;
import com.annimon.megafloodit.views.BoardView;
import com.annimon.megafloodit.views.ButtonGroup;

public class ThemeFragment extends Fragment {
    
    public static ThemeFragment newInstance(String themeKey) {
        final ThemeFragment fragment = new ThemeFragment();
        final Bundle b = new Bundle();
        b.putString("arg_theme_key", themeKey);
        fragment.setArguments(b);
        
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The third argument is passed as the fallback value for the key.
        final String themeKey = ArgsReader.getString(getArguments(), "arg_theme_key", "default");
        final Board board = Board.create(12)
                .setColorCount(8)
                .fillRandom(new SeededRandom(119));
        
        final Settings settings = Settings.fromContext(getActivity());
        
        // The palette comes from settings, not from the theme key, so both pages show the user's
        // palette in each theme.
        final Palette palette = Palette.load(getResources(), settings.getPaletteKey());
        int titleRes;
        int textColorRes;
        int bgColorRes;
        // Only an exact match of "default" gives light; every other key gives dark.
        if ("default".equals(themeKey)) {
            palette.setDark(false);
            titleRes = R.string.theme_light;
            textColorRes = R.color.primaryText;
            bgColorRes = R.color.screenBackground;
        } else {
            palette.setDark(true);
            titleRes = R.string.theme_dark;
            textColorRes = R.color.nightPrimaryText;
            bgColorRes = R.color.nightScreenBackground;
        }
        final ViewGroup v = (ViewGroup) inflater.inflate(
                R.layout.page_board_preview, container, false);
        
        final View root = v.findViewById(R.id.root);
        final TextView name = (TextView) v.findViewById(R.id.name);
        final BoardView b = (BoardView) v.findViewById(R.id.board);
        final ViewGroup buttonsLayout = (ViewGroup) v.findViewById(R.id.buttonsLayout);
        
        root.setBackgroundResource(bgColorRes);
        // ResourcesCompat with a null theme resolves the color without a theme and also works on
        // older platform versions.
        name.setTextColor(ResourcesCompat.getColor(getResources(), textColorRes, null));
        name.setText(titleRes);
        // Frame and animation flags are applied with refresh() before the board and palette are
        // attached, as in PalettePreviewFragment.
        b.setFramed(settings.isShadowEnabled()).setAnimated(false).refresh();
        b.setBoard(board).setPalette(palette).invalidate();
        // Eight buttons match the board's eight colors, so the layout needs at least eight
        // children.
        ButtonGroup.wrap(buttonsLayout).setColors(palette).setVisibleCount(8);
        
        return v;
    }
}
