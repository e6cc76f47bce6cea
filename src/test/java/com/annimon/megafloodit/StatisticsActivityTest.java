/*
 * Robolectric tests seed GameStats counters, open the statistics screen and check its text report
 * and its bar chart. The bars are read by drawing the chart view into a 320 by 160 canvas whose
 * shadow records each rectangle and text drawn, in order.
 */
package com.annimon.megafloodit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import com.annimon.megafloodit.data.GameStats;
import com.annimon.megafloodit.game.Palette;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

    /**
     * Stats bound to the application, so the values written here are the ones the activity reads.
     */
    private final GameStats stats = GameStats.from(RuntimeEnvironment.getApplication());

    private static String report(StatisticsActivity activity) {
        return ((TextView) activity.findViewById(R.id.info)).getText().toString();
    }

    /** Draws the bars and returns what the canvas recorded. */
    private static ShadowCanvas bars(StatisticsActivity activity) {
        final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888));
        activity.findViewById(R.id.buttonStat).draw(canvas);
        return shadowOf(canvas);
    }

    private static float height(ShadowCanvas bars, int i) {
        // Bar height in canvas pixels, taken from the i-th recorded rectangle.
        return bars.getDrawnRect(i).bottom - bars.getDrawnRect(i).top;
    }

    @Test
    public void reportAndBarsShowSavedCounters() {
        stats.incrementClicks(0).incrementClicks(0).incrementClicks(3);
        for (int i = 0; i < 4; i++) stats.incrementClicks(7);
        stats.addFilled(120).incrementGames().incrementGames().incrementGames()
                .incrementWins().incrementLoss().incrementLoss().incrementRestarts()
                .addPlaytime(90061000);
        final StatisticsActivity activity = Robolectric.setupActivity(StatisticsActivity.class);
        // Clicks shows 7, the sum of all colour clicks (2 + 1 + 4), and 90061000 ms is 1 day, 1 h,
        // 1 min and 1 s; the labels are right-aligned to one width.
        assertEquals("       Clicks 7\n"
                + "Filled blocks 120\n"
                + "        Games 3\n"
                + "         Wins 1\n"
                + "       Losses 2\n"
                + "     Restarts 1\n"
                + "    Play time 1d 01h 01m 01s\n", report(activity));

        final ShadowCanvas bars = bars(activity);
        final int[] colors = Palette.load(activity.getResources(), "default").getActiveColors();
        final String[] values = {"2", "0", "0", "1", "0", "0", "0", "4"};
        // One rectangle and one count label per palette colour, in palette order.
        assertEquals(8, bars.getRectPaintHistoryCount());
        for (int i = 0; i < 8; i++) {
            assertEquals(colors[i], bars.getDrawnRect(i).paint.getColor());
            assertEquals(values[i], bars.getDrawnTextEvent(i).text);
        }
        // Heights scale to the largest count: 4 fills the chart, 2 is half, 1 a quarter and 0 has
        // no height, with 1 pixel of tolerance for rounding.
        assertEquals(0, bars.getDrawnRect(7).top, 0); // the largest reaches the top
        assertEquals(height(bars, 7) / 2, height(bars, 0), 1);
        assertEquals(height(bars, 7) / 4, height(bars, 3), 1);
        assertEquals(0, height(bars, 1), 0);
    }

    @Test
    public void noClicksGiveFullBarsAndPlayTimeUnderADayHasNoDays() {
        // 36610999 ms is 10 h 10 min 10.999 s; the spare milliseconds are dropped rather than
        // rounded up, and with no whole day the day part is left out.
        stats.addPlaytime(36610999);
        final StatisticsActivity activity = Robolectric.setupActivity(StatisticsActivity.class);
        assertTrue(report(activity).endsWith("\n    Play time 10h 10m 10s\n"));
        final ShadowCanvas bars = bars(activity);
        // When every count is zero, each bar is drawn at full height.
        for (int i = 0; i < 8; i++) assertEquals(0, bars.getDrawnRect(i).top, 0);
    }
}
