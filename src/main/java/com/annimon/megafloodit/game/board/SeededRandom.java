/*
 * Random wrapper that keeps its seed, so reseed restarts the same sequence and lets a board be
 * rebuilt exactly.
 */
package com.annimon.megafloodit.game.board;

import java.util.Random;

public final class SeededRandom {
    
    private final long seed;
    private Random random;
    
    public SeededRandom(long seed) {
        this.seed = seed;
        reseed();
    }
    
    public int nextInt(int maxValue) {
        return random.nextInt(maxValue);
    }
    
    public final void reseed() {
        this.random = new Random(seed);
    }
}
