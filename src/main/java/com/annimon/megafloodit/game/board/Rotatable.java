/*
 * Contract for boards that can be turned a quarter or half turn and that keep a rotation flag.
 */
package com.annimon.megafloodit.game.board;

public interface Rotatable {
    
    public static enum Rotation {
        R90, R180
    }

    public void rotate(Rotation rotation);
    public void toggleRotation();
}
