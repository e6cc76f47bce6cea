/*
 * Implements AnimatorControl by forwarding every call unchanged to a platform Animator, which
 * exists only from Honeycomb on; the target-API annotation marks this class as needing that level.
 */
package com.annimon.megafloodit.util;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class AnimatorWrapper implements AnimatorControl {

    private final Animator animator;

    public AnimatorWrapper(Animator animator) {
        this.animator = animator;
    }

    /**
     * The int duration is widened to the long milliseconds that Animator expects.
     */
    @Override
    public void setDuration(int duration) {
        animator.setDuration(duration);
    }

    @Override
    public void setTarget(Object target) {
        animator.setTarget(target);
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void end() {
        animator.end();
    }

    @Override
    public void cancel() {
        animator.cancel();
    }

    @Override
    public void start() {
        animator.start();
    }
}
