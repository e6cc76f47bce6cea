/*
 * Two people share one device. After each move that fills cells the turn flag switches, and after
 * any move that leaves the game unfinished the board view is asked for a half turn. Stats record
 * only that a game was played.
 */
package com.annimon.megafloodit.game.players;

import com.annimon.megafloodit.R;
import com.annimon.megafloodit.game.board.BoardGenerator;
import com.annimon.megafloodit.game.board.Rotatable;
import com.annimon.megafloodit.game.presenter.MultiplayerGameController;

public class LocalPlayer extends Player {
    
    public LocalPlayer(MultiplayerGameController controller) {
        super(controller);
    }

    @Override
    public void startTurn() {
        controller.getGameView().boardView.stopAnimation();
    }

    @Override
    public void endTurn() {
        // Counts the game only; there are no wins or losses, since neither side is the device
        // owner.
        controller.getStats().incrementGames();
    }

    @Override
    public String getPlayerName() {
        return controller.getActivity().getString(R.string.player_fmt, 1);
    }

    @Override
    public String getOpponentName() {
        return controller.getActivity().getString(R.string.player_fmt, 2);
    }

    @Override
    public String getWinMessage() {
        return controller.getActivity().getString(R.string.player_won_fmt, 1);
    }

    @Override
    public String getLoseMessage() {
        return controller.getActivity().getString(R.string.player_won_fmt, 2);
    }

    @Override
    public BoardGenerator getResult() {
        return BoardGenerator.secondPlayerWon(controller.getColorCount());
    }

    @Override
    public void onTurnPassed() {
        // Switch players
        controller.switchTurn();
    }

    @Override
    public void rotateBoard() {
        // Called through onBoardUpdated when a click leaves the board unsolved. updateScore then
        // redraws the counts and the bold line for the new turn.
        controller.getGameView().boardView.rotate(Rotatable.Rotation.R180, null);
        controller.updateScore();
    }
    
}
