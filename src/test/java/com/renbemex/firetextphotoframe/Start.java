/*
 * Runs the app under Robolectric from its launcher intent and snapshots two screens. The splash is
 * started first, then the main looper's clock is moved forward 3 seconds so its delayed start
 * fires. The activity it started is then built and drawn the same way.
 */
package com.renbemex.firetextphotoframe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a launcher does, lets the splash's 3 s pass, and writes what the splash and
 * the home screen show to target/splash.png and target/home.png: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent names the launcher activity, here the splash.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = startActivity(launch);
        save(splash, "target/splash.png");
        // Moves the paused looper's clock forward so posted delays of up to 3 seconds run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The splash's next started intent is the home screen; it is only recorded, so it has to
        // be built here.
        Activity home = startActivity(shadowOf(splash).getNextStartedActivity());
        save(home, "target/home.png");
        System.out.println("Started " + splash.getLocalClassName() + ", then " + home.getLocalClassName() + ": see target/splash.png and target/home.png");
    }

    private static Activity startActivity(Intent intent) throws ClassNotFoundException {
        // The class is looked up by the intent's component name; setup runs create, start, resume
        // and visible, so the views are laid out.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static void save(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap needs a decor view already laid out with a non-zero size, which setup
        // provides.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
