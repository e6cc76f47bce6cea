/*
 * Groups the game screen's widgets into public fields so they can be passed around as one object;
 * it holds no logic, and each field stays null until assigned.
 */
package com.annimon.megafloodit.game;

import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.annimon.megafloodit.views.BoardView;
import com.annimon.megafloodit.views.MovesView;

public class GameViews {

    public ViewGroup container;
    public TextView titleText, statusText;
    public BoardView boardView;
    public ImageView imageView;
    public ImageButton nextLevelButton;
    public ViewAnimator switcher;
    public MovesView movesView;
}
