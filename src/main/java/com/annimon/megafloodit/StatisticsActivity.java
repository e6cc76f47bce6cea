/*
 * Shows the player's statistics in two parts: a ButtonsStatView fed with per-button click counts
 * and drawn in the selected palette, and a text report. buildReport lays out one line per figure,
 * with labels right-aligned to a fixed width. The whole text is set in a monospace typeface so the
 * values line up in a column.
 */
package com.annimon.megafloodit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.widget.TextView;

import com.annimon.megafloodit.data.AdBanner;
import com.annimon.megafloodit.data.GameStats;
import com.annimon.megafloodit.data.Settings;
import com.annimon.megafloodit.game.Palette;
import com.annimon.megafloodit.views.ButtonsStatView;

import java.util.Locale;

public class StatisticsActivity extends BaseThemeActivity {
    
    public static Intent newIntent(Context context) {
        return new Intent(context, StatisticsActivity.class);
    }
    
    /**
     * Total clicks across all buttons; an empty array gives 0.
     */
    private int sum(int[] values) {
        int sum = 0;
        for (int v : values) sum += v;
        return sum;
    }
    
    private CharSequence buildReport(GameStats stats) {
        StringBuilder sb = new StringBuilder();
        sb.append(formatCountLine(stats, R.string.stat_clicks, sum(stats.getAllClicks())))
                .append(formatCountLine(stats, R.string.stat_filled_blocks, stats.getFilled()))
                .append(formatCountLine(stats, R.string.stat_games, stats.getGames()))
                .append(formatCountLine(stats, R.string.stat_wins, stats.getWins()))
                .append(formatCountLine(stats, R.string.stat_losses, stats.getLoss()))
                .append(formatCountLine(stats, R.string.stat_restarts, stats.getRestarts()))
                .append(formatTextLine(stats, R.string.stat_play_time, formatTime(stats.getPlaytime())));
        Spannable span = new SpannableString(sb);
        // Monospace is needed because the labels are padded with spaces to width 13; in a
        // proportional font the numbers would not align.
        span.setSpan(new TypefaceSpan("monospace"), 0, span.length(), 
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return span;
    }
    
    /**
     * Splits milliseconds into two-digit hours, minutes and seconds, with a day count only when it
     * is nonzero. For example, 90061000 ms gives 90061 s and 25 hours, so 1 day, 1 hour, 1 minute
     * and 1 second. These print as 1, 01, 01 and 01, each followed by its unit string.
     */
    private String formatTime(long playtime) {
        StringBuilder sb = new StringBuilder();
        long seconds = playtime / 1000L;
        long hours = seconds / 3600L;
        long days = hours / 24L;
        if (days > 0) {
            sb.append(days).append(getString(R.string.timespan_days)).append(' ');
        }
        // Hours beyond a full day are dropped here because the days are already printed.
        hours %= 24;
        if (hours < 10) sb.append(0);
        sb.append(hours).append(getString(R.string.timespan_hours)).append(' ');
        // Minutes come from the seconds left after whole hours, not from the reduced hours value.
        long minutes = seconds % 3600L / 60L;
        if (minutes < 10) sb.append(0);
        sb.append(minutes).append(getString(R.string.timespan_minutes)).append(' ');
        seconds %= 60L;
        if (seconds < 10) sb.append(0);
        sb.append(seconds).append(getString(R.string.timespan_seconds));
        return sb.toString();
    }
    
    private String formatCountLine(GameStats stats, int labelResId, int number) {
        // Labels longer than 13 characters are not cut, so they push their value out of the
        // column; %n ends each line.
        return String.format(Locale.ENGLISH, "%13s %d%n",
                getString(labelResId), number);
    }
    
    private String formatTextLine(GameStats stats, int labelResId, String text) {
        return String.format(Locale.ENGLISH, "%13s %s%n",
                getString(labelResId), text);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics);
        
        AdBanner.initAdView(this);
        
        ButtonsStatView buttonStat = (ButtonsStatView) findViewById(R.id.buttonStat);
        Palette palette = Palette.load(getResources(), Settings.fromContext(this).getPaletteKey());
        palette.setDark(isNightMode());
        GameStats stats = GameStats.from(this);
        buttonStat.setPalette(palette).setValues(stats.getAllClicks());

        ((TextView) findViewById(R.id.info)).setText(buildReport(stats));
    }
    
}
