// Stand-in for Google Mobile Ads (not served here): no ad ever loads, so b() is always false.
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
    public boolean b() {
        return false;
    }

    /** Shows the loaded ad; with none loaded there is nothing to show. */
    public void i() {
    }
}
