/*
 * Edits a framed photo: a frame image fills a full-screen canvas, and bitmaps are layered over it
 * as StickerView children, first CutPasteActivity.cutBitmap, then emojis, copies and a reloaded
 * cutout. A toolbar swaps in one panel at a time for brightness, emojis or frames. The gallery
 * button picks a picture, crops it to 7:4 and shows it in the frame view. Stickers are kept both
 * in stickerViews and in mainFrame, and the static currentStickerView marks the one in edit mode.
 * Saving clears edit mode, writes the canvas to a JPEG, then opens ImageSharingActivity directly
 * or after the interstitial ad closes.
 */
package com.renbemex.firetextphotoframe.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrixColorFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renbemex.firetextphotoframe.AdsInitializer;
import com.renbemex.firetextphotoframe.R;
import com.renbemex.firetextphotoframe.util.HorizontalListViewAuto;
import com.renbemex.firetextphotoframe.util.UriUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import adapter.EmojiAdapter;
import adapter.FrameAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sticker.OverlayView;
import sticker.StickerView;

public class PhotoEditActivity extends Activity implements View.OnClickListener {
    private String selectedImagePath;
    private ImageView frameImageView;
    private FrameAdapter frameAdapter;
    RelativeLayout mainFrame;
    private HorizontalListViewAuto frameList, emojiList;
    private RelativeLayout canvasLayout;
    private SeekBar brightnessSeekBar;
    /**
     * Every sticker on the canvas in the order added; adding and deleting keep it in step with the
     * StickerView children of mainFrame.
     */
    private ArrayList<View> stickerViews;
    /**
     * Identity 4x5 ColorMatrix in row order. Entries 4, 9 and 14 are the red, green and blue
     * offsets that setBrightness overwrites, so the last brightness stays in this array between
     * calls; the alpha scale at 18 stays 1.
     */
    public float[] colorMatrix = {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0};
    RelativeLayout allButtonsLayout;
    RelativeLayout brightnessLayout;
    RelativeLayout emojiLayout;
    RelativeLayout frameLayout;
    ImageView brightnessBackButton;
    ImageView emojiBackButton;
    ImageView frameButton;
    private ImageView frameBackButton, galleryButton, textButton, brightnessButton, emojiButton, saveButton;
    private EmojiAdapter emojiAdapter;
    private InterstitialAd interstitialAd;
    /**
     * When non-null it is also taken out of edit mode each time a sticker is activated or
     * selected.
     */
    public static OverlayView lastStickerView;
    /**
     * The sticker in edit mode; being static, it is shared by every instance of this activity and
     * outlives this one.
     */
    public static StickerView currentStickerView;
    /**
     * When true at onResume, the temporary cutout PNG is loaded as a new sticker, and onResume
     * then resets the flag to false.
     */
    public static boolean pendingCutoutLoad;

    private ProgressDialog progressDialog;

    /**
     * One listener serves both buttons, so it must tell them apart by its which argument,
     * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE, as the permission dialog below does.
     */
    private void showConfirmDialog(String msg, DialogInterface.OnClickListener clickListener) {
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("OK", clickListener).setNegativeButton("Cancel", clickListener).create().show();
    }

    /**
     * Wraps a bitmap in a StickerView, adds it full size to mainFrame, records it in stickerViews
     * and makes it the active sticker. It is used for the initial cutout and has the same body as
     * addStickerFromBitmap.
     */
    private void addSticker(Bitmap bitmap) {
        StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                // The sticker leaves both the list and the layout so the two stay in step.
                stickerViews.remove(stickerView);
                mainFrame.removeView(stickerView);
            }

            @Override
            public void onCopy(StickerView stickerView) {
                // The copy is built from the same Bitmap object, so copies share the original's
                // pixels and can be copied again the same way.
                addStickerFromBitmap(bitmap);
            }

