/*
 * Loads the photo named by the intent's data Uri and keeps two bitmaps: photo stays untouched for
 * cutting, and tracedPhoto is the copy that is shown and drawn on. Each touch is mapped into photo
 * pixels and added to outline, so the path and both bitmaps share one coordinate space. Every
 * ACTION_DOWN starts a new subpath in the same outline, so separate strokes add up. Done fills the
 * whole outline and hands the result over through the static cutBitmap before PhotoEditActivity
 * starts.
 */
package com.renbemex.firetextphotoframe.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.renbemex.firetextphotoframe.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the picked photo; a finger traces the outline of the part to keep. Done cuts that part out,
 * transparent outside the outline, into cutBitmap and opens PhotoEditActivity with it.
 */
public class CutPasteActivity extends Activity {
    /**
     * Static so PhotoEditActivity can read it; it is set just before that activity starts and
     * stays until the next cut replaces it.
     */
    public static Bitmap cutBitmap;
    private Bitmap photo;
    /** The photo with the traced line drawn over it, as shown. */
    private Bitmap tracedPhoto;
    private ImageView photoView;
    private Button doneButton;
    /** The outline, in the photo's pixels. */
    private final Path outline = new Path();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private void cutOut() {
        RectF bounds = new RectF();
        // roundOut rounds outward, so edge pixels are kept: bounds 49.6 to 150.2 become 49 to 151,
        // a width of 102.
        outline.computeBounds(bounds, true);
        Rect area = new Rect();
        bounds.roundOut(area);
        // With nothing traced the bounds are all 0, so intersect returns false and the toast
        // shows; an outline lying entirely off the photo fails the same way.
        if (!area.intersect(0, 0, photo.getWidth(), photo.getHeight()) || area.isEmpty()) {
            Toast.makeText(this, R.string.trace_first, Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap cut = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cut);
        // Shifts photo pixels to the cut's origin: with area.left 50, photo column 50 lands at x
        // 0.
        canvas.translate(-area.left, -area.top);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The default paint fills the path in opaque black, which closes each subpath; only its
        // alpha matters for the next step.
        canvas.drawPath(outline, paint);
        // Keeps the photo only where the outline was filled in.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps each photo pixel only where the filled path left alpha, so everything
        // outside the outline stays transparent.
        canvas.drawBitmap(photo, 0, 0, paint);
        cutBitmap = cut;
        // This activity is not finished, so Back returns to the traced photo.
        startActivity(new Intent(this, PhotoEditActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_paste_ct);
        photoView = (ImageView) findViewById(R.id.iv_cut_photo_ct);
        doneButton = (Button) findViewById(R.id.btn_cut_done_ct);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            photo = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }
        // A mutable copy, so the red line can be drawn on it while photo stays clean for cutOut.
        tracedPhoto = photo.copy(Bitmap.Config.ARGB_8888, true);
        photoView.setImageBitmap(tracedPhoto);
        linePaint.setColor(Color.RED);
        linePaint.setStyle(Paint.Style.STROKE);
        // The line width grows with the photo: 1000 px on the longer side gives 6 px.
        linePaint.setStrokeWidth(Math.max(photo.getWidth(), photo.getHeight()) / 200f + 1);
        photoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The touch is mapped from the view into the photo's pixels.
                Matrix inverse = new Matrix();
                photoView.getImageMatrix().invert(inverse);
                // Padding is subtracted because the image matrix maps the view's content area, not
                // the whole view.
                float[] point = {event.getX() - photoView.getPaddingLeft(), event.getY() - photoView.getPaddingTop()};
                inverse.mapPoints(point);
                // Any action other than ACTION_DOWN, including UP and CANCEL, appends a point to
                // the current subpath.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    outline.moveTo(point[0], point[1]);
                } else {
                    outline.lineTo(point[0], point[1]);
                    // The whole outline is redrawn onto tracedPhoto on each move, over the earlier
                    // strokes, which are never cleared.
                    new Canvas(tracedPhoto).drawPath(outline, linePaint);
                    photoView.invalidate();
                }
                return true;
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cutOut();
            }
        });
    }
}
