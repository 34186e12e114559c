/*
 * Opens TextActivity the way PhotoEditActivity does: it clicks the editor's text button and builds
 * the activity from the intent that click started. It then checks both outcomes of Done. Typed
 * text is drawn to a PNG on external storage, and the editor adds it as a sticker once it resumes;
 * blank text raises a toast and keeps the screen open. The editor's controller is kept so the test
 * can pause and resume it.
 */
package com.renbemex.firetextphotoframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.renbemex.firetextphotoframe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {
    private ActivityController<PhotoEditActivity> editor;
    private TextActivity activity;

    @Before
    public void openFromTheEditor() {
        // Any cut-out lets the editor open; its content doesn't matter here.
        CutPasteActivity.cutBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        editor = Robolectric.buildActivity(PhotoEditActivity.class).setup();
        editor.get().findViewById(R.id.iv_text_ct).performClick();
        Intent intent = shadowOf(editor.get()).getNextStartedActivity();
        activity = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
    }

    @Test
    public void typedTextBecomesAStickerOnReturn() {
        ((EditText) activity.findViewById(R.id.edt_text_ct)).setText("Fire");
        activity.findViewById(R.id.btn_text_done_ct).performClick();
        assertTrue(activity.isFinishing());
        // The text is written to this fixed file. A transparent corner and a width greater than
        // the height show the text is drawn on a clear background in a wide strip.
        Bitmap text = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/temporary_new_cut_out_text_tai.png");
        assertEquals(Color.TRANSPARENT, text.getPixel(0, 0));
        assertTrue(text.getWidth() > text.getHeight());
        int children = editor.get().mainFrame.getChildCount();
        // Resuming the editor is what takes in the written text: mainFrame gains one child, and
        // the static pendingCutoutLoad is false afterwards.
        editor.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(children + 1, editor.get().mainFrame.getChildCount());
        assertFalse(PhotoEditActivity.pendingCutoutLoad);
    }

    @Test
    public void emptyTextStays() {
        ((EditText) activity.findViewById(R.id.edt_text_ct)).setText("  ");
        activity.findViewById(R.id.btn_text_done_ct).performClick();
        assertEquals(activity.getString(R.string.type_text_first), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(PhotoEditActivity.pendingCutoutLoad);
    }
}
