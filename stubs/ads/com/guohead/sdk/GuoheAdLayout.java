package com.guohead.sdk;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for the Guohe ad SDK's layout (ad services are not rebuilt here): an empty layout,
 * which takes no room while it holds nothing.
 */
public class GuoheAdLayout extends FrameLayout {

	public GuoheAdLayout(Activity activity) {
		super(activity);
	}
}
