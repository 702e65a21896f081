/*
 * Stand-in for Google Mobile Ads' InterstitialAd, which no registry here serves. It serves no ad:
 * loadAd does nothing, isLoaded() is always false and show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
