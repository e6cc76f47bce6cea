/*
 * The board size and colour count are fixed at construction, while progress and goal can change,
 * and each setter recomputes the stored percent at once. Parceling writes all five ints, including
 * the percent, and reads them back in the same order, so the percent comes back as it was stored
 * and is not recomputed.
 */
package com.annimon.megafloodit.game.modes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A story mode for one board size and colour count, with progress toward a goal and the derived
 * percent.
 */
public class ClassicStoryMode implements GameMode {
    
    private final int boardSize;
    private final int colorCount;
    
    private int progress;
    private int goal;
    private int percent;
    
    public ClassicStoryMode(int boardSize, int colorCount) {
        // Progress starts at 0.
        this(boardSize, colorCount, 0);
    }
    
    public ClassicStoryMode(int boardSize, int colorCount, int progress) {
        this.boardSize = boardSize;
        this.colorCount = colorCount;
        // The goal and percent stay at 0 here, so getPercent returns 0 until setProgress or
        // setGoal runs.
        this.progress = progress;
    }
    
    private void updatePercent() {
        // A goal of 0 would make the division below throw, so the percent is pinned to 0 in that
        // case.
        if (goal == 0) {
            percent = 0;
        } else {
            // The multiply comes before the integer division so the result is not truncated to 0
            // early, e.g. progress 3 and goal 8 give 300 / 8 = 37.
            percent = progress * 100 / goal;
        }
    }
    
    public int getBoardSize() {
        return boardSize;
    }
    
    public void setProgress(int progress) {
        this.progress = progress;
        updatePercent();
    }
    
    public int getColorCount() {
        return colorCount;
    }
    
    public void setGoal(int goal) {
        this.goal = goal;
        updatePercent();
    }
    
    public int getProgress() {
        return progress;
    }
    
    public int getGoal() {
        return goal;
    }
    
    public int getPercent() {
        return percent;
    }
    
    /////////////
    // GameMode
    /////////////

    @Override
    public Kind getType() {
        return Kind.CLASSIC_STORY;
    }
    
    //////////////
    // Parcelable
    //////////////
    
    protected ClassicStoryMode(Parcel in) {
        // The read order must match writeToParcel, and the percent is taken as stored rather than
        // rebuilt with updatePercent.
        boardSize = in.readInt();
        colorCount = in.readInt();
        progress = in.readInt();
        goal = in.readInt();
        percent = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(boardSize);
        out.writeInt(colorCount);
        out.writeInt(progress);
        out.writeInt(goal);
        out.writeInt(percent);
    }
    
    public static final Parcelable.Creator<ClassicStoryMode> CREATOR
            = new Parcelable.Creator<ClassicStoryMode>() {
        @Override
        public ClassicStoryMode createFromParcel(Parcel in) {
            return new ClassicStoryMode(in);
        }

        @Override
        public ClassicStoryMode[] newArray(int size) {
            return new ClassicStoryMode[size];
        }
    };
    
}
