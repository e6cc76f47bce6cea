/*
 * Stand-in for Google Mobile Ads' banner view, which can't run here: a plain empty View that takes
 * the ad request and serves no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    /**
     * True once an ad was requested: no ad ever arrives here, so the load never ends.
     */
    public boolean isLoading() {
        return request != null;
    }
}
