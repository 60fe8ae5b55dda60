package com.rensalia.wp.ssg;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import contentservice.ContentServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Test helper: the content service stand-in on a folder the test fills, reached through the
 * JVM's proxy setting as the app reaches it, and ways to drive the main looper.
 */
public class ContentServiceRule extends ExternalResource {

	public final TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;

	@Override
	protected void before() throws Throwable {
		folder.create();
		server = ContentServer.start(0, folder.getRoot());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@Override
	protected void after() {
		stop();
		folder.delete();
	}

	public void stop() {
		server.stop(0);
	}

	/** Writes a solid JPEG of the given size at path under the served folder. */
	public File photo(String path, int width, int height) throws IOException {
		File file = new File(folder.getRoot(), path);
		file.getParentFile().mkdirs();
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, Color.BLUE.getRGB());
		ImageIO.write(image, "jpg", file);
		return file;
	}

	public void file(String path, String text) throws IOException {
		Files.write(new File(folder.getRoot(), path).toPath(), text.getBytes("utf-8"));
	}

	/** Runs the main looper until the condition holds, while background threads do their work. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not reached");
	}

	/** Starts the activity that the manifest's launcher intent names, as a device would. */
	public static Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(intent);
	}

	public static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The activity that the given one started last, started in turn. */
	public static Activity next(Activity from) throws Exception {
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** Opens the first album of the first category from the launcher, as a user taps through. */
	public static WallpaperPhotoReiewActivity openFirstAlbum() throws Exception {
		WallpaperAlbumCategoryListActivity categories = (WallpaperAlbumCategoryListActivity) launch();
		waitFor(() -> categories.adapter != null);
		categories.infoListView.performItemClick(null, 0, 0);
		WallpaperAlbumListActivity albums = (WallpaperAlbumListActivity) next(categories);
		waitFor(() -> albums.adapter != null);
		albums.infoListView.performItemClick(null, 0, 0);
		return (WallpaperPhotoReiewActivity) next(albums);
	}

	/** The bitmap an image view shows, or null. */
	public static Bitmap shown(ImageView view) {
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** The text of a row's text view. */
	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
