/*
 * Robolectric tests for the mode chooser, a pager of eight pages: tutorial, quick game,
 * multiplayer, then five story pages titled 8x8 to 24x24. The helpers turn the pager at once, idle
 * the main looper so fragment transactions finish, pick the fragment whose user-visible hint is
 * set, and read views or the next started intent from it. Each test launches its own activity, and
 * settings written through the application context carry into later launches in the same test, as
 * the tutorial-completed flag shows.
 */
package com.annimon.megafloodit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.annimon.megafloodit.data.Settings;
import com.annimon.megafloodit.game.Cell;
import com.annimon.megafloodit.game.Palette;
import com.annimon.megafloodit.game.modes.ClassicMode;
import com.annimon.megafloodit.game.modes.MultiplayerMode;
import com.annimon.megafloodit.views.BoardDrawable;
import com.annimon.megafloodit.views.fragments.MultiplayerFragment;
import com.annimon.megafloodit.views.fragments.QuickGameFragment;
import com.annimon.megafloodit.views.fragments.TutorialFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModeSelectorActivityTest {

    /**
     * Application context used to read resources and to write settings that the activity then
     * reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static ModeSelectorActivity launch() {
        return Robolectric.setupActivity(ModeSelectorActivity.class);
    }

    private static ViewPager pager(ModeSelectorActivity activity) {
        return (ViewPager) activity.findViewById(R.id.modesPager);
    }

    /** Turns the pager to page i and returns the fragment shown there. */
    private static Fragment page(ModeSelectorActivity activity, int i) {
        // Passing false switches pages with no scroll animation; the looper idle after it lets the
        // pager's fragment transaction run before the search.
        pager(activity).setCurrentItem(i, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A fragment pager adapter sets the user-visible hint only on its current item, so the
            // first fragment with the hint is taken as the page shown; null entries in the
            // manager's list are skipped.
            if (f != null && f.getUserVisibleHint()) return f;
        }
        return null;
    }

    private static View view(Fragment page, int id) {
        return page.getView().findViewById(id);
    }

    private static String text(Fragment page, int id) {
        return ((TextView) view(page, id)).getText().toString();
    }

    /**
     * The generic return lets callers assign the parcelable extra straight to ClassicMode or
     * MultiplayerMode. It also asserts that the launch went to the game screen, which uses up that
     * intent.
     */
    private static <T> T startedMode(ModeSelectorActivity activity) {
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra("game_mode");
    }

    @Test
    public void pagesInOrderOpeningOnTutorialUntilItIsCompleted() {
        final ModeSelectorActivity activity = launch();
        assertEquals(0, pager(activity).getCurrentItem());
        assertEquals(8, pager(activity).getAdapter().getCount());
        assertTrue(page(activity, 0) instanceof TutorialFragment);
        assertTrue(page(activity, 1) instanceof QuickGameFragment);
        assertTrue(page(activity, 2) instanceof MultiplayerFragment);
        // Story titles grow by four per page: page 3 is 8x8, page 4 is 12x12, up to page 7 at
        // 24x24.
        for (int i = 3, size = 8; i < 8; i++, size += 4) {
            assertEquals(size + "x" + size, text(page(activity, i), R.id.title));
        }

        Settings.fromContext(app).setTutorialCompleted(true);
        // With the flag saved, a new launch skips the tutorial and opens on quick game.
        assertEquals(1, pager(launch()).getCurrentItem());
    }

    @Test
    public void tutorialTapsStepThroughCommentsThenCompleteAndTurnToQuickGame() {
        final ModeSelectorActivity activity = launch();
        final Fragment tutorial = page(activity, 0);
        final ImageView preview = (ImageView) view(tutorial, R.id.preview);
        final BoardDrawable board = (BoardDrawable) preview.getDrawable();
        final String[] comments = app.getResources().getStringArray(R.array.tutorial_comments);
        final Palette palette = Palette.load(app.getResources(), "default");
        // Runs through all nine steps. Reaching the last comment already marks the tutorial done
        // while the pager stays put, and the tap on that last step resets the board to 0 and turns
        // to page 1.
        for (int i = 0; i <= 8; i++) {
            assertEquals(i, board.getPosition());
            final Spanned comment = (Spanned) ((TextView) view(tutorial, R.id.comment)).getText();
            assertEquals(comments[i], comment.toString());
            // each {N} is painted with palette colour N
            final BackgroundColorSpan[] spans = comment.getSpans(0, 999, BackgroundColorSpan.class);
            // Counts the opening braces: split gives one more piece than there are braces, so a
            // comment like "a {1} b {2}" expects two spans.
            assertEquals(comments[i].split("\\{").length - 1, spans.length);
            for (BackgroundColorSpan span : spans) {
                final int start = comment.getSpanStart(span);
                assertEquals('{', comment.charAt(start));
                // The digit after the brace becomes a palette index by subtracting '0', so "{3"
                // must carry palette colour 3 as its background.
                assertEquals(palette.colorAt(comment.charAt(start + 1) - '0'), span.getBackgroundColor());
            }
            assertEquals(i == 8, Settings.fromContext(app).isTutorialCompleted());
            assertEquals(0, pager(activity).getCurrentItem());
            preview.performClick();
        }
        assertEquals(0, board.getPosition());
        assertEquals(1, pager(activity).getCurrentItem());
    }

    @Test
    public void quickGameBarsSetLabelsPreviewAndStartedMode() {
        final ModeSelectorActivity activity = launch();
        final Fragment quick = page(activity, 1);
        // Both bars start at progress 0, which the labels show as random, and starting then gives
        // a mode with random size and random colours.
        assertEquals("Board size: random", text(quick, R.id.boardSize));
        assertEquals("Colours: random", text(quick, R.id.maxColors));
        view(quick, R.id.start).performClick();
        ClassicMode mode = startedMode(activity);
        assertTrue(mode.hasRandomSize() && mode.hasRandomColors());

        final Drawable preview = ((ImageView) view(quick, R.id.preview)).getDrawable();
        ((SeekBar) view(quick, R.id.boardSizeBar)).setProgress(1);
        ((SeekBar) view(quick, R.id.maxColorsBar)).setProgress(5);
        // Progress 1 gives a 4x4 board and progress 5 gives 8 colours, and moving a bar builds a
        // new preview drawable.
        assertEquals("Board size: 4x4", text(quick, R.id.boardSize));
        assertEquals("Colours: 8", text(quick, R.id.maxColors));
        assertNotSame(preview, ((ImageView) view(quick, R.id.preview)).getDrawable());
        view(quick, R.id.start).performClick();
        mode = startedMode(activity);
        assertEquals(4, mode.getSizeSetting());
        assertEquals(8, mode.getColorCountSetting());
    }

    @Test
    public void multiplayerStartsOneOrTwoPlayerGames() {
        final ModeSelectorActivity activity = launch();
        final Fragment multiplayer = page(activity, 2);
        ((SeekBar) view(multiplayer, R.id.boardSizeBar)).setProgress(2);
        view(multiplayer, R.id.start).performClick();
        MultiplayerMode mode = startedMode(activity);
        assertEquals(1, mode.getPlayerCount());
        assertEquals(5, mode.getSizeSetting());
        view(multiplayer, R.id.startVsFriend).performClick();
        mode = startedMode(activity);
        assertEquals(2, mode.getPlayerCount());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void storyPageShowsSavedProgressPerColourCountAndOpensLevels() {
        final ActivityController<ModeSelectorActivity> controller =
                Robolectric.buildActivity(ModeSelectorActivity.class).setup();
        final ModeSelectorActivity activity = controller.get();
        // Page 4 is the 12x12 story page; its rows hold the colour counts 4, 6 and 8 in that
        // order.
        final ListView list = (ListView) view(page(activity, 4), android.R.id.list);
        // as on return from games
        Settings.saveMoves(app, 12, 4, cells(37));
        Settings.saveMoves(app, 12, 8, cells(100));
        // Pausing and resuming makes the page pick up the progress saved above, and the looper
        // idle lets the list rebind before its rows are read.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Each row shows saved cells out of 100 and their percent, so 37 saved gives "37 / 100,
        // 37%" and progress 37; the 6-colour row has nothing saved and shows 0.
        assertLine(list, 0, "37 / 100, 37%", 37);
        assertLine(list, 1, "0 / 100, 0%", 0);
        assertLine(list, 2, "100 / 100, 100%", 100);

        // Tapping the middle row opens the level list for a 12x12 board with 6 colours.
        list.performItemClick(list.getChildAt(1), 1, 1);
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LevelSelectorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(12, intent.getIntExtra("board_size", 0));
        assertEquals(6, intent.getIntExtra("max_colors", 0));
    }

    private static List<Cell> cells(int count) {
        final List<Cell> cells = new ArrayList<>();
        while (cells.size() < count) cells.add(new Cell(cells.size() + 1));
        return cells;
    }

    private static void assertLine(ListView list, int i, String info, int percent) {
        final View line = list.getChildAt(i);
        assertEquals(info, ((TextView) line.findViewById(R.id.progressInfo)).getText().toString());
        assertEquals(percent, ((ProgressBar) line.findViewById(R.id.progress)).getProgress());
    }
}
