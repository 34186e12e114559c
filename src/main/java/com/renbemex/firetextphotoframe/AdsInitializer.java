package com.renbemex.firetextphotoframe;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the ad SDK for the screen that creates it.
 */
public class AdsInitializer {
    public AdsInitializer(Activity activity) {
        MobileAds.initialize(activity, initializationStatus -> {
        });
    }
}
