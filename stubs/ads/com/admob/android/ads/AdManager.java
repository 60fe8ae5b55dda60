package com.admob.android.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob SDK's settings: it only keeps the publisher id, "" until one is set.
 */
public class AdManager {

	private static String publisherId = "";

	public static String getPublisherId(Context context) {
		return publisherId;
	}

	public static void setPublisherId(String id) {
		publisherId = id;
	}
}
