/*
 * Plain mutable holder for one board cell's state: an index fixed at construction, plus a filled
 * flag, color, turn count and weight that start at false or zero.
 */
package com.annimon.megafloodit.game;

/**
 * Cell class contains its state.
 */
public class Cell {
    private final int index;

    private boolean filled;
    private int color;
    private int turns;
    private int weight;

    /**
     * Shared by all cells; AssetReader sizes its level buffer and its read length by this value.
     */
    public static int maxCount = 100;

    public Cell(final int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setTurns(int turns) {
        this.turns = turns;
    }

    public int getTurns() {
        return turns;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isFilled() {
        return filled;
    }

}
