/*
 * Stand-in for the mobile ads SDK, which no reachable registry serves. No ad is ever served here:
 * nothing loads, and an interstitial never reports itself loaded.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
