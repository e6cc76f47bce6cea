/*
 * Runs a scripted tutorial game: a fixed 8×8, four-colour board replayed through a fixed move
 * list, with one line of text for each step. A tap on the board or on the text advances one move
 * and refreshes the text for the new position. When the last move is reached, completion is
 * recorded in settings. When the position comes back to 0, the host activity is switched to page
 * 1. The palette is shared by the board and the text highlights, and its night mode is refreshed
 * on resume.
 */
package com.annimon.megafloodit.views.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.annimon.megafloodit.BaseThemeActivity;
import com.annimon.megafloodit.ModeSelectorActivity;
import com.annimon.megafloodit.R;
import com.annimon.megafloodit.data.Settings;
import com.annimon.megafloodit.game.Palette;
import com.annimon.megafloodit.game.board.Board;
import com.annimon.megafloodit.game.board.SeededRandom;
import com.annimon.megafloodit.views.BoardDrawable;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TutorialFragment extends Fragment implements View.OnClickListener {

    private BoardDrawable board;
    private Palette palette;
    private TextView commentView;

    private void updateComment() {
        final String[] comments = getResources().getStringArray(R.array.tutorial_comments);
        // Position indexes the array directly, so it needs an entry for every position from 0 to
        // the move count.
        final String comment = comments[board.getPosition()];
        final SpannableString spannable = new SpannableString(comment);

        // {N} placeholders are painted with the palette color N
        final Pattern pattern = Pattern.compile("\\{(\\d)\\}");
        final Matcher matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            final int start = matcher.start();
            final int end = matcher.end();
            final int color = palette.colorAt(Integer.parseInt(matcher.group(1)));
            spannable.setSpan(new BackgroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Using the same colour for background and text turns the placeholder into a solid
            // swatch. For example, {2} shows as a block of palette colour 2.
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        commentView.setText(spannable);
    }

    public static TutorialFragment newInstance() {
        return new TutorialFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // A constant seed pairs this board with the fixed move list below. Each move is a colour
        // index under the colour count of 4.
        final Board initialBoard = Board.create(8).setColorCount(4).fillRandom(new SeededRandom(34L));
        final Settings settings = Settings.fromContext(getActivity());
        palette = Palette.load(getResources(), settings.getPaletteKey());
        final List<Integer> baseMoves = Arrays.asList(2, 3, 1, 2, 0, 3, 2, 1);
        board = new BoardDrawable(initialBoard, baseMoves)
                .setPalette(palette);

        final ViewGroup root = (ViewGroup) inflater.inflate(R.layout.page_tutorial, container, false);
        final ImageView preview = (ImageView) root.findViewById(R.id.preview);
        commentView = (TextView) root.findViewById(R.id.comment);

        board.setFramed(settings.isShadowEnabled())
                .setAnimate(settings.isFillAnimEnabled())
                .bindView(preview);
        preview.setImageDrawable(board);
        preview.setOnClickListener(this);
        commentView.setOnClickListener(this);
        updateComment();
        return root;
    }

    @Override
    public void onClick(View view) {
        board.advance();
        if (board.getPosition() == board.getMoveCount()) {
            final Settings settings = Settings.fromContext(getActivity());
            // The flag is written only when it is not already set.
            if (!settings.isTutorialCompleted()) settings.setTutorialCompleted(true);
        }
        // The host must be a ModeSelectorActivity, or this cast fails.
        if (board.getPosition() == 0) {
            ((ModeSelectorActivity) getActivity()).setPage(1);
        }
        updateComment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Night mode is read again from the host, which must be a BaseThemeActivity, and the board
        // is redrawn with the updated palette.
        palette.setDark(((BaseThemeActivity) getActivity()).isNightMode());
        board.setPalette(palette).invalidateSelf();
    }
}
