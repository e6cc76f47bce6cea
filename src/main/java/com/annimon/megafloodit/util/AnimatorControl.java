/*
 * Lets callers drive an animation's duration, target and lifecycle without depending on a specific
 * animator type.
 */
package com.annimon.megafloodit.util;

public interface AnimatorControl {

    public void setDuration(int duration);

    public void setTarget(Object target);

    public boolean isRunning();

    public void end();

    public void cancel();

    public void start();
}
