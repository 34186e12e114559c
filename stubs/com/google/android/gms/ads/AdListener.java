// Stand-in for Google Mobile Ads (not served here): the callbacks, under the names the app
// overrides; the stand-in never calls them, since no ad loads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void k() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void i() {
    }

    public void j() {
    }

    /** Called when a shown ad is closed. */
    public void f() {
    }
}
