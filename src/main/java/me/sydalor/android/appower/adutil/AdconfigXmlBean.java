/*
 * Holds one set of ad settings. Its defaults stand for any item the config XML leaves out or that
 * fails to parse. The handler starts each parse from a fresh instance, and AdPowerManager reads
 * the values through the getters.
 */
package me.sydalor.android.appower.adutil;

public class AdconfigXmlBean {
    
	// Ad settings read from the downloaded config XML.
	
	// The XML config item names.
	public static final String TAG_AD_NEED_DISPLAY = "ad_need_display";
	/**
	 * The handler matches these names against element local names ignoring case, so an element
	 * named AD_NEED_REQUEST counts as well.
	 */
	public static final String TAG_AD_NEED_REQUEST = "ad_need_request";
	public static final String TAG_AD_REQUEST_COUNT = "ad_request_count";
	public static final String TAG_AD_REQUEST_INTERVAL = "ad_request_interval";
	public static final String TAG_AD_DISPLAY_INTERVAL = "ad_display_interval";
	public static final String TAG_AD_PUBLISH_ID = "ad_publish_id";
	
	private boolean ad_need_display = false;
	private boolean ad_need_request = true;
	/**
	 * AdPowerManager compares this with the ads received since the last click, so with 100 the
	 * 101st ad stops the ad view.
	 */
	private int ad_request_count = 100;
	/**
	 * Handed unchanged to AdView.setRequestInterval; setupAdview sets it again whenever the view's
	 * value differs.
	 */
	private int ad_request_interval = 15;
	/**
	 * Milliseconds, since it is the first delay of the display timer: 1000*60*20 = 1,200,000 ms,
	 * or twenty minutes.
	 */
	private int ad_display_interval = 1000*60*20;
	private String ad_publish_id = "";
	public boolean isAd_need_display() {
		return ad_need_display;
	}
	public void setAd_need_display(boolean adNeedDisplay) {
		ad_need_display = adNeedDisplay;
	}
	public boolean isAd_need_request() {
		return ad_need_request;
	}
	public void setAd_need_request(boolean adNeedRequest) {
		ad_need_request = adNeedRequest;
	}
	public int getAd_request_count() {
		return ad_request_count;
	}
	public void setAd_request_count(int adRequestCount) {
		ad_request_count = adRequestCount;
	}
	public int getAd_request_interval() {
		return ad_request_interval;
	}
	public void setAd_request_interval(int adRequestInterval) {
		ad_request_interval = adRequestInterval;
	}
	public int getAd_display_interval() {
		return ad_display_interval;
	}
	public void setAd_display_interval(int adDisplayInterval) {
		ad_display_interval = adDisplayInterval;
	}
	public String getAd_publish_id() {
		return ad_publish_id;
	}
	public void setAd_publish_id(String adPublishId) {
		ad_publish_id = adPublishId;
	}

	
}
