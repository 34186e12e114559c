/*
 * Robolectric tests of ImageSharingActivity opened after a 70 by 40 green picture has been saved.
 * They check the path text and the image, the WhatsApp share, and the rate dialog shown on start.
 * The rate test checks the "ratedia" count in RatePref, with the network turned off and then back
 * on.
 */
package com.renbemex.firetextphotoframe.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renbemex.firetextphotoframe.AppUtils;
import com.renbemex.firetextphotoframe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImageSharingActivityTest {
    private File picture;
    private ImageSharingActivity activity;

    @Before
    public void openWithSavedPicture() throws Exception {
        // savedImagePath is static and is read while the activity is created, so it must be set
        // before the build.
        picture = TestHelpers.writePicture(new File(Environment.getExternalStorageDirectory(), "Photo1.jpg"), 70, 40, Color.GREEN);
        AppUtils.savedImagePath = picture.getPath();
        activity = Robolectric.buildActivity(ImageSharingActivity.class).setup().get();
    }

    @Test
    public void showsTheSavedPictureAndItsPath() throws Exception {
        assertEquals("Saved Path- " + picture.getPath(), ((TextView) activity.findViewById(R.id.txt_savedpath_ct)).getText().toString());
        ImageView mainImage = (ImageView) activity.findViewById(R.id.main_Image_ct);
        // The image is set later, so the test polls until a drawable appears.
        TestHelpers.waitFor(() -> mainImage.getDrawable() != null);
    }

    @Test
    public void whatsappGetsThePictureOnlyWhenInstalled() throws Exception {
        activity.findViewById(R.id.whatsapp_ct).performClick();
        // With WhatsApp not installed, the click starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registers the package in the shadow package manager, so the next click finds it.
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        activity.findViewById(R.id.whatsapp_ct).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream goes through the app's FileProvider, and reading it back gives exactly the
        // file's bytes.
        assertEquals("com.renbemex.firetextphotoframe.fileProvider", stream.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void rateDialogOkOpensTheStorePageWhenOnline() {
        // The rate dialog is already showing after setup.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // No active network means offline; the default of 0 in getInt proves "ratedia" was written
        // as 1, not just missing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.rateApp();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, activity.getSharedPreferences("RatePref", 0).getInt("ratedia", 0));

        // Back online before OK is pressed.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.renbemex.firetextphotoframe", shadowOf(activity).getNextStartedActivity().getDataString());
        // The default of 1 keeps a missing key from passing; only a stored 2 does.
        assertEquals(2, activity.getSharedPreferences("RatePref", 0).getInt("ratedia", 1));
    }
}
