/*
 * Opens the photo viewer on an album holding one photo and checks the viewer's actions. Share
 * sends the cached file through a chooser, or shows a toast if the file is gone. The menu sets the
 * system wallpaper, and it saves a JPEG only when external storage is mounted. assertJpegSaved is
 * shared with the gallery test, which saves through the same menu item.
 */
package com.rensalia.wp.ssg;

import static com.rensalia.wp.ssg.ContentServiceRule.openFirstAlbum;
import static com.rensalia.wp.ssg.ContentServiceRule.shown;
import static com.rensalia.wp.ssg.ContentServiceRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.callera.wp.photography.R;
import com.rensalia.wp.Util.DGURLCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PhotoActionsTest {

	@Rule
	public ContentServiceRule service = new ContentServiceRule();

	/** Opens the viewer on a one-photo album and waits until the photo is shown. */
	private WallpaperPhotoReiewActivity openShownPhoto() throws Exception {
		// A single 40 by 30 photo, so the album and its cache hold one file.
		service.photo("Nature/Lakes/a.jpg", 40, 30);
		WallpaperPhotoReiewActivity viewer = openFirstAlbum();
		ImageView photo = (ImageView) ((ViewGroup) viewer.findViewById(R.id.imageScrollView)).getChildAt(0);
		waitFor(() -> shown(photo) != null);
		// lets the background pre-cache of the album finish too
		Thread.sleep(200);
		return viewer;
	}

	@Test
	public void shareSendsTheCachedPhotoElseToastsShareError() throws Exception {
		WallpaperPhotoReiewActivity viewer = openShownPhoto();
		// The cache file that the viewer's download wrote for this photo.
		File cached = new File(DGURLCache.getInstance().cachePath(viewer, "http://wallpaper-content.example/Nature/Lakes/a.jpg"));

		viewer.findViewById(R.id.shareButton).performClick();
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The send intent carries the cached file as a file Uri.
		assertEquals(Uri.fromFile(cached), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// With the cached file deleted, share has nothing to send and shows the share error toast.
		cached.delete();
		viewer.findViewById(R.id.shareButton).performClick();
		assertEquals(viewer.getString(R.string.share_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuSetsWallpaperAndSavesJpegOnlyWithStorageMounted() throws Exception {
		WallpaperPhotoReiewActivity viewer = openShownPhoto();
		Menu menu = new RoboMenu(viewer);
		viewer.onCreateOptionsMenu(menu);

		viewer.onOptionsItemSelected(menu.findItem(R.id.set_wallpaper));
		// The shadow wallpaper manager now holds a bitmap for the system wallpaper.
		assertNotNull(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		assertEquals(viewer.getString(R.string.set_wallpaper_success), ShadowToast.getTextOfLatestToast());

		// With storage unmounted, saving writes nothing and shows the no-storage toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		viewer.onOptionsItemSelected(menu.findItem(R.id.save_picture));
		assertEquals(viewer.getString(R.string.sdcard_not_found), ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		viewer.onOptionsItemSelected(menu.findItem(R.id.save_picture));
		assertEquals(viewer.getString(R.string.save_picture_success), ShadowToast.getTextOfLatestToast());
		assertJpegSaved();
	}

	/** One JPEG file under <external storage>/photography/. */
	static void assertJpegSaved() throws Exception {
		// listFiles returns null if the folder does not exist, so a missing save fails at the
		// length check below.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "photography").listFiles((dir, name) -> name.endsWith(".jpg"));
		// Exactly one JPEG, so each caller must save only once.
		assertEquals(1, saved.length);
		try (InputStream in = new FileInputStream(saved[0])) {
			// Every JPEG starts with the start-of-image marker FF D8.
			assertEquals(0xFF, in.read());
			assertEquals(0xD8, in.read());
		}
	}
}
