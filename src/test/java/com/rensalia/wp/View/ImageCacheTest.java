/*
 * Checks the image cache in three ways: through CacheImageView, with the test folder served over
 * the proxy that the rule sets, and against DGURLCache directly. The first test checks that a URL
 * is downloaded once into a file named by the MD5 of the URL under external storage. The second
 * holds an earlier request open on a raw socket and checks that a later URL's picture is not
 * overwritten by it. The third checks bitmap sampling against a limit of 360000 pixels.
 */
package com.rensalia.wp.View;

import static com.rensalia.wp.ssg.ContentServiceRule.shown;
import static com.rensalia.wp.ssg.ContentServiceRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;

import com.rensalia.wp.Util.DGURLCache;
import com.rensalia.wp.ssg.ContentServiceRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ImageCacheTest {

	/**
	 * Before each test, the rule starts a fresh content server on a temporary folder and points
	 * the JVM's HTTP proxy properties at it.
	 */
	@Rule
	public ContentServiceRule service = new ContentServiceRule();

	@Test
	public void photoIsDownloadedOnceIntoItsMd5FileHoweverOftenShown() throws Exception {
		String url = "http://wallpaper-content.example/Nature/Lakes/a.jpg";
		service.photo("Nature/Lakes/a.jpg", 100, 50);
		CacheImageView view = new CacheImageView(RuntimeEnvironment.getApplication());
		view.setImageUrl(url);
		waitFor(() -> shown(view) != null);
		assertEquals(100, shown(view).getWidth());
		// A BigInteger with signum 1 is never negative, and %032x pads with zeros to 32 hex
		// digits. This gives the same text as MD5.md5.
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes("utf-8"))));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "photography/cache/" + md5).isFile());

		// the service now has another picture at that URL; showing it again keeps the download
		service.photo("Nature/Lakes/a.jpg", 50, 100);
		view.setImageUrl(url);
		waitFor(() -> shown(view) != null);
		assertEquals(100, shown(view).getWidth());
	}

	@Test
	public void anEarlierSlowerLoadDoesNotReplaceTheLaterPicture() throws Exception {
		byte[] earlier = Files.readAllBytes(service.photo("Slow/a.jpg", 100, 50).toPath());
		service.photo("Nature/Lakes/b.jpg", 50, 100);
		CacheImageView view = new CacheImageView(RuntimeEnvironment.getApplication());
		// a loopback host, which the proxy setting leaves out: the earlier picture comes from this socket
		try (ServerSocket slow = new ServerSocket(0)) {
			view.setImageUrl("http://127.0.0.1:" + slow.getLocalPort() + "/a.jpg");
			// accept blocks until the view's request arrives. This way the first load is in flight
			// before the second URL is set.
			try (Socket request = slow.accept()) {
				view.setImageUrl("http://wallpaper-content.example/Nature/Lakes/b.jpg");
				waitFor(() -> shown(view) != null);
				OutputStream out = request.getOutputStream();
				// A minimal HTTP/1.0 reply: the status line, a Content-Length header and a blank
				// line, followed by the body.
				out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + earlier.length + "\r\n\r\n").getBytes("utf-8"));
				out.write(earlier);
				// Gives the background load time to read and decode the late reply before the
				// socket closes.
				Thread.sleep(300);
			}
		}
		// Runs anything the late load posted to the main thread, so the assertion below sees its
		// effect.
		shadowOf(Looper.getMainLooper()).idle();
		// Width 50 is picture b. The 100-wide picture from the earlier request did not replace it.
		assertEquals(50, shown(view).getWidth());
	}

	@Test
	public void largeImagesAreSampledNear360000Pixels() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		service.photo("Big/Album/big.jpg", 1200, 1200);
		DGURLCache cache = DGURLCache.getInstance();
		// A 1200 by 1200 image has 1,440,000 pixels. Sampling by 2 gives 600 by 600, which is
		// exactly 360,000.
		assertEquals(600, cache.image(context, "http://wallpaper-content.example/Big/Album/big.jpg").getWidth());

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 2000;
		options.outHeight = 1500;
		// 2000 by 1500 is 3,000,000 pixels. A sample of 2 would leave 750,000, while 4 leaves 500
		// by 375, which is 187,500.
		assertEquals(4, cache.computeSampleSize(options, -1, 360000));
		options.outWidth = 6000;
		options.outHeight = 6000;
		// 6000 by 6000 is 36,000,000 pixels. A sample of 8 leaves 562,500, over the limit. The
		// test expects 16, the next power of two after 10, which is the smallest sample that
		// reaches 360,000.
		assertEquals(16, cache.computeSampleSize(options, -1, 360000));
	}
}
