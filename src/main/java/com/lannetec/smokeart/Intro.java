/*
 * Builds the home screen: it shows the home_page layout, wires four icons to open the collage
 * editor, the store listing, the developer page and the privacy page, and starts loading a native
 * ad that is added to the layout once it arrives. onCreate also works out a header and a
 * two-by-two grid of panels from the display size and stores the screen size in static fields.
 * Pressing back shows a confirm dialog; Yes starts ExitActivity with request code 19999, and
 * onActivityResult either finishes this screen or opens the store page for this package, depending
 * on the result code.
 */
package com.lannetec.smokeart;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.support.exitpage.ExitActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;

public class Intro extends BaseActivity {

	public static int screenWidth;
	public static int screenHeight;
	private LinearLayout topLeftPanel;
	private LinearLayout topRightPanel;
	private LinearLayout bottomLeftPanel;
	private LinearLayout bottomRightPanel;

	private RelativeLayout rootLayout;
	private LinearLayout headerLayout;

	private ImageView startIcon;
	private ImageView rateIcon;
	private ImageView moreAppIcon;
	private ImageView privacyIcon;

	// -------------native ad facebook---------------------//
	private NativeAd nativeAd;
	private LinearLayout adContainer;
	private LinearLayout nativeAdView;

	/**
	 * Creates the ad from a string resource id and loads it asynchronously; the view is filled
	 * only from onAdLoaded, so nothing ad-related appears until the load succeeds, and on error a
	 * warning is logged and the container stays empty.
	 */
	private void loadNativeAd() {
		nativeAd = new NativeAd(Intro.this, getString(R.string.fb_native_l));
		nativeAd.setAdListener(new NativeAdListener() {
			@Override
			public void onError(Ad ad, AdError error) {
				Log.w("msg", "onError " + error.getErrorMessage());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Ignores the callback if the field is null or now holds a different ad object, so
				// a late load cannot bind stale content.
				if (nativeAd == null || nativeAd != ad) {
					return;
				}
				Log.w("msg", "onAdLoaded ");
				showNativeAd(nativeAd);
			}

			@Override
			public void onMediaDownloaded(Ad ad) {
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});
		nativeAd.loadAd();
	}

	private void showNativeAd(NativeAd nativeAd) {
		// Clears any earlier view registration before the ad is bound to freshly inflated views.
		nativeAd.unregisterView();

		adContainer = findViewById(R.id.native_ad_container);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with attachToRoot false so the layout params come from the container, then
		// added by hand on the next line.
		nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_11, adContainer, false);
		adContainer.addView(nativeAdView);

		LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
		AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
		// Index 0 puts the AdChoices badge first in its container, ahead of any existing children.
		adChoicesContainer.addView(adChoicesView, 0);

		AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
		TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
		MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
		TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
		TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
		TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);

		ShimmerLayout shimmerText = nativeAdView.findViewById(R.id.shimmer_text);
		shimmerText.startShimmerAnimation();

