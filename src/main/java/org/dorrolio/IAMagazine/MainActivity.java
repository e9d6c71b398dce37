/*
 * Fetches the feed at the app_url string resource off the main thread, parses it as XML and
 * collects its issue elements. Back on the main thread, it builds a GalleryImageAdapter from their
 * issueCover attributes, gives the adapter the node list itself, and sets the adapter on the
 * gallery. If the fetch or the parse fails, no adapter is set and the gallery stays empty.
 */
package org.dorrolio.IAMagazine;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Gallery;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The launcher: fetches the issue feed at app_url and shows its issues in the gallery.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The one argument arrives as aurl[0] in doInBackground, so the network read and the parse
		// both run off the main thread.
		new FeedAsync().execute(getString(R.string.app_url));
	}

	class FeedAsync extends AsyncTask<String, String, NodeList> {

		@Override
		protected NodeList doInBackground(String... aurl) {
			try (InputStream input = new BufferedInputStream(
					new URL(aurl[0]).openStream())) {
				// getElementsByTagName returns issue elements at any depth, in document order,
				// which fixes the positions the adapter uses.
				return DocumentBuilderFactory.newInstance()
						.newDocumentBuilder().parse(input)
						.getElementsByTagName("issue");
			} catch (Exception e) {
				// Any failure gives null, whether it is a network error or bad XML. onPostExecute
				// reads null as no feed.
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(NodeList issues) {
			if (issues == null) {
				return;
			}
			// The cover URLs keep the feed's order, since the adapter indexes both by position.
			String[] urls = new String[issues.getLength()];
			for (int i = 0; i < urls.length; i++) {
				urls[i] = ((Element) issues.item(i)).getAttribute("issueCover");
			}
			GalleryImageAdapter adapter = new GalleryImageAdapter(
					MainActivity.this, null, urls);
			// The adapter gets the list before it goes onto the gallery, so the first getView
			// calls already see it. An adapter without the list shows a download button.
			adapter.xmlNodeList = issues;
			((Gallery) findViewById(R.id.gallery)).setAdapter(adapter);
		}
	}
}
