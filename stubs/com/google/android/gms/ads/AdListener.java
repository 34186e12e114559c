// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the callbacks the app
// overrides; the stand-in never calls them, since no ad loads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    /** Called when a shown ad is closed. */
    public void onAdClosed() {
    }
}
