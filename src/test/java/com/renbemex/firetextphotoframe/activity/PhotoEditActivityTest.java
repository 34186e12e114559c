/*
 * Exercises PhotoEditActivity: taps on frames and emoji, the sticker's copy and delete corners,
 * dragging and scaling, the brightness filter, cropping a gallery picture, saving the canvas, and
 * a refused permission. Every test starts from openWithCutOut, which puts a red cut-out into the
 * static CutPasteActivity.cutBitmap before the activity is built. The coordinates in the sticker
 * tests follow from that layout: the cut-out spans x 110 to 210 and y 185 to 285. Work that
 * finishes off the main thread is awaited with TestHelpers.waitFor.
 */
package com.renbemex.firetextphotoframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renbemex.firetextphotoframe.AppUtils;
import com.renbemex.firetextphotoframe.R;
import com.renbemex.firetextphotoframe.util.HorizontalListViewAuto;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import sticker.StickerView;

/** The editor as CutPasteActivity opens it, with a 100 x 100 red cut-out in the middle of the 320 x 470 canvas. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditActivityTest {
    private PhotoEditActivity activity;
    /**
     * The frame's image view. The frame, brightness and gallery tests inspect its drawable and
     * colour filter.
     */
    private ImageView frameImage;

    @Before
    public void openWithCutOut() {
        // The static is set before the build because the editor takes its cut-out from it while
        // being created. Idling afterwards runs what creation posted to the main looper.
        CutPasteActivity.cutBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        CutPasteActivity.cutBitmap.eraseColor(Color.RED);
        activity = Robolectric.buildActivity(PhotoEditActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        frameImage = (ImageView) activity.findViewById(R.id.iv_frm_ct);
    }

    /** Taps the item in the middle of the list: a tap on another would scroll, which never ends on a paused clock. */
    private void tapItem(int panelButton, int listId, int position) {
        // The panel button shows the list first. Then setSelection followed by idle lays out the
        // chosen item, so getSelectedView returns it with real bounds.
        activity.findViewById(panelButton).performClick();
        HorizontalListViewAuto list = (HorizontalListViewAuto) activity.findViewById(listId);
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        View item = list.getSelectedView();
        // The touch is in the list's own coordinates: the horizontal centre of the item, at half
        // its height.
        TestHelpers.touch(list, (item.getLeft() + item.getRight()) / 2f, item.getHeight() / 2f);
    }

    private static int pixel(View view, int x, int y) {
        // Drawing the whole view into a bitmap of its own size gives the pixel as rendered, with
        // the sticker's current move and scale applied, in the view's coordinates.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void frameTapShowsThatFrame() {
        tapItem(R.id.iv_camera_ct, R.id.frame_list_ct, 1);
        // The frame at position 1 is recognised by the colour of its top-left pixel.
        assertEquals(0xFF1B5E20, ((BitmapDrawable) frameImage.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void emojiTapAddsASelectedSticker() {
        int stickers = activity.mainFrame.getChildCount();
        tapItem(R.id.iv_emogy_ct, R.id.grid_emogy_ct, 1);
        // The new sticker is appended last and becomes the static currentStickerView.
        assertEquals(stickers + 1, activity.mainFrame.getChildCount());
        assertSame(activity.mainFrame.getChildAt(stickers), PhotoEditActivity.currentStickerView);
    }

    @Test
    public void stickerHandlesCopyAndDelete() {
        StickerView sticker = PhotoEditActivity.currentStickerView;
        // (210, 185) is the cut-out's top-right corner. Touching it adds a copy, which takes
        // mainFrame from two children to three, and the copy becomes current.
        TestHelpers.touch(sticker, 210, 185);
        assertEquals(3, activity.mainFrame.getChildCount());
        StickerView copy = PhotoEditActivity.currentStickerView;
        // (110, 185) is the copy's top-left corner. Touching it removes the copy and leaves the
        // original at index 1.
        TestHelpers.touch(copy, 110, 185);
        assertEquals(2, activity.mainFrame.getChildCount());
        assertSame(sticker, activity.mainFrame.getChildAt(1));
    }

    @Test
    public void stickerMovesScalesAndLetsTouchesOutsidePass() {
        StickerView sticker = PhotoEditActivity.currentStickerView;
        // (20, 20) lies outside the cut-out, so dispatch returns false and the touch can reach the
        // views below.
        assertFalse(TestHelpers.touch(sticker, 20, 20));
        // Dragging the centre from (160, 235) to (190, 255) moves the cut-out by (30, 20). It then
        // spans x 140 to 240 and y 205 to 305, so x 115 is now empty and x 230 is red.
        TestHelpers.touch(sticker, 160, 235, 190, 255);
        assertEquals(Color.TRANSPARENT, pixel(sticker, 115, 240));
        assertEquals(Color.RED, pixel(sticker, 230, 250));
        // The corner handle, now at (240, 305), doubles the size about the centre (190, 255).
        TestHelpers.touch(sticker, 240, 305, 290, 355);
        // Doubling stretches the span to x 90 to 290 and y 155 to 355, which takes in (280, 330).
        assertEquals(Color.RED, pixel(sticker, 280, 330));
    }

    @Test
    public void brightnessBarFiltersTheFrame() {
        activity.findViewById(R.id.iv_brightness_ct).performClick();
        ((SeekBar) activity.findViewById(R.id.seek_brightness_ct)).setProgress(55);
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) frameImage.getColorFilter()).getColorMatrix(matrix);
        // Index 4 of a ColorMatrix is the offset added to red. At progress 55 the filter on the
        // frame is expected to carry -100 there.
        assertEquals(-100f, matrix.getArray()[4], 0);
    }

    @Test
    public void galleryPictureIsCroppedToSevenByFourIntoTheFrame() throws Exception {
        // The permission is granted first, so the gallery button goes straight to the picker for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.iv_gallery_ct).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A 700 x 700 blue picture is written to the cache, and its Uri is returned as the pick.
        File picture = TestHelpers.writePicture(new File(activity.getCacheDir(), "picked.png"), 700, 700, Color.BLUE);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picked picture is loaded off the main thread, so the test waits for it to appear
        // before looking for the crop request.
        TestHelpers.waitFor(() -> frameImage.getDrawable() != null);

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // 203 is CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        assertEquals(203, crop.requestCode);
        // create() runs onCreate, which crops, sets the result and finishes at once; that result
        // is then passed back to the editor. With 7 by 4 fixed, height becomes min(700, 700 * 4 /
        // 7) = 400 and width becomes min(700, 400 * 7 / 4) = 700, hence 700 x 400.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Drawable cropped = frameImage.getDrawable();
        assertEquals(700, cropped.getIntrinsicWidth());
        assertEquals(400, cropped.getIntrinsicHeight());
    }

    @Test
    public void saveWritesTheCanvasAndOpensSharing() throws Exception {
        // Cleared so the wait below ends only on this save's path, not on a value left in the
        // static.
        AppUtils.savedImagePath = null;
        activity.findViewById(R.id.ivSave_ct).performClick();
        // Saving finishes off the main thread, so the test waits for both the path and the start
        // of sharing.
        TestHelpers.waitFor(() -> AppUtils.savedImagePath != null && shadowOf(activity).peekNextStartedActivity() != null);
        File saved = new File(AppUtils.savedImagePath);
        assertEquals(new File(android.os.Environment.getExternalStoragePublicDirectory("Pictures"), activity.getString(R.string.app_name)), saved.getParentFile());
        // The name is Photo, eight digits, an underscore, six digits, then .jpg.
        assertTrue(saved.getName().matches("Photo\\d{8}_\\d{6}\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The picture is the canvas's 320 pixels wide. Its centre must be near pure red, with some
        // slack because JPEG is lossy.
        assertEquals(320, picture.getWidth());
        int middle = picture.getPixel(160, 235);
        assertTrue(Color.red(middle) > 200 && Color.green(middle) < 60 && Color.blue(middle) < 60);

        Intent sharing = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSharingActivity.class.getName(), sharing.getComponent().getClassName());
        ImageSharingActivity shown = Robolectric.buildActivity(ImageSharingActivity.class, sharing).setup().get();
        // The sharing screen shows the saved path after the fixed prefix.
        assertEquals("Saved Path- " + saved.getPath(), ((TextView) shown.findViewById(R.id.txt_savedpath_ct)).getText().toString());
    }

    @Test
    public void aFailedSaveStaysOnTheEditor() throws Exception {
        File folder = new File(android.os.Environment.getExternalStoragePublicDirectory("Pictures"), activity.getString(R.string.app_name));
        // A plain file sits where the app's folder belongs, so the folder can't be created and the
        // save fails.
        folder.getParentFile().mkdirs();
        new FileOutputStream(folder).close();
        activity.findViewById(R.id.ivSave_ct).performClick();
        // The wait ends on either a toast or a started activity. A save that wrongly succeeded
        // would still end the wait and then fail the checks below.
        TestHelpers.waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(activity).peekNextStartedActivity() != null);
        assertNull(AppUtils.savedImagePath);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void galleryDeniedForGoodIsNotAskedAgain() {
        // A denial for request code 5 is fed straight in, and the activity is expected not to ask
        // for the permission again.
        activity.onRequestPermissionsResult(5, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
