/*
 * Two-sided game on a RotatingBoard, where each side grows from its own corner. A Player, the
 * computer when the mode has one player and a second local player otherwise, handles what happens
 * between moves. canMove blocks clicks from an accepted click until the fill animation ends, and
 * firstPlayerTurn picks the bold score line. Every end screen goes through showResult, which
 * compares the two corner regions.
 */
package com.annimon.megafloodit.game.presenter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;

import com.annimon.megafloodit.GameActivity;
import com.annimon.megafloodit.R;
import com.annimon.megafloodit.game.GameViews;
import com.annimon.megafloodit.game.board.Board;
import com.annimon.megafloodit.game.board.BoardGenerator;
import com.annimon.megafloodit.game.board.RotatingBoard;
import com.annimon.megafloodit.game.board.SeededRandom;
import com.annimon.megafloodit.game.modes.MultiplayerMode;
import com.annimon.megafloodit.game.players.ComputerPlayer;
import com.annimon.megafloodit.game.players.LocalPlayer;
import com.annimon.megafloodit.game.players.Player;
import com.annimon.megafloodit.views.BoardDrawable;

import java.util.Random;

public class MultiplayerGameController extends GameController {
    
    private final MultiplayerMode mode;
    private final Player player;
    
    /**
     * Random for each controller and saved with the state; createRotatingBoard builds the board
     * from it.
     */
    private long seed;
    private boolean firstPlayerTurn;
    /**
     * Becomes false on an accepted click and true again in onAnimationEnd.
     */
    private boolean canMove;
    
    public MultiplayerGameController(GameActivity activity, MultiplayerMode mode) {
        super(activity, mode.getSize(), mode.getColorCount());
        this.mode = mode;
        seed = new Random().nextLong();
        firstPlayerTurn = true;
        
        if (mode.getPlayerCount() == 1) {
            player = new ComputerPlayer(this);
        } else {
            player = new LocalPlayer(this);
        }
        canMove = true;
    }
    
    @Override
    public void restoreState(Bundle state) {
        seed = state.getLong("multiplayer_seed");
        firstPlayerTurn = state.getBoolean("first_player_move");
        ((RotatingBoard) board).setRotated(state.getBoolean("board_rotated"));
        super.restoreState(state);
    }

    @Override
    public void onCellClick(View view, int color) {
        // Last index, used to read the bottom-right corner.
        final int size = boardSize - 1;
        // Colors of both corners can't be chosen
        if (canMove 
                && board.getColor(0, 0) != color
                && board.getColor(size, size) != color) {
            // Clicks stay blocked until onAnimationEnd, including during the computer's reply,
            // which runs inside it.
            canMove = false;
            player.startTurn();
            super.onCellClick(view, color);
        }
    }

    @Override
    protected void newGame() {
        // A new game starts on an unturned board, with the first player's turn.
        firstPlayerTurn = true;
        super.newGame();
    }

    @Override
    public void attachGameView(GameViews gameView) {
        super.attachGameView(gameView);
        gameView.boardView.setMaxFrames(8);
    }
    
    @Override
    public void saveState(Bundle outState) {
        outState.putLong("multiplayer_seed", seed);
        outState.putBoolean("first_player_move", firstPlayerTurn);
        outState.putBoolean("board_rotated", ((RotatingBoard) board).isRotated());
        super.saveState(outState);
    }

    @Override
    public void onComplete() {
        // endTurn() records stats (against the computer, the outcome from the cell counts, as the
        // end screen shows it), unless the computer's answer has already ended and recorded the game.
        if (gameView.switcher.getDisplayedChild() == 1) return;
        player.endTurn();
        showResult();
    }
    
    @Override
    public void onNextLevel() {
        super.onNextLevel();
        // Starts a new multiplayer screen with a copy of the mode, then stops the animation and
        // finishes this one.
        activity.startActivity(GameActivity.newMultiplayerIntent(
                activity, new MultiplayerMode(mode)));
        stopAnimation();
        activity.finish();
    }

    @Override
    protected void showWinScreen() {
        // Win and lose paths both go through showResult, which picks the outcome from the cell
        // counts.
        showResult();
    }

    @Override
    protected void showLoseScreen() {
        showResult();
    }

    @Override
    protected void onMovePlayed() {
        // Runs only for clicks that filled cells, through GameController.onCellClick.
        player.onTurnPassed();
    }

    @Override
    protected void onAnimationEnd() {
        // The computer replies before canMove is set again, so its move finishes first.
        player.onMoveMade();
        canMove = true;
    }

    @Override
    public void updateScore() {
        final int playerResult = ((RotatingBoard) board).countCells(1);
        final int opponentResult = ((RotatingBoard) board).countCells(2);
        SpannableStringBuilder result = new SpannableStringBuilder();
        result.append(player.getPlayerName())
                .append(Integer.toString(playerResult));
        int playerEnd = result.length();
        result.append('\n');
        result.append(player.getOpponentName())
                .append(Integer.toString(opponentResult));
        int opponentEnd = result.length();
        
        // When firstPlayerTurn is false, the bold span starts at playerEnd, so it covers the
        // newline and the whole second line.
        int start = firstPlayerTurn ? 0 : playerEnd;
        int end = firstPlayerTurn ? playerEnd : opponentEnd;
        result.setSpan(new StyleSpan(Typeface.BOLD), start, end, 
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        gameView.statusText.setText(result);
    }

    @Override
    protected void onBoardUpdated() {
        player.rotateBoard();
    }

    @Override
    protected Board createBoard() {
        return createRotatingBoard();
    }
    
    public void switchTurn() {
        firstPlayerTurn = !firstPlayerTurn;
    }

    protected RotatingBoard createRotatingBoard() {
        // fillRandom reseeds, so every board built from the same seed starts with identical cells.
        RotatingBoard rotatingBoard = RotatingBoard.create(boardSize);
        rotatingBoard.setColorCount(colorCount)
                .fillRandom(newRandom());
        return rotatingBoard;
    }
    
    private SeededRandom newRandom() {
        return new SeededRandom(seed);
    }
    
    public void showResult() {
        // Returns while the end screen is showing, so the result is shown only once.
        if (gameView.switcher.getDisplayedChild() == 1) return;
        // Count cells
        final int playerResult = ((RotatingBoard) board).countCells(1);
        final int opponentResult = ((RotatingBoard) board).countCells(2);
        BoardGenerator generator;
        String message;
        // Player 1 is the top-left side before rotation. Equal counts give the draw layout and
        // message.
        if (playerResult > opponentResult) {
            generator = BoardGenerator.firstPlayerWon(colorCount);
            message = player.getWinMessage();
        } else if (playerResult < opponentResult) {
            generator = player.getResult();
            message = player.getLoseMessage();
        } else {
            generator = BoardGenerator.draw(colorCount);
            message = activity.getString(R.string.draw_game);
        }
        stopAnimation();
        animation = new BoardDrawable(generator.getBoard(), generator.getMoves());
        animation.setPalette(palette);
        applyAnimationTheme();
        animation.start();
        
        gameView.titleText.setText(message);
        gameView.imageView.setImageDrawable(animation);
        gameView.switcher.showNext();
    }
}
