/*
 * Drives MainActivity under Robolectric through three journeys: a picked photo is forwarded to
 * CutPasteActivity, saved pictures in the app's Pictures folder are listed and can be deleted
 * after confirming, and the app list fetched over HTTP is stored in shared preferences and shown
 * by AppExitActivity after Back. Each test builds its own activity. The third also runs a local
 * HTTP server and stops it in a finally block, so the port is free for the next run.
 */
package com.renbemex.firetextphotoframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbemex.firetextphotoframe.AppUtils;
import com.renbemex.firetextphotoframe.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void pickedPhotoOpensTheCutOut() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btn_start_ct).performClick();
        // The start button must launch a picker for a result. Its intent is reused below so that
        // receiveResult matches the pending request.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.parse("file:///sdcard/photo.jpg");
        // Feeding RESULT_OK with the photo's Uri back is what must make the activity open the
        // cut-out screen, with the same Uri as its data.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent cutOut = shadowOf(activity).getNextStartedActivity();
        assertEquals(CutPasteActivity.class.getName(), cutOut.getComponent().getClassName());
        assertEquals(photo, cutOut.getData());
    }

    @Test
    public void savedPicturesAreListedAndDeleteRemovesFileAndRow() throws Exception {
        // Both pictures are written before the activity is set up, so the list already holds them
        // when it is created. The folder is Pictures/<app name> on external storage.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), RuntimeEnvironment.getApplication().getString(R.string.app_name));
        File first = TestHelpers.writePicture(new File(folder, "Photo1.jpg"), 10, 10, Color.RED);
        TestHelpers.writePicture(new File(folder, "Photo2.jpg"), 10, 10, Color.GREEN);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.list_mycreation_ct);
        assertEquals(2, list.getAdapter().getCount());

        // Adapter items are file paths in no order the test fixes, so the row for Photo1.jpg is
        // found by comparing each item with its path.
        int row = list.getAdapter().getItem(0).equals(first.getPath()) ? 0 : 1;
        View rowView = list.getAdapter().getView(row, null, list);
        assertEquals("Photo1.jpg", ((TextView) rowView.findViewById(R.id.textview_ct)).getText().toString());
        // Delete only asks first. The file goes once the dialog's positive button is pressed, and
        // idling the main looper runs the work posted after that before the file and the row count
        // are checked.
        rowView.findViewById(R.id.delete_ct).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.exists());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void fetchedAppsAreStoredAndShownOnTheExitScreen() throws Exception {
        // Port 8642 on localhost is where the activity's fetch must land for the wait below to
        // end. The server answers on its own threads while the test thread idles the main looper.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8642), 0);
        byte[] apps = Files.readAllBytes(Paths.get("stubs/apps.json"));
        server.createContext("/apps.json", exchange -> {
            exchange.sendResponseHeaders(200, apps.length);
            exchange.getResponseBody().write(apps);
            exchange.close();
        });
        server.start();
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            // The response arrives on another thread, so the test polls until the "Apps"
            // preferences hold the key. It then expects exactly the bytes that were served.
            TestHelpers.waitFor(() -> activity.getSharedPreferences("Apps", 0).contains(AppUtils.APPS_KEY));
            assertEquals(new String(apps), activity.getSharedPreferences("Apps", 0).getString(AppUtils.APPS_KEY, ""));

            // Back must open the exit screen. That started intent is used to build
            // AppExitActivity, so the exit screen sees what the app passed to it.
            activity.onBackPressed();
            Intent exit = shadowOf(activity).getNextStartedActivity();
            AppExitActivity exitScreen = Robolectric.buildActivity(AppExitActivity.class, exit).setup().get();
            RecyclerView recycler = (RecyclerView) exitScreen.findViewById(R.id.recyclerView_id_ct);
            // Idling lets the RecyclerView lay out, so its positions have view holders. The JSON
            // must yield three apps; the second is named Neon Text, and a tap on it opens its
            // market page.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, recycler.getAdapter().getItemCount());
            View item = recycler.findViewHolderForAdapterPosition(1).itemView;
            assertEquals("Neon Text", ((TextView) item.findViewById(R.id.txt_app_name_ct)).getText().toString());
            item.performClick();
            assertEquals("market://details?id=com.example.neontext", shadowOf(exitScreen).getNextStartedActivity().getDataString());

            exitScreen.findViewById(R.id.btn_no_ct).performClick();
            assertTrue(exitScreen.isFinishing());
            // A fresh instance is needed because No has already finished the first one. Yes must
            // finish the screen as well.
            AppExitActivity again = Robolectric.buildActivity(AppExitActivity.class, exit).setup().get();
            again.findViewById(R.id.btn_yes_ct).performClick();
            assertTrue(again.isFinishing());
        } finally {
            server.stop(0);
        }
    }
}
