/*
 * Renders the typed text in red at size 96 onto a bitmap cut exactly to the text's measured
 * extent. The bitmap is written as a PNG under a fixed name in external storage, and the editor's
 * flag is raised only after that write succeeds. Whitespace-only input shows a toast and keeps the
 * screen open.
 */
package com.renbemex.firetextphotoframe.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.renbemex.firetextphotoframe.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Done draws the typed text on a transparent bitmap, writes it where PhotoEditActivity.onResume
 * reads it, and returns there, which adds it as a sticker.
 */
public class TextActivity extends Activity {
    private EditText textInput;
    private Button doneButton;

    private void saveText() {
        // Trimmed, so text made only of spaces counts as empty.
        String text = textInput.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.type_text_first, Toast.LENGTH_SHORT).show();
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setTextSize(96);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Just big enough for the text.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)), (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
        // The baseline sits at -ascent, so the tallest glyphs start at the bitmap's top row.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        // The fixed name overwrites the previous text picture every time.
        try (FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/temporary_new_cut_out_text_tai.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the flag stays unset and the screen stays open.
            return;
        }
        // Set only after the file is fully written, so the editor never reads a partial file.
        PhotoEditActivity.pendingCutoutLoad = true;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_ct);
        textInput = (EditText) findViewById(R.id.edt_text_ct);
        doneButton = (Button) findViewById(R.id.btn_text_done_ct);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveText();
            }
        });
    }
}
