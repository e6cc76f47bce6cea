/*
 * Extends classic mode with a player count and reuses the parent's size and colour rules. It
 * reports MULTIPLAYER_GAME instead of CLASSIC_GAME. It appends the player count to the parent's
 * four parceled ints.
 */
package com.annimon.megafloodit.game.modes;

import android.os.Parcel;
import android.os.Parcelable;

public class MultiplayerMode extends ClassicMode {

    private final int playerCount;

    public MultiplayerMode(int sizeSetting, int colorCountSetting, int playerCount) {
        super(sizeSetting, colorCountSetting);
        this.playerCount = playerCount;
    }

    public MultiplayerMode(MultiplayerMode copyFrom) {
        // Copies only the settings, so a random size or colour count is rolled again, as in
        // ClassicMode.
        this(copyFrom.getSizeSetting(), copyFrom.getColorCountSetting(), copyFrom.getPlayerCount());
    }

    @Override
    public Kind getType() {
        return Kind.MULTIPLAYER_GAME;
    }

    public int getPlayerCount() {
        return playerCount;
    }

    ////////////////
    // Parcelable
    ////////////////

    public MultiplayerMode(Parcel in) {
        // The parent reads its four ints first, then the player count, matching the order in
        // writeToParcel.
        super(in);
        playerCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(playerCount);
    }

    /**
     * This creator hides the parent's, so unparceling through it yields a MultiplayerMode with its
     * player count.
     */
    public static final Parcelable.Creator<MultiplayerMode> CREATOR
            = new Parcelable.Creator<MultiplayerMode>() {
        @Override
        public MultiplayerMode createFromParcel(Parcel in) {
            return new MultiplayerMode(in);
        }

        @Override
        public MultiplayerMode[] newArray(int size) {
            return new MultiplayerMode[size];
        }
    };
}
