/*
 * Result screen shown after an image is saved. onCreate reads the path from
 * AppUtils.savedImagePath, displays the image with Glide next to the path text, and wires the
 * share buttons through one shared click listener. Each targeted button checks that a specific
 * package is installed and sends the file to it as a FileProvider content URI, while the more
 * button opens a system chooser. A banner and an interstitial load at start; back presses show the
 * interstitial when it is ready. A preference flag decides whether a rate prompt appears.
 */
package com.renbemex.firetextphotoframe.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.clans.fab.FloatingActionButton;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.renbemex.firetextphotoframe.AppUtils;
import com.renbemex.firetextphotoframe.R;

import java.io.File;

public class ImageSharingActivity extends Activity {
    private ImageView backButton;
    private AdView adView;

    private FloatingActionButton facebookButton;
    private FloatingActionButton instaButton;
    /**
     * Set once in onCreate from AppUtils.savedImagePath. Every share action reads it, so it must
     * name an existing file inside a path the FileProvider exposes.
     */
    String imagePath;
    private ImageView mainImage;
    private SharedPreferences preferences;
    private FloatingActionButton moreButton;
    TextView savedPathText;

    private FloatingActionButton twitterButton;
    private FloatingActionButton whatsappButton;

    private InterstitialAd interstitialAd;

