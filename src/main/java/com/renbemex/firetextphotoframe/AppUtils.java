package com.renbemex.firetextphotoframe;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppUtils {
    /** The key the "more apps" JSON is stored under, in the "Apps" preferences. */
    public static final String APPS_KEY = "apps";
    /** The path of the last picture saved. */
    public static String savedImagePath;
    public static boolean imageSharingEnabled;
    public static int[] frameDrawables = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4};
    public static int[] emojiDrawables = {R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3, R.drawable.emoji_4};

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Rating opens the store, so it is allowed only when the device is online. An offline user
     * keeps "ratedia" at 1 and is asked again.
     */
    public static boolean isRatingAllowed(Context context) {
        return isNetworkAvailable(context);
    }
}
