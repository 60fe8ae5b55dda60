/*
 * Logs each AdMob ad event and, when an ad is received, makes adLayout visible unless
 * WallpaperApplication.hasClickedAd is set.
 */
package com.rensalia.wp.ssg;

import android.util.Log;
import android.view.View;

import com.admob.android.ads.AdView;
import com.admob.android.ads.SimpleAdListener;

public class AdmobListener extends SimpleAdListener{

	
	/**
	 * Both public fields must be assigned before an ad arrives; if either is null, a received ad
	 * is never shown.
	 */
	public ImageReviewActivity act;
	public View adLayout;
	
	@Override
	public void onFailedToReceiveAd(AdView adView) {
		super.onFailedToReceiveAd(adView);
		Log.d("AdmobListener", "onFailedToReceiveAd");
	}

	@Override
	public void onFailedToReceiveRefreshedAd(AdView adView) {
		super.onFailedToReceiveRefreshedAd(adView);
		Log.d("AdmobListener", "onFailedToReceiveRefreshedAd");
	}

	@Override
	public void onReceiveAd(AdView adView) {
		super.onReceiveAd(adView);
		Log.d("AdmobListener", "onReceiveAd");

		if ((adLayout != null) && (act != null)) {
			if(WallpaperApplication.hasClickedAd){
				//不展示
			}else{
				adLayout.setVisibility(View.VISIBLE);
			}
		}

	}
	@Override
	public void onReceiveRefreshedAd(AdView adView) {
		super.onReceiveRefreshedAd(adView);
		Log.d("AdmobListener", "onReceiveRefreshedAd");
	}
}
