/*
 * Keeps lifetime play statistics in a private shared-preferences store named "stats": per-color
 * click counts, cells filled, wins, losses, restarts, games and total playtime. Each incrementer
 * or adder reads the current stored value through its getter, adds to it, writes it back with an
 * asynchronous apply, and returns this so updates can be chained. Keys that were never written
 * read as zero.
 */
package com.annimon.megafloodit.data;

import android.content.Context;
import android.content.SharedPreferences;

public final class GameStats {

    private final SharedPreferences preferences;

    public GameStats(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static GameStats from(Context context) {
        return new GameStats(context.getSharedPreferences("stats", Context.MODE_PRIVATE));
    }

    /**
     * Click counts are kept under one key per color, such as "clicks_3" for color index 3.
     */
    public int getClicks(int colorIndex) {
        return preferences.getInt("clicks_" + colorIndex, 0);
    }

    /**
     * Playtime is a running total in milliseconds, stored as a long.
     */
    public GameStats addPlaytime(long milliseconds) {
        preferences.edit()
                .putLong("playtime", getPlaytime() + milliseconds)
                .apply();
        return this;
    }

    /**
     * Removes every key in the stats store, so all getters return zero afterwards.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }

    public GameStats incrementClicks(int colorIndex) {
        preferences.edit()
                .putInt("clicks_" + colorIndex, getClicks(colorIndex) + 1)
                .apply();
        return this;
    }

    /**
     * Reads the counts for color indexes 0 through 7 only; counts stored for any higher index are
     * left out.
     */
    public int[] getAllClicks() {
        int[] clicks = new int[8];
        for (int i = 0; i < 8; i++) {
            clicks[i] = getClicks(i);
        }
        return clicks;
    }

    public int getFilled() {
        return preferences.getInt("filled", 0);
    }

    public GameStats addFilled(int filled) {
        preferences.edit()
                .putInt("filled", getFilled() + filled)
                .apply();
        return this;
    }

    public int getWins() {
        return preferences.getInt("wins", 0);
    }

    public GameStats incrementWins() {
        preferences.edit()
                .putInt("wins", getWins() + 1)
                .apply();
        return this;
    }

    public int getLoss() {
        return preferences.getInt("loss", 0);
    }

    public GameStats incrementLoss() {
        preferences.edit()
                .putInt("loss", getLoss() + 1)
                .apply();
        return this;
    }

    public int getRestarts() {
        return preferences.getInt("restarts", 0);
    }

    public GameStats incrementRestarts() {
        preferences.edit()
                .putInt("restarts", getRestarts() + 1)
                .apply();
        return this;
    }

    public int getGames() {
        return preferences.getInt("games", 0);
    }

    public GameStats incrementGames() {
        preferences.edit()
                .putInt("games", getGames() + 1)
                .apply();
        return this;
    }

    public long getPlaytime() {
        return preferences.getLong("playtime", 0);
    }

}
