/*
 * Stand-in for the mobile ads SDK, which no reachable registry serves. No ad is ever served here:
 * nothing loads, and an interstitial never reports itself loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	public static void initialize(Context context, String applicationId) {
	}
}
