/*
 * Application subclass that runs once per process before any activity. It stores itself in a
 * static field for global access, starts the mobile ads SDK, and registers a test device with the
 * com.facebook.ads library. It also owns one lazily created Volley request queue, which callers
 * reach through getInstance() and fill with tagged requests.
 */
package com.renbemex.firetextphotoframe;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AppController extends Application {


    public static final String TAG = AppController.class.getSimpleName();

    private RequestQueue requestQueue;

    /**
     * Set in onCreate, so getInstance returns null if it is called before the application object
     * has been created.
     */
    private static AppController sAppController;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppController = this;
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdSettings.addTestDevice("cb524f34-3a63-42fd-a94c-2b92ee857470");
    }

    public static synchronized AppController getInstance() {
        return sAppController;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }


    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, the class simple name, so a request added with ""
        // is tagged "AppController". Shared tags let callers cancel groups of requests later.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }
}
