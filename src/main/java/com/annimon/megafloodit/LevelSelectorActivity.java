/*
 * Shows a grid of story levels for one board size and colour count, with each level modelled as a
 * Cell whose index is the level number. loadLevels merges saved move records with per-level bytes
 * from assets into the adapter. It runs on creation and again on every resume, so finished games
 * appear when the player returns. Tapping a cell starts that level in GameActivity.
 */
package com.annimon.megafloodit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.annimon.megafloodit.adapter.LevelListAdapter;
import com.annimon.megafloodit.data.AdBanner;
import com.annimon.megafloodit.data.AssetReader;
import com.annimon.megafloodit.data.Settings;
import com.annimon.megafloodit.data.ThemeUtils;
import com.annimon.megafloodit.game.Cell;

import java.util.List;

public class LevelSelectorActivity extends BaseThemeActivity implements AdapterView.OnItemClickListener {
    
    /**
     * Both extras are required; onCreate closes the screen when either is absent.
     */
    public static Intent newIntent(Context context, int boardSize, int colors) {
        Intent intent = new Intent(context, LevelSelectorActivity.class);
        intent.putExtra("board_size", boardSize);
        intent.putExtra("max_colors", colors);
        return intent;
    }
    
    private int boardSize;
    private int maxColors;
    
    private GridView levelGrid;
    private LevelListAdapter adapter;
    
    /**
     * Cell fields are reused here: color holds the level's asset byte, turns the recorded moves,
     * filled whether the level is open, and weight the theme colour resource to draw with.
     */
    private void loadLevels() {
        int normalColor = ThemeUtils.getThemeResourceId(this, R.attr.levelListItem_normal);
        int lostColor = ThemeUtils.getThemeResourceId(this, R.attr.levelListItem_lost);
        int disabledColor = ThemeUtils.getThemeResourceId(this, R.attr.levelListItem_disabled);
        
        adapter.clear();
        
        final List<Cell> levels = Settings.loadSavedMoves(this, boardSize, maxColors);
        final int levelsCount = levels.size();
        // Must contain at least Cell.maxCount bytes, since one is read for every level.
        final byte[] colors = AssetReader.loadAssetBytes(this, boardSize, maxColors);
        
        for (int i = 1; i <= Cell.maxCount; i++) {
            Cell level = new Cell(i);
            level.setColor(colors[i - 1]);
            // Saved records are read in level order: record k belongs to level k+1.
            if (i - 1 < levelsCount) {
                Cell levelRecord = levels.get(i - 1);
                level.setFilled(true);
                level.setTurns(levelRecord.getTurns());
            } else {
                // Only the first level without a record is open
                boolean filled = i - 1 == levelsCount;
                level.setFilled(filled);
                level.setTurns(0);
            }
            if (level.isFilled()) {
                // A level counts as lost when no moves are recorded or its turns exceed its asset
                // byte. For example, with three records, levels 1 to 3 are coloured by this test.
                // Level 4 is open with zero turns and so shows the lost colour, and levels 5
                // onward are disabled.
                boolean notWin = (level.getTurns() == 0) || (level.getTurns() > level.getColor());
                level.setWeight(notWin ? lostColor : normalColor);
            } else {
                level.setWeight(disabledColor);
            }
            adapter.addLevel(level);
        }
        adapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_selector);
        
        Intent intent = getIntent();
        if (intent == null || 
                !(intent.hasExtra("board_size") && intent.hasExtra("max_colors"))) {
            finish();
            return;
        }
        
        boardSize = intent.getIntExtra("board_size", 8);
        maxColors = intent.getIntExtra("max_colors", 8);
        
        AdBanner.initAdView(this);

        levelGrid = (GridView) findViewById(R.id.levels);
        adapter = new LevelListAdapter(this);
        loadLevels();
        levelGrid.setAdapter(adapter);
        levelGrid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cell level = adapter.getLevel(position);
        // The cell index is the 1-based level number passed to the story mode.
        startActivity(GameActivity.newStoryIntent(this, boardSize, maxColors, level.getIndex()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadLevels();
    }
}
