/*
 * Animates a circle growing from the canvas origin, clipped to the marked cells of a boolean mask.
 * start() resets the frame counter and sends the first handler message. Each message advances one
 * frame, schedules the next one 10 ms later while running, and runs the frame callback so the
 * owner can redraw. Once frameCount reaches duration, running is cleared and the end callback
 * runs. draw() reads the shared frameCount and mask to render the current frame.
 */
package com.annimon.megafloodit.views.effects;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;

public final class RevealAnimator {
    private final Path path;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the animator must
     * be built on a thread that has one.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            frameCount++;
            // duration counts frames, not milliseconds. The default of 15 frames at 10 ms apart is
            // about 150 ms plus scheduling delay.
            if (frameCount >= duration) {
                running = false;
                if (endCallback != null) endCallback.run();
            }

            // No tick is scheduled once running is false, yet the frame callback still runs for
            // the final frame, after the end callback.
            if (running) this.sendEmptyMessageDelayed(0, 10);
            if (frameCallback != null) frameCallback.run();
        }
    };

    private int duration;
    private int frameCount;
    private boolean running;
    private int color;
    private int[][] grid;
    private boolean[][] mask;
    private Runnable frameCallback;
    private Runnable endCallback;

    public RevealAnimator() {
        this(15);
    }

    public RevealAnimator(int duration) {
        this.duration = duration;
        path = new Path();
        running = false;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void draw(Canvas canvas, Paint paint,
    int radius, int blockSize, int offsetX, int offsetY) {
        // mask must be set before drawing. It is treated as square, since its row count bounds
        // both loops.
        final int size = mask.length;
        
        // create clip path from mask array
        path.reset();
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                if (mask[i][j]) {
                    final int x = j * blockSize + offsetX;
                    final int y = i * blockSize + offsetY;
                    path.addRect(x, y, x + blockSize, y + blockSize, Path.Direction.CW);
                }
            }
        }
        path.close();

        // clip and draw
        final int saved = canvas.save();
        canvas.clipPath(path);
        // The radius grows linearly to 1.5 × radius at the last frame. For example, radius 100,
        // duration 15 and frame 5 give 5 × 150 / 15 = 50.
        canvas.drawCircle(0, 0, (float) (frameCount * (radius * 1.5) / duration), paint);
        canvas.restoreToCount(saved);
    }

    public void setFrameCallback(Runnable r) {
        frameCallback = r;
    }

    public void setGrid(int[][] g) {
        grid = g;
    }

    public void setMask(boolean[][] m) {
        mask = m;
    }

    public boolean isRunning() {
        return running;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setEndCallback(Runnable r) {
        endCallback = r;
    }

    public int[][] getGrid() {
        return grid;
    }

    public void clearMask() {
        if (mask != null) {
            final int size = mask.length;
            for (int i = 0; i < size; i++) {
                for (int j = 0; j < size; j++) {
                    mask[i][j] = false;
                }
            }
        }
    }

    public void start() {
        // Stopping first drops any pending tick, so a restart mid-animation does not leave two
        // tick chains running.
        stop();
        frameCount = 0;
        running = true;
        handler.sendEmptyMessage(0);
    }

    public void stop() {
        running = false;
        handler.removeMessages(0);
    }
}
