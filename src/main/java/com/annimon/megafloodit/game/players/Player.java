/*
 * Base for the two sides of a multiplayer game, each holding the controller. The controller calls
 * startTurn before a click's fill, onTurnPassed after a fill that changed cells, and rotateBoard
 * when the board stays unsolved. It calls onMoveMade when the fill animation ends and endTurn when
 * the game ends. The hooks do nothing by default.
 */
package com.annimon.megafloodit.game.players;

import com.annimon.megafloodit.game.board.BoardGenerator;
import com.annimon.megafloodit.game.presenter.MultiplayerGameController;

public abstract class Player {
    
    protected MultiplayerGameController controller;
    
    public Player(MultiplayerGameController controller) {
        this.controller = controller;
    }
    
    public void startTurn() {}
    
    public void onMoveMade() {}
    
    public void endTurn() {}
    
    public abstract String getPlayerName();
    public abstract String getOpponentName();
    public abstract String getWinMessage();
    public abstract String getLoseMessage();
    public abstract BoardGenerator getResult();
    
    public void onTurnPassed() {}
    public void rotateBoard() {}
}
