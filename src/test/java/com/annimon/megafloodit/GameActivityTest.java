/*
 * Robolectric tests that drive GameActivity through its buttons and check the board, the score
 * text, the end screen, the saved stats and the intents it starts. Boards are read back from the
 * saved instance state, where each row sits under "board_" plus its index. Moves are chosen with
 * the same greedy rule as BoardGenerator, so expected boards can be computed with Board.floodFill
 * and replayed games repeat exactly. Each tap idles the main looper so that posted work, such as
 * the computer's reply or the end screen, runs before the next assertion. Games against the
 * computer on a chosen board come from editing a saved state and restoring a fresh activity from
 * it.
 */
package com.annimon.megafloodit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.annimon.megafloodit.data.AssetReader;
import com.annimon.megafloodit.data.GameStats;
import com.annimon.megafloodit.data.MatrixRotator;
import com.annimon.megafloodit.data.Settings;
import com.annimon.megafloodit.game.Cell;
import com.annimon.megafloodit.game.board.Board;
import com.annimon.megafloodit.game.board.RotatingBoard;
import com.annimon.megafloodit.game.board.SeededRandom;
import com.annimon.megafloodit.game.modes.ClassicMode;
import com.annimon.megafloodit.game.modes.ClassicStoryMode;
import com.annimon.megafloodit.game.modes.MultiplayerMode;
import com.annimon.megafloodit.views.BoardDrawable;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static ActivityController<GameActivity> launch(Intent intent) {
        // setup takes the activity through create, start and resume, so its views are ready to
        // click.
        return Robolectric.buildActivity(GameActivity.class, intent).setup();
    }

    private ActivityController<GameActivity> classic() {
        // A classic game on an 8 by 8 board with 4 colours.
        return launch(GameActivity.newClassicIntent(app, new ClassicMode(8, 4)));
    }

    private ActivityController<GameActivity> versus(int players) {
        // The tests use 1 player for games against the computer and 2 for games between two
        // people.
        return launch(GameActivity.newMultiplayerIntent(app, new MultiplayerMode(8, 4, players)));
    }

    private static void tap(View view) {
        view.performClick();
        // Half a second of looper time runs the delayed runnables the click posts; without it
        // later assertions would see the state from before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    private static void play(Activity activity, int color) {
        // Colour buttons sit in buttonsLayout in colour order, so child i plays colour i.
        tap(((ViewGroup) activity.findViewById(R.id.buttonsLayout)).getChildAt(color));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int screen(Activity activity) {
        // As the assertions read it, child 0 is the game screen and child 1 the end screen.
        return ((ViewAnimator) activity.findViewById(R.id.root)).getDisplayedChild();
    }

    private static BoardDrawable preview(Activity activity) {
        // The end screen's replay of the moves, read back through the ImageView's drawable.
        return (BoardDrawable) ((ImageView) activity.findViewById(R.id.movesPreview)).getDrawable();
    }

    private static Bundle state(ActivityController<GameActivity> game) {
        final Bundle bundle = new Bundle();
        game.saveInstanceState(bundle);
        return bundle;
    }

    private static int[][] cells(ActivityController<GameActivity> game) {
        final Bundle bundle = state(game);
        final List<int[]> rows = new ArrayList<>();
        // Rows are stored from index 0 upward with no count, so reading stops at the first missing
        // index; each row is cloned so later changes to one array cannot alter the other.
        while (bundle.containsKey("board_" + rows.size())) {
            rows.add(bundle.getIntArray("board_" + rows.size()).clone());
        }
        return rows.toArray(new int[0][]);
    }

    /**
     * The colour of 4 that makes the corner region largest, ties to the lowest; versus also skips
     * the far corner's colour.
     */
    private static int greedy(int[][] cells, boolean versus) {
        final int last = cells.length - 1;
        int best = -1, bestCount = -1;
        for (int color = 0; color < 4; color++) {
            // The own corner's colour would change nothing, and in games against another side the
            // far corner's colour is refused, as the friend test shows.
            if (color == cells[0][0] || (versus && color == cells[last][last])) continue;
            // fromCells then copyCells keeps the caller's array untouched while the trial fills
            // run.
            final int[][] copy = Board.fromCells(cells).copyCells();
            Board.floodFill(color, 0, 0, copy, null);
            final int count = Board.floodFill(-1, 0, 0, copy, null);
            if (count > bestCount) {
                best = color;
                bestCount = count;
            }
        }
        return best;
    }

    /** Plays greedy moves until the end screen shows and returns them. */
    private static ArrayList<Integer> solve(ActivityController<GameActivity> game, boolean versus) {
        final ArrayList<Integer> moves = new ArrayList<>();
        // The 200-move cap ends the loop if a game never reaches the end screen, so a test fails
        // instead of running on.
        while (screen(game.get()) == 0 && moves.size() < 200) {
            moves.add(greedy(cells(game), versus));
            play(game.get(), moves.get(moves.size() - 1));
        }
        return moves;
    }

    private static String score(int[][] cells, boolean rotated, String first, String second) {
        final RotatingBoard board = RotatingBoard.create(cells.length);
        board.setCells(cells);
        board.setRotated(rotated);
        // Builds the movesInfo text the activity should show: each label followed by countCells
        // for 1 and for 2 on a board set to the given rotation.
        return first + board.countCells(1) + "\n" + second + board.countCells(2);
    }

    /** A game against the computer resumed on a board of colour 1 but for x, y, colour triples. */
    private ActivityController<GameActivity> versusOn(int... cells) {
        // Starting a real game first yields a bundle with every other key the activity restores;
        // only the eight board rows are replaced.
        final Bundle bundle = state(versus(1));
        for (int y = 0; y < 8; y++) {
            final int[] row = {1, 1, 1, 1, 1, 1, 1, 1};
            for (int i = 0; i < cells.length; i += 3) {
                // A later triple overwrites an earlier one for the same cell, which the draw board
                // below relies on.
                if (cells[i + 1] == y) row[cells[i]] = cells[i + 2];
            }
            bundle.putIntArray("board_" + y, row);
        }
        // No intent is passed, so the game is set up only from the bundle.
        return Robolectric.buildActivity(GameActivity.class).setup(bundle);
    }

    private static int color(View button) {
        return ((ColorDrawable) button.getBackground()).getColor();
    }

    private static String boldLine(Activity activity) {
        final TextView view = (TextView) activity.findViewById(R.id.movesInfo);
        final Spanned score = (Spanned) view.getText();
        final StyleSpan[] spans = score.getSpans(0, score.length(), StyleSpan.class);
        // Exactly one styled span is expected, marking the line of whoever moves next.
        assertEquals(1, spans.length);
        return score.subSequence(score.getSpanStart(spans[0]), score.getSpanEnd(spans[0]))
                .toString().trim();
    }

    @Test
    public void classicGameFloodsCountsWinsRestartsAndGoesNext() {
        final ActivityController<GameActivity> game = classic();
        final GameActivity activity = game.get();
        final ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.buttonsLayout);
        // With 4 colours, buttons 0 to 3 show and the fifth is hidden.
        assertEquals(View.VISIBLE, buttons.getChildAt(3).getVisibility());
        assertEquals(View.GONE, buttons.getChildAt(4).getVisibility());
        final int[][] start = cells(game);

        final int color = greedy(start, false);
        final Board expected = Board.fromCells(start);
        expected.floodFillFromCorner(color);
        play(activity, color);
        // The repeated colour is already the corner's, so it is not counted: the move count stays
        // at 1 and the board matches a single fill.
        play(activity, color);
        assertEquals("1", text(activity, R.id.movesInfo));
        assertArrayEquals(expected.getCells(), cells(game));

        // restart brings back the same starting board and counts as one restart in the stats.
        click(activity, R.id.restart);
        assertEquals("0", text(activity, R.id.movesInfo));
        assertArrayEquals(start, cells(game));

        final ArrayList<Integer> moves = solve(game, false);
        // Solving ends on the end screen with the winning message and a next-level button.
        assertEquals(1, screen(activity));
        assertEquals(app.getString(R.string.congratulations), text(activity, R.id.status));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nextLevel).getVisibility());
        assertEquals(moves, state(game).getIntegerArrayList("moves_history"));
        // The end screen's preview is given the whole move history and shows position 1.
        assertEquals(moves.size(), preview(activity).getMoveCount());
        assertEquals(1, preview(activity).getPosition());
        final GameStats stats = GameStats.from(app);
        assertEquals(1, stats.getGames());
        assertEquals(1, stats.getWins());
        assertEquals(1, stats.getRestarts());

        // restart2 on the end screen replays the same board, and the greedy rule is deterministic,
        // so the same moves win again and the wins reach 2.
        click(activity, R.id.restart2);
        assertEquals(0, screen(activity));
        assertEquals("0", text(activity, R.id.movesInfo));
        assertArrayEquals(start, cells(game));
        assertEquals(moves, solve(game, false));
        assertEquals(2, stats.getWins());

        click(activity, R.id.nextLevel);
        // nextLevel finishes this screen and starts a new classic game with the same size and
        // colour count in its game_mode extra.
        assertTrue(activity.isFinishing());
        final Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        final ClassicMode mode = next.getParcelableExtra("game_mode");
        assertEquals(8, mode.getSize());
        assertEquals(4, mode.getColorCount());

        final GameActivity other = launch(next).get();
        // menu closes the game screen.
        click(other, R.id.menu);
        assertTrue(other.isFinishing());
    }

    @Test
    public void computerAnswersFromTheFarCornerAndTheGameCountsOnce() {
        final ActivityController<GameActivity> game = versus(1);
        final int[][] start = cells(game);
        final int color = greedy(start, true);
        play(game.get(), color);

        final int[][] after = cells(game);
        final int[][] expected = Board.fromCells(start).copyCells();
        Board.floodFill(color, 0, 0, expected, null);
        // The computer's reply has changed the far corner's colour; filling from (7, 7) with that
        // colour reproduces the board after both moves.
        assertNotEquals(start[7][7], after[7][7]);
        Board.floodFill(after[7][7], 7, 7, expected, null);
        assertArrayEquals(expected, after);
        // Against the computer the board is not turned, so the score is counted unrotated.
        assertEquals(score(after, false, "You: ", "Android: "), text(game.get(), R.id.movesInfo));

        solve(game, true);
        assertEquals(1, screen(game.get()));
        final GameStats stats = GameStats.from(app);
        assertEquals(1, stats.getGames());
        final String[] counts = score(cells(game), false, "", "").split("\n");
        // A finished game counts once in games and adds one to wins plus losses, except on equal
        // cell counts, where it adds none.
        assertEquals(counts[0].equals(counts[1]) ? 0 : 1, stats.getWins() + stats.getLoss());
    }

    @Test
    public void friendGameTurnsTheBoardAndBoldsWhoseTurnItIs() {
        final ActivityController<GameActivity> game = versus(2);
        final GameActivity activity = game.get();
        final String before = score(cells(game), false, "Player 1: ", "Player 2: ");
        assertEquals(before, text(activity, R.id.movesInfo));
        // Player 1 moves first, so the first line is bold.
        assertEquals(before.split("\n")[0], boldLine(activity));

        final int[][] expected = cells(game);
        final int color = greedy(expected, true);
        Board.floodFill(color, 0, 0, expected, null);
        // After a move in a friend game the board is turned 180 degrees, so the next player also
        // floods from the top-left corner.
        MatrixRotator.rotate180(expected);
        play(activity, color);
        assertArrayEquals(expected, cells(game));
        assertTrue(state(game).getBoolean("board_rotated"));
        final String after = score(expected, true, "Player 1: ", "Player 2: ");
        assertEquals(after, text(activity, R.id.movesInfo));
        // The bold moves to player 2's line, the second in the text.
        assertEquals(after.split("\n")[1], boldLine(activity));

        play(activity, greedy(cells(game), true));
        // The second move turns the board back, and the bold returns to player 1.
        assertFalse(state(game).getBoolean("board_rotated"));
        assertEquals(text(activity, R.id.movesInfo).split("\n")[0], boldLine(activity));
    }

    @Test
    public void storyLevelTakesItsLimitSavesTheWinGoesNextAndRunsOutOfMoves() {
        // readByteAt gives the move limit for size 8, 4 colours and level 1, shown as "moves /
        // limit".
        final int limit = AssetReader.readByteAt(app, 8, 4, 1);
        final ActivityController<GameActivity> game = launch(
                GameActivity.newStoryIntent(app, 8, 4, 1));
        assertEquals("0 / " + limit, text(game.get(), R.id.movesInfo));
        // Story level 1's board is the random board built from seed 1.
        final Board board = Board.create(8).setColorCount(4).fillRandom(new SeededRandom(1));
        assertArrayEquals(board.getCells(), cells(game));
        final int moves = solve(game, false).size();
        assertEquals(app.getString(R.string.congratulations), text(game.get(), R.id.status));
        // The winning move count is saved as level 1's turns.
        assertEquals(moves, Settings.loadSavedMoves(app, 8, 4).get(0).getTurns());
        click(game.get(), R.id.nextLevel);
        final Intent next = shadowOf(game.get()).getNextStartedActivity();
        final ClassicStoryMode mode = next.getParcelableExtra("game_mode");
        // The next story level is 2 on the same board size and colour count.
        assertEquals(2, mode.getProgress());
        assertEquals(8, mode.getBoardSize());
        assertEquals(4, mode.getColorCount());

        final ActivityController<GameActivity> lost = launch(next);
        final int limit2 = AssetReader.readByteAt(app, 8, 4, 2);
        for (int i = 0; i <= limit2; i++) {
            // A colour other than the corner's always counts as a move, so alternating 0 and 1
            // uses up the whole limit; the last tap comes after the limit is reached.
            play(lost.get(), cells(lost)[0][0] == 0 ? 1 : 0);
        }
        // The extra tap leaves the count at the limit, and the game ends as out of moves with no
        // next level.
        assertEquals(limit2 + " / " + limit2, text(lost.get(), R.id.movesInfo));
        assertEquals(1, screen(lost.get()));
        assertEquals(app.getString(R.string.out_of_moves), text(lost.get(), R.id.status));
        assertEquals(View.GONE, lost.get().findViewById(R.id.nextLevel).getVisibility());
        assertEquals(1, GameStats.from(app).getLoss());
        assertEquals(2, GameStats.from(app).getGames());
        // Recreating the end screen keeps its status and does not count the loss a second time.
        lost.recreate();
        assertEquals(app.getString(R.string.out_of_moves), text(lost.get(), R.id.status));
        assertEquals(1, GameStats.from(app).getLoss());
    }

    @Test
    public void themeButtonSwitchesToNightRestartingOnceAndBack() {
        final GameActivity day = classic().get();
        assertFalse(day.isNightMode());
        click(day, R.id.switchTheme);
        // The theme is saved before the screen finishes and starts itself again.
        assertEquals("night", Settings.fromContext(app).getThemeKey());
        assertTrue(day.isFinishing());
        final Intent again = shadowOf(day).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), again.getComponent().getClassName());
        // Exactly one restart was started.
        assertNull(shadowOf(day).getNextStartedActivity());

        final GameActivity night = launch(again).get();
        assertTrue(night.isNightMode());
        // The relaunched screen, already in night mode, does not restart itself again.
        assertFalse(night.isFinishing());
        assertNull(shadowOf(night).getNextStartedActivity());
        final View button = ((ViewGroup) night.findViewById(R.id.buttonsLayout)).getChildAt(0);
        // In night mode the buttons take the dark variant of the default palette.
        assertEquals(app.getResources().getIntArray(R.array.defaultPalette_dark)[0], color(button));
        click(night, R.id.switchTheme);
        assertEquals("default", Settings.fromContext(app).getThemeKey());
    }

    @Test
    public void colourButtonsTakeThePaletteChosenInSettings() {
        // The palette is chosen before launch, so the buttons read it when the screen is built.
        Settings.fromContext(app).setPaletteKey("dark");
        final GameActivity activity = classic().get();
        final ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.buttonsLayout);
        final int[] colors = app.getResources().getIntArray(R.array.darkPalette);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            assertEquals(colors[i], color(buttons.getChildAt(i)));
        }
    }

    @Test
    public void gameSurvivesRecreationWithMovesBoardAndEndScreen() {
        final ActivityController<GameActivity> game = classic();
        final int[][] start = cells(game);
        final ArrayList<Integer> moves = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            moves.add(greedy(cells(game), false));
            play(game.get(), moves.get(i));
        }
        final int[][] board = cells(game);
        game.recreate();
        // The move count, board and move history come back from the saved state.
        assertEquals("2", text(game.get(), R.id.movesInfo));
        assertArrayEquals(board, cells(game));
        assertEquals(moves, state(game).getIntegerArrayList("moves_history"));

        moves.addAll(solve(game, false));
        game.recreate();
        // The end screen survives recreation without counting the game again: games stays at 1.
        assertEquals(1, screen(game.get()));
        assertEquals(app.getString(R.string.congratulations), text(game.get(), R.id.status));
        assertEquals(moves.size(), preview(game.get()).getMoveCount());
        assertEquals(1, GameStats.from(app).getGames());
        click(game.get(), R.id.restart2);
        // restart2 still brings back the board the game started on.
        assertArrayEquals(start, cells(game));
    }

    @Test
    public void friendGameRefusesCornerColoursKeepsTheTurnOnRecreateAndRestartsWithPlayerOne() {
        final ActivityController<GameActivity> game = versus(2);
        final int[][] start = cells(game);
        final String score = text(game.get(), R.id.movesInfo);
        play(game.get(), start[0][0]);
        play(game.get(), start[7][7]);
        // Both corner colours are refused: the board is unchanged and it is still player 1's turn.
        assertArrayEquals(start, cells(game));
        assertEquals(score.split("\n")[0], boldLine(game.get()));

        play(game.get(), greedy(start, true));
        final int[][] turned = cells(game);
        final String bold = boldLine(game.get());
        game.recreate();
        // Recreation keeps the turned board, the rotation flag and whose turn it is.
        assertArrayEquals(turned, cells(game));
        assertTrue(state(game).getBoolean("board_rotated"));
        assertEquals(bold, boldLine(game.get()));

        click(game.get(), R.id.restart);
        // restart brings back the unturned starting board with player 1 to move.
        assertArrayEquals(start, cells(game));
        assertEquals(score.split("\n")[0], boldLine(game.get()));
    }

    @Test
    public void storyKeepsABetterSavedCountAndHasNoNextAfterTheLastLevel() {
        // Level 1 is saved with 1 turn; a win that takes more moves does not replace it.
        final Cell best = new Cell(1);
        best.setTurns(1);
        Settings.saveMoves(app, 8, 4, Collections.singletonList(best));
        solve(launch(GameActivity.newStoryIntent(app, 8, 4, 1)), false);
        assertEquals(1, Settings.loadSavedMoves(app, 8, 4).get(0).getTurns());

        // Cell.maxCount is used as the last story level, which offers no next level.
        final ActivityController<GameActivity> last = launch(
                GameActivity.newStoryIntent(app, 8, 4, Cell.maxCount));
        solve(last, false);
        assertEquals(app.getString(R.string.congratulations), text(last.get(), R.id.status));
        assertEquals(View.GONE, last.get().findViewById(R.id.nextLevel).getVisibility());
    }

    @Test
    public void computerGameShowsAndCountsAWinLossOrDrawByTheCellCountsWhoeverEndsIt() {
        // All colour 1 except (0, 0) of colour 0 and (1, 0) of colour 2, so playing 2 leaves the
        // player a region of two cells and a counted loss.
        final GameActivity lost = versusOn(0, 0, 0, 1, 0, 2).get();
        play(lost, 2);
        assertEquals(app.getString(R.string.android_won), text(lost, R.id.status));
        assertEquals(1, GameStats.from(app).getLoss());

        // Only the far corner (colour 0) and its neighbour (6, 7) (colour 2) differ from colour 1,
        // so the player's region already holds the other 62 cells when colour 3 is played.
        final GameActivity won = versusOn(7, 7, 0, 6, 7, 2).get();
        play(won, 3);
        assertEquals(app.getString(R.string.you_won), text(won, R.id.status));
        assertEquals(1, GameStats.from(app).getWins());

        // Rows 0 to 3 of colour 0 but for (0, 2) of colour 2, rows 4 to 7 of colour 1.
        final int[] halves = new int[99];
        for (int i = 0; i < 32; i++) {
            halves[3 * i] = i % 8;
            halves[3 * i + 1] = i / 8;
        }
        // The 33rd triple sets (0, 2) to colour 2.
        halves[97] = halves[98] = 2;
        final GameActivity draw = versusOn(halves).get();
        // Playing 2 joins (0, 2) to the other 31 top-half cells, giving 32 cells on each side, so
        // the draw adds a game but no win or loss.
        play(draw, 2);
        assertEquals(app.getString(R.string.draw_game), text(draw, R.id.status));
        assertEquals(1, GameStats.from(app).getWins());
        assertEquals(1, GameStats.from(app).getLoss());
        // Three games: a loss, a win and a draw.
        assertEquals(3, GameStats.from(app).getGames());
    }
}
