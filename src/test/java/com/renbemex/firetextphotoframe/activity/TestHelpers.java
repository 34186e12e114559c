package com.renbemex.firetextphotoframe.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** What the tests share: pictures on disk, touches, and waits for background work. */
class TestHelpers {
    static File writePicture(File file, int width, int height, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Sends a touch gesture through the points {x0, y0, x1, y1, ...}, and returns whether the view took its start. */
    static boolean touch(View view, float... points) {
        long downTime = SystemClock.uptimeMillis();
        boolean taken = view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        for (int i = 2; i < points.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_MOVE, points[i], points[i + 1], 0));
        }
        int last = points.length - 2;
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_UP, points[last], points[last + 1], 0));
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }

    /** Lets the main looper run until the condition holds, for work that Glide, Volley or AsyncTask finish on other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
