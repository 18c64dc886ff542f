/*
 * Runs a collage editor screen. It stacks a picked or asset background (a ViewCustom), a
 * background ImageView, sticker views and a frame ImageView inside a canvas layout, then renders
 * that layout to a JPEG on external storage. onCreate wires the toolbar buttons, starts loading
 * interstitial and native banner ads, and opens the text editor straight away. onResume and
 * onActivityResult bring in new stickers and backgrounds from shared preferences and request
 * codes. The static selectedSticker and selectedTextView fields hold the items in edit mode, and
 * each selection path clears them before a new one is set. Saving captures the canvas on the UI
 * thread and writes the file in SaveImageTask, after any loaded interstitial is dismissed.
 */
package com.lannetec.smokeart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

import unnamed.BaseActivity;
import unnamed.StickerView;
import unnamed.TextManager;
import unnamed.TextStickerView;

public class FreeCollage extends BaseActivity {
    /**
     * Colour last confirmed in the colour picker; it is passed back to the picker as its starting
     * colour the next time it opens.
     */
    int bgColor;
    /**
     * Set from the default display in onCreate and read statically; stays 0 until an instance has
     * run onCreate.
     */
    static int screenHeight;
    /**
     * Created and loaded in onCreate, replaced by a fresh ad each time one is dismissed, and
     * destroyed in onDestroy.
     */
    private com.facebook.ads.InterstitialAd fbInterstitial;
    private ImageView textButton;
    /**
     * Sticker currently in edit mode, shared statically so other listeners can switch it off
     * before a save or a new selection.
     */
    public static StickerView selectedSticker;
    /**
     * Position of the last background thumbnail chosen, starting at 1; it is sent to
     * EditTextActivity as "id_background_behind_text".
     */
    private int backgroundId;
    private ImageView stickerButton;
    private ImageView colorButton;
    private ImageView backgroundButton;
    /**
     * Bottom layer of the canvas; it receives background_0 at start and the gallery picture from
     * request code 1.
     */
    private ViewCustom backgroundView;
    /**
     * First child of the canvas layout. It holds an asset background or frame, a blurred picked
     * photo, or nothing with a plain colour behind it after the colour picker.
     */
    private ImageView backgroundImage;
    MediaScannerConnection mediaScanner;
    static int screenWidth;
    // The type of the ViewCustom that was touched last.
    static int touchedViewType;
    /**
     * pixelIndex through vertWeight are scratch values for the vertical pass of stackBlur; they
     * carry no meaning between calls.
     */
    private int pixelIndex;
    private int stackIndexV;
    private int sumRedV;
    private int sumGreenV;
    private int sumBlueV;
    private int inRedV;
    private int inBlueV;
    private int inGreenV;
    private int outBlueV;
    private int outGreenV;
    private int outRedV;
    private int vertWeight;
    /**
     * Created and shown by each SaveImageTask constructor and dismissed in onSaveFinished.
     */
    ProgressDialog progressDialog;
    /**
     * Path of the last saved JPEG; the empty string marks a failed write, and onSaveFinished
     * checks for it.
     */
    private String savedPath;
    /**
     * The layout captured on save. Its children run backgroundImage, then stickers in the order
     * they were added, with frameImage re-added last so it stays on top.
     */
    private FrameLayout canvasLayout;
    private TextManager textManager;
    private RelativeLayout contentRoot;
    private ImageView saveButton;
    /**
     * When true on resume, the temporary image file in external storage is added as a sticker and
     * the flag is cleared.
     */
    public static boolean hasPendingImage;
    private ImageView backButton;
    private ImageView frameImage;
    private String picturePath;
    private RelativeLayout rootLayout;
    /**
     * Cleared once a gallery picture becomes the background; after that, thumbnail 0 only hides
     * the image layers instead of reopening the gallery.
     */
    private boolean canPickImage;
    private RelativeLayout tempLayout;
    /**
     * Both storage permissions, requested together under request code 1 to match
     * onRequestPermissionsResult.
     */
    private static String[] storagePermissions;
    /**
     * Stickers in the order they were added; onDeleteClick removes entries and onTop moves one to
     * the end.
     */
    private ArrayList<View> stickerViews;
    private static String[] demoImageNames;
    InterstitialAd adMobInterstitial;
    /**
     * Scratch reference to the stack row that stackBlur is currently reading or overwriting.
     */
    private int[] stackEntry;
    /**
     * Text sticker in edit mode; every path that selects or saves turns it off alongside
     * selectedSticker.
     */
    public static TextStickerView selectedTextView;
    private boolean isActive;
    private BaseAdapter thumbnailAdapter;


