/*
 * Lets the player change preferences and manage data. It offers switches for fullscreen, frame
 * shadow and fill animation, swipeable pickers for theme and palette, and confirm dialogs that
 * reset saved progress or statistics. It also has a store link for rating the game and an in-app
 * purchase that removes ads. Each change is written straight to Settings; fullscreen and a changed
 * theme also restart the activity through ArgsReader. A BillingHelper exists only while ads are
 * still shown: it is set up in onCreate, receives activity results and is disposed in onDestroy.
 * The scroll position survives recreation through the saved instance state.
 */
package com.annimon.megafloodit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.Toast;

import com.annimon.megafloodit.adapter.PalettePagerAdapter;
import com.annimon.megafloodit.adapter.ThemePagerAdapter;
import com.annimon.megafloodit.billing.BillingHelper;
import com.annimon.megafloodit.data.GameStats;
import com.annimon.megafloodit.data.Settings;
import com.annimon.megafloodit.util.ArgsReader;
import com.annimon.megafloodit.views.CirclePageIndicator;

public class SettingsActivity extends BaseThemeActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    
    public static Intent newIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }
    
    private ScrollView scrollView;
    private BillingHelper adsHelper;
    
    /**
     * Only the positive button runs the caller's listener; the negative one just dismisses, so
     * declining changes nothing.
     */
    private void showConfirmDialog(String title, String message,
            DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, okListener)
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
    
    private Intent createViewIntent(String url) {
        Uri link = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, link);
        // Open the link as a separate task that is not kept in history
        if (Build.VERSION.SDK_INT >= 21) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        return intent;
    }
    
    /**
     * Tries the store app's scheme first; when no activity can handle it,
     * ActivityNotFoundException triggers the web page fallback.
     */
    private void rateGame() {
        try {
            startActivity(createViewIntent("market://details?id=com.example.megafloodit"));
        } catch(ActivityNotFoundException anfe) {
            startActivity(createViewIntent("http://play.google.com/store/apps/details?id=com.example.megafloodit"));
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (adsHelper == null) return;
        // The billing helper gets first claim on each result; the superclass only sees results the
        // helper does not handle.
        if (!adsHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Settings settings = Settings.fromContext(this);
        switch (buttonView.getId()) {
            // Fullscreen is the only switch that restarts the activity; the other two only store
            // the new value.
            case R.id.fullscreenSwitch:
                settings.setFullscreen(isChecked);
                ArgsReader.restartActivity(this);
                break;
            case R.id.shadowSwitch:
                settings.setShadowEnabled(isChecked);
                break;
            case R.id.animationSwitch:
                settings.setFillAnimEnabled(isChecked);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rateGame:
                rateGame();
                break;
            case R.id.resetProgress:
                showConfirmDialog(getString(R.string.reset_progress),
                        getString(R.string.reset_progress_message), new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only after the player confirms; saved level moves are deleted and a
                        // short toast reports completion.
                        Settings.deleteSavedMoves(SettingsActivity.this);
                        
                        Toast.makeText(SettingsActivity.this,
                                R.string.done, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.resetStatistics:
                showConfirmDialog(getString(R.string.reset_statistics),
                        getString(R.string.reset_statistics_message), new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GameStats.from(SettingsActivity.this).clear();
                        
                        Toast.makeText(SettingsActivity.this,
                                R.string.done, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.removeAds:
                // Skipped when billing was never set up or the purchase is already recorded, so
                // this button does not start a second purchase.
                if (adsHelper != null && !Settings.fromContext(this).isAdsRemoved()) {
                    adsHelper.purchaseRemoveAds();
                }
                break;
            default:
        }
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.settings);
        
        Settings settings = Settings.fromContext(this);
        
        final Button removeAdsButton = (Button) findViewById(R.id.removeAds);
        // Shared by setup failure and a successful purchase, so the button ends up disabled in
        // both cases.
        final Runnable disableButton = new Runnable() {
            @Override
            public void run() {
                removeAdsButton.setEnabled(false);
            }
        };
        final Runnable purchaseCallback = new Runnable() {
            @Override
            public void run() {
                removeAdsButton.setText(R.string.no_ads_congrats);
                disableButton.run();
            }
        };
        
        // With ads already removed no BillingHelper is created, so adsHelper stays null and
        // onActivityResult, onDestroy and the remove-ads click all skip it. The button then gets
        // no click listener.
        if (settings.isAdsRemoved()) {
            purchaseCallback.run();
        } else {
            adsHelper = new BillingHelper(this);
            adsHelper.setSetupFailedCallback(disableButton);
            adsHelper.setPurchaseCallback(purchaseCallback);
            adsHelper.startSetup();
            removeAdsButton.setOnClickListener(this);
        }
        
        int[] buttonIds = new int[] { R.id.rateGame, R.id.resetProgress, R.id.resetStatistics };
        for (int id : buttonIds) {
            findViewById(id).setOnClickListener(this);
        }
        
        scrollView = (ScrollView) findViewById(R.id.root);
        if (bundle != null) {
            final int scrollY = bundle.getInt("state_scroll_position", 0);
            // The scroll is posted so it runs after the layout pass, when the content has a height
            // to scroll through.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, scrollY);
                }
            });
        }
        
        final ViewPager themesPager = (ViewPager) findViewById(R.id.themesPager);
        final ThemePagerAdapter themeAdapter = new ThemePagerAdapter(this, getSupportFragmentManager());
        themesPager.setAdapter(themeAdapter);
        // Page 1 is used when night mode is active and page 0 otherwise, so the adapter's order
        // must match that mapping.
        themesPager.setCurrentItem(isNightMode() ? 1 : 0);
        themesPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
                String themeKey = themeAdapter.getValue(position);
                String currentKey = Settings.fromContext(SettingsActivity.this).getThemeKey();
                Settings.fromContext(SettingsActivity.this).setThemeKey(themeKey);
                // The key is always saved, but the activity restarts only when it differs from the
                // previous one, so reselecting the current theme does not reload the screen.
                if (!themeKey.equals(currentKey)) ArgsReader.restartActivity(SettingsActivity.this);
            }

            @Override
            public void onPageScrolled(int i, float arg1, int i2) { }

            @Override
            public void onPageScrollStateChanged(int i) { }
        });
        ((CirclePageIndicator) findViewById(R.id.themesIndicator)).setViewPager(themesPager);

        final ViewPager palettesPager = (ViewPager) findViewById(R.id.palettesPager);
        final PalettePagerAdapter paletteAdapter = new PalettePagerAdapter(this, getSupportFragmentManager());
        palettesPager.setAdapter(paletteAdapter);
        // The pager opens on the stored palette's index; unlike the theme, a new palette is saved
        // without restarting this activity.
        int selectedPaletteIndex = paletteAdapter.indexOfValue(
                Settings.fromContext(this).getPaletteKey());
        palettesPager.setCurrentItem(selectedPaletteIndex);
        palettesPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
                String paletteKey = paletteAdapter.getValue(position);
                Settings.fromContext(SettingsActivity.this).setPaletteKey(paletteKey);
            }

            @Override
            public void onPageScrolled(int i, float arg1, int i2) { }

            @Override
            public void onPageScrollStateChanged(int i) { }
        });
        ((CirclePageIndicator) findViewById(R.id.palettesIndicator)).setViewPager(palettesPager);
        
        SwitchCompat fullscreenSwitch = (SwitchCompat) findViewById(R.id.fullscreenSwitch);
        // Each switch is set before its listener is attached, so restoring the stored state does
        // not fire onCheckedChanged and, for fullscreen, does not restart the activity.
        fullscreenSwitch.setChecked(settings.isFullscreen());
        fullscreenSwitch.setOnCheckedChangeListener(this);
        SwitchCompat shadowSwitch = (SwitchCompat) findViewById(R.id.shadowSwitch);
        shadowSwitch.setChecked(settings.isShadowEnabled());
        shadowSwitch.setOnCheckedChangeListener(this);
        SwitchCompat animationSwitch = (SwitchCompat) findViewById(R.id.animationSwitch);
        animationSwitch.setChecked(settings.isFillAnimEnabled());
        animationSwitch.setOnCheckedChangeListener(this);
    }
    
    @Override
    protected void onDestroy() {
        // Disposed only when it was created, that is, when ads had not been removed.
        if (adsHelper != null) adsHelper.dispose();
        super.onDestroy();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState); 
        // Stored under the key that onCreate reads back when the activity is recreated.
        outState.putInt("state_scroll_position", scrollView.getScrollY());
    }
    
}
