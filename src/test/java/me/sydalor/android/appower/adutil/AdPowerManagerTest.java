/*
 * Tests the ad manager against an ad config file served from the test folder. Each test writes the
 * config, then builds the manager on a layout with an ad area and a warning text, or opens a real
 * screen. The tests check the visibility of the ad area and the warning as ads arrive, after a
 * click, after the request count runs out, when requests are off, and after the screen is
 * destroyed. The last test parses the config directly and checks how it reads flags and bad
 * numbers.
 */
package me.sydalor.android.appower.adutil;

import static com.rensalia.wp.ssg.ContentServiceRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.admob.android.ads.AdView;
import com.callera.wp.photography.R;
import com.rensalia.wp.ssg.ContentServiceRule;
import com.rensalia.wp.ssg.WallpaperAlbumCategoryListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AdPowerManagerTest {

	@Rule
	public ContentServiceRule service = new ContentServiceRule();

	private ViewGroup adLayout;
	private View warning;

	/** Serves the ad config, then creates the manager as the gallery screen does. */
	private void manager(int needDisplay, int needRequest, int requestCount, int requestInterval, int displayInterval) throws Exception {
		service.file("adconfig.xml", "<adconfig><ad_need_display>" + needDisplay + "</ad_need_display><ad_need_request>" + needRequest
				+ "</ad_need_request><ad_request_count>" + requestCount + "</ad_request_count><ad_request_interval>" + requestInterval
				+ "</ad_request_interval><ad_display_interval>" + displayInterval + "</ad_display_interval></adconfig>");
		// A plain activity with the gallery layout, giving the manager the same views it gets on
		// that screen.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.image_review);
		adLayout = activity.findViewById(R.id.ad_layout);
		warning = activity.findViewById(R.id.TextView01);
		// The manager is built only for its effects on the views, and it is not kept.
		new AdPowerManager(activity, adLayout, warning);
	}

	/**
	 * Returns the first ad view child of the ad area, or null if there is none.
	 */
	private AdView adView() {
		for (int i = 0; i < adLayout.getChildCount(); i++) {
			if (adLayout.getChildAt(i) instanceof AdView) {
				return (AdView) adLayout.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void arrivingAdShowsTheLayoutAndTheWarning() throws Exception {
		manager(1, 1, 100, 15, 1200000);
		// The warning stays hidden until an ad arrives.
		assertEquals(View.INVISIBLE, warning.getVisibility());
		waitFor(() -> adLayout.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, warning.getVisibility());
	}

	@Test
	public void clickHidesTheAdUntilTheDisplayIntervalPasses() throws Exception {
		// A display interval of 300, against 1200000 elsewhere, lets the ad return within the time
		// waitFor allows.
		manager(1, 1, 100, 15, 300);
		waitFor(() -> adLayout.getVisibility() == View.VISIBLE);
		// A click hides both the ad area and the warning at once.
		adView().performClick();
		assertEquals(View.INVISIBLE, adLayout.getVisibility());
		assertEquals(View.INVISIBLE, warning.getVisibility());
		waitFor(() -> adLayout.getVisibility() == View.VISIBLE);
	}

	@Test
	public void moreAdsThanTheRequestCountAfterAClickStopTheAds() throws Exception {
		// Display off, request on, a request count of 2 and a request interval of 1. After the
		// click, the ad view is still present at 2 seconds and removed, with the ad area detached,
		// one second later.
		manager(0, 1, 2, 1, 1200000);
		waitFor(() -> adLayout.getVisibility() == View.VISIBLE);
		adView().performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNotNull(adView());
		assertNotNull(adLayout.getParent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(adView());
		assertNull(adLayout.getParent());
	}

	@Test
	public void noRequestHidesTheLayoutWithoutAnAdView() throws Exception {
		manager(1, 0, 100, 15, 1200000);
		// Made visible first, so the wait proves that the manager itself hides the area.
		adLayout.setVisibility(View.VISIBLE);
		waitFor(() -> adLayout.getVisibility() == View.INVISIBLE);
		assertNull(adView());
	}

	@Test
	public void closingTheScreenStopsTheDisplayTimer() throws Exception {
		// Only the display interval is given. Every other setting keeps its default.
		service.file("adconfig.xml", "<adconfig><ad_display_interval>300</ad_display_interval></adconfig>");
		ActivityController<WallpaperAlbumCategoryListActivity> screen = Robolectric.buildActivity(WallpaperAlbumCategoryListActivity.class).setup();
		adLayout = screen.get().findViewById(R.id.adLayout);
		waitFor(() -> adLayout.getVisibility() == View.VISIBLE);
		adView().performClick();
		screen.destroy();
		// Waits longer than the 300 interval. Once destroyed, the screen must not show the ad
		// again.
		Thread.sleep(600);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, adLayout.getVisibility());
	}

	@Test
	public void adConfigTakesOnlyOneAsTrueAndKeepsDefaultsForBadNumbers() throws Exception {
		// "true" is not 1, so display must read as false. "many" is not a number, so the count
		// must keep its default.
		service.file("adconfig.xml", "<adconfig><ad_need_display>true</ad_need_display><ad_need_request>1</ad_need_request>"
				+ "<ad_request_count>many</ad_request_count><ad_display_interval>500</ad_display_interval></adconfig>");
		AdconfigXmlBean config = new AdconfigXMLParser("http://photos-api.example/other/app/appower/index.php/adconfig",
				new AdconfigXmlHandler()).parse();
		assertFalse(config.isAd_need_display());
		assertTrue(config.isAd_need_request());
		// 100 is the default request count, kept because "many" did not parse.
		assertEquals(100, config.getAd_request_count());
		assertEquals(500, config.getAd_display_interval());
	}
}