            @Override
            public void onSelect(StickerView stickerView) {
                // The callback parameter shadows the local stickerView, so the tapped view is the
                // one activated. setActiveSticker runs on every add, so currentStickerView is
                // already set before any sticker can be selected.
                if (lastStickerView != null) {
                    lastStickerView.setInEdit(false);
                }
                currentStickerView.setInEdit(false);
                currentStickerView = stickerView;
                stickerView.setInEdit(true);
            }
        });
        // MATCH_PARENT in both directions gives each sticker view the whole frame area to draw and
        // take touches in.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        mainFrame.addView(stickerView, lp);
        stickerViews.add(stickerView);
        // The newest sticker takes edit mode over from the previous one.
        setActiveSticker(stickerView);
    }

    /**
     * Same steps as addSticker. Emoji taps, copies and the cutout reloaded in onResume all come
     * through here.
     */
    private void addStickerFromBitmap(Bitmap bitmap) {
        StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                stickerViews.remove(stickerView);
                mainFrame.removeView(stickerView);
            }

            @Override
            public void onCopy(StickerView stickerView) {
                addStickerFromBitmap(bitmap);
            }

            @Override
            public void onSelect(StickerView stickerView) {
                if (lastStickerView != null) {
                    lastStickerView.setInEdit(false);
                }
                currentStickerView.setInEdit(false);
                currentStickerView = stickerView;
                stickerView.setInEdit(true);
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        mainFrame.addView(stickerView, lp);
        stickerViews.add(stickerView);
        setActiveSticker(stickerView);
    }

    /**
     * Binds the toolbar and panels with this activity as their click listener, then sizes the
     * canvas and adds the first sticker. stickerViews is created after mainFrame is found and
     * before addSticker runs, and addSticker needs both.
     */
    private void initViews() {
        this.allButtonsLayout = (RelativeLayout) findViewById(R.id.allbuttonlay_ct);
        this.brightnessLayout = (RelativeLayout) findViewById(R.id.brightnesslay_ct);
        this.emojiLayout = (RelativeLayout) findViewById(R.id.emogylay_ct);
        this.frameLayout = (RelativeLayout) findViewById(R.id.FrameLay_ct);
        this.brightnessBackButton = (ImageView) findViewById(R.id.back_brightness_ct);
        this.emojiBackButton = (ImageView) findViewById(R.id.back_emogy_ct);
        this.emojiBackButton.setOnClickListener(this);
        frameBackButton = (ImageView) findViewById(R.id.back_Frame_ct);
        frameBackButton.setOnClickListener(this);
        this.brightnessBackButton.setOnClickListener(this);
        this.galleryButton = (ImageView) findViewById(R.id.iv_gallery_ct);
        galleryButton.setOnClickListener(this);

        textButton = (ImageView) findViewById(R.id.iv_text_ct);
        textButton.setOnClickListener(this);
        brightnessButton = (ImageView) findViewById(R.id.iv_brightness_ct);
        brightnessButton.setOnClickListener(this);
        mainFrame = (RelativeLayout) findViewById(R.id.main_frm_ct);
        stickerViews = new ArrayList<>();
        emojiButton = (ImageView) findViewById(R.id.iv_emogy_ct);
        emojiButton.setOnClickListener(this);

        initEmojiList();
        initFrameList();

        saveButton = (ImageView) findViewById(R.id.ivSave_ct);
        saveButton.setOnClickListener(this);

        frameButton = (ImageView) findViewById(R.id.iv_camera_ct);
        frameButton.setOnClickListener(this);

        // Looked up by the same id as mainFrame, so the stickers added to mainFrame are inside the
        // view that SaveImageTask captures.
        canvasLayout = (RelativeLayout) findViewById(R.id.main_frm_ct);

        // The canvas asks for the display size in pixels, for example 1080 by 2340. The drawing
        // cache used when saving takes whatever size the layout actually grants.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;

        canvasLayout.getLayoutParams().height = screenHeight;
        canvasLayout.getLayoutParams().width = screenWidth;

        // Returning false leaves each touch unconsumed here, so the canvas's own touch handling
        // still receives it.
        canvasLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        frameImageView = (ImageView) findViewById(R.id.iv_frm_ct);
        // frame_1 stays until a frame is picked from the list or a cropped gallery image replaces
        // it.
        frameImageView.setImageDrawable(getResources().getDrawable(R.drawable.frame_1));
        // The first sticker is whatever bitmap CutPasteActivity.cutBitmap holds when this screen
        // is created.
        addSticker(CutPasteActivity.cutBitmap);

        brightnessSeekBar = (SeekBar) findViewById(R.id.seek_brightness_ct);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The value is shifted by 100 and setBrightness subtracts 255, so the colour
                // offset is progress minus 155. Progress 155 leaves the frame unchanged, and
                // progress 0 darkens every channel by 155. Only frameImageView is filtered, not
                // the stickers.
                setBrightness(frameImageView, progress + 100);
                brightnessSeekBar.setVisibility(View.VISIBLE);

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    /**
     * Clears AppUtils.imageSharingEnabled before starting ImageSharingActivity. This method does
     * not finish the editor, so Back returns to it.
     */
    private void openImageSharing() {
        Intent intent = new Intent(getApplicationContext(), ImageSharingActivity.class);
        com.renbemex.firetextphotoframe.AppUtils.imageSharingEnabled = false;
        startActivity(intent);
    }

    /**
     * Returns true when CAMERA and WRITE_EXTERNAL_STORAGE are both granted. Otherwise it asks for
     * the missing ones under request code 4 and returns false, and onRequestPermissionsResult
     * handles the answer. In this class it is called from the OK button of the rationale dialog.
     */
    private boolean checkPermissions() {

        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);


        List<String> listPermissionsNeeded = new ArrayList<>();

        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }


        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (listPermissionsNeeded.isEmpty()) {
            return true;
        }
        // When both permissions are missing, the request array is storage first, then camera.
        ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 4);
        return false;
    }

    /**
     * Only the listener's onAdClosed() callback has a body, and it opens the sharing screen. So the ad path
     * and the no-ad path in SaveImageTask end up at the same place.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.google_interestial));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading starts in onCreate so the ad may be ready by the time the user saves;
        // SaveImageTask checks isLoaded before showing it.
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                openImageSharing();
            }
        });
    }

    /**
     * Request code 2 is matched in onActivityResult, which resolves the picked image and starts
     * the cropper.
     */
    private void pickImageFromGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, 2);
    }

    /**
     * Started under request code 1 once both permissions of request 4 are granted.
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 1);
    }

    /**
     * Writes the bitmap as a JPEG into the app-named folder under the public Pictures directory,
     * named Photo plus a yyyyMMdd_HHmmss timestamp. It records the path in AppUtils.savedImagePath
     * for SaveImageTask to check, and it runs on the UI thread from SaveImageTask.
     */
    private void saveBitmapToGallery(Bitmap bitmap) {
        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        File myDir = new File(root + "/" + getResources().getString(R.string.app_name));
        // Creates the folder and any missing parents. The false result for an existing folder is
        // not checked; a folder that cannot be made shows up as a failure in the write below.
        myDir.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fname = "Photo" + timeStamp + ".jpg";
        final File file = new File(myDir, fname);
        // The path is recorded before writing, and cleared when the write below fails.
        com.renbemex.firetextphotoframe.AppUtils.savedImagePath = file.getPath();
        // Two saves in the same second get the same name, so the older file is removed first and
        // replaced.
        if (file.exists()) {
            file.delete();
        }
        try {
            final FileOutputStream out = new FileOutputStream(file);
            // JPEG quality is 90 of 100. Any exception here jumps to the catch, which clears the
            // recorded path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            com.renbemex.firetextphotoframe.AppUtils.savedImagePath = null;
        }
        // The scan is requested even after a failed write. On success it registers the file with
        // the media store so gallery apps list it, and the callback only logs.
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
            }
        });
    }

    /**
     * Puts the same offset on red, green and blue and applies the whole matrix as a filter.
     * ColorMatrix offsets are in 0 to 255 units and results are clamped, so brightnessVal 255 is
     * neutral and 200 subtracts 55 from every channel.
     */
    private void setBrightness(ImageView toChange, int brightnessVal) {
        float value = (float) (brightnessVal - 255);
        this.colorMatrix[4] = value;
        this.colorMatrix[9] = value;
        this.colorMatrix[14] = value;
        toChange.setColorFilter(new ColorMatrixColorFilter(this.colorMatrix));
    }

    /**
     * Takes the current sticker and the last sticker out of edit mode before marking the new one,
     * so the previous sticker stops showing as edited.
     */
    private void setActiveSticker(StickerView stickerView) {
        if (currentStickerView != null) {
            currentStickerView.setInEdit(false);
        }
        if (lastStickerView != null) {
            lastStickerView.setInEdit(false);
        }
        currentStickerView = stickerView;
        currentStickerView.setInEdit(true);
    }

    /**
     * Item positions index AppUtils.frameDrawables, the same array the adapter shows, so a tap
     * sets the frame view to that row's drawable.
     */
    private void initFrameList() {
        frameList = (HorizontalListViewAuto) findViewById(R.id.frame_list_ct);
        frameAdapter = new FrameAdapter(this, com.renbemex.firetextphotoframe.AppUtils.frameDrawables);
        frameList.setAdapter(frameAdapter);
        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long id) {
                frameImageView.setImageDrawable(getResources().getDrawable(com.renbemex.firetextphotoframe.AppUtils.frameDrawables[position]));
            }
        });
    }

    /**
     * Each tap decodes the emoji drawable into a new Bitmap and adds it as its own sticker, so
     * tapping one emoji twice gives two separate stickers.
     */
    private void initEmojiList() {
        emojiList = (HorizontalListViewAuto) findViewById(R.id.grid_emogy_ct);
        emojiAdapter = new EmojiAdapter(this, com.renbemex.firetextphotoframe.AppUtils.emojiDrawables);
        emojiList.setAdapter(emojiAdapter);
        emojiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long id) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.renbemex.firetextphotoframe.AppUtils.emojiDrawables[position]);
                addStickerFromBitmap(bitmap);
            }
        });
    }

    /**
     * Glide loads the file path into the frame view. dontAnimate skips the fade, so the picture
     * replaces the frame at once.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    void loadImage(String path) {
        Glide.with(this).load(path).dontAnimate().into(this.frameImageView);
    }

    /**
     * Only RESULT_OK results are handled, and any other result changes nothing. A gallery pick is
     * shown right away and then handed to the cropper, whose result replaces it in the frame view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    selectedImagePath = UriUtils.getPath(this, data.getData());
                    // Any "file:/" text is stripped from the resolved path before Glide loads it.
                    loadImage(selectedImagePath.replace("file:/", ""));
                    CropImage.ActivityBuilder cropBuilder = CropImage.activity(data.getData());
                    cropBuilder.setFixAspectRatio(true);
                    // The aspect is fixed at 7:4, so a crop 700 pixels wide is 400 high.
                    cropBuilder.setAspectRatio(7, 4);
                    cropBuilder.start(this);
                    return;
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    CropImageView.CropResult result = CropImage.getActivityResult(data);
                    if (resultCode == RESULT_OK) {
                        Uri resultUri = result.getUri();
                        // The cropped image replaces whatever frame drawable the frame view was
                        // showing.
                        frameImageView.setImageURI(resultUri);
                        return;
                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        result.getError();
                        return;
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }
    }

    /**
     * Three nested switches on the view id: first the back buttons, then save and the panel
     * buttons, then gallery and text. Each case returns, so an unmatched id does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_Frame_ct:
                // A back button hides its panel and brings the main toolbar back.
                this.allButtonsLayout.setVisibility(View.VISIBLE);
                this.frameLayout.setVisibility(View.GONE);
                return;
            case R.id.back_brightness_ct:
                this.allButtonsLayout.setVisibility(View.VISIBLE);
                this.brightnessLayout.setVisibility(View.GONE);
                return;
            case R.id.back_emogy_ct:
                this.allButtonsLayout.setVisibility(View.VISIBLE);
                this.emojiLayout.setVisibility(View.GONE);
                return;
            default:
                switch (view.getId()) {
                    case R.id.ivSave_ct:
                        // Edit mode is cleared first so the selected sticker is drawn without its
                        // edit state in the saved canvas.
                        if (currentStickerView != null) {
                            currentStickerView.setInEdit(false);
                        }
                        new SaveImageTask().execute(new Void[0]);
                        return;
                    case R.id.iv_brightness_ct:
                        // Each panel button hides the toolbar and the other panels, so one panel
                        // is visible at a time.
                        this.allButtonsLayout.setVisibility(View.GONE);
                        this.emojiLayout.setVisibility(View.GONE);
                        this.frameLayout.setVisibility(View.GONE);
                        this.brightnessLayout.setVisibility(View.VISIBLE);
                        return;
                    // The iv_camera_ct button opens the frame panel.
                    case R.id.iv_camera_ct:
                        this.allButtonsLayout.setVisibility(View.GONE);
                        this.brightnessLayout.setVisibility(View.GONE);
                        this.frameLayout.setVisibility(View.VISIBLE);
                        this.emojiLayout.setVisibility(View.GONE);
                        return;
                    case R.id.iv_emogy_ct:
                        this.allButtonsLayout.setVisibility(View.GONE);
                        this.brightnessLayout.setVisibility(View.GONE);
                        this.frameLayout.setVisibility(View.GONE);
                        this.emojiLayout.setVisibility(View.VISIBLE);
                        return;
                    default:
                        switch (view.getId()) {
                            case R.id.iv_gallery_ct:
                                // Below API 23 the picker opens directly. Otherwise
                                // READ_EXTERNAL_STORAGE is checked and, if missing, requested
                                // under code 5, whose handler opens the picker once it is granted.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                    pickImageFromGallery();
                                    return;
                                } else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                                    pickImageFromGallery();
                                    return;
                                } else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 5);
                                    return;
                                } else {
                                    return;
                                }

                            case R.id.iv_text_ct:
                                // Opens TextActivity on top of the editor.
                                startActivity(new Intent(this, TextActivity.class));
                                return;
                            default:
                                return;
                        }
                }
        }
    }

    /**
     * The layout must be set before initViews looks up its views. The ad starts loading here so it
     * can be ready when the user saves.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_ct);
        new AdsInitializer(this);
        initViews();
        loadInterstitialAd();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        // Request 5 is the gallery storage prompt from onClick. Request 4 is the camera and
        // storage prompt from checkPermissions.
        if (requestCode != 4) {
            if (requestCode == 5) {
                // A denial reissues the same request, so the user is asked again each time until
                // the permission is granted or the system stops showing the prompt. An empty
                // result is an interrupted request and asks nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImageFromGallery();
                } else if (grantResults.length > 0 && shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                    requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 5);
                }
            }
        } else {
            // Both entries start as granted and only the requested ones are overwritten, so a
            // permission that was already held counts as granted. For example, if only CAMERA is
            // asked for and allowed, both read GRANTED and captureImage runs.
            Map<String, Integer> perms = new HashMap<>();
            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            // Fill with actual results from user
            if (grantResults.length > 0) {
                // Pairs each permission with the grantResults entry at the same index, in the
                // order the framework returns them.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // All Permissions Granted
                    Log.d(this.getClass().getSimpleName(), "sms & location services permission granted");

                    captureImage();
                } else {
                    Log.d(this.getClass().getSimpleName(), "Some permissions are not granted ask again ");
                    // Permission denied but may still be asked for: explain why it is needed and ask again
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission
                            .WRITE_EXTERNAL_STORAGE)) {
                        // OK runs checkPermissions again, which asks under code 4 once more.
                        // Cancel closes the dialog with no further step.
                        showConfirmDialog("SMS and Location Services Permission required for this app",

                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        switch (i) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                checkPermissions();
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                        }
                                    }
                                });


                    }
                    // Permission denied with "never ask again" checked
                    else {
                        Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        }
    }

    /**
     * Reads a preference and discards its value. If pendingCutoutLoad is set, it decodes the
     * temporary PNG from the external storage root into a new sticker and writes that preference
     * back as false. An exception before the flag reset is swallowed and leaves the flag set, so
     * the load is tried again on the next resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            sharedPref.getBoolean("com.tai.cutout.bubble_id.true", false);
            if (pendingCutoutLoad) {
                String path = Environment.getExternalStorageDirectory() + "/temporary_new_cut_out_text_tai.png";
                Bitmap b = BitmapFactory.decodeFile(path);
                addStickerFromBitmap(b);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("com.tai.cutout.bubble_id.true", false);
                editor.apply();
            }
            pendingCutoutLoad = false;
        } catch (Exception e) {
        }
    }


    /**
     * doInBackground only posts the capture to the UI thread, because views and their drawing
     * cache belong to that thread. The runnable is queued on the main looper before onPostExecute,
     * so it runs first, and onPostExecute sees the savedImagePath this save set.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(PhotoEditActivity.this);
            // Touches outside the dialog do not close it while the save runs.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With the cache enabled, getDrawingCache renders the canvas, frame view and
                    // stickers included, into a bitmap of the layout's current size.
                    canvasLayout.setDrawingCacheEnabled(true);
                    Bitmap bmp = canvasLayout.getDrawingCache();
                    saveBitmapToGallery(bmp);
                }
            });


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The cache is needed only for the capture, so it is turned off once the JPEG has been
            // written.
            canvasLayout.setDrawingCacheEnabled(false);
            progressDialog.cancel();

            // A failed save stays here. Otherwise both branches end on the sharing screen:
            // either directly, or through the ad listener's onAdClosed() callback.
            if (com.renbemex.firetextphotoframe.AppUtils.savedImagePath == null) {
                Toast.makeText(PhotoEditActivity.this, "The picture could not be saved", Toast.LENGTH_SHORT).show();
            } else if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                openImageSharing();
            }
        }
    }


}
