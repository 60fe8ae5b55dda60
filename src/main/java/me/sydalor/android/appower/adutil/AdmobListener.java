/*
 * Passes AdMob ad callbacks to an AdPowerManager. A received ad shows the ad view unless the user
 * has clicked, and every received or refreshed ad counts toward the post-click limit through
 * adDisplay. Failures are only logged.
 */
package me.sydalor.android.appower.adutil;

import android.util.Log;
import android.view.View;

import com.admob.android.ads.AdView;
import com.admob.android.ads.SimpleAdListener;

/**
 * Forwards AdMob callbacks to adPowerManager. Both public fields must be set for the ad to be
 * shown.
 */
public class AdmobListener extends SimpleAdListener{
	public AdPowerManager adPowerManager;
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
		if(adLayout!=null){
			if(adPowerManager!=null){
				// After a click the layout stays hidden, and the ad is only counted below.
				if(!adPowerManager.hasClicked){
					adPowerManager.showAdview(true);
				}
			}
		}
		adPowerManager.adDisplay();
	}	
	@Override
	public void onReceiveRefreshedAd(AdView adView) {
		super.onReceiveRefreshedAd(adView);
		Log.d("AdmobListener", "onReceiveRefreshedAd");
		adPowerManager.adDisplay();
	}
	
	
}
