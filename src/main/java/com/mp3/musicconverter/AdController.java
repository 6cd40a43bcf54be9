/*
 * Loads Google Mobile Ads banners and interstitials for a given activity. LoadBanner replaces the
 * contents of the passed layout with a new smart banner. LoadFullScreenAddClass creates and loads
 * the interstitial that isLoaded, show and showAdFinish later use, so it must run first. When that
 * interstitial closes, the CAdListener given to setAdListener is notified, unless showAdFinish has
 * put in its own listener, which finishes the activity instead.
 */
package com.mp3.musicconverter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mp3.audioconverter.R;

public class AdController {

	private static final String TEST_DEVICE_ID = "B7CD8844725E9BB860436B122C56F552";

	public AdController() {

	}

	Activity mActivity = null;

	/**
	 * Set through setAdListener and called from the interstitial's close handler in
	 * LoadFullScreenAddClass.
	 */
	CAdListener adListenerCustom = null;

	public interface CAdListener {
		public abstract void onAdClosed();
	}

	public void LoadBanner(Activity mActivity, LinearLayout addLayout) {
		// Create the adView.

		MobileAds.initialize(mActivity,
				"\n\nca-app-pub-0000000000000000~0000000000");

		// Any failure while building or loading the banner is printed and ignored.
		try {
			AdView bannerAdNew = new AdView(mActivity);
			bannerAdNew.setAdSize(AdSize.SMART_BANNER);

			bannerAdNew.setAdUnitId(mActivity.getString(R.string.add_banner_id));

			// Clearing first means repeated calls leave a single banner in the layout. The layout
			// is also made visible in case it started hidden.
			addLayout.removeAllViews();
			addLayout.setVisibility(View.VISIBLE);
			addLayout.addView(bannerAdNew);

			bannerAdNew
					.loadAd(new AdRequest.Builder()
							.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
							.addTestDevice(
									mActivity
											.getString(R.string.addTestDevice))
							.build());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void LoadFullScreenAddClass(Activity mActivity) {

		MobileAds.initialize(mActivity,
				"\n\nca-app-pub-0000000000000000~0000000000");
		this.mActivity = mActivity;

		interstitial = new InterstitialAd(mActivity);
		// Insert the Ad Unit ID
		interstitial.setAdUnitId(mActivity.getString(R.string.add_full_id));

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(mActivity.getString(R.string.addTestDevice))

				.build();

		interstitial.loadAd(adRequest);

		// The listener is attached after loadAd and only acts when the shown ad is closed.
		interstitial.setAdListener(new AdListener() {

			public void onAdClosed() {
				adListenerCustom.onAdClosed();
               destroy();
			}
		});

	}

	/**
	 * The interstitial field is null until LoadFullScreenAddClass has run, so this call depends on
	 * that order.
	 */
	public boolean isLoaded() {
		return interstitial.isLoaded();
	}

	InterstitialAd interstitial;

	public void show() {

		interstitial.show();

	}

	public void showAdFinish(final Activity mActivity) {

		System.gc();

		// Replaces the listener set in LoadFullScreenAddClass, so closing this ad finishes the
		// given activity and the custom listener is not called.
		interstitial.setAdListener(new AdListener() {

			public void onAdClosed() {
				mActivity.finish();
			}
		});

		interstitial.show();
	}

	public void setAdListener(CAdListener adListener) {
		this.adListenerCustom = adListener;
	}

	public void destroy() {

	}

}
