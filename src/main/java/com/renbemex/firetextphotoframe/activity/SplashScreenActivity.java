/*
 * Shows the splash layout and starts loading an interstitial ad. After 3 seconds it shows the ad
 * if the network is up and the ad has loaded, and otherwise opens MainActivity. Closing the ad
 * also opens MainActivity, and that step finishes the splash so Back does not return to it.
 */
package com.renbemex.firetextphotoframe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renbemex.firetextphotoframe.R;

public class SplashScreenActivity extends Activity {

    private InterstitialAd interstitialAd;
    /**
     * Bound to the main looper, so the delayed step runs on the UI thread and onDestroy can cancel
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.google_interestial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // This is the only way from the ad to the next screen, so a shown ad holds the
                // splash until it is closed.
                openMainActivity();
            }

        });
    }

    public void scheduleNextScreen() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An ad still loading when the 3000 ms delay ends is skipped rather than waited
                // for.
                if (com.renbemex.firetextphotoframe.AppUtils.isNetworkAvailable(SplashScreenActivity.this) && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    openMainActivity();
                }
            }
        }, 3000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_1");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_2");
        loadInterstitialAd();
        scheduleNextScreen();
    }

    @Override
    protected void onDestroy() {
        // Leaving or rotating during the delay must not open the next screen from this instance.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
