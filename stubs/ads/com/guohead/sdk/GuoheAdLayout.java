package com.guohead.sdk;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the Guohe ad SDK's layout (ad services are not rebuilt here): an empty view.
 */
public class GuoheAdLayout extends View {

	public GuoheAdLayout(Activity activity) {
		super(activity);
	}
}
