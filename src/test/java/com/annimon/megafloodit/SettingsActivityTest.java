/*
 * Robolectric tests for the settings screen: its switches, the theme and palette pagers, the reset
 * dialogs, the rate link and the ad-removal purchase flow, plus a check that the ad banner on the
 * statistics screen follows the saved ads flag. Helpers open the screen and idle the main looper,
 * answer a confirmation dialog with one of its buttons, start a purchase and return its intent,
 * build purchase data with a given payload, and record the fill style of each circle the theme
 * indicator draws. The tests observe effects through saved Settings and GameStats, files, toasts
 * and the shadow activity's queue of started intents.
 */
package com.annimon.megafloodit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.android.vending.billing.InAppBillingService;
import com.annimon.megafloodit.data.GameStats;
import com.annimon.megafloodit.data.Settings;
import com.annimon.megafloodit.game.Cell;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static SettingsActivity open() {
        final SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        // Idling lets work posted during creation finish before the test reads views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void answer(Activity activity, int buttonId, int dialogButtonId) {
        activity.findViewById(buttonId).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // In the platform's alert dialog layout button1 is the positive button and button2 the
        // negative one; the tests use them as yes and no.
        dialog.findViewById(dialogButtonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Either answer must close the dialog once the looper has run.
        assertFalse(dialog.isShowing());
    }

    private static Intent startedPurchase(SettingsActivity activity) {
        activity.findViewById(R.id.removeAds).performClick();
        final IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The screen must start the purchase screen for a result, with this request code and the
        // billing purchase action; callers read the developer payload from the returned intent.
        assertEquals(3228, started.requestCode);
        assertEquals(InAppBillingService.ACTION_PURCHASE, started.intent.getAction());
        return started.intent;
    }

    private static String purchase(String payload) {
        // Builds purchase data for the ad-removal product. Callers pass either the payload the
        // screen sent or an altered one, to test matching.
        return "{\"productId\":\"com.annimon.megafloodit.remove_ads\",\"developerPayload\":\""
                + payload + "\"}";
    }

    private static List<Paint.Style> circles(View indicator) {
        final List<Paint.Style> styles = new ArrayList<>();
        // A canvas subclass that records only drawCircle calls, so the list holds one paint style
        // per indicator dot in drawing order; other drawing goes to the base Canvas and is not
        // recorded.
        indicator.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                styles.add(paint.getStyle());
            }
        });
        return styles;
    }

    @Test
    public void switchesSaveAndOnlyFullscreenRestarts() {
        // Starts with fill animation off, so the first tap must turn it on.
        Settings.fromContext(RuntimeEnvironment.getApplication()).setFillAnimEnabled(false);
        final SettingsActivity activity = open();
        final Settings settings = Settings.fromContext(activity);
        final CompoundButton animation = (CompoundButton) activity.findViewById(R.id.animationSwitch);
        assertFalse(animation.isChecked());

        animation.performClick();
        activity.findViewById(R.id.shadowSwitch).performClick();
        // Both taps were saved at once, animation now on and shadow off, yet the screen neither
        // finishes nor restarts.
        assertTrue(settings.isFillAnimEnabled());
        assertFalse(settings.isShadowEnabled());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Fullscreen is the one switch that finishes the screen and starts it again.
        activity.findViewById(R.id.fullscreenSwitch).performClick();
        assertFalse(settings.isFullscreen());
        assertTrue(activity.isFinishing());
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nightThemeIsSavedAndRestartsOnce() {
        final SettingsActivity activity = open();
        final View indicator = activity.findViewById(R.id.themesIndicator);
        // Two dots for two themes, and the filled dot marks the current page, first page 0.
        assertEquals(Arrays.asList(Paint.Style.FILL, Paint.Style.STROKE), circles(indicator));

        ((ViewPager) activity.findViewById(R.id.themesPager)).setCurrentItem(1);
        assertEquals("night", Settings.fromContext(activity).getThemeKey());
        assertEquals(Arrays.asList(Paint.Style.STROKE, Paint.Style.FILL), circles(indicator));
        assertTrue(activity.isFinishing());
        final Intent restart = shadowOf(activity).getNextStartedActivity();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Opening from the restart intent shows the night page without finishing or restarting
        // again, so the restart does not repeat.
        final SettingsActivity night = Robolectric.buildActivity(SettingsActivity.class, restart)
                .setup().get();
        assertTrue(night.isNightMode());
        assertEquals(1, ((ViewPager) night.findViewById(R.id.themesPager)).getCurrentItem());
        assertFalse(night.isFinishing());
        assertNull(shadowOf(night).getNextStartedActivity());
    }

    @Test
    public void paletteIsSavedAndOpensOnTheSavedOne() {
        final SettingsActivity activity = open();
        // Pager pages follow the order of the palette_values array, so page 2 saves keys[2].
        final String[] keys = activity.getResources().getStringArray(R.array.palette_values);
        ((ViewPager) activity.findViewById(R.id.palettesPager)).setCurrentItem(2);
        assertEquals(keys[2], Settings.fromContext(activity).getPaletteKey());
        // Unlike a theme change, a palette change does not restart the screen.
        assertFalse(activity.isFinishing());

        assertEquals(2, ((ViewPager) open().findViewById(R.id.palettesPager)).getCurrentItem());
        Settings.fromContext(activity).setPaletteKey("unknown");
        // A saved key that is not in the array falls back to page 0.
        assertEquals(0, ((ViewPager) open().findViewById(R.id.palettesPager)).getCurrentItem());
    }

    @Test
    public void resetsAskFirstAndClearOnlyOnYes() throws Exception {
        final SettingsActivity activity = open();
        // Seeds one saved move list, an unrelated private file and one win, so the reach of each
        // reset can be checked.
        Settings.saveMoves(activity, 12, 4, Arrays.asList(new Cell(1)));
        activity.openFileOutput("notes", 0).close();
        GameStats.from(activity).incrementWins();

        // Answering no to both dialogs keeps everything and shows no toast.
        answer(activity, R.id.resetProgress, android.R.id.button2);
        answer(activity, R.id.resetStatistics, android.R.id.button2);
        assertEquals(1, Settings.loadSavedMoves(activity, 12, 4).size());
        assertEquals(1, GameStats.from(activity).getWins());
        assertEquals(0, ShadowToast.shownToastCount());

        // Yes on progress clears the saved moves but leaves statistics and the other file, then
        // toasts done; yes on statistics afterwards zeroes the wins and makes the second toast.
        answer(activity, R.id.resetProgress, android.R.id.button1);
        assertTrue(Settings.loadSavedMoves(activity, 12, 4).isEmpty());
        assertEquals(1, GameStats.from(activity).getWins());
        assertTrue(new File(activity.getFilesDir(), "notes").exists());
        assertEquals(activity.getString(R.string.done), ShadowToast.getTextOfLatestToast());

        answer(activity, R.id.resetStatistics, android.R.id.button1);
        assertEquals(0, GameStats.from(activity).getWins());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void rateOpensTheMarketOrElseTheWebPage() {
        final SettingsActivity activity = open();
        activity.findViewById(R.id.rateGame).performClick();
        // The first tap starts a market details view intent, and it is recorded even though no
        // activity could handle it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market", started.getData().getScheme());
        assertEquals("details", started.getData().getHost());

        // Builds the expected web fallback from the market URI's query and registers a browser as
        // its only handler.
        final Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "http://play.google.com/store/apps/details?" + started.getData().getQuery()));
        final ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checks on, only the web intent resolves, so the tap falls back to it and
        // starts just that one intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.rateGame).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(web.getData(), started.getData());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void purchaseScreenResultDecidesAdRemoval() {
        final SettingsActivity activity = open();
        final Button removeAds = (Button) activity.findViewById(R.id.removeAds);
        assertTrue(removeAds.isEnabled());

        // Cancelling the purchase screen changes nothing and shows no toast.
        shadowOf(activity).receiveResult(startedPurchase(activity), Activity.RESULT_CANCELED, null);
        assertEquals(0, ShadowToast.shownToastCount());

        final Intent failed = startedPurchase(activity);
        // RESULT_OK with a nonzero response code counts as a failure: a failure toast, ads kept,
        // button still enabled.
        shadowOf(activity).receiveResult(failed, Activity.RESULT_OK,
                new Intent().putExtra("RESPONSE_CODE", 6));
        assertEquals(activity.getString(R.string.failed_to_complete_purchasing),
                ShadowToast.getTextOfLatestToast());
        assertFalse(Settings.fromContext(activity).isAdsRemoved());
        assertTrue(removeAds.isEnabled());

        final Intent bought = startedPurchase(activity);
        // Success needs response code 0 plus purchase data whose payload matches the one the
        // screen sent; ads are then removed, the button shows the congratulation text and is
        // disabled, and the same text is toasted.
        shadowOf(activity).receiveResult(bought, Activity.RESULT_OK, new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchase(bought.getStringExtra("developerPayload"))));
        assertTrue(Settings.fromContext(activity).isAdsRemoved());
        assertEquals(activity.getString(R.string.no_ads_congrats), removeAds.getText().toString());
        assertFalse(removeAds.isEnabled());
        assertEquals(activity.getString(R.string.no_ads_congrats), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownedPurchaseRemovesAdsOnOpen() {
        // Starting a purchase once gives the payload the screen expects, and the test billing
        // service then records an owned purchase with it.
        final String payload = startedPurchase(open()).getStringExtra("developerPayload");
        new InAppBillingService(RuntimeEnvironment.getApplication()).addPurchase(purchase(payload));

        // Reopening the screen finds the owned purchase and removes ads without any purchase
        // result.
        final Button removeAds = (Button) open().findViewById(R.id.removeAds);
        assertTrue(Settings.fromContext(RuntimeEnvironment.getApplication()).isAdsRemoved());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_ads_congrats),
                removeAds.getText().toString());
        assertFalse(removeAds.isEnabled());
    }

    @Test
    public void ownedPurchaseWithAnotherPayloadChangesNothing() {
        final String payload = startedPurchase(open()).getStringExtra("developerPayload");
        // An owned purchase whose payload differs by one character is ignored.
        new InAppBillingService(RuntimeEnvironment.getApplication())
                .addPurchase(purchase(payload + "x"));

        assertTrue(open().findViewById(R.id.removeAds).isEnabled());
        assertFalse(Settings.fromContext(RuntimeEnvironment.getApplication()).isAdsRemoved());
    }

    @Test
    public void adBannerLoadsUntilAdsAreRemoved() {
        // The statistics screen hosts the banner; while ads are allowed it is visible and loading.
        AdView adView = (AdView) Robolectric.setupActivity(StatisticsActivity.class)
                .findViewById(R.id.adView);
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertTrue(adView.isLoading());

        // With the saved flag set, a fresh statistics screen hides the banner and does not load
        // it.
        Settings.fromContext(RuntimeEnvironment.getApplication()).setAdsRemoved(true);
        adView = (AdView) Robolectric.setupActivity(StatisticsActivity.class)
                .findViewById(R.id.adView);
        assertEquals(View.GONE, adView.getVisibility());
        assertFalse(adView.isLoading());
    }
}
