/*
 * Drives the browsing screens from the launcher onward, using photos written into the served
 * folder. A category is a top folder and an album is a folder below it. The tests check the
 * category list with its album counts and the toast about today's pictures, the toast shown when
 * the server is down, album paging held within the page count, stepping through photos, and an
 * empty album whose actions must not fail.
 */
package com.rensalia.wp.ssg;

import static com.rensalia.wp.ssg.ContentServiceRule.launch;
import static com.rensalia.wp.ssg.ContentServiceRule.next;
import static com.rensalia.wp.ssg.ContentServiceRule.openFirstAlbum;
import static com.rensalia.wp.ssg.ContentServiceRule.shown;
import static com.rensalia.wp.ssg.ContentServiceRule.text;
import static com.rensalia.wp.ssg.ContentServiceRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.callera.wp.photography.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BrowseTest {

	@Rule
	public ContentServiceRule service = new ContentServiceRule();

	@Test
	public void launcherListsCategoriesWithAlbumCounts() throws Exception {
		// Three photos in three albums: two albums under Nature and one under City.
		service.photo("Nature/Lakes/a.jpg", 40, 30);
		service.photo("Nature/Hills/b.jpg", 40, 30);
		service.photo("City/Night/c.jpg", 40, 30);
		WallpaperAlbumCategoryListActivity activity = (WallpaperAlbumCategoryListActivity) launch();
		ListView list = activity.findViewById(R.id.categoryListView);
		assertTrue(list.isShown());
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Nature is at position 1, after City.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Nature", text(row, R.id.title));
		assertEquals("2 albums", text(row, R.id.subtitle));
		// The toast counts all three photos, which were all written during this test.
		assertEquals("3 new pictures today", ShadowToast.getTextOfLatestToast());
		// the rows are on screen, below the ad bar, not only in the adapter
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertTrue(list.getHeight() > 0);
		assertEquals(2, list.getChildCount());
	}

	@Test
	public void serviceDownToastsServerError() throws Exception {
		// The server is stopped before launch, so the first request of the category list fails.
		service.stop();
		launch();
		waitFor(() -> "Could not reach the server".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void albumListPagesWithinBounds() throws Exception {
		// Creates eleven albums, Album10 to Album20. With ten rows on the first page, the last
		// album ends up alone on page 2.
		for (int i = 10; i < 21; i++) {
			service.photo("Nature/Album" + i + "/p.jpg", 40, 30);
		}
		WallpaperAlbumCategoryListActivity categories = (WallpaperAlbumCategoryListActivity) launch();
		waitFor(() -> categories.adapter != null);
		categories.infoListView.performItemClick(null, 0, 0);
		WallpaperAlbumListActivity albums = (WallpaperAlbumListActivity) next(categories);
		waitFor(() -> "page 1 of 2".equals(albums.getTitle().toString()));
		assertEquals(10, albums.adapter.getCount());
		View row = albums.adapter.getView(0, null, albums.infoListView);
		assertEquals("Album10", text(row, R.id.title));
		// The subtitle is the album's date, and the photo was written today.
		assertEquals(LocalDate.now().toString(), text(row, R.id.subtitle));

		// Pressing back on page 1 keeps the page at 1.
		albums.findViewById(R.id.preButton).performClick();
		assertEquals(1, albums.page);
		albums.findViewById(R.id.nextButton).performClick();
		waitFor(() -> "page 2 of 2".equals(albums.getTitle().toString()));
		assertEquals(1, albums.adapter.getCount());
		// Pressing next on the last page keeps the page at 2.
		albums.findViewById(R.id.nextButton).performClick();
		assertEquals(2, albums.page);
		albums.findViewById(R.id.preButton).performClick();
		waitFor(() -> "page 1 of 2".equals(albums.getTitle().toString()));
	}

	@Test
	public void photoViewerStepsThroughTheAlbum() throws Exception {
		service.photo("Nature/Lakes/a.jpg", 40, 30);
		service.photo("Nature/Lakes/b.jpg", 40, 30);
		// The title reads position/count:album, here the first of two photos in Lakes.
		WallpaperPhotoReiewActivity viewer = openFirstAlbum();
		waitFor(() -> "1/2:Lakes".equals(viewer.getTitle().toString()));
		ImageView photo = (ImageView) ((ViewGroup) viewer.findViewById(R.id.imageScrollView)).getChildAt(0);
		waitFor(() -> shown(photo) != null);

		viewer.findViewById(R.id.nextButton).performClick();
		assertEquals("2/2:Lakes", viewer.getTitle().toString());
		// Pressing next on the last photo keeps the title unchanged.
		viewer.findViewById(R.id.nextButton).performClick();
		assertEquals("2/2:Lakes", viewer.getTitle().toString());
		viewer.findViewById(R.id.preButton).performClick();
		// The first back press reaches photo 1, and the second stays there.
		viewer.findViewById(R.id.preButton).performClick();
		assertEquals("1/2:Lakes", viewer.getTitle().toString());
	}

	@Test
	public void photoViewerOfAnEmptyAlbumClosesItsDialogAndStays() throws Exception {
		// An album folder that holds no photos.
		new File(service.folder.getRoot(), "Nature/Empty").mkdirs();
		WallpaperPhotoReiewActivity empty = openFirstAlbum();
		waitFor(() -> !empty.dialog.isShowing());
		// On the empty album, sharing and saving must run without throwing. The test has no
		// assertions after these calls.
		empty.findViewById(R.id.shareButton).performClick();
		Menu menu = new RoboMenu(empty);
		empty.onCreateOptionsMenu(menu);
		empty.onOptionsItemSelected(menu.findItem(R.id.save_picture));
	}
}