    /**
     * One listener dispatches on view id. The four targeted buttons do nothing when their package
     * is not installed, because their boolean results are ignored here.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.facebook_ct:
                    shareToFacebook(ImageSharingActivity.this, imagePath);
                    return;
                case R.id.img_back_ct:
                    ImageSharingActivity.this.onBackPressed();
                    return;
                case R.id.insta_ct:
                    shareToInstagram(ImageSharingActivity.this, imagePath);
                    return;
                case R.id.more_ct:
                    ImageSharingActivity.this.shareImage();
                    return;
                case R.id.twitter_ct:
                    shareToTwitter(ImageSharingActivity.this, imagePath);
                    return;
                case R.id.whatsapp_ct:
                    shareToWhatsapp(ImageSharingActivity.this, imagePath);
                    return;
                default:
                    return;
            }
        }
    };

    private void initViews() {
        this.whatsappButton = (FloatingActionButton) findViewById(R.id.whatsapp_ct);
        this.facebookButton = (FloatingActionButton) findViewById(R.id.facebook_ct);
        this.instaButton = (FloatingActionButton) findViewById(R.id.insta_ct);
        this.twitterButton = (FloatingActionButton) findViewById(R.id.twitter_ct);
        this.moreButton = (FloatingActionButton) findViewById(R.id.more_ct);
        this.mainImage = (ImageView) findViewById(R.id.main_Image_ct);
        this.backButton = (ImageView) findViewById(R.id.img_back_ct);
        this.savedPathText = (TextView) findViewById(R.id.txt_savedpath_ct);

    }

    /**
     * Must run before any back press, because onBackPressed uses interstitialAd without a null
     * check.
     */
    private void loadInterstitialAd() {
        this.interstitialAd = new InterstitialAd(this, getResources().getString(R.string.FB_INTERESTIALS));
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            public void onAdClicked(Ad ad) {
            }

            public void onAdLoaded(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
            }

            // Dismissing the ad calls onBackPressed again, so the back action the ad interrupted
            // continues.
            public void onInterstitialDismissed(Ad ad) {
                ImageSharingActivity.this.onBackPressed();
            }

            public void onInterstitialDisplayed(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        });
        this.interstitialAd.loadAd();
    }

    private void loadAdView() {
        this.adView = (AdView) findViewById(R.id.adView);
        Bundle bundle = new Bundle();
        // Asks the AdMob adapter to limit ads to the general-audience content rating.
        bundle.putString("max_ad_content_rating", "G");
        this.adView.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build());
    }

    private void setClickListeners() {
        this.whatsappButton.setOnClickListener(this.clickListener);
        this.facebookButton.setOnClickListener(this.clickListener);
        this.instaButton.setOnClickListener(this.clickListener);
        this.twitterButton.setOnClickListener(this.clickListener);
        this.moreButton.setOnClickListener(this.clickListener);
        this.backButton.setOnClickListener(this.clickListener);
    }

    /**
     * Only OK acts: it calls rateApp, which updates the "ratedia" flag. Cancel leaves the flag
     * unchanged, so the prompt returns on the next visit.
     */
    private void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                ImageSharingActivity.this.rateApp();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setTitle(getResources().getString(R.string.app_name));
        dialog.setMessage("Do you Like App..?");
        dialog.setIcon(getResources().getDrawable(R.drawable.logo));
        dialog.show();
    }

    /**
     * Treats the NameNotFoundException thrown by getPackageInfo as the sign that the package is
     * not installed.
     */
    public boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The "ratedia" value controls the prompt in onCreate. It is set to 2 once the store page is
     * launched, which stops further prompts. It is set to 1 when AppUtils.isRatingAllowed refuses,
     * which keeps the prompt enabled.
     */
    public void rateApp() {
        if (AppUtils.isRatingAllowed(this)) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName()));
            // Open the store page as a separate task that does not stay in history
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(intent);
                // commit writes synchronously, so the flag is stored before the method returns.
                SharedPreferences.Editor edit = this.preferences.edit();
                edit.putInt("ratedia", 2);
                edit.commit();
            } catch (ActivityNotFoundException e) {
                // When no app handles market: links, the same page opens as a web URL, and the
                // flag is still set to 2.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                SharedPreferences.Editor edit = this.preferences.edit();
                edit.putInt("ratedia", 2);
                edit.commit();
            }
        } else {
            SharedPreferences.Editor edit = this.preferences.edit();
            edit.putInt("ratedia", 1);
            edit.commit();
        }
    }

    public void shareImage() {

        // getUriForFile needs an authority of the form <package>.fileProvider that matches a
        // provider declared in the manifest. It throws IllegalArgumentException if the file lies
        // outside that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileProvider", new File(imagePath));
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.STREAM", uri);
        startActivity(Intent.createChooser(intent, "Share Image"));
    }

    /**
     * A non-null packageName sends the image straight to that app, while null falls back to a
     * chooser titled "share". A missing target activity is caught and only logged.
     */
    public void shareToApp(Context context, String path, String packageName) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/jpeg");
            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", new File(path));
            // Lets the receiving app read the content URI without needing storage access of its
            // own.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("android.intent.extra.STREAM", uri);
            if (packageName != null) {
                intent.setPackage(packageName);
                context.startActivity(intent);
                return;
            }
            context.startActivity(Intent.createChooser(intent, "share"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false without sharing when the package is absent. The three methods below follow the
     * same pattern, each with its own package name.
     */
    public boolean shareToFacebook(Context context, String path) {
        if (isPackageInstalled(context, "com.facebook.katana")) {
            shareToApp(context, path, "com.facebook.katana");
            return true;
        }
        return false;
    }

    public boolean shareToInstagram(Context context, String path) {
        if (isPackageInstalled(context, "com.instagram.android")) {
            shareToApp(context, path, "com.instagram.android");
            return true;
        }
        return false;
    }

    public boolean shareToWhatsapp(Context context, String path) {
        if (isPackageInstalled(context, "com.whatsapp")) {
            shareToApp(context, path, "com.whatsapp");
            return true;
        }
        return false;
    }

    public boolean shareToTwitter(Context context, String path) {
        if (isPackageInstalled(context, "com.twitter.android")) {
            shareToApp(context, path, "com.twitter.android");
            return true;
        }
        return false;
    }

    /**
     * When no interstitial is ready, the normal back behaviour finishes the activity at once.
     */
    public void onBackPressed() {
        if (this.interstitialAd.isAdLoaded()) {
            this.interstitialAd.show();
        } else {
            super.onBackPressed();
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share_image_ct);
        loadAdView();
        loadInterstitialAd();
        this.preferences = getSharedPreferences("RatePref", MODE_PRIVATE);
        // initViews has to come before setClickListeners, which would otherwise call methods on
        // unassigned button fields.
        initViews();
        setClickListeners();
        this.imagePath = AppUtils.savedImagePath;

        BitmapFactory.decodeFile(imagePath);
        Glide.with(this).load(imagePath).into(mainImage);
        this.savedPathText.setText("Saved Path- " + this.imagePath);
        // "ratedia" defaults to 1 when unset, so the dialog appears on first launch and keeps
        // appearing until rateApp stores 2.
        if (this.preferences.getInt("ratedia", 1) == 1) {
            showRateDialog();
        }

        findViewById((R.id.home)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP brings an existing MainActivity forward and removes the activities
                // above it, and finish then closes this screen as well.
                startActivity(new Intent(ImageSharingActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
    }
}
