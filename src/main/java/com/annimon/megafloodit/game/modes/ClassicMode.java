/*
 * Holds a classic game's board size and colour count, where a setting of 0 means the constructor
 * rolls a random value, and it keeps both the raw setting and the value actually used. Copies are
 * built from the settings, so a random setting is rolled again, while parceling writes and reads
 * both the settings and the rolled values, so the same board parameters survive being passed
 * between components.
 */
package com.annimon.megafloodit.game.modes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Random;

public class ClassicMode implements GameMode {
    
    private static final Random random = new Random();
    
    private final int sizeSetting;
    private final int size;
    private final int colorCountSetting;
    private final int colorCount;
    
    public ClassicMode(int sizeSetting, int colorCountSetting) {
        this.sizeSetting = sizeSetting;
        // A setting of 0 draws a size from 5 to 24, because nextInt(20) returns 0 to 19; any other
        // value is used as given.
        this.size = sizeSetting == 0 ? 5 + random.nextInt(20) : sizeSetting;
        
        this.colorCountSetting = colorCountSetting;
        // A setting of 0 draws from 4 to 8 colours, because nextInt(5) returns 0 to 4.
        this.colorCount = colorCountSetting == 0 ? 4 + random.nextInt(5) : colorCountSetting;
    }
    
    public ClassicMode(ClassicMode copyFrom) {
        // Only the settings are copied, so a random source gets new size and colour values instead
        // of keeping the old ones.
        this(copyFrom.getSizeSetting(), copyFrom.getColorCountSetting());
    }
    
    public boolean hasRandomSize() {
        return sizeSetting == 0;
    }
    
    public int getSizeSetting() {
        return sizeSetting;
    }
    
    public int getSize() {
        return size;
    }
    
    public boolean hasRandomColors() {
        return colorCountSetting == 0;
    }
    
    public int getColorCountSetting() {
        return colorCountSetting;
    }
    
    public int getColorCount() {
        return colorCount;
    }
    
    /////////////
    // GameMode
    /////////////

    @Override
    public Kind getType() {
        return Kind.CLASSIC_GAME;
    }
    
    //////////////
    // Parcelable
    //////////////
    
    protected ClassicMode(Parcel in) {
        // Fields must be read in the same order writeToParcel writes them, or the values land in
        // the wrong fields.
        sizeSetting = in.readInt();
        size = in.readInt();
        colorCountSetting = in.readInt();
        colorCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(sizeSetting);
        out.writeInt(size);
        out.writeInt(colorCountSetting);
        out.writeInt(colorCount);
    }
    
    public static final Parcelable.Creator<ClassicMode> CREATOR
            = new Parcelable.Creator<ClassicMode>() {
        @Override
        public ClassicMode createFromParcel(Parcel in) {
            return new ClassicMode(in);
        }

        @Override
        public ClassicMode[] newArray(int size) {
            return new ClassicMode[size];
        }
    };
}
