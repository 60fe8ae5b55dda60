package me.sydalor.android.appower.adutil;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.admob.android.ads.AdManager;
import com.admob.android.ads.AdView;
import com.callera.wp.photography.R;
import com.guohead.sdk.GuoheAdLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows ads inside the given layout, driven by an AdconfigXmlBean. After a click the layout is
 * hidden and a timer brings it back later.
 */
public class AdPowerManager {
	
	private static final String AD_CONFIG_URL = "http://photos-api.example/other/app/appower/index.php/adconfig";
	private Timer	mTimer;
	private TimerTask	mTimerTask;
	private Activity activity = null;
	private AdconfigXmlBean adConfig = null;
	private ViewGroup adLayout = null;
	private AdView adView = null;
	private AdmobListener adListener = null;
	private View warningView = null;
	public boolean hasClicked = false;
	int adDisplayCount = 0;
    private Timer configCheckTimer = null;
    private int configCheckInterval = 1000 * 60 * 5; // every 5 minute.
	/**
	 * Timer tasks run on a background thread, so they post to these handlers to touch views on the
	 * thread that built this object.
	 */
	private Handler configCheckHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			setupAdview();
		}
	};
	
	private Handler loopAdDisplayHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			showAdview(alreadyHasAD);
		}
	};
	
    private View.OnClickListener adOnclickListener = new View.OnClickListener(){
		public void onClick(View v) {
			adLayout.setVisibility(View.INVISIBLE);
			if(warningView!=null){
				warningView.setVisibility(View.INVISIBLE);
			}
			hasClicked = true;
			if(mTimer!=null){
				try{
					mTimer.cancel();
					mTimer = null;
				}catch(Exception ee){
				}
			}
			// Cancel any running timer first so only one timer posts display messages.
			mTimer = new Timer();
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					loopAdDisplayHandler.sendEmptyMessage(1);
				}
			};
			// The first tick comes after ad_display_interval ms (default 1,200,000, i.e. 20
			// minutes), then one every second, until showAdview(true) cancels the timer.
			mTimer.schedule(mTimerTask, adConfig.getAd_display_interval(), 1000);
		}
	};

	public AdPowerManager(Activity _activity, ViewGroup _adLayout, View _warningView){
		activity = _activity;
		adLayout = _adLayout;
		warningView = _warningView;
		if(warningView!=null){
			warningView.setVisibility(View.INVISIBLE);
		}
		
        // A failure adding the Guohe layout is only printed, so construction still succeeds.
        try{
        	RelativeLayout.LayoutParams guoheAdLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT
        			, RelativeLayout.LayoutParams.WRAP_CONTENT);
        	GuoheAdLayout guoheAdLayout = new GuoheAdLayout(activity);
        	adLayout.addView(guoheAdLayout, guoheAdLayoutParams);
        	adLayout.invalidate();
        }catch(Exception e){
        	e.printStackTrace();
        }
        adListener = new AdmobListener();
        adListener.adPowerManager = this;
        adListener.adLayout = adLayout;
        // The defaults stand until a config arrives; a failed read keeps the last one.
        adConfig = new AdconfigXmlBean();
        configCheckTimer = new Timer();
        configCheckTimer.schedule(new TimerTask() {
        	@Override
        	public void run() {
        		try{
        			adConfig = new AdconfigXMLParser(AD_CONFIG_URL, new AdconfigXmlHandler()).parse();
        		}catch(Exception e){
        			e.printStackTrace();
        		}
        		configCheckHandler.sendEmptyMessage(0);
        	}
        }, 0, configCheckInterval);
	}
	
	private void setupAdview(){
    	// every time check the xml object, prepare show admob;
    	if(adConfig.isAd_need_request()){
    		try{
    			// The publisher id is reset only when it differs, ignoring case and the current
    			// id's surrounding spaces.
    			if(!AdManager.getPublisherId(activity.getApplicationContext()).trim().equalsIgnoreCase(adConfig.getAd_publish_id())){
    				AdManager.setPublisherId(adConfig.getAd_publish_id());
    			}
    			if(adView!=null && adView.getRequestInterval()!= adConfig.getAd_request_interval()){
    				adView.setRequestInterval(adConfig.getAd_request_interval());
    			}
    			if(adView ==null){
    				// the first time, need setup the adview, add listener.
                	adView = new AdView(activity);
                    adView.setGoneWithoutAd(false);
                    adView.setBackgroundColor(Color.TRANSPARENT);
                    adView.setPrimaryTextColor(0xFFFFFF); // white
                    adView.setSecondaryTextColor(0xCCCCCC); // gray
                    adView.setKeywords(activity.getString(R.string.ad_keywords));
                    adView.setAdListener(adListener);
                    adLayout.addView(adView);
                    adView.setOnClickListener(adOnclickListener);
                    adView.setRequestInterval(adConfig.getAd_request_interval());
    			}
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    	}else{
    		adLayout.setVisibility(View.INVISIBLE);
    		stopAd();
    	}
    	// refresh the ad display clock timer.
    	if(adConfig.isAd_need_display()){
    		// the clock should be set after the loading the ad.
    	    if(adView!=null && hasClicked==false && mTimer==null){
    	    	mTimer = new Timer();
        	    mTimerTask = new TimerTask() {
    				@Override
    				public void run() {
    					loopAdDisplayHandler.sendEmptyMessage(1);
    				}
   			    };
                mTimer.schedule(mTimerTask, adConfig.getAd_display_interval(), 1000);
    	    }
    	}else{
    		if(warningView!=null){
    			warningView.setVisibility(View.INVISIBLE);
    		}
    	}
	}
	
	boolean alreadyHasAD = false;
	/**
     * Shows the ad layout once an ad has been received and resets the click state.
     */
	public void showAdview(final boolean isFromAD) {
    	if(isFromAD){
    		setupAdview();
        	alreadyHasAD = isFromAD;// once has AD, the flag is true.
        	adLayout.setVisibility(View.VISIBLE);
        	// The warning view appears only when both display and request are enabled.
        	if(adConfig.isAd_need_display()&&adConfig.isAd_need_request()){
                // check and set ad layer.
            	if(warningView!=null){
            		warningView.setVisibility(View.VISIBLE);
            	}
        	}
        	hasClicked = false;
        	adDisplayCount = 0;
        	// This runs after setupAdview, so no display timer is left running on return.
        	if(mTimer!=null){
        		mTimer.cancel();
        		mTimer = null;
        	}
    	}
    }
    
    public void adDisplay(){
    	// after a click, count the received ads and stop once the limit is passed.
    	if(hasClicked){
    		adDisplayCount++;
        	// With the default count of 100, the 101st ad received after a click stops ads.
        	if(adDisplayCount > adConfig.getAd_request_count()){
        		stopAd();
        	}
    	}
    }
    
	/**
	 * Does nothing once adView is null. Otherwise it detaches the listener so no further callbacks
	 * arrive, and removes both the ad view and its layout.
	 */
	private void stopAd(){
    	if(adView!=null){
    		((ViewGroup)adView.getParent()).removeView(adView);
    		adView.setAdListener(null);
    		adView = null;
    		System.gc();
    		System.out.println("stopAd");
    		// A view made after an earlier stop sits in the layout that stop already removed.
    		if(adLayout.getParent()!=null){
    			((ViewGroup)(adLayout.getParent())).removeView(adLayout);
    		}
    	}
	}

	/**
	 * Cancels the display and config timers, whose threads would otherwise outlive the activity;
	 * the activity calls it from onDestroy.
	 */
	public void destroy(){
		if(mTimer!=null){
			mTimer.cancel();
			mTimer = null;
		}
		configCheckTimer.cancel();
	}
}
