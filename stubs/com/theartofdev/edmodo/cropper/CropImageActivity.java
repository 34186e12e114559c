// Small working replacement for the image cropper (not served here): with a fixed aspect ratio it
// cuts the largest centred part of the picture with that ratio, else it keeps the whole picture;
// it saves the result to the app's cache and returns its Uri. There is no crop window to adjust.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            int width = picture.getWidth();
            int height = picture.getHeight();
            if (intent.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false)) {
                int x = intent.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_X, 1);
                int y = intent.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_Y, 1);
                // The full width, unless the height that it needs is more than the picture has.
                height = Math.min(height, width * y / x);
                width = Math.min(width, height * x / y);
            }
            Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2, (picture.getHeight() - height) / 2, width, height);
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
        }
        finish();
    }
}
