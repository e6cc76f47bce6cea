/*
 * Finds the activity's ad banner and either hides and disables it when the stored settings say ads
 * are removed, or loads an ad request that marks the emulator as a test device.
 */
package com.annimon.megafloodit.data;

import android.app.Activity;
import android.view.View;

import com.annimon.megafloodit.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdBanner {
    
    public static AdView initAdView(Activity activity) {
        final AdView adView = (AdView) activity.findViewById(R.id.adView);
        if (Settings.fromContext(activity).isAdsRemoved()) {
            adView.setVisibility(View.GONE);
            adView.setEnabled(false);
        } else {
            adView.loadAd(new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build());
        }
        return adView;
    }
}
