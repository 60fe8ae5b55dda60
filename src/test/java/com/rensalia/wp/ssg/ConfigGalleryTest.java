/*
 * Tests the category screen with thumbnails, the album gallery and its save action, using the
 * shared content rule. It also covers two failure paths: a config request that hangs and then
 * fails, where the error must be posted once and end in an error dialog; and a gallery whose album
 * is empty or whose server is down, where the loading dialog must close.
 */
package com.rensalia.wp.ssg;

import static com.rensalia.wp.ssg.ContentServiceRule.shown;
import static com.rensalia.wp.ssg.ContentServiceRule.text;
import static com.rensalia.wp.ssg.ContentServiceRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;

import com.callera.wp.photography.R;
import com.rensalia.android.xml.XMLBaseParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ConfigGalleryTest {

	@Rule
	public ContentServiceRule service = new ContentServiceRule();

	/**
	 * Builds a fresh row for the position and returns the image view inside the row's ImageLayout
	 * frame.
	 */
	private static ImageView thumbnail(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return (ImageView) ((FrameLayout) row.findViewById(R.id.ImageLayout)).getChildAt(0);
	}

	@Test
	public void configScreenListsCategoriesWithThumbnailsAndOpensTheGallery() throws Exception {
		// Nature gets two photos in a single album. Its subtitle counts pictures ("2 pics"), not
		// albums.
		service.photo("City/Night/c.jpg", 40, 30);
		service.photo("Nature/Lakes/a.jpg", 40, 30);
		service.photo("Nature/Lakes/b.jpg", 40, 30);
		WallpaperCategoryActivity screen = Robolectric.buildActivity(WallpaperCategoryActivity.class).setup().get();
		ListView list = screen.findViewById(R.id.categoryListView);
		waitFor(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Nature", text(row, R.id.title));
		assertEquals("2 pics", text(row, R.id.subtitle));
		waitFor(() -> shown(thumbnail(list, 1)) != null);

		// Tapping Nature at position 1 starts the gallery with that position as its category
		// index.
		list.performItemClick(null, 1, 1);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(ImageReviewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("select_category_index", -1));
	}

	@Test
	public void configScreenShowsTheErrorDialogWhenTheServiceIsDown() throws Exception {
		WallpaperCategoryActivity screen;
		// a service that takes the config request, then goes down once the screen is up
		try (ServerSocket down = new ServerSocket(0)) {
			// This listener is never accepted. The config request connects and waits, and it fails
			// once the socket is closed after setup.
			System.setProperty("http.proxyPort", String.valueOf(down.getLocalPort()));
			screen = Robolectric.buildActivity(WallpaperCategoryActivity.class).setup().get();
		}
		WallpaperApplication app = (WallpaperApplication) screen.getApplication();
		long end = System.currentTimeMillis() + 10000;
		// Busy-waits for up to 10 seconds until background work posts something to the main
		// looper.
		while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
			Thread.onSpinWait();
		}
		// the error is posted once, not on every pass of the wait
		for (int i = 0; i < 100 && screen.handler.hasMessages(1); i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// Gives the screen time for one more pass. If it posted message 1 again, that pass would
		// show it.
		Thread.sleep(100);
		boolean postedAgain = screen.handler.hasMessages(1);
		// ends the wait of a screen that still polls
		app.cates = new ArrayList<>();
		assertFalse(postedAgain);
		shadowOf(Looper.getMainLooper()).idle();
		// The failure ends in an alert dialog titled with the error string.
		assertEquals(screen.getString(R.string.error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void galleryShowsTheChosenAlbumAndSavesTheSelectedPhoto() throws Exception {
		service.photo("Nature/Lakes/a.jpg", 40, 30);
		for (int i = 1; i <= 3; i++) {
			service.photo("Nature/Mountains/p" + i + ".jpg", 40, 30);
		}
		// the album chosen as the album list chooses it
		WallpaperApplication app = (WallpaperApplication) RuntimeEnvironment.getApplication();
		// Builds the album list of page 1 of Nature from the app's own album URL template, with
		// the same parser and handler the app uses.
		app.resultBean = (WallpaperXMLResultBean) new XMLBaseParser(app.album_url.replace("@id", "Nature").replace("@pageNo", "1"),
				new WallpaperAlbumsXMLHandler()).parse();
		// Index 1 is Mountains, the second album after Lakes, as shown by the count of 3.
		app.currentSelectedAlbumIndex = 1;
		ImageReviewActivity viewer = Robolectric.buildActivity(ImageReviewActivity.class).setup().get();
		Gallery gallery = viewer.findViewById(R.id.gallery);
		waitFor(() -> gallery.getAdapter() != null);
		assertEquals(3, gallery.getAdapter().getCount());
		ImageSwitcher switcher = viewer.findViewById(R.id.switcher);
		// Robolectric's ShadowViewAnimator keeps its own shown child while setImageDrawable always fills
		// child 1 of the real switcher, so the photo is looked for in the children, not getCurrentView()
		waitFor(() -> switcher.getChildCount() == 2 && shown((ImageView) switcher.getChildAt(1)) != null);

		Menu menu = new RoboMenu(viewer);
		viewer.onCreateOptionsMenu(menu);
		// Saving writes only when storage reports mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		viewer.onOptionsItemSelected(menu.findItem(R.id.save_picture));
		PhotoActionsTest.assertJpegSaved();
	}

	@Test
	public void galleryOfAnEmptyOrUnreachableAlbumClosesItsDialog() throws Exception {
		new File(service.folder.getRoot(), "Nature/Empty").mkdirs();
		WallpaperApplication app = (WallpaperApplication) RuntimeEnvironment.getApplication();
		// A bean built by hand with one album, whose id is the path of the empty folder.
		app.resultBean = new WallpaperXMLResultBean();
		WallpaperXMLResultBean.Album album = new WallpaperXMLResultBean.Album();
		album.setId("Nature/Empty");
		app.resultBean.addAlbumList(album);
		ImageReviewActivity empty = Robolectric.buildActivity(ImageReviewActivity.class).setup().get();
		waitFor(() -> !empty.dialog.isShowing());
		Menu menu = new RoboMenu(empty);
		empty.onCreateOptionsMenu(menu);
		// Saving with no photo loaded must not throw.
		empty.onOptionsItemSelected(menu.findItem(R.id.save_picture));

		// The same bean is reused with the server stopped, so the album request fails and the
		// server error toast appears.
		service.stop();
		ImageReviewActivity failed = Robolectric.buildActivity(ImageReviewActivity.class).setup().get();
		waitFor(() -> !failed.dialog.isShowing());
		assertEquals(failed.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
	}
}
