/*
 * Robolectric tests of LevelSelectorActivity for 8 by 8 boards with 4 colours. Saved story results
 * decide each grid item's background, whether it can be tapped and its "turns / limit" text, and a
 * tap starts GameActivity on that level. Limits come from AssetReader.loadAssetBytes, where index
 * 0 holds level 1's limit, so expected texts follow the asset data rather than fixed numbers.
 */
package com.annimon.megafloodit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.annimon.megafloodit.data.AssetReader;
import com.annimon.megafloodit.data.Settings;
import com.annimon.megafloodit.data.ThemeUtils;
import com.annimon.megafloodit.game.Cell;
import com.annimon.megafloodit.game.modes.ClassicStoryMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectorActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void save(int... turns) {
        final List<Cell> moves = new ArrayList<>();
        for (int t : turns) {
            // Levels are numbered from 1 in list order, so turns[i] belongs to level i + 1.
            final Cell cell = new Cell(moves.size() + 1);
            cell.setTurns(t);
            moves.add(cell);
        }
        Settings.saveMoves(app, 8, 4, moves);
    }

    /** Checks the background and, on open levels (info not null), "turns / limit". */
    private static void assertLevel(GridView grid, int level, int backgroundAttr, String info) {
        // Grid children and adapter positions are the level minus 1.
        final View item = grid.getChildAt(level - 1);
        assertEquals(ThemeUtils.getThemeData(grid.getContext(), backgroundAttr),
                ((ColorDrawable) item.getBackground()).getColor());
        final TextView infoView = (TextView) item.findViewById(R.id.info);
        // An item is enabled exactly when its info text is shown.
        assertEquals(info != null, grid.getAdapter().isEnabled(level - 1));
        assertEquals(info != null, infoView.getVisibility() == View.VISIBLE);
        if (info != null) assertEquals(info, infoView.getText().toString());
    }

    @Test
    public void recordsOpenLevelsInTurnMarkWinsAndLossesAndTapsOpenTheLevel() {
        final byte[] limits = AssetReader.loadAssetBytes(app, 8, 4);
        final ActivityController<LevelSelectorActivity> controller = Robolectric.buildActivity(
                LevelSelectorActivity.class, LevelSelectorActivity.newIntent(app, 8, 4)).setup();
        final GridView grid = (GridView) controller.get().findViewById(R.id.levels);
        // saved on return from games: won at the limit, lost above it, lost with 0 turns
        save(limits[0], limits[1] + 1, 0);
        // The results are saved after the screen opened, so pausing and resuming is what shows
        // them; idling lets posted work finish.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Turns equal to the limit count as a win with the normal background; above the limit, or
        // 0 turns, counts as lost.
        assertLevel(grid, 1, R.attr.levelListItem_normal, limits[0] + " / " + limits[0]);
        assertLevel(grid, 2, R.attr.levelListItem_lost, (limits[1] + 1) + " / " + limits[1]);
        assertLevel(grid, 3, R.attr.levelListItem_lost, "0 / " + limits[2]);
        // Level 4 has no saved result, yet it is open with 0 turns and the lost background, while
        // level 5 stays disabled.
        assertLevel(grid, 4, R.attr.levelListItem_lost, "0 / " + limits[3]);
        assertLevel(grid, 5, R.attr.levelListItem_disabled, null);

        // Position 3 is level 4, so the started game has progress 4.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        final Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        final ClassicStoryMode mode = intent.getParcelableExtra("game_mode");
        assertEquals(8, mode.getBoardSize());
        assertEquals(4, mode.getColorCount());
        assertEquals(4, mode.getProgress());
    }

    @Test
    public void missingExtrasCloseTheSelector() {
        // board_size alone, without the other extras, makes the selector finish during create.
        final Intent intent = new Intent(app, LevelSelectorActivity.class).putExtra("board_size", 8);
        assertTrue(Robolectric.buildActivity(LevelSelectorActivity.class, intent).create().get().isFinishing());
    }
}
