/*
 * Computer side of the one-player multiplayer mode. After each human move it scores every color
 * that neither corner holds, plays the best one through the board view, and ends the game itself
 * if that move fills the board. Names and messages come from string resources.
 */
package com.annimon.megafloodit.game.players;

import android.support.v4.util.Pair;

import com.annimon.megafloodit.R;
import com.annimon.megafloodit.data.GameStats;
import com.annimon.megafloodit.game.board.Board;
import com.annimon.megafloodit.game.board.BoardGenerator;
import com.annimon.megafloodit.game.board.RotatingBoard;
import com.annimon.megafloodit.game.presenter.MultiplayerGameController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Computer opponent. Whichever side's move ends the game, endTurn records it in the human's stats
 * as a win, a loss or a draw from the cell counts, as the end screen shows it.
 */
public class ComputerPlayer extends Player {
    
    public ComputerPlayer(MultiplayerGameController controller) {
        super(controller);
    }

    @Override
    public void startTurn() {
        // Stops any running board animation before the human's fill starts.
        controller.getGameView().boardView.stopAnimation();
    }

    @Override
    public void onMoveMade() {
        // Runs after the human's fill animation ends, unless that move ended the game. Both corner
        // colors are removed because the controller rejects them as moves.
        if (controller.getBoard().isSolved()) return;
        final int size = controller.getBoard().getSize() - 1;
        
        final List<Integer> availableColors = new ArrayList<Integer>(controller.getColorCount());
        for (int color = 0; color < controller.getColorCount(); color++)
            availableColors.add(color);
        // Integer.valueOf makes remove(Object) delete the color value; remove(int) would delete by
        // index. If both corners share a color, the second call removes nothing.
        availableColors.remove(Integer.valueOf(controller.getBoard().getColor(0, 0)));
        availableColors.remove(Integer.valueOf(controller.getBoard().getColor(size, size)));
        
        final List<Pair<Integer, Integer>> filledCount = new ArrayList<Pair<Integer, Integer>>(availableColors.size());
        for (int color : availableColors) {
            // Each candidate is tried on fresh copies, so the board is untouched. Its score is the
            // bottom-right region size plus the top-left region size, each measured after that
            // corner alone is filled with the candidate. For example, regions of 12 and 9 score
            // 21.
            int[][] cells = controller.getBoard().copyCells();
            Board.floodFill(color, size, size, cells, null);
            final int filledCountRotated = Board.floodFill(-1, size, size, cells, null);
            cells = controller.getBoard().copyCells();
            Board.floodFill(color, 0, 0, cells, null);
            final int filledCountNotRotated = Board.floodFill(-1, 0, 0, cells, null);
            filledCount.add(Pair.create(color, filledCountNotRotated + filledCountRotated));
        }
        // Sorts by score, highest first. Collections.sort is stable, so on equal scores the lower
        // color index wins.
        Collections.sort(filledCount, new Comparator<Pair<Integer, Integer>>() {

            @Override
            public int compare(Pair<Integer, Integer> lhs, Pair<Integer, Integer> rhs) {
                return rhs.second.compareTo(lhs.second);
            }
        });
        
        final int chosenColor = filledCount.get(0).first;
        controller.getGameView().boardView.stopAnimation();
        controller.getGameView().boardView.fillAtCorner(chosenColor);
        // Refreshes both counts after the computer's fill.
        controller.updateScore();
        // endTurn runs before showResult, and showResult switches to the result screen, whose
        // check makes a later onComplete return early.
        if (controller.getBoard().isSolved()) {
            endTurn();
            controller.showResult();
        }
    }

    @Override
    public void endTurn() {
        // Equal counts are a draw, which counts the game only.
        final int playerResult = ((RotatingBoard) controller.getBoard()).countCells(1);
        final int opponentResult = ((RotatingBoard) controller.getBoard()).countCells(2);
        final GameStats stats = controller.getStats().incrementGames();
        if (playerResult > opponentResult) {
            stats.incrementWins();
        } else if (playerResult < opponentResult) {
            stats.incrementLoss();
        }
    }

    @Override
    public String getPlayerName() {
        return controller.getActivity().getString(R.string.you);
    }

    @Override
    public String getOpponentName() {
        return controller.getActivity().getString(R.string.android);
    }

    @Override
    public String getWinMessage() {
        return controller.getActivity().getString(R.string.you_won);
    }

    @Override
    public String getLoseMessage() {
        return controller.getActivity().getString(R.string.android_won);
    }

    @Override
    public BoardGenerator getResult() {
        // End-screen layout used by showResult when the opponent, here the computer, has more
        // cells.
        return BoardGenerator.androidWon(controller.getColorCount());
    }
    
}
