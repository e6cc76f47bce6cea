/*
 * Story-mode page for one board size, taken from the arguments with 12 as the default. It shows
 * the size as a title, a static preview board, and a list of story entries for 4, 6 and 8 colors,
 * each with progress counted from saved moves. Choosing an entry opens level selection for that
 * board size and color count. The list is built in onCreateView and rebuilt on each resume.
 */
package com.annimon.megafloodit.views.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.annimon.megafloodit.BaseThemeActivity;
import com.annimon.megafloodit.LevelSelectorActivity;
import com.annimon.megafloodit.R;
import com.annimon.megafloodit.adapter.ModeListAdapter;
import com.annimon.megafloodit.data.Settings;
import com.annimon.megafloodit.game.Cell;
import com.annimon.megafloodit.game.Palette;
import com.annimon.megafloodit.game.board.Board;
import com.annimon.megafloodit.game.board.SeededRandom;
import com.annimon.megafloodit.game.modes.ClassicStoryMode;
import com.annimon.megafloodit.views.BoardDrawable;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class StoryFragment extends Fragment implements AdapterView.OnItemClickListener {
    
    private ModeListAdapter adapter;
    private Palette palette;
    private int boardSize;
    
    /**
     * Needs the palette and adapter created in onCreateView. It sets the palette's dark flag
     * first, then clears and refills the adapter, so repeated calls never duplicate entries.
     */
    private void loadStories() {
        palette.setDark(((BaseThemeActivity) getActivity()).isNightMode());
        adapter.clear();
        int minColors = 4;
        int maxColors = 8;
        int step = 2;
        // Counts 4, 6 and 8, giving three entries.
        for (int colorCount = minColors; colorCount <= maxColors; colorCount += step) {
            final ClassicStoryMode mode = new ClassicStoryMode(boardSize, colorCount);
            final List<Cell> savedMoves = Settings.loadSavedMoves(getActivity(),
                    boardSize, colorCount);
            
            // Progress is the number of saved moves for this size and color count, measured
            // against Cell.maxCount.
            mode.setGoal(Cell.maxCount);
            mode.setProgress(savedMoves.size());
            adapter.addMode(mode);
        }
        adapter.notifyDataSetChanged();
    }
    
    public static StoryFragment newInstance(int boardSize) {
        final StoryFragment fragment = new StoryFragment();
        final Bundle b = new Bundle();
        b.putInt("arg_board_size", boardSize);
        fragment.setArguments(b);
        
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.boardSize = getArguments().getInt("arg_board_size", 12);
        // The preview uses seed 119 and 6 colors, so it changes only with the board size.
        final Board board = Board.create(boardSize)
                .setColorCount(6)
                .fillRandom(new SeededRandom(119));
        
        final Settings settings = Settings.fromContext(getActivity());
        palette = Palette.load(getResources(), settings.getPaletteKey());
        final BoardDrawable d = new BoardDrawable(board, Collections.<Integer>emptyList())
                .setPalette(palette);
        adapter = new ModeListAdapter(getActivity(), palette);
        
        final ViewGroup v = (ViewGroup) inflater.inflate(R.layout.page_mode_story,
                container, false);
        
        final TextView title = (TextView) v.findViewById(R.id.title);
        final ImageView preview = (ImageView) v.findViewById(R.id.preview);
        final ListView list = (ListView) v.findViewById(android.R.id.list);
        
        // Locale.ENGLISH keeps the digits Western, giving titles like "12x12".
        title.setText(String.format(Locale.ENGLISH, "%dx%d", boardSize, boardSize));
        d.setAnimate(false).setFramed(false).bindView(preview);
        preview.setImageDrawable(d);
        
        // onResume follows creation and calls loadStories again, so on first display the list is
        // built twice.
        loadStories();
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ClassicStoryMode mode = adapter.getMode(position);
        // Passes only the size and color count of the chosen entry.
        startActivity(LevelSelectorActivity.newIntent(getActivity(), mode.getBoardSize(), mode.getColorCount()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list so progress reflects the current saved moves each time onResume() runs.
        loadStories();
    }
}
