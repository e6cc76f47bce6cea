/*
 * Robolectric tests for the per-board files of saved moves, the asset reader for story move
 * limits, and the GameStats counters. Move lists are saved under names built from board size and
 * colour count, and the tests check that loading is per file and that deleting removes those files
 * but spares others.
 */
package com.annimon.megafloodit.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.annimon.megafloodit.game.Cell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void savedMovesArePerBoardAndDeletedAlone() throws Exception {
        assertTrue(Settings.loadSavedMoves(app, 8, 4).isEmpty());
        final List<Cell> moves = new ArrayList<>();
        // Cells numbered 1 to 3 with 12, 0 and 9 turns; a saved cell loads back as filled, even
        // with 0 turns.
        for (int turns : new int[] {12, 0, 9}) {
            final Cell cell = new Cell(moves.size() + 1);
            cell.setTurns(turns);
            moves.add(cell);
        }
        Settings.saveMoves(app, 8, 4, moves);
        Settings.saveMoves(app, 12, 6, moves.subList(0, 1));
        // An unrelated file whose name starts like a save file, to show that deletion spares it.
        app.openFileOutput("b8c4.bak", Context.MODE_PRIVATE).close();

        final List<Cell> loaded = Settings.loadSavedMoves(app, 8, 4);
        assertEquals(3, loaded.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(moves.get(i).getTurns(), loaded.get(i).getTurns());
            assertTrue(loaded.get(i).isFilled());
        }
        assertEquals(1, Settings.loadSavedMoves(app, 12, 6).size());
        // Size and colour count are not interchangeable: 4 by 8 has no save.
        assertTrue(Settings.loadSavedMoves(app, 4, 8).isEmpty());
        final String[] files = app.fileList();
        Arrays.sort(files);
        // Names are "b", the size, "c", then the colour count.
        assertArrayEquals(new String[] {"b12c6", "b8c4", "b8c4.bak"}, files);

        Settings.deleteSavedMoves(app);
        assertArrayEquals(new String[] {"b8c4.bak"}, app.fileList());
        assertTrue(Settings.loadSavedMoves(app, 8, 4).isEmpty());
    }

    @Test
    public void moveLimitsAreOneBasedAfterTheHeader() throws Exception {
        // Assets hold one header byte and then one limit per level, so level n is at byte n.
        final byte[] raw = new byte[Cell.maxCount + 1];
        new DataInputStream(app.getAssets().open("8_4")).readFully(raw);
        assertEquals(raw[1], AssetReader.readByteAt(app, 8, 4, 1));
        assertEquals(raw[Cell.maxCount], AssetReader.readByteAt(app, 8, 4, Cell.maxCount));
        // Levels outside 1 to Cell.maxCount read as -1 instead of failing.
        assertEquals(-1, AssetReader.readByteAt(app, 8, 4, 0));
        assertEquals(-1, AssetReader.readByteAt(app, 8, 4, -1));
        assertEquals(-1, AssetReader.readByteAt(app, 8, 4, Cell.maxCount + 1));
        // For size 14 with 6 colours the loader returns Cell.maxCount zero bytes, so a level in
        // range reads 0.
        assertArrayEquals(new byte[Cell.maxCount], AssetReader.loadAssetBytes(app, 14, 6));
        assertEquals(0, AssetReader.readByteAt(app, 14, 6, 1));
    }

    private static String counters(GameStats stats) {
        return stats.getRestarts() + " " + stats.getLoss() + " " + stats.getWins() + " "
                + stats.getGames() + " " + stats.getFilled() + " " + stats.getPlaytime() + " "
                + Arrays.toString(stats.getAllClicks());
    }

    @Test
    public void statsCountersAddUpAndClear() {
        final GameStats stats = GameStats.from(app);
        for (int i = 1; i <= 4; i++) {
            // Four rounds give restarts 4, losses 3, wins 2, games 1, filled and play time 1 + 2 +
            // 3 + 4 = 10, colour 3 clicked three times and colour 7 once.
            stats.incrementRestarts().incrementClicks(i == 4 ? 7 : 3).addFilled(i).addPlaytime(i);
            if (i > 1) stats.incrementLoss();
            if (i > 2) stats.incrementWins();
            if (i > 3) stats.incrementGames();
        }
        assertEquals("4 3 2 1 10 10 [0, 0, 0, 3, 0, 0, 0, 1]", counters(GameStats.from(app)));
        // clear resets every counter and all eight colour click counts to zero.
        stats.clear();
        assertEquals("0 0 0 0 0 0 [0, 0, 0, 0, 0, 0, 0, 0]", counters(GameStats.from(app)));
    }
}
