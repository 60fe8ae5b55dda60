package com.admob.android.ads;

/**
 * Stand-in for the AdMob SDK's listener base class: every callback does nothing.
 */
public class SimpleAdListener {

	public void onReceiveAd(AdView adView) {
	}

	public void onReceiveRefreshedAd(AdView adView) {
	}

	public void onFailedToReceiveAd(AdView adView) {
	}

	public void onFailedToReceiveRefreshedAd(AdView adView) {
	}
}
