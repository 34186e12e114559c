// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): no ad ever
// loads, so isLoaded() is always false.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /** Whether an ad is loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad; with none loaded there is nothing to show. */
    public void show() {
    }
}
