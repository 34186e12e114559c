/*
 * Robolectric tests of CutPasteActivity opened on a 200 by 200 blue picture. One traces a
 * triangle, presses Done and checks the cut's size, which pixels are kept, and that the editor
 * shows it. The other presses Done with nothing traced.
 */
package com.renbemex.firetextphotoframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.renbemex.firetextphotoframe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import sticker.StickerView;

@RunWith(RobolectricTestRunner.class)
public class CutPasteActivityTest {
    private CutPasteActivity activity;

    @Before
    public void openWithBluePhoto() throws Exception {
        // The picture is written to the cache dir and passed as a file Uri, which the activity
        // opens through its content resolver.
        File photo = TestHelpers.writePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), 200, 200, Color.BLUE);
        activity = Robolectric.buildActivity(CutPasteActivity.class, new Intent().setData(Uri.fromFile(photo))).setup().get();
        // Runs pending main-thread work so the view is laid out before its image matrix is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tracedTriangleIsCutOutAndBecomesTheFirstSticker() {
        ImageView photoView = (ImageView) activity.findViewById(R.id.iv_cut_photo_ct);
        // The triangle (50, 50), (150, 50), (50, 150) of the photo, as the view shows it.
        float[] outline = {50, 50, 150, 50, 50, 150, 50, 50};
        // Maps photo pixels into view coordinates; the activity inverts the same matrix, so the
        // outline lands back on these photo points.
        photoView.getImageMatrix().mapPoints(outline);
        TestHelpers.touch(photoView, outline);
        activity.findViewById(R.id.btn_cut_done_ct).performClick();

        // The triangle spans 50 to 150, so 100 wide; the delta of 1 allows for roundOut adding a
        // pixel.
        assertEquals(100, CutPasteActivity.cutBitmap.getWidth(), 1);
        // Cut pixel (20, 20) is photo pixel (70, 70), inside the triangle since 70 + 70 is at most
        // 200; (80, 80) is photo (130, 130), outside, so it is transparent.
        assertEquals(Color.BLUE, CutPasteActivity.cutBitmap.getPixel(20, 20));
        assertEquals(Color.TRANSPARENT, CutPasteActivity.cutBitmap.getPixel(80, 80));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), editor.getComponent().getClassName());
        PhotoEditActivity edit = Robolectric.buildActivity(PhotoEditActivity.class, editor).setup().get();
        // The cut is the child at index 1 of mainFrame, right above the child at index 0, and is
        // also the current sticker.
        assertEquals(edit.mainFrame.getChildAt(1), PhotoEditActivity.currentStickerView);
    }

    @Test
    public void doneWithNothingTracedStays() {
        activity.findViewById(R.id.btn_cut_done_ct).performClick();
        assertEquals(activity.getString(R.string.trace_first), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Nothing is started and the activity stays open.
        assertFalse(activity.isFinishing());
    }
}
