/*
 * These Robolectric tests run the launcher against a MagazineServer that serves one folder on the
 * host and port of app_url. start() launches MainActivity and polls until the gallery has an
 * adapter. The tests then check each gallery item: a LinearLayout holding the cover, a row with
 * text and an image, the name, and a button whose background tells download from read. They also
 * check downloads into the files dir and the intent that Read starts. Each test starts one server,
 * and stop() shuts it down after the test.
 */
package org.dorrolio.IAMagazine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.MagazineServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HttpServer server;
	private MainActivity activity;

	private static final File SPRING = new File("stubs/magazine/spring.pdf");

	/**
	 * Polls up to 400 times, 25 ms apart, so about 10 seconds in all. Each round idles the main
	 * looper so that results the app posts there, such as onPostExecute, get run. The final assert
	 * turns a timeout into a test failure.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Serves the folder as the magazine's server, starts the app and waits for the gallery. */
	private Adapter start(File magazine) throws Exception {
		server = MagazineServer.start(magazine, new URL(RuntimeEnvironment.getApplication().getString(R.string.app_url)));
		// setupActivity runs onCreate, which only starts the feed task, so the adapter appears
		// later and start() has to wait for it.
		activity = Robolectric.setupActivity(MainActivity.class);
		Gallery gallery = activity.findViewById(R.id.gallery);
		waitFor(() -> gallery.getAdapter() != null);
		return gallery.getAdapter();
	}

	private LinearLayout item(Adapter adapter, int position) {
		// A null convertView makes the adapter build a fresh item.
		return (LinearLayout) adapter.getView(position, null, activity.findViewById(R.id.gallery));
	}

	private static int background(Button button) {
		// getCreatedFromResId gives the drawable resource the background was made from, so it can
		// be compared with R.drawable ids.
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	/**
	 * Every issue points at winter.pdf, and the server ignores the query string, so all issues
	 * download the same bytes. These addresses reach the test server only if app_url uses the same
	 * host and port.
	 */
	private static String issue(int id, String name) {
		return "<issue issueID=\"" + id + "\" issueName=\"" + name
				+ "\" issueURL=\"http://localhost:8089/winter.pdf?issue=" + id
				+ "\" issueCover=\"http://localhost:8089/none.png\"><inThisIssue>" + name
				+ "</inThisIssue></issue>";
	}

	private static void clickAndWait(Button button) throws InterruptedException {
		// The click must show a ProgressDialog reading "Loading...". The wait then ends when that
		// dialog is dismissed, which marks the end of the download.
		button.performClick();
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading...", shadowOf(loading).getMessage().toString());
		waitFor(() -> !loading.isShowing());
	}

	@After
	public void stop() {
		// stop(0) closes at once, freeing the port for the next test's server.
		server.stop(0);
	}

	@Test
	public void startShowsEveryIssueOfTheFeed() throws Exception {
		// With Spring.pdf already in filesDir, the first issue counts as downloaded. Its button is
		// read, while Autumn's is download_btn.
		Files.copy(SPRING.toPath(), new File(RuntimeEnvironment.getApplication().getFilesDir(), "Spring.pdf").toPath());
		Adapter adapter = start(new File("stubs/magazine"));
		assertEquals(2, adapter.getCount());
		String[] names = {"Spring", "Autumn"};
		int[] buttons = {R.drawable.read, R.drawable.download_btn};
		LinearLayout item = null;
		for (int i = 0; i < 2; i++) {
			// The second item recycles the first, as a gallery may.
			item = (LinearLayout) adapter.getView(i, item, activity.findViewById(R.id.gallery));
			ImageView cover = (ImageView) item.getChildAt(0);
			LinearLayout row = (LinearLayout) item.getChildAt(1);
			// Each field is checked on the recycled view, so a value left over from Spring would
			// fail the Autumn pass.
			assertEquals(names[i], ((TextView) item.getChildAt(2)).getText().toString());
			assertTrue(((TextView) row.getChildAt(0)).getText().toString().startsWith(i == 0 ? "Gardens" : "Harvest"));
			assertNotNull(((ImageView) row.getChildAt(1)).getDrawable());
			assertEquals(buttons[i], background((Button) item.getChildAt(3)));
			// The cover loads in the background, so only a wait can see it.
			waitFor(() -> cover.getDrawable() != null);
		}
		// Before the feed is set, an item shows a download button.
		GalleryImageAdapter noFeed = new GalleryImageAdapter(activity, null, new String[] {"http://localhost:8089/none.png"});
		// This adapter never gets a node list.
		assertEquals(R.drawable.download_btn, background((Button) item(noFeed, 0).getChildAt(3)));
	}

	@Test
	public void downloadFetchesTheIssueIntoTheFilesDirOnly() throws Exception {
		File magazine = folder.newFolder();
		// The three issues are Winter, Broken, and ../Evil, whose name would lead out of filesDir
		// if it were joined as a path.
		Files.copy(SPRING.toPath(), new File(magazine, "winter.pdf").toPath());
		Files.writeString(new File(magazine, "issues.xml").toPath(),
				"<issues>" + issue(1, "Winter") + issue(3, "Broken") + issue(2, "../Evil") + "</issues>");
		Adapter adapter = start(magazine);
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		LinearLayout winter = item(adapter, 0);
		Button button = (Button) winter.getChildAt(3);
		assertEquals(R.drawable.download_btn, background(button));
		clickAndWait(button);
		// The file is named from issueName plus .pdf, and it must hold exactly the bytes the
		// server sent.
		assertArrayEquals(Files.readAllBytes(SPRING.toPath()), Files.readAllBytes(new File(files, "Winter.pdf").toPath()));
		assertEquals(R.drawable.read, background(button));
		// The cover's address serves nothing, so the cover is left empty.
		assertNull(((ImageView) winter.getChildAt(0)).getDrawable());

		clickAndWait((Button) item(adapter, 2).getChildAt(3));
		// The ../Evil download must leave no Evil.pdf in the parent of filesDir.
		assertFalse(new File(files.getParentFile(), "Evil.pdf").exists());

		// A download that breaks off partway leaves no issue behind to be read.
		server.createContext("/winter.pdf", exchange -> {
			// This context is more specific than "/", so it takes over /winter.pdf. It sends a 200
			// with length 0, which means chunked, then 1000 bytes, and then throws, so the client
			// gets a stream cut off partway.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(new byte[1000]);
			exchange.getResponseBody().flush();
			throw new IOException("connection dropped");
		});
		Gallery gallery = activity.findViewById(R.id.gallery);
		// Child 1 of the laid-out gallery is taken to be the Broken item.
		clickAndWait((Button) ((LinearLayout) gallery.getChildAt(1)).getChildAt(3));
		assertFalse(new File(files, "Broken.pdf").exists());
		assertEquals(R.drawable.download_btn, background((Button) ((LinearLayout) gallery.getChildAt(1)).getChildAt(3)));
	}

	@Test
	public void readStartsPDFMagazineWithTheFile() throws Exception {
		File spring = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Spring.pdf");
		Files.copy(SPRING.toPath(), spring.toPath());
		Adapter adapter = start(new File("stubs/magazine"));
		item(adapter, 0).getChildAt(3).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PDFMagazine.class.getName(), intent.getComponent().getClassName());
		// Read starts PDFMagazine with the full path of the issue's file in the PathToFile extra.
		assertEquals(spring.getPath(), intent.getStringExtra("PathToFile"));
	}
}