    /**
     * A new InterstitialAd object is built on each call, so calling this again after a dismissal
     * gives the save button a fresh ad to show.
     */
    public void loadFbInterstitial() {
        fbInterstitial = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_int1));
        fbInterstitial.loadAd();
    }

    /**
     * Built once in onCreate; the save button checks isLoaded before choosing this ad over the
     * other interstitial.
     */
    public void loadAdMobInterstitial() {
        adMobInterstitial = new InterstitialAd(this);
        adMobInterstitial.setAdUnitId(getString(R.string.interstitial_ads_midi));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adMobInterstitial.loadAd(adRequest);
    }

    /**
     * Loading is asynchronous. The banner view is inflated into adContainer only when onAdLoaded
     * fires, and nothing is added if loading fails.
     */
    public void loadNativeAd(RelativeLayout adContainer, String unitid) {
        final NativeBannerAd nativeAd = new NativeBannerAd(this, unitid);

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e("msg", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("msg", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("msg", "Native ad is loaded and ready to be displayed!");
                // Callbacks for any ad object other than the one created here are ignored.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                populateNativeAdView(nativeAd, adContainer);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("msg", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("msg", "Native ad impression logged!");
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    /**
     * Inflates the native banner layout, fills its text fields from the ad, and registers the view
     * so the ad SDK tracks impressions and clicks.
     */
    private void populateNativeAdView(NativeBannerAd nativeAd, RelativeLayout adContainer) {
        // Dropping any earlier registration first lets registerViewForInteraction below bind this
        // ad to the new view.
        nativeAd.unregisterView();

        // Create native UI using the ad metadata.
        LinearLayout adView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_banner, adContainer, false);
        adContainer.addView(adView);
        // built-in AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
        // Inserted at index 0 so the AdChoices icon sits beneath any other children of its
        // container.
        adChoicesContainer.addView(adChoicesView, 0);

        // set view
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the call-to-action button are clickable; the icon view is passed to
        // the SDK separately.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView, nativeIconView, clickableViews);
    }

    /**
     * Sets the starting field values and builds the thumbnail adapter, which needs the enclosing
     * instance to load asset bitmaps.
     */
    public FreeCollage() {
        super();
        this.backgroundId = 1;
        // Initial colour for the colour picker until the user confirms another one.
        this.bgColor = -5491902;
        this.canPickImage = true;
        this.savedPath = "";
        this.isActive = true;
        // Adapter for the horizontal thumbnail strip; each position p shows
        // ThumbFrameSmall/background_thumb_p.jpg.
        this.thumbnailAdapter = new BaseAdapter() {
            private View.OnClickListener thumbnailClickListener = new ThumbnailClickListener();

            @Override
            public View getView(final int position, final View view, final ViewGroup viewGroup) {
                // A new view is inflated for every call and the recycled view is ignored, so each
                // scroll decodes the thumbnail from assets again.
                final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewitem, null);
                ImageView imageView = inflate.findViewById(R.id.imageFrame);
                // If the asset is missing, loadAssetBitmap returns null and the thumbnail stays
                // empty.
                imageView.setImageBitmap(loadAssetBitmap(FreeCollage.this, "ThumbFrameSmall/background_thumb_" + position + ".jpg"));
                // The view id carries the position so ThumbnailClickListener can build the
                // matching Frame/f1_<id>.png name.
                imageView.setId(position);
                return inflate;
            }

            @Override
            public int getCount() {
                // Fixed thumbnail count: positions 0 through 50.
                return 51;
            }

            @Override
            public Object getItem(final int n) {
                // getItem and getItemId carry no data; BackgroundItemClickListener works from the
                // position argument instead.
                return null;
            }

            @Override
            public long getItemId(final int n) {
                return 0L;
            }

            class ThumbnailClickListener implements View.OnClickListener {
                @Override
                public void onClick(final View view) {
                    // Replaces the background layer with the frame asset whose number is the
                    // clicked view's id, for example id 7 loads Frame/f1_7.png.
                    FreeCollage.this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_" + view.getId() + ".png"));
                }
            }
        };
    }

    static {
        // Permissions requested together by requestStoragePermission and after the user agrees to
        // the rationale dialog.
        FreeCollage.storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        FreeCollage.demoImageNames = new String[]{"demo1.png", "demo1.png", "demo1.png", "demo1.png", "demo1.png", "demo1.png", "demo1.png", "demo1.png", "demo1.png", "demo1.png", "demo1.png", "demo1.png", "demo1.png", "demo1.png", "demo1.png", "demo1.png", "demo1.png", "demo1.png", "demo1.png", "demo1.png", "demo1.png", "demo1.png", "demo1.png"};
        // Reset when the class is loaded; onResume clears it again after using the pending image.
        FreeCollage.hasPendingImage = false;
    }

    /**
     * The window feature and flags must be set before setContentView.
     */
    @Override
    public void onCreate(final Bundle bundle) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Reset on each creation so thumbnail 0 opens the gallery again on a new screen.
        this.canPickImage = true;
        this.tempLayout = new RelativeLayout(this);
        super.onCreate(bundle);
        this.setContentView(R.layout.free_collage);
        // All three ad loads start here, so by the time the user taps save an interstitial may
        // already be loaded.
        this.loadFbInterstitial();
        this.loadAdMobInterstitial();
        this.loadNativeAd(this.findViewById(R.id.native_banner_ad_container), this.getString(R.string.fb_native_s));
        this.contentRoot = this.findViewById(R.id.rl_content_root);
        (this.colorButton = this.findViewById(R.id.ic_color)).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // The layer is made visible first because the picker's onOk draws the chosen
                // colour as this view's background.
                FreeCollage.this.backgroundImage.setVisibility(View.VISIBLE);
                FreeCollage.this.openColorPicker(true);
            }
        });
        (this.stickerButton = this.findViewById(R.id.ic_sticker)).setOnClickListener(new View.OnClickListener() {

            public void onClick(final View view) {
                // Started without a result code, so nothing returns through onActivityResult;
                // onResume reads the sticker preference keys when this screen comes back.
                FreeCollage.this.startActivity(new Intent(FreeCollage.this, ListSticker.class));
            }
        });
        (this.backgroundButton = this.findViewById(R.id.ic_bg)).setOnClickListener(new View.OnClickListener() {

            public void onClick(final View view) {
                // Both image layers are hidden so the picked picture, which goes into
                // backgroundView under request code 1, is not covered.
                FreeCollage.this.backgroundImage.setVisibility(View.GONE);
                FreeCollage.this.frameImage.setVisibility(View.GONE);
                FreeCollage.this.startActivityForResult(Intent.createChooser(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Select Picture"), 1);
            }
        });
        (this.textButton = this.findViewById(R.id.ic_text)).setOnClickListener(new View.OnClickListener() {

            public void onClick(final View view) {
                final Intent intent = new Intent(FreeCollage.this, EditTextActivity.class);
                // The text editor receives the current background position so it can show the same
                // background behind the text.
                intent.putExtra("id_background_behind_text", backgroundId);
                FreeCollage.this.startActivity(intent);
            }
        });
        this.saveButton = this.findViewById(R.id.ic_save);
        this.saveButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View view) {
                // A loaded ad takes priority in this order: the Google interstitial, then the
                // Facebook one, otherwise the save runs immediately. In the ad paths the save
                // starts only when the ad closes.
                if (adMobInterstitial.isLoaded()) {
                    adMobInterstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Edit mode is switched off on both selected items before captureView,
                            // so the bitmap records them out of edit mode.
                            if (FreeCollage.selectedSticker != null) {
                                FreeCollage.selectedSticker.setInEdit(false);
                            }
                            if (FreeCollage.selectedTextView != null) {
                                FreeCollage.selectedTextView.setInEdit(false);
                            }
                            // The canvas is captured on the UI thread here; only the file write
                            // runs in the background task.
                            new SaveImageTask(FreeCollage.captureView(FreeCollage.this.canvasLayout), false).execute();
                        }
                    });
                    adMobInterstitial.show();
                } else if (fbInterstitial.isAdLoaded()) {
                    fbInterstitial.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // The shown ad cannot be reused, so a new one is loaded before the
                            // save starts.
                            loadFbInterstitial();
                            if (FreeCollage.selectedSticker != null) {
                                FreeCollage.selectedSticker.setInEdit(false);
                            }
                            if (FreeCollage.selectedTextView != null) {
                                FreeCollage.selectedTextView.setInEdit(false);
                            }
                            new SaveImageTask(FreeCollage.captureView(FreeCollage.this.canvasLayout), false).execute();
                        }

                        // These callbacks are left empty; the save in this branch is started only
                        // by onInterstitialDismissed.
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onError(Ad ad, AdError error) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                    fbInterstitial.show();
                } else {
                    if (FreeCollage.selectedSticker != null) {
                        FreeCollage.selectedSticker.setInEdit(false);
                    }
                    if (FreeCollage.selectedTextView != null) {
                        FreeCollage.selectedTextView.setInEdit(false);
                    }
                    new SaveImageTask(FreeCollage.captureView(FreeCollage.this.canvasLayout), false).execute();
                }
            }
        });

        this.backButton = this.findViewById(R.id.ic_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Confirmation dialog that cannot be dismissed by tapping outside; Yes opens
                // EditTextActivity again without finishing this activity.
                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(FreeCollage.this);
                builder.setTitle(R.string.app_name);
                builder.setIcon(R.drawable.app_icon);
                builder.setMessage("Do You Want To Go Back Page ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {
                                        final Intent intent = new Intent(FreeCollage.this, EditTextActivity.class);
                                        intent.putExtra("id_background_behind_text", backgroundId);
                                        FreeCollage.this.startActivity(intent);
                                    }

                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {
                                        dialog.cancel();
                                    }
                                });
                builder.create().show();
            }
        });
        // Asks for storage access on each creation where write permission is not yet granted; the
        // answer arrives in onRequestPermissionsResult.
        requestStoragePermission(FreeCollage.this);
        this.rootLayout = this.findViewById(R.id.root_layout);
        // Defaults to 0, which falls into the switch's default branch and keeps
        // Background/background_1.jpg on the background layer.
        final int intExtra = this.getIntent().getIntExtra("number_frame", 0);
        this.backgroundImage = new ImageView(this);
        this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Background/background_1.jpg"));
        this.frameImage = new ImageView(this);
        this.frameImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1.png"));
        final Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
        // Display size is stored statically and used later to scale picked pictures and the
        // initial background.
        FreeCollage.screenWidth = defaultDisplay.getWidth();
        FreeCollage.screenHeight = defaultDisplay.getHeight();
        // For n from 2 to 51 the background layer gets Frame/f1_(n-1).png, for example 51 loads
        // f1_50.png; 1 also loads f1_1.png, and any other value keeps background_1.jpg.
        switch (intExtra) {
            default: {
                break;
            }
            case 51: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_50.png"));
                break;
            }
            case 50: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_49.png"));
                break;
            }
            case 49: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_48.png"));
                break;
            }
            case 48: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_47.png"));
                break;
            }
            case 47: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_46.png"));
                break;
            }
            case 46: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_45.png"));
                break;
            }
            case 45: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_44.png"));
                break;
            }
            case 44: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_43.png"));
                break;
            }
            case 43: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_42.png"));
                break;
            }
            case 42: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_41.png"));
                break;
            }
            case 41: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_40.png"));
                break;
            }
            case 40: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_39.png"));
                break;
            }
            case 39: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_38.png"));
                break;
            }
            case 38: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_37.png"));
                break;
            }
            case 37: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_36.png"));
                break;
            }
            case 36: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_35.png"));
                break;
            }
            case 35: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_34.png"));
                break;
            }
            case 34: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_33.png"));
                break;
            }
            case 33: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_32.png"));
                break;
            }
            case 32: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_31.png"));
                break;
            }
            case 31: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_30.png"));
                break;
            }
            case 30: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_29.png"));
                break;
            }
            case 29: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_28.png"));
                break;
            }
            case 28: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_27.png"));
                break;
            }
            case 27: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_26.png"));
                break;
            }
            case 26: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_25.png"));
                break;
            }
            case 25: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_24.png"));
                break;
            }
            case 24: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_23.png"));
                break;
            }
            case 23: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_22.png"));
                break;
            }
            case 22: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_21.png"));
                break;
            }
            case 21: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_20.png"));
                break;
            }
            case 20: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_19.png"));
                break;
            }
            case 19: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_18.png"));
                break;
            }
            case 18: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_17.png"));
                break;
            }
            case 17: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_16.png"));
                break;
            }
            case 16: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_15.png"));
                break;
            }
            case 15: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_14.png"));
                break;
            }
            case 14: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_13.png"));
                break;
            }
            case 13: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_12.png"));
                break;
            }
            case 12: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_11.png"));
                break;
            }
            case 11: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_10.png"));
                break;
            }
            case 10: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_9.png"));
                break;
            }
            case 9: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_8.png"));
                break;
            }
            case 8: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_7.png"));
                break;
            }
            case 7: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_6.png"));
                break;
            }
            case 6: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_5.png"));
                break;
            }
            case 5: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_4.png"));
                break;
            }
            case 4: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_3.png"));
                break;
            }
            case 3: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_2.png"));
                break;
            }
            case 2: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_1.png"));
                break;
            }
            case 1: {
                this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f1_1.png"));
                break;
            }
        }
        this.backgroundView = this.findViewById(R.id.bk1);
        // background_0.jpg is stretched to a square of screen width on both sides, for example
        // 1080 x 1080 on a 1080-pixel-wide display.
        this.backgroundView.setImage(Bitmap.createScaledBitmap(loadAssetBitmap(FreeCollage.this, "Background/background_0.jpg"), FreeCollage.screenWidth, FreeCollage.screenWidth, false));
        this.canvasLayout = this.findViewById(R.id.layout_view);
        // Tapping the background layer takes every item out of edit mode.
        this.backgroundImage.setOnClickListener(new ClearSelectionListener());
        // Order matters: the background layer is added first and the frame second so the frame
        // draws above it. addStickerView keeps that order when stickers are inserted.
        this.canvasLayout.addView(this.backgroundImage);
        this.canvasLayout.addView(this.frameImage);
        final HorizontalListView horizontalListView = this.findViewById(R.id.listview);
        // Clicks on the thumbnail strip go to BackgroundItemClickListener, which uses the position
        // argument.
        horizontalListView.setOnItemClickListener(new BackgroundItemClickListener());
        horizontalListView.setAdapter(this.thumbnailAdapter);
        this.stickerViews = new ArrayList<View>();
        this.textManager = new TextManager(this);
        // The cast assumes each view reported by TextManager is a TextStickerView.
        this.textManager.setOnTextChangeListener(new TextManager.OnTextChangeListener() {
            @Override
            public void onTextChanged(final View view, final String text) {
                ((TextStickerView) view).setText(text);
            }
        });
        // This colour shows through any transparent parts of the background image until the colour
        // picker replaces it.
        this.backgroundImage.setBackgroundColor(Color.parseColor("#80000000"));
        // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
        this.backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The text editor opens as soon as the collage screen is created, with the starting
        // backgroundId of 1.
        final Intent intent = new Intent(this, EditTextActivity.class);
        intent.putExtra("id_background_behind_text", backgroundId);
        this.startActivity(intent);
    }

    /**
     * The boolean is passed as the dialog's third argument; the chosen colour is applied only when
     * the user confirms.
     */
    void openColorPicker(boolean fromUser) {
        final AmbilWarnaDialog ambilWarnaDialog = new AmbilWarnaDialog(this, this.bgColor, fromUser, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(final AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(final AmbilWarnaDialog dialog, final int bgColor) {
                FreeCollage.this.bgColor = bgColor;
                // %08x prints the int's 32 bits as eight hex digits, so parseColor gives back the
                // same value; for example -1 becomes "#ffffffff" and parses back to -1.
                final String format = String.format("#%08x", bgColor);
                // The drawable is cleared so the new background colour is not hidden under the
                // previous image.
                FreeCollage.this.backgroundImage.setImageDrawable(null);
                FreeCollage.this.backgroundImage.setBackgroundColor(Color.parseColor(format));
            }
        });
        ambilWarnaDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A sticker is added only when the ".true" key equals 1; its asset number comes from the
        // sticker_id key.
        final int stickerId = defaultSharedPreferences.getInt("com.vt.na.sticker_id", -1);
        if (defaultSharedPreferences.getInt("com.vt.na.sticker_id.true", -1) == 1) {
            this.addStickerView(loadAssetBitmap(FreeCollage.this, "Sticker/sticker_" + stickerId + ".png"));
        }
        final SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        // The flag is reset to -1 after reading, so the same sticker is not added again on the
        // next resume.
        edit.putInt("com.vt.na.sticker_id.true", -1);
        edit.apply();
        PreferenceManager.getDefaultSharedPreferences(this);
        final int bubbleId = defaultSharedPreferences.getInt("com.vt.na.bubble_id", -1);
        defaultSharedPreferences.getInt("com.vt.na.bubble_id.true", -1);
        defaultSharedPreferences.getInt("com.vt.na.font_id", -1);
        int currentTextColor = bubbleColor(bubbleId);
        // The pending image is decoded from a fixed file name in the external storage root and
        // added as a sticker.
        if (FreeCollage.hasPendingImage) {
            this.addStickerView(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/temporary_holder_vintool_name_art.png"));
        }
        FreeCollage.hasPendingImage = false;
        final SharedPreferences.Editor edit2 = defaultSharedPreferences.edit();
        // The bubble flag is reset in the same way as the sticker flag.
        edit2.putInt("com.vt.na.bubble_id.true", -1);
        edit2.apply();
    }

    /**
     * The text colour of a bubble id. Ids outside 2 to 29 give 0, which keeps the text's own colour.
     */
    public static int bubbleColor(final int bubbleId) {
        int currentTextColor = 0;
        switch (bubbleId) {
            case 2: {
                currentTextColor = Color.parseColor("#626262");
                break;
            }
            case 3: {
                currentTextColor = Color.parseColor("#c3c3c3");
                break;
            }
            case 4: {
                currentTextColor = Color.parseColor("#feac97");
                break;
            }
            case 5: {
                currentTextColor = Color.parseColor("#ecda92");
                break;
            }
            case 6: {
                currentTextColor = Color.parseColor("#f3e9c6");
                break;
            }
            case 7: {
                currentTextColor = Color.parseColor("#bbdf7f");
                break;
            }
            case 8: {
                currentTextColor = Color.parseColor("#a1c5bb");
                break;
            }
            case 9: {
                currentTextColor = Color.parseColor("#62432e");
                break;
            }
            case 10: {
                currentTextColor = Color.parseColor("#7a2127");
                break;
            }
            case 11: {
                currentTextColor = Color.parseColor("#ab1f2c");
                break;
            }
            case 12: {
                currentTextColor = Color.parseColor("#00205b");
                break;
            }
            case 13: {
                currentTextColor = Color.parseColor("#3e215b");
                break;
            }
            case 14: {
                currentTextColor = Color.parseColor("#ff3c9a");
                break;
            }
            case 15: {
                currentTextColor = Color.parseColor("#fe0060");
                break;
            }
            case 16: {
                currentTextColor = Color.parseColor("#34d54b");
                break;
            }
            case 17: {
                currentTextColor = Color.parseColor("#01fea3");
                break;
            }
            case 18: {
                currentTextColor = Color.parseColor("#0aa77c");
                break;
            }
            case 19: {
                currentTextColor = Color.parseColor("#01adff");
                break;
            }
            case 20: {
                currentTextColor = Color.parseColor("#dc5224");
                break;
            }
            case 21: {
                currentTextColor = Color.parseColor("#831d8b");
                break;
            }
            case 22: {
                currentTextColor = Color.parseColor("#ed3431");
                break;
            }
            case 23: {
                currentTextColor = Color.parseColor("#c26754");
                break;
            }
            case 24: {
                currentTextColor = Color.parseColor("#ff9c01");
                break;
            }
            case 25: {
                currentTextColor = Color.parseColor("#ffd302");
                break;
            }
            case 26: {
                currentTextColor = Color.parseColor("#abf033");
                break;
            }
            case 27: {
                currentTextColor = Color.parseColor("#036210");
                break;
            }
            case 28: {
                currentTextColor = Color.parseColor("#1f9632");
                break;
            }
            case 29: {
                currentTextColor = Color.parseColor("#2cff1c");
                break;
            }
            default: {
                break;
            }
        }
        return currentTextColor;
    }

    /**
     * Adds a full-size StickerView showing the bitmap, keeps the frame layer above it, records it
     * in stickerViews and selects it.
     */
    private void addStickerView(final Bitmap imageBitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageBitmap(imageBitmap);

        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Deleting removes the sticker from both the tracking list and the canvas, so it
                // is no longer captured on save.
                FreeCollage.this.stickerViews.remove(stickerView);
                FreeCollage.this.canvasLayout.removeView(stickerView);
            }

            @Override
            public void onEdit(final StickerView sticker) {
                // The text selection is switched off first, then the previously selected sticker,
                // before the touched sticker becomes the selected one.
                if (FreeCollage.selectedTextView != null) {
                    FreeCollage.selectedTextView.setInEdit(false);
                }
                FreeCollage.selectedSticker.setInEdit(false);
                FreeCollage.selectedSticker = sticker;
                FreeCollage.selectedSticker.setInEdit(true);
            }

            @Override
            public void onTop(final StickerView sticker) {
                // Moves the sticker to the end of stickerViews and returns early if it is already
                // last. An index of -1 makes remove throw, and the empty catch leaves the list
                // unchanged.
                final int index = FreeCollage.this.stickerViews.indexOf(sticker);
                if (index == FreeCollage.this.stickerViews.size() - 1) {
                    return;
                }
                try {
                    FreeCollage.this.stickerViews.add(FreeCollage.this.stickerViews.size(), FreeCollage.this.stickerViews.remove(index));
                } catch (Exception ex) {
                }
            }
        });

        // The sticker is appended after existing children, which at this point would place it
        // above the frame layer.
        FreeCollage.this.canvasLayout.addView(stickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Removing and re-adding the frame makes it the last child again, so it draws over the new
        // sticker.
        FreeCollage.this.canvasLayout.removeView(this.frameImage);
        FreeCollage.this.canvasLayout.addView(this.frameImage);
        this.stickerViews.add(stickerView);
        // A newly added sticker becomes the selected one straight away.
        this.selectSticker(stickerView);
    }

    /**
     * Takes both the current sticker and the current text out of edit mode, then puts the given
     * sticker into edit mode and stores it statically.
     */
    private void selectSticker(final StickerView stickerView) {
        if (FreeCollage.selectedSticker != null) {
            FreeCollage.selectedSticker.setInEdit(false);
        }
        if (FreeCollage.selectedTextView != null) {
            FreeCollage.selectedTextView.setInEdit(false);
        }
        (FreeCollage.selectedSticker = stickerView).setInEdit(true);
    }

    /**
     * Returns null when the asset cannot be opened, because the IOException is swallowed, or when
     * decoding fails. Callers pass the result straight to setImageBitmap or addStickerView.
     */
    public static Bitmap loadAssetBitmap(final Context context, final String name) {
        Bitmap decodeStream = null;
        // try-with-resources closes the asset stream whether or not decoding succeeds.
        try (InputStream in = context.getResources().getAssets().open(name)) {
            decodeStream = BitmapFactory.decodeStream(new BufferedInputStream(in));
        } catch (IOException ex) {
        }
        return decodeStream;
    }

    @Override
    public void onDestroy() {
        // Null check guards the case where the activity is destroyed before onCreate created the
        // ad.
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
        }
        super.onDestroy();
        // Only a request for garbage collection; the runtime may ignore it.
        System.gc();
    }

    /**
     * The bitmap takes the view's current laid-out size, so the view must have been measured; a
     * width or height of 0 makes createBitmap throw.
     */
    public static Bitmap captureView(final View view) {
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            // Opaque white is used when the view has no background drawable, so transparent
            // areas save as white rather than black in the JPEG.
            canvas.drawColor(Color.WHITE);
        }
        // view.draw paints the view's own background and then its children over the fill chosen
        // above.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Returns the absolute path of the written JPEG or "" on any failure; a successful write is
     * also handed to the media scanner.
     */
    public String saveBitmapToFile(final Bitmap bitmap) {
        final File file = new File(Environment.getExternalStorageDirectory(), "Smoke Effect Art");
        // mkdir returns false when the folder already exists; the result is ignored and the write
        // below fails if the folder could not be made.
        file.mkdir();
        final Calendar instance = Calendar.getInstance();
        // The name joins month, day, year, 24-hour hour, minute and second with no separators, each
        // padded to two digits so that no two seconds share a name. Calendar.MONTH is zero-based.
        final File file2 = new File(file, (this.formatNumber(instance.get(Calendar.MONTH)) + this.formatNumber(instance.get(Calendar.DAY_OF_MONTH)) + this.formatNumber(instance.get(Calendar.YEAR)) + this.formatNumber(instance.get(Calendar.HOUR_OF_DAY)) + this.formatNumber(instance.get(Calendar.MINUTE)) + this.formatNumber(instance.get(Calendar.SECOND))).toString() + ".jpg");
        try {
            final FileOutputStream fileOutputStream = new FileOutputStream(file2);
            try {
                // JPEG at quality 100; JPEG has no alpha channel.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                // The media scan starts only after the stream is closed, so the scanner sees the
                // finished file.
                this.scanMediaFile(file2.toString());
                return file2.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
                // The inner catch closes the stream before returning "", while a failure opening
                // the stream is handled by the outer catch.
                fileOutputStream.close();
                return "";
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
            return "";
        }
    }

    /**
     * Left-pads values below 10 with one zero: 7 gives "07" and 12 gives "12"; four-digit years
     * pass through unchanged.
     */
    public String formatNumber(final int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /**
     * The connection is kept in a field so its own callbacks can reach it; each call replaces the
     * field with a new connection.
     */
    public void scanMediaFile(final String path) {
        this.mediaScanner = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                // The scan is requested only once the service has connected; a null MIME type lets
                // the scanner infer it from the extension.
                FreeCollage.this.mediaScanner.scanFile(path, null);
                Log.i("msClient obj", "connection established");
            }

            @Override
            public void onScanCompleted(final String s, final Uri uri) {
                // Disconnects after the scan completes, ending the connection opened in
                // scanMediaFile.
                FreeCollage.this.mediaScanner.disconnect();
                Log.i("msClient obj", "scan completed");
            }
        });
        this.mediaScanner.connect();
    }

    /**
     * Scales the image so its shorter side is 1000 pixels, then adds a white border n pixels wide
     * on every side.
     */
    public Bitmap addBorder(Bitmap bitmap, final int n) {
        // First pass fixes the width at 1000, for example 2000 x 1000 becomes 1000 x 500.
        bitmap = Bitmap.createScaledBitmap(bitmap, 1000, 1000 * bitmap.getHeight() / bitmap.getWidth(), false);
        // Portrait images are rescaled to the same size, so 600 x 900 stays 1000 x 1500 from the
        // first pass.
        if (bitmap.getWidth() < bitmap.getHeight()) {
            bitmap = Bitmap.createScaledBitmap(bitmap, 1000, 1000 * bitmap.getHeight() / bitmap.getWidth(), false);
        } else if (bitmap.getWidth() > bitmap.getHeight()) {
            // Landscape images get height 1000 and proportional width, so the 1000 x 500 result
            // becomes 2000 x 1000; squares stay 1000 x 1000.
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 1000 / bitmap.getHeight(), 1000, false);
        }
        // The output is 2n larger in each dimension, for example 2000 x 1000 with n = 20 gives
        // 2040 x 1040.
        final Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth() + n * 2, bitmap.getHeight() + n * 2, bitmap.getConfig());
        // The whole bitmap is filled white first, then the image is drawn offset by n so an
        // n-pixel white band remains on each side.
        new Canvas(bitmap2).drawColor(Color.WHITE);
        new Canvas(bitmap2).drawBitmap(bitmap, n, n, null);
        Log.d("bmp", "" + bitmap.getWidth());
        return bitmap2;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Request 2000 is the OneFrameDone screen. Result 2000 closes this screen, and result 4000
        // closes it and passes 4000 to the caller.
        if (resultCode == 2000 && requestCode == 2000) {
            this.finish();
        }
        if (resultCode == 4000 && requestCode == 2000) {
            this.setResult(4000);
            this.finish();
        }
        // Both 2000 and 4000 differ from RESULT_OK, so those results also return here after being
        // handled.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request 1 is the gallery pick from the background button or thumbnail 0; the picture
        // goes into backgroundView.
        if (requestCode == 1) {
            // getData is read without a null check because RESULT_OK was confirmed above.
            this.picturePath = this.getPathFromUri(intent.getData());
            if (this.picturePath != null) {
                final Bitmap decodeFile = BitmapFactory.decodeFile(this.picturePath);
                if (decodeFile == null) {
                    return;
                }
                final float n3 = (float) decodeFile.getWidth() / decodeFile.getHeight();
                Bitmap scaledBitmap = decodeFile;
                // Only pictures wider than the screen are scaled, keeping aspect ratio. For
                // example, 4000 x 3000 on a 1080-wide screen gives a ratio of 1.333 and a size of
                // 1080 x 810.
                if (decodeFile.getWidth() > FreeCollage.screenWidth) {
                    scaledBitmap = Bitmap.createScaledBitmap(decodeFile, FreeCollage.screenWidth, (int) (FreeCollage.screenWidth / n3), false);
                }
                Log.d("Wid", "" + FreeCollage.screenWidth);
                // After a gallery background has been set, thumbnail 0 no longer reopens the
                // gallery.
                this.canPickImage = false;
                this.backgroundView.setImage(scaledBitmap);
                System.out.println("local image");
                return;
            }
            // Reached when no file path could be found for the Uri; the background is left
            // unchanged.
            System.out.println("picasa image!");
        } else if (requestCode == 2) {
            // Request 2 reads image.jpg from the external storage root, decodes it at about 1000
            // pixels, adds a 20-pixel white border and places it as a sticker.
            this.addStickerView(this.addBorder(decodeSampledBitmap(new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg").getAbsolutePath(), 1000, 1000), 20));
        } else if (requestCode == 3) {
            final Uri data = intent.getData();
            Log.d("URI VAL", "selectedImageUri = " + data.toString());
            this.picturePath = this.getPathFromUri(data);
            if (this.picturePath != null) {
                final Bitmap decodeFile2 = BitmapFactory.decodeFile(this.picturePath);
                if (decodeFile2 == null) {
                    return;
                }
                final int width = decodeFile2.getWidth();
                final int height = decodeFile2.getHeight();
                // Request 3 stretches the picture to 900 x 900 regardless of its aspect ratio,
                // blurs it with radius 40 and shows it on the background layer.
                this.backgroundImage.setImageBitmap(stackBlur(Bitmap.createScaledBitmap(decodeFile2, 900, 900, false), 1.0f, 40));
                System.out.println("local image");
                return;
            }
            System.out.println("picasa image!");
        } else if (requestCode == 4) {
            this.picturePath = this.getPathFromUri(intent.getData());
            if (this.picturePath != null) {
                final Bitmap decodeFile3 = BitmapFactory.decodeFile(this.picturePath);
                if (decodeFile3 == null) {
                    return;
                }
                final float n4 = (float) decodeFile3.getWidth() / decodeFile3.getHeight();
                Bitmap scaledBitmap2 = decodeFile3;
                // Request 4 uses the same width limit as request 1, but the result becomes a
                // bordered sticker instead of the background.
                if (decodeFile3.getWidth() > FreeCollage.screenWidth) {
                    scaledBitmap2 = Bitmap.createScaledBitmap(decodeFile3, FreeCollage.screenWidth, (int) (FreeCollage.screenWidth / n4), false);
                }
                Log.d("Wid", "" + FreeCollage.screenWidth);
                this.addStickerView(this.addBorder(scaledBitmap2, 20));
                System.out.println("local image");
                return;
            }
            System.out.println("picasa image!");
        }
    }

    /**
     * Decodes at a reduced sample size so that the result is roughly reqWidth x reqHeight or
     * smaller. The file is read twice: first for its bounds only, then for the pixels.
     */
    public static Bitmap decodeSampledBitmap(final String pathName, final int reqWidth, final int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        int heightSampleSize = 1;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        final int outHeight = options.outHeight;
        final int outWidth = options.outWidth;
        // RGB_565 uses two bytes per pixel instead of four and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // The sample size is first taken from height. If width divided by that size still exceeds
        // reqWidth, the width ratio replaces it. Example: a 4000x3000 file with limits 1000x1000
        // gives 3 from height; 4000/3 = 1333 > 1000, so the final size is round(4000/1000) = 4.
        if (outHeight > reqHeight) {
            heightSampleSize = Math.round(outHeight / (float) reqHeight);
        }
        int sampleSize;
        if (outWidth / heightSampleSize > reqWidth) {
            sampleSize = Math.round(outWidth / (float) reqWidth);
        } else {
            sampleSize = heightSampleSize;
        }
        // BitmapFactory rounds a sample size down to a power of two, so the 4 from the example
        // stays 4 but a 3 would decode at 2.
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        // If the file cannot be decoded, the bounds are reported as -1, the sample size stays 1,
        // and this returns null.
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * Resolves a content Uri to a file path through the "_data" column. If the resolver returns no
     * cursor, the Uri's own path is returned instead; with no row or no such column, null.
     */
    public String getPathFromUri(final Uri uri) {
        final Cursor query = this.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (query == null) {
            return uri.getPath();
        }
        final int column = query.getColumnIndex("_data");
        // A value is read only when the column exists and the cursor has a first row; otherwise
        // the result is null.
        final String string = column >= 0 && query.moveToFirst() ? query.getString(column) : null;
        query.close();
        return string;
    }

    // Stack blur: a horizontal pass into per-channel buffers, then a vertical pass back into the pixels.
    public Bitmap stackBlur(Bitmap source, final float scale, final int radius) {
        // A scale of 1.0 keeps the original size, as in the request 3 call.
        final int scaledWidth = Math.round(source.getWidth() * scale);
        final int scaledHeight = Math.round(source.getHeight() * scale);
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, false);
        // A mutable copy is needed because setPixels is called on it at the end.
        final Bitmap bitmap = scaledBitmap.copy(scaledBitmap.getConfig(), true);
        // A radius below 1 returns null instead of a bitmap.
        if (radius < 1) {
            return null;
        }
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int size = width * height;
        final int[] pixels = new int[size];
        Log.e("pix", width + " " + height + " " + pixels.length);
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        final int widthMax = width - 1;
        final int heightMax = height - 1;
        // Window width: a radius of 40 gives 81 stack slots.
        final int div = radius + radius + 1;
        final int[] red = new int[size];
        final int[] green = new int[size];
        final int[] blue = new int[size];
        final int[] vmin = new int[Math.max(width, height)];
        // half equals radius + 1, and divSum is the total of the triangular weights: for radius
        // 40, 41 * 41 = 1681.
        final int half = div + 1 >> 1;
        final int divSum = half * half;
        // dv maps a weighted channel sum to its average. Sums range from 0 to 255 * divSum, so 256
        // * divSum entries cover them; an all-255 window gives 255 * 1681, which maps to 255.
        final int dvLength = divSum * 256;
        final int[] dv = new int[dvLength];
        for (int i = 0; i < dvLength; i++) {
            dv[i] = i / divSum;
        }
        // Circular buffer holding the RGB values of the pixels currently inside the window.
        final int[][] stack = new int[div][3];
        final int r1 = radius + 1;
        // yi walks the output channel arrays in row order, and yw is the offset of the current row
        // in pixels.
        int yi = 0;
        int yw = 0;
        for (int y = 0; y < height; y++) {
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            // Fills the window for the row's first pixel. Offsets left of the image repeat the
            // first column, and min keeps images narrower than the radius inside the row.
            for (int i = -radius; i <= radius; i++) {
                final int pixel = pixels[Math.min(widthMax, Math.max(i, 0)) + yi];
                final int[] entry = stack[i + radius];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                // The centre pixel weighs radius + 1 and the outermost pixels weigh 1.
                final int weight = r1 - Math.abs(i);
                rsum += entry[0] * weight;
                gsum += entry[1] * weight;
                bsum += entry[2] * weight;
                // The centre and left side count as outgoing and the right side as incoming; each
                // shift of the window moves one weight step between the two.
                if (i > 0) {
                    rinsum += entry[0];
                    ginsum += entry[1];
                    binsum += entry[2];
                } else {
                    routsum += entry[0];
                    goutsum += entry[1];
                    boutsum += entry[2];
                }
            }
            // The stack pointer starts at the centre slot.
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                red[yi] = dv[rsum];
                green[yi] = dv[gsum];
                blue[yi] = dv[bsum];
                // Moving one pixel right lowers the weight of each outgoing pixel by one, which
                // removes the whole outgoing sum once.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                // The leftmost slot leaves the window, and its slot is reused for the pixel
                // entering on the right.
                stackEntry = stack[(stackPointer - radius + div) % div];
                routsum -= stackEntry[0];
                goutsum -= stackEntry[1];
                boutsum -= stackEntry[2];
                if (y == 0) {
                    // The entering column, clamped to the last one, is computed during the first
                    // row and reused for every later row.
                    vmin[x] = Math.min(x + radius + 1, widthMax);
                }
                // pixelIndex here holds the colour value of the entering pixel, not a position.
                pixelIndex = pixels[vmin[x] + yw];
                stackEntry[0] = (pixelIndex & 0xff0000) >> 16;
                stackEntry[1] = (pixelIndex & 0xff00) >> 8;
                stackEntry[2] = pixelIndex & 0xff;
                rinsum += stackEntry[0];
                ginsum += stackEntry[1];
                binsum += stackEntry[2];
                // Each incoming pixel gains one weight step, so the whole incoming sum is added.
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                // The new centre pixel moves from the incoming sum to the outgoing sum.
                stackPointer = (stackPointer + 1) % div;
                stackEntry = stack[stackPointer];
                routsum += stackEntry[0];
                goutsum += stackEntry[1];
                boutsum += stackEntry[2];
                rinsum -= stackEntry[0];
                ginsum -= stackEntry[1];
                binsum -= stackEntry[2];
                // After this pass, red, green and blue hold the horizontally blurred channels in
                // row order.
                yi++;
            }
            yw += width;
        }
        // Column by column, the vertical pass applies the same window to the horizontally blurred
        // channels and writes the result back into pixels.
        for (int x = 0; x < width; x++) {
            sumBlueV = 0;
            sumGreenV = 0;
            sumRedV = 0;
            outBlueV = 0;
            outGreenV = 0;
            outRedV = 0;
            inBlueV = 0;
            inGreenV = 0;
            inRedV = 0;
            int i = -radius;
            // yp starts radius rows above the top, and Math.max(0, yp) repeats the first row for
            // those offsets.
            int yp = i * width;
            for (; i <= radius; i++) {
                final int index = Math.max(0, yp) + x;
                stackEntry = stack[i + radius];
                stackEntry[0] = red[index];
                stackEntry[1] = green[index];
                stackEntry[2] = blue[index];
                vertWeight = r1 - Math.abs(i);
                sumRedV += red[index] * vertWeight;
                sumGreenV += green[index] * vertWeight;
                sumBlueV += blue[index] * vertWeight;
                if (i > 0) {
                    inRedV += stackEntry[0];
                    inGreenV += stackEntry[1];
                    inBlueV += stackEntry[2];
                } else {
                    outRedV += stackEntry[0];
                    outGreenV += stackEntry[1];
                    outBlueV += stackEntry[2];
                }
                // Once i reaches the last row index, yp stops advancing, so images shorter than
                // the radius repeat their bottom row.
                if (i < heightMax) {
                    yp += width;
                }
            }
            stackIndexV = radius;
            int target = x;
            for (int y = 0; y < height; y++) {
                // The original alpha is kept, and the blurred channels are packed back into RGB.
                pixels[target] = 0xff000000 & pixels[target] | dv[sumRedV] << 16 | dv[sumGreenV] << 8 | dv[sumBlueV];
                sumRedV -= outRedV;
                sumGreenV -= outGreenV;
                sumBlueV -= outBlueV;
                stackEntry = stack[(stackIndexV - radius + div) % div];
                outRedV -= stackEntry[0];
                outGreenV -= stackEntry[1];
                outBlueV -= stackEntry[2];
                if (x == 0) {
                    // vmin is reused for row offsets, clamped to the last row and premultiplied by
                    // width. It is filled during column 0, after the horizontal pass has finished
                    // with it.
                    vmin[y] = Math.min(y + r1, heightMax) * width;
                }
                pixelIndex = vmin[y] + x;
                stackEntry[0] = red[pixelIndex];
                stackEntry[1] = green[pixelIndex];
                stackEntry[2] = blue[pixelIndex];
                inRedV += stackEntry[0];
                inGreenV += stackEntry[1];
                inBlueV += stackEntry[2];
                sumRedV += inRedV;
                sumGreenV += inGreenV;
                sumBlueV += inBlueV;
                stackIndexV = (stackIndexV + 1) % div;
                stackEntry = stack[stackIndexV];
                outRedV += stackEntry[0];
                outGreenV += stackEntry[1];
                outBlueV += stackEntry[2];
                inRedV -= stackEntry[0];
                inGreenV -= stackEntry[1];
                inBlueV -= stackEntry[2];
                target += width;
            }
        }
        Log.e("pix", width + " " + height + " " + pixels.length);
        // Writes the blurred pixels into the mutable copy, which is returned; the source bitmap is
        // left as it was.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Only the write permission is checked, but both permissions are requested under code 1.
     */
    public void requestStoragePermission(final Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, FreeCollage.storagePermissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Only the first result is checked. If rationale may be
                // shown, the user can retry. Otherwise they are sent to settings or leave, and
                // either choice finishes this screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // True when the user denied without choosing not to be asked again, so a retry
                // dialog is offered.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                    builder.setMessage("You won't be able to create Name Art without giving access to your device's storage. Will you allow access to your device's storage? If you select no, you will exit this editor.");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialogInterface, final int n) {
                            ActivityCompat.requestPermissions(FreeCollage.this, FreeCollage.storagePermissions, 1);
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialogInterface, final int n) {
                            FreeCollage.this.finish();
                        }
                    });
                    final AlertDialog create = builder.create();
                    // Cannot be cancelled, so the user must choose either a retry or leaving the
                    // screen.
                    create.setCancelable(false);
                    create.show();
                    return;
                }
                final android.app.AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(this);
                builder2.setMessage("You can always change your permissions by going to Setting / Apps / Name Art \u2013 Focus n Filter / Permission").setTitle("Need access to storage");
                builder2.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialogInterface, final int n) {
                        final Intent intent = new Intent();
                        // Opens this app's details page in system settings and closes the editor.
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", FreeCollage.this.getPackageName(), null));
                        FreeCollage.this.startActivity(intent);
                        FreeCollage.this.finish();
                    }
                });
                builder2.setNegativeButton("Go back", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialogInterface, final int n) {
                        FreeCollage.this.finish();
                    }
                });
                final AlertDialog create2 = builder2.create();
                create2.setCanceledOnTouchOutside(false);
                create2.setCancelable(false);
                create2.show();
            }
        }
    }

    /**
     * Shows a progress dialog from the constructor on the calling thread, writes the bitmap to a
     * file in doInBackground, then reacts on the UI thread in onPostExecute.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        /**
         * When true, the saved file is offered through a share chooser instead of opening
         * OneFrameDone.
         */
        private boolean shareAfterSave;

        @Override
        protected Void doInBackground(final Void... array) {
            // Runs on the AsyncTask worker thread; only the file write and the media scan request
            // happen here.
            return saveInBackground(array);
        }

        @Override
        protected void onPostExecute(final Void result) {
            // Runs on the UI thread after doInBackground, so the savedPath written there is
            // visible.
            onSaveFinished(result);
        }

        public SaveImageTask(final Bitmap bitmap, final boolean shareAfterSave) {
            this.bitmap = bitmap;
            this.shareAfterSave = shareAfterSave;
            FreeCollage.this.progressDialog = new ProgressDialog(FreeCollage.this);
            FreeCollage.this.progressDialog.setMessage("Saving..");
            FreeCollage.this.progressDialog.show();
        }

        protected Void saveInBackground(final Void... array) {
            // Stores "" on failure, which onSaveFinished reports as a failed save.
            FreeCollage.this.savedPath = FreeCollage.this.saveBitmapToFile(this.bitmap);
            return null;
        }

        protected void onSaveFinished(final Void result) {
            super.onPostExecute(result);
            FreeCollage.this.progressDialog.dismiss();
            // An empty savedPath means the write failed: the user is told and nothing opens.
            // OneFrameDone uses request 2000, which onActivityResult handles.
            if (FreeCollage.this.savedPath.equals("")) {
                Toast.makeText(FreeCollage.this, "Save Failed", Toast.LENGTH_LONG).show();
                return;
            }
            if (this.shareAfterSave) {
                final Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/*");
                intent.putExtra("android.intent.extra.SUBJECT", "Subject Here");
                intent.putExtra("android.intent.extra.TEXT", "Here is the share content body");
                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(FreeCollage.this.savedPath)));
                FreeCollage.this.startActivity(Intent.createChooser(intent, "Share Via"));
            } else {
                Toast.makeText(FreeCollage.this, "Save Complete To Smoke Effect Art Folder", Toast.LENGTH_LONG).show();
                final Intent intent2 = new Intent(FreeCollage.this, OneFrameDone.class);
                // The saved path travels to OneFrameDone under the "link_photo_es" extra.
                intent2.putExtra("link_photo_es", FreeCollage.this.savedPath);
                FreeCollage.this.startActivityForResult(intent2, 2000);
            }
        }
    }

    /**
     * Position p above 0 loads Background/background_p.jpg and Frame/fp.png and shows both layers,
     * for example 3 loads background_3.jpg and f3.png. Position 0 hides both layers and opens the
     * gallery while canPickImage is true.
     */
    class BackgroundItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            if (position != 0) {
                FreeCollage.this.backgroundImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Background/background_" + position + ".jpg"));
                FreeCollage.this.frameImage.setImageBitmap(loadAssetBitmap(FreeCollage.this, "Frame/f" + position + ".png"));
                FreeCollage.this.backgroundImage.setVisibility(View.VISIBLE);
                FreeCollage.this.frameImage.setVisibility(View.VISIBLE);
            } else if (FreeCollage.this.canPickImage) {
                FreeCollage.this.backgroundImage.setVisibility(View.GONE);
                FreeCollage.this.frameImage.setVisibility(View.GONE);
                FreeCollage.this.startActivityForResult(Intent.createChooser(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Select Picture"), 1);
            } else {
                FreeCollage.this.backgroundImage.setVisibility(View.GONE);
                FreeCollage.this.frameImage.setVisibility(View.GONE);
            }
            // The position is stored in every case, including 0, and is then sent to the text
            // editor.
            FreeCollage.this.backgroundId = position;
        }
    }

    /**
     * Takes the selected sticker and text out of edit mode. The static fields keep their
     * references, so the same items are switched off again by later calls.
     */
    class ClearSelectionListener implements View.OnClickListener {
        public void onClick(View view) {
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
            }
            if (selectedTextView != null) {
                selectedTextView.setInEdit(false);
            }
        }
    }
}
