/*
 * Base activity for the converter screens. It sets a full-screen window and an action bar with an
 * up arrow, starts loading an interstitial ad on create, and adds a banner when a subclass calls
 * init with its layout. Back shows the interstitial if it has loaded, then requests a fresh ad and
 * finishes the activity once the ad closes; otherwise back finishes at once. Setting the ISFREE
 * constant to true turns off both the interstitial and the banner.
 */
package com.mp3.musicconverter;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mp3.audioconverter.R;

public abstract class ConvertBaseActivity extends FragmentActivity {

	@Override
	public void onBackPressed() {

		if (interstitial.isLoaded()) {
			interstitial.show();

			// Interstitials are single-use, so a replacement is requested before the activity
			// finishes.
			interstitial.setAdListener(new AdListener() {

				public void onAdClosed() {

					createFullScreenAd();
					finish();
				}
			});

		} else
			finish();

	}

	protected InterstitialAd interstitial;

	protected void createFullScreenAd() {
		
		// When ISFREE is true, no ad is created and the interstitial field keeps its previous
		// value.
		if (ISFREE)
			return;

		interstitial = new InterstitialAd(this);
		// Insert the Ad Unit ID
		interstitial.setAdUnitId(getString(R.string.add_full_id));

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(TEST_DEVICE_ID).build();

		interstitial.loadAd(adRequest);

	}

	private static final boolean ISFREE = false;
	private static final String TEST_DEVICE_ID = "B7CD8844725E9BB860436B122C56F552";
	protected ActionBar actionBar;

	
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setIcon(android.R.color.transparent);
		
		createFullScreenAd();
	}

	/**
	 * Subclasses call this in place of setContentView so the banner lands in the layout's
	 * layout_addview2 container. If the banner step fails, the error is only printed.
	 */
	protected void init(final int layout) {

		setContentView(layout);

		try {

			addViewImplementBanner(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected int getScreenOrientation() {
		return getResources().getConfiguration().orientation;
	}

	protected void addViewImplementBanner(final boolean isforfullMode) {

		if (ISFREE){
			return;}

		// The banner is added only when the flag is true, and init always passes true.
		if (!isforfullMode) {
			return;
		}

		AdView bannerAdNew = null;
		try {

			bannerAdNew = new AdView(this);
			bannerAdNew.setAdSize(AdSize.BANNER);
			bannerAdNew.setAdUnitId(getString(R.string.add_banner_id));
			final ViewGroup addLayout = (ViewGroup) findViewById(R.id.layout_addview2);

			bannerAdNew
					.loadAd(new AdRequest.Builder().addTestDevice(
							TEST_DEVICE_ID).build());

			addLayout.addView(bannerAdNew);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Handle ActionBar item clicks here.
		if (item.getItemId() == android.R.id.home) {
			// Home finishes the activity, and the item is still passed on to the framework.
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

}
