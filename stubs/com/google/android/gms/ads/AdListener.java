/*
 * Stand-in for the mobile ads SDK, which no reachable registry serves. No ad is ever served here:
 * nothing loads, and an interstitial never reports itself loaded.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
