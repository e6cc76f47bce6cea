/*
 * Persists user preferences in a private shared-preferences store named "megafloodit" and saves
 * per-board move records as small binary files in app storage. Static methods handle the move
 * files, keyed by board size and color count; instance getters and setters wrap the preference
 * keys, with each setter writing asynchronously through apply. Moves are written as an int count
 * followed by one int of turns per entry, and are read back into new Cell objects in the same
 * order.
 */
package com.annimon.megafloodit.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.annimon.megafloodit.game.Cell;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Stores settings and saved moves.
 */
public final class Settings {

    private final SharedPreferences preferences;

    private Settings(SharedPreferences preferences) {
        this.preferences = preferences;
    }
    
    /**
     * Builds names such as "b14c6" for board size 14 and 6 colors; the English locale keeps the
     * digits ASCII, so the name matches the pattern used by deleteSavedMoves.
     */
    private static String savedFileName(int boardSize, int colorsCount) {
        return String.format(Locale.ENGLISH, "b%dc%d", boardSize, colorsCount);
    }
    
    /**
     * A read error is swallowed and yields an empty list, the same result as a missing file.
     */
    public static List<Cell> loadSavedMoves(Context context, int boardSize, int colorsCount) {
        try {
            return readMoves(context, savedFileName(boardSize, colorsCount));
        } catch (IOException ignored) {
        }
        return new ArrayList<>();
    }
    
    private static List<Cell> readMoves(Context context, String fileName) throws IOException {
        List<Cell> moves;
        if (context.getFileStreamPath(fileName).exists()) {
            final DataInputStream dis = new DataInputStream(
                    context.openFileInput(fileName));

            try {
                final int size = dis.readInt();
                moves = new ArrayList<>(size);
                // Cells are numbered from 1, so the n-th saved entry becomes a filled cell with
                // index n and its stored turns, while its color and weight stay at zero.
                for (int i = 1; i <= size; i++) {
                    Cell cell = new Cell(i);
                    cell.setFilled(true);
                    cell.setTurns(dis.readInt());
                    moves.add(cell);
                }
            } finally {
                dis.close();
            }
        } else {
            moves = new ArrayList<>();
        }
        return moves;
    }
    
    public static void deleteSavedMoves(Context context) {
        // Matches every saved-move file name for any board size and color count, so all saved
        // games are removed while other files in app storage are kept.
        Pattern pattern = Pattern.compile("b\\d+c\\d+");
        for (String fileName : context.fileList()) {
            if (pattern.matcher(fileName).matches()) {
                context.deleteFile(fileName);
            }
        }
    }
    
    /**
     * Write errors are ignored, so the caller gets no signal when a save fails.
     */
    public static void saveMoves(Context context, int boardSize, int colorsCount, List<Cell> moves) {
        try {
            writeMoves(context, savedFileName(boardSize, colorsCount), moves);
        } catch (IOException ignored) {
        }
    }
    
    private static void writeMoves(Context context, String fileName, List<Cell> moves) throws IOException {
        final DataOutputStream dos = new DataOutputStream(
                context.openFileOutput(fileName, Context.MODE_PRIVATE));
        // The count written first tells readMoves how many turn values follow.
        final int size = moves.size();
        dos.writeInt(size);
        for (int i = 0; i < size; i++) {
            dos.writeInt(moves.get(i).getTurns());
        }
        dos.flush();
        dos.close();
    }
    
    public static Settings fromContext(Context context) {
        return new Settings(context.getSharedPreferences("megafloodit", Context.MODE_PRIVATE));
    }
    
    public void setThemeKey(String key) {
        preferences.edit().putString("theme_key", key).apply();
    }
    
    public void setFullscreen(boolean fullscreen) {
        preferences.edit().putBoolean("fullscreen", fullscreen).apply();
    }
    
    /**
     * Fullscreen, shadows and fill animation default to on when never set; ads removed and
     * tutorial completed default to off, and the theme and palette keys default to "default".
     */
    public boolean isFullscreen() {
        return preferences.getBoolean("fullscreen", true);
    }
    
    public String getThemeKey() {
        return preferences.getString("theme_key", "default");
    }
    
    public void setPaletteKey(String key) {
        preferences.edit().putString("palette_key", key).apply();
    }

    public void setAdsRemoved(boolean isAdsRemoved) {
        preferences.edit().putBoolean("ads_removed", isAdsRemoved).apply();
    }
    
    public String getPaletteKey() {
        return preferences.getString("palette_key", "default");
    }
    
    public void setTutorialCompleted(boolean tutorialCompleted) {
        preferences.edit().putBoolean("tutorial_completed", tutorialCompleted).apply();
    }
    
    public void setShadowEnabled(boolean enabled) {
        preferences.edit().putBoolean("shadow_enabled", enabled).apply();
    }
    
    public boolean isAdsRemoved() {
        return preferences.getBoolean("ads_removed", false);
    }

    public void setFillAnimEnabled(boolean enabled) {
        preferences.edit().putBoolean("fill_anim_enabled", enabled).apply();
    }
    
    public boolean isTutorialCompleted() {
        return preferences.getBoolean("tutorial_completed", false);
    }
    
    public boolean isShadowEnabled() {
        return preferences.getBoolean("shadow_enabled", true);
    }

    public boolean isFillAnimEnabled() {
        return preferences.getBoolean("fill_anim_enabled", true);
    }

}
