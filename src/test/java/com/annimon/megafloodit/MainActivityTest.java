/*
 * Robolectric tests drive the launcher screen by clicks and read back which screen it tried to
 * open from the shadow activity's queue of started intents. The first test checks that the logo
 * board advances one step per tap and that each menu button opens its own screen. The second
 * checks that after twenty-six logo taps the next statistics tap swaps the logo drawable instead
 * of opening a screen, and that this happens only once.
 */
package com.annimon.megafloodit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.annimon.megafloodit.views.BoardDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String next(MainActivity activity) {
        // Takes the oldest started intent off the shadow's queue, so each call uses up one launch;
        // it throws a NullPointerException if nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void logoAdvancesAndButtonsOpenTheirScreens() {
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final ImageView logo = (ImageView) activity.findViewById(R.id.logo);
        final BoardDrawable board = (BoardDrawable) logo.getDrawable();
        logo.performClick();
        assertEquals(1, board.getPosition());

        activity.findViewById(R.id.play).performClick();
        assertEquals(ModeSelectorActivity.class.getName(), next(activity));
        activity.findViewById(R.id.statistics).performClick();
        assertEquals(StatisticsActivity.class.getName(), next(activity));
        activity.findViewById(R.id.settings).performClick();
        assertEquals(SettingsActivity.class.getName(), next(activity));
    }

    @Test
    public void twentySixLogoTapsMakeStatisticsShowARandomBoardOnce() {
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final ImageView logo = (ImageView) activity.findViewById(R.id.logo);
        final BoardDrawable logoBoard = (BoardDrawable) logo.getDrawable();
        for (int i = 0; i < 26; i++) logo.performClick();

        activity.findViewById(R.id.statistics).performClick();
        // Null means this tap started nothing, because the hidden action replaced the logo's board
        // drawable instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotSame(logoBoard, logo.getDrawable());

        // A second tap shows the effect fires once and the button then opens statistics as usual.
        activity.findViewById(R.id.statistics).performClick();
        assertEquals(StatisticsActivity.class.getName(), next(activity));
    }
}
