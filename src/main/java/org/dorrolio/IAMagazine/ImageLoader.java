package org.dorrolio.IAMagazine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Shows the covers of the gallery. Each cover is fetched once, off the main thread, into the
 * app's cache directory under its issue's id.
 */
public class ImageLoader {

	private Activity activity;

	public ImageLoader(Activity activity) {
		this.activity = activity;
	}

	public void DisplayImage(String url, ImageView imageView, String issueID) {
		// The cache file is named by issueID alone, so a new cover URL for the same issue still
		// shows the old file.
		new CoverAsync(imageView, new File(activity.getCacheDir(), issueID))
				.execute(url);
	}

	class CoverAsync extends AsyncTask<String, String, Bitmap> {

		ImageView imageView;
		File cover;

		CoverAsync(ImageView imageView, File cover) {
			this.imageView = imageView;
			this.cover = cover;
		}

		@Override
		protected Bitmap doInBackground(String... aurl) {
			// A file already present is used as is. A failed fetch deletes its partial file, so
			// the next display fetches again.
			if (!cover.exists()) {
				try (InputStream input = new BufferedInputStream(
						new URL(aurl[0]).openStream());
						FileOutputStream output = new FileOutputStream(cover)) {
					byte data[] = new byte[1024];
					int count;
					while ((count = input.read(data)) != -1) {
						output.write(data, 0, count);
					}
				} catch (Exception e) {
					// A cover that can't be had leaves the view as it was.
					cover.delete();
					return null;
				}
			}
			// decodeFile gives null for data that is not an image, which leaves the view
			// unchanged.
			return BitmapFactory.decodeFile(cover.getPath());
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				imageView.setImageBitmap(result);
			}
		}
	}
}
