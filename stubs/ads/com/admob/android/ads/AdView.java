package com.admob.android.ads;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;

/**
 * Stand-in for the AdMob SDK's ad view (ad services are not rebuilt here). It shows a plain solid
 * placeholder and keeps what it is given. Once attached with a listener it reports an ad, then a
 * refreshed ad every request interval (seconds) while attached; no ad is fetched.
 */
public class AdView extends View {

	private SimpleAdListener adListener;
	private int requestInterval;
	private boolean goneWithoutAd;
	private int primaryTextColor;
	private int secondaryTextColor;
	private String keywords;

	private final Runnable refresh = new Runnable() {
		public void run() {
			if (adListener != null) {
				adListener.onReceiveRefreshedAd(AdView.this);
				scheduleRefresh();
			}
		}
	};

	public AdView(Activity activity) {
		super(activity);
	}

	public void setAdListener(SimpleAdListener listener) {
		adListener = listener;
	}

	public int getRequestInterval() {
		return requestInterval;
	}

	public void setRequestInterval(int seconds) {
		requestInterval = seconds;
	}

	public void setGoneWithoutAd(boolean gone) {
		goneWithoutAd = gone;
	}

	public void setPrimaryTextColor(int color) {
		primaryTextColor = color;
	}

	public void setSecondaryTextColor(int color) {
		secondaryTextColor = color;
	}

	public void setKeywords(String words) {
		keywords = words;
	}

	private void scheduleRefresh() {
		removeCallbacks(refresh);
		if (requestInterval > 0) {
			postDelayed(refresh, requestInterval * 1000L);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(new Runnable() {
			public void run() {
				if (adListener != null) {
					adListener.onReceiveAd(AdView.this);
					scheduleRefresh();
				}
			}
		});
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(refresh);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				(int) (50 * getResources().getDisplayMetrics().density));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFF2E5C8A);
	}
}
