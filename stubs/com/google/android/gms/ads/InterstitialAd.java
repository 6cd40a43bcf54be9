/*
 * Stand-in for the mobile ads SDK, which no reachable registry serves. No ad is ever served here:
 * nothing loads, and an interstitial never reports itself loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	/** With nothing loaded there is nothing to show. */
	public void show() {
	}

	public void setAdListener(AdListener listener) {
	}
}
