/*
 * Runs the app for manual inspection. It serves a folder given by a system property (default
 * stubs/sample), routes the JVM's HTTP proxy to that server, and launches the activity named by
 * the launcher intent. It waits until the category list fills or a toast appears, then prints the
 * title, each row's title and subtitle, and the last toast. It sets up without the rule, so it
 * stops the server itself at the end.
 */
package com.rensalia.wp.ssg;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.callera.wp.photography.R;
import com.sun.net.httpserver.HttpServer;

import contentservice.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The start, not a test: serves -Dfolder (stubs/sample by default) with the content service
 * stand-in, launches the manifest's launcher activity in Robolectric and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Port 0 picks any free port, and the proxy settings below use the port that was picked.
		HttpServer server = ContentServer.start(0, new File(System.getProperty("folder", "stubs/sample")));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		Activity activity = ContentServiceRule.launch();
		ListView list = activity.findViewById(R.id.categoryListView);
		// A toast ends the wait when loading fails and the adapter never gets set.
		ContentServiceRule.waitFor(() -> list.getAdapter() != null || ShadowToast.getTextOfLatestToast() != null);
		System.out.println("== " + activity.getTitle() + " ==");
		// The loop checks the adapter each time, so a failed load prints no rows.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println(ContentServiceRule.text(row, R.id.title) + " - " + ContentServiceRule.text(row, R.id.subtitle));
		}
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		// No rule owns this server, so it is stopped here.
		server.stop(0);
	}
}
