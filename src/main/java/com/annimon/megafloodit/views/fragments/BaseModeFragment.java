/*
 * Base fragment for a game-mode setup page. It inflates a subclass layout holding a start button,
 * a preview image and two seek bars for board size and color count, and rebuilds a static preview
 * board whenever either bar moves. Subclasses provide getMode(), which turns the bar positions
 * into a mode object, the layout id, and optional extra wiring in onBindView. The palette is
 * loaded from settings when the view is created and switched dark or light on each resume.
 */
package com.annimon.megafloodit.views.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.annimon.megafloodit.BaseThemeActivity;
import com.annimon.megafloodit.R;
import com.annimon.megafloodit.data.Settings;
import com.annimon.megafloodit.game.Palette;
import com.annimon.megafloodit.game.board.Board;
import com.annimon.megafloodit.game.board.SeededRandom;
import com.annimon.megafloodit.game.modes.ClassicMode;
import com.annimon.megafloodit.views.BoardDrawable;

import java.util.Collections;

public abstract class BaseModeFragment<T extends ClassicMode> 
        extends Fragment
        implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    protected ImageView preview;
    protected TextView boardSizeText;
    protected TextView maxColorsText;
    protected Palette palette;
    protected SeekBar boardSizeBar;
    protected SeekBar maxColorsBar;

    /**
     * Called on every preview update after the bars are found, so implementations can read their
     * progress.
     */
    protected abstract T getMode();
    
    protected abstract int getLayoutId();
    
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final Settings settings = Settings.fromContext(getActivity());
        palette = Palette.load(getResources(), settings.getPaletteKey());
        
        final ViewGroup v = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        final Button start = (Button) v.findViewById(R.id.start);
        preview = (ImageView) v.findViewById(R.id.preview);
        boardSizeText = (TextView) v.findViewById(R.id.boardSize);
        boardSizeBar = (SeekBar) v.findViewById(R.id.boardSizeBar);
        maxColorsText = (TextView) v.findViewById(R.id.maxColors);
        maxColorsBar = (SeekBar) v.findViewById(R.id.maxColorsBar);

        // Runs before the bars are reset and their listeners attached, so subclasses can wire
        // extra views, for example to this fragment as a click listener.
        onBindView(v);
        
        // Post-init initialization
        boardSizeBar.setProgress(0);
        maxColorsBar.setProgress(0);
        
        // Listeners are attached only after the progress reset, so the reset does not trigger an
        // update. One explicit updatePreview follows.
        boardSizeBar.setOnSeekBarChangeListener(this);
        maxColorsBar.setOnSeekBarChangeListener(this);
        start.setOnClickListener(this);
        updatePreview();
        
        return v;
    }
    
    protected void onBindView(final ViewGroup v) {
    }
    
    private void updatePreview() {
        final T mode = getMode();
        final int boardSize = mode.getSize();
        // When the mode reports a random size, the label shows the random string, but getSize()
        // still sets the preview board's size.
        final String boardSizeStr = mode.hasRandomSize()
                ? getString(R.string.random)
                : Integer.toString(boardSize) + "x" + Integer.toString(boardSize);
        
        final int colors = mode.getColorCount();
        final String maxColorsStr = mode.hasRandomColors()
                ? getString(R.string.random)
                : Integer.toString(colors);
        
        boardSizeText.setText(getString(R.string.board_size_fmt, boardSizeStr));
        maxColorsText.setText(getString(R.string.max_colors_fmt, maxColorsStr));
        
        // The fixed seed 3228 gives the same preview for the same size and color count.
        final Board board = Board.create(boardSize)
                .setColorCount(colors)
                .fillRandom(new SeededRandom(3228));
        // An empty move list keeps the preview static.
        final BoardDrawable d = new BoardDrawable(board, Collections.<Integer>emptyList()).setPalette(palette);
        d.setAnimate(false).setFramed(false).bindView(preview);
        preview.setImageDrawable(d);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updatePreview();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hosting activity must be a BaseThemeActivity, or the cast throws.
        palette.setDark(((BaseThemeActivity) getActivity()).isNightMode());
    }
}
