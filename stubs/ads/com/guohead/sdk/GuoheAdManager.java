package com.guohead.sdk;

import android.content.Context;

/**
 * Stand-in for the Guohe ad SDK's manager (ad services are not rebuilt here): nothing to release.
 */
public class GuoheAdManager {

	public static void finish(Context context) {
	}
}
