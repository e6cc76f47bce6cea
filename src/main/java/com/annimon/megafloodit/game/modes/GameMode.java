/*
 * Defines the common type for game modes: each mode reports one Kind and can be parceled. The
 * interface also holds three shared constant modes that carry no settings and write nothing to a
 * parcel.
 */
package com.annimon.megafloodit.game.modes;

import android.os.Parcel;
import android.os.Parcelable;

public interface GameMode extends Parcelable {
    
    public static enum Kind {
        TUTORIAL, CLASSIC_GAME, CLASSIC_STORY, MULTIPLAYER_GAME;
    }
    
    /**
     * Lets callers branch on the mode's kind without checking its class, e.g. MultiplayerMode
     * reports MULTIPLAYER_GAME even though it extends ClassicMode.
     */
    Kind getType();
    
    ////////////////
    // Predefined modes
    ////////////////
    
    static final GameMode tutorialMode = new GameMode() {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) { }

        @Override
        public Kind getType() {
            return Kind.TUTORIAL;
        }
    };
    
    /**
     * Like the tutorial constant, this one and the next one have no fields and no CREATOR, so only
     * getType tells them apart.
     */
    static final GameMode classicMode = new GameMode() {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) { }

        @Override
        public Kind getType() {
            return Kind.CLASSIC_GAME;
        }
    };
    
    static final GameMode multiplayerMode = new GameMode() {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) { }

        @Override
        public Kind getType() {
            return Kind.MULTIPLAYER_GAME;
        }
    };
}
