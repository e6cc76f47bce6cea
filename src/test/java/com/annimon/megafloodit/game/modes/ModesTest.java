/*
 * Checks the game modes under Robolectric: a zero size or colour setting rolls a value in a fixed
 * range, copies keep fixed settings and reroll random ones, and modes written to a Parcel come
 * back with both settings and rolled values.
 */
package com.annimon.megafloodit.game.modes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ModesTest {

    @Test
    public void classicModeRollsOnlyRandomSettings() {
        final TreeSet<Integer> sizes = new TreeSet<>();
        final TreeSet<Integer> colors = new TreeSet<>();
        // Zero for both settings means random; over 500 rolls every size from 5 to 24 and every
        // colour count from 4 to 8 must appear.
        for (int i = 0; i < 500; i++) {
            final ClassicMode mode = new ClassicMode(0, 0);
            sizes.add(mode.getSize());
            colors.add(mode.getColorCount());
        }
        assertEquals("5..24 x20", sizes.first() + ".." + sizes.last() + " x" + sizes.size());
        assertEquals("4..8 x5", colors.first() + ".." + colors.last() + " x" + colors.size());

        final ClassicMode fixed = new ClassicMode(new ClassicMode(12, 6));
        assertEquals(12, fixed.getSize());
        assertEquals(6, fixed.getColorCount());
        final ClassicMode random = new ClassicMode(0, 6);
        boolean rerolled = false;
        for (int i = 0; i < 50; i++) {
            // Each copy keeps size setting 0 and the fixed 6 colours but rolls its own size, so at
            // least one of 50 must differ.
            final ClassicMode copy = new ClassicMode(random);
            assertEquals(0, copy.getSizeSetting());
            assertEquals(6, copy.getColorCount());
            rerolled |= copy.getSize() != random.getSize();
        }
        assertTrue(rerolled);
        assertEquals(2, new MultiplayerMode(new MultiplayerMode(0, 5, 2)).getPlayerCount());
    }

    private static Parcel write(Parcelable value) {
        final Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinding to 0 makes the reader start at the first field instead of past the end.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void modesComeBackFromParcelsWhole() {
        final ClassicMode classic = new ClassicMode(0, 0);
        final ClassicMode classicBack = ClassicMode.CREATOR.createFromParcel(write(classic));
        assertEquals(0, classicBack.getSizeSetting());
        // The rolled values survive, so the parcel carries them rather than rolling again.
        assertEquals(classic.getSize(), classicBack.getSize());
        assertEquals(0, classicBack.getColorCountSetting());
        assertEquals(classic.getColorCount(), classicBack.getColorCount());

        final ClassicStoryMode story = new ClassicStoryMode(12, 6, 34);
        story.setGoal(50);
        final ClassicStoryMode storyBack = ClassicStoryMode.CREATOR.createFromParcel(write(story));
        // Progress 34 of goal 50 gives 68 percent.
        assertEquals("12 6 34 50 68", storyBack.getBoardSize() + " " + storyBack.getColorCount() + " "
                + storyBack.getProgress() + " " + storyBack.getGoal() + " " + storyBack.getPercent());

        final Parcel parcel = Parcel.obtain();
        // writeParcelable stores the class name, letting readParcelable rebuild a MultiplayerMode
        // through a GameMode-typed read.
        parcel.writeParcelable(new MultiplayerMode(10, 5, 2), 0);
        parcel.setDataPosition(0);
        final GameMode mode = parcel.readParcelable(GameMode.class.getClassLoader());
        assertEquals(GameMode.Kind.MULTIPLAYER_GAME, mode.getType());
        final MultiplayerMode multi = (MultiplayerMode) mode;
        assertEquals("10 10 5 5 2", multi.getSizeSetting() + " " + multi.getSize() + " "
                + multi.getColorCountSetting() + " " + multi.getColorCount() + " "
                + multi.getPlayerCount());
    }
}