		TextView nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
		nativeAdTitle.setText(nativeAd.getAdvertiserName());
		nativeAdBody.setText(nativeAd.getAdBodyText());
		nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
		// INVISIBLE rather than GONE keeps the button's space in the layout when
		// nativeAd.hasCallToAction() is false.
		nativeAdCallToAction.setVisibility(!nativeAd.hasCallToAction() ? View.INVISIBLE : View.VISIBLE);
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
		List<View> clickableViews = new ArrayList<>();
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdCallToAction);

		// Registers the ad view so the SDK renders media and icon into the given views and treats
		// only the title and the call-to-action as click targets.
		nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
	}

	// -------------native ad facebook---------------------//
	@Override
	public void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status bar

		rootLayout = new RelativeLayout(this);
		// The window feature and fullscreen flag are set before super.onCreate and before
		// setContentView, because a window feature cannot be requested once content has been
		// added.
		super.onCreate(savedInstanceState);
		// ----------------LayoutParams-------------------//
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		new ActionBar.LayoutParams(width * 1, (width * 1 * 1000) / 800);

		// ----------------LayoutParams-------------------//
		AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_1");

		headerLayout = new LinearLayout(this);
		headerLayout = new LinearLayout(this);
		// Header height keeps a 1087:900 ratio to the screen width; for example, a 900 x 1600
		// screen gives a 900 x 1087 header.
		headerLayout.setLayoutParams(new ActionBar.LayoutParams(width, (width * 1087) / 900));
		headerLayout.setBackgroundResource(R.drawable.button1);

		topLeftPanel = new LinearLayout(this);

		int widthPanel = width / 2; // width of panel
		// Each panel takes half the height left under the header; with the 900 x 1600 example this
		// is (1600 - 1087) / 2 = 256 (integer division), and widthPanel is 450.
		int heightPanel = (height - headerLayout.getLayoutParams().height) / 2;
		ActionBar.LayoutParams lp1 = new ActionBar.LayoutParams(widthPanel, heightPanel);

		topLeftPanel.setX(0);
		// Offsetting Y by the header height places the top row directly under the header.
		topLeftPanel.setY(headerLayout.getLayoutParams().height);
		topLeftPanel.setLayoutParams(lp1);
		topLeftPanel.setBackgroundColor(Color.parseColor("#dfdfdf"));
		new ActionBar.LayoutParams(400 * heightPanel / 228, heightPanel);

		// ----------------------topRightPanel--------------------//

		topRightPanel = new LinearLayout(this);

		ActionBar.LayoutParams lp2 = new ActionBar.LayoutParams(widthPanel, heightPanel);

		// The right column starts at half the screen width, so the two columns meet without
		// overlap.
		topRightPanel.setX(widthPanel);
		topRightPanel.setY(headerLayout.getLayoutParams().height);

		topRightPanel.setLayoutParams(lp2);
		topRightPanel.setBackgroundColor(Color.parseColor("#dfdfdf"));
		topRightPanel.setOnClickListener(new OpenEditorListener());

		// ----------------------bottomLeftPanel----------------//

		bottomLeftPanel = new LinearLayout(this);

		// The bottom row is 5 pixels taller than the top row.
		ActionBar.LayoutParams lp4 = new ActionBar.LayoutParams(widthPanel, heightPanel + 5);
		bottomLeftPanel.setX(0);
		// The bottom row starts one panel height below the top row, at header height +
		// heightPanel.
		bottomLeftPanel.setY(headerLayout.getLayoutParams().height + heightPanel);

		bottomLeftPanel.setLayoutParams(lp4);
		bottomLeftPanel.setBackgroundColor(Color.parseColor("#dfdfdf"));

		// ---------------------bottomRightPanel---------------//

		bottomRightPanel = new LinearLayout(this);

		ActionBar.LayoutParams lp5 = new ActionBar.LayoutParams(widthPanel, heightPanel + 5);
		bottomRightPanel.setX(widthPanel);
		bottomRightPanel.setY(headerLayout.getLayoutParams().height + heightPanel);
		bottomRightPanel.setLayoutParams(lp5);
		bottomRightPanel.setBackgroundColor(Color.parseColor("#dfdfdf"));

		// Every findViewById below, including the one in showNativeAd, depends on this layout
		// already being set.
		setContentView(R.layout.home_page);

		// Static fields are shared by every instance and readable from other classes without a
		// reference to this activity.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_2");
		// Called after setContentView because showNativeAd looks up native_ad_container in this
		// layout.
		loadNativeAd();

		startIcon = (ImageView) findViewById(R.id.ic_start);
		startIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the editor with no number_frame extra, unlike the launch from the frame
				// list.
				startActivity(new Intent(getApplicationContext(), FreeCollage.class));
			}
		});
		rateIcon = (ImageView) findViewById(R.id.ic_rate);
		rateIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.smokeart"));
				startActivity(intent);
			}
		});
		moreAppIcon = (ImageView) findViewById(R.id.ic_moreapp);
		moreAppIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
				startActivity(intent);

			}
		});
		privacyIcon = (ImageView) findViewById(R.id.ic_privacy);
		privacyIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://appmaker.example/privacy-policy.html"));
				startActivity(intent);
			}
		});

	}

	/**
	 * Same target as the start icon; this listener is attached to topRightPanel.
	 */
	class OpenEditorListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			startActivity(new Intent(getApplicationContext(), FreeCollage.class));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the ExitActivity launched in onBackPressed with code 19999 are
		// handled; any other request or result code leaves the screen open.
		if (requestCode == 19999) {
			if (resultCode == 29999) {
				finish();
			} else if (resultCode == 39999) {
				try {
					// Tries the market: scheme first and falls back to the https store URL if no
					// installed app can handle it.
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(goToMarket);
				}
			}
		}

	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder b = new AlertDialog.Builder(Intro.this);
		b.setTitle(R.string.app_name);
		b.setIcon(R.drawable.app_icon);
		b.setMessage("Do You Want To Exit ?");
		// Not cancelable, so back or an outside touch cannot dismiss it; only Yes or No closes the
		// dialog.
		b.setCancelable(false);
		b.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				Intent intent = new Intent(Intro.this, ExitActivity.class);
				// Launched for result so the exit screen's result code reaches onActivityResult
				// above.
				startActivityForResult(intent, 19999);

			}

		});
		b.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();

			}
		});
		AlertDialog dialog = b.create();
		dialog.show();

	}

}
