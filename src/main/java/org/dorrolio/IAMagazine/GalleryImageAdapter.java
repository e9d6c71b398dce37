/*
 * Builds the gallery item for each magazine issue: a cover image loaded from URLS by position, the
 * issue name and description read from the XML issue list, and a button that either opens the
 * downloaded PDF or downloads it. The public xmlNodeList has to be set before the items show text
 * or working buttons; without it each item shows only a cover and a download button. A click looks
 * up the issue node by the button id, then either starts PDFMagazine on the file under the files
 * directory or runs DownloadFileAsync into that same path. The progressDialog field is shared: the
 * click handler shows it just before the download starts, and onPostExecute dismisses it and calls
 * notifyDataSetChanged, so getView redraws and checks the file on disk again.
 */
package org.dorrolio.IAMagazine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.radaee.reader.PDFSimple;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GalleryImageAdapter extends BaseAdapter {

	/**
	 * Only imageView is ever set, and it is stored as the view's tag; nothing in getView reads the
	 * tag back.
	 */
	private static class ViewHolder {
		ImageView imageView;
		TextView textView1;
	}

	private String[] URLS;
	public ImageLoader imageLoader;
	/**
	 * The field is static, so every adapter shares it. getView overwrites it on each call, and the
	 * rest of that call works with it.
	 */
	private static ImageView imageView;

	@Override
	public int getCount() {

		// Positions index both URLS and xmlNodeList, so when a feed is set it needs an issue
		// element for each URL.
		return URLS.length;
	}

	@Override
	public Object getItem(int position) {
		// The position itself is the item, not the issue's data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private Activity context;

	public NodeList xmlNodeList;
	private List<Drawable> plotsImages;
	private ProgressDialog progressDialog;

	public GalleryImageAdapter(Activity c, List<Drawable> plotsImages,
			String[] urls) {
		this.context = c;
		this.plotsImages = plotsImages;
		this.imageLoader = new ImageLoader(c);
		this.URLS = urls;
	}

	private static ViewHolder holder;

	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout layoutnew = new LinearLayout(
				this.context.getApplicationContext());
		layoutnew.setGravity(Gravity.CENTER);
		layoutnew.setOrientation(LinearLayout.VERTICAL);
		// A new ImageView and holder are created only when there is no view to recycle. A recycled
		// view is a layout that getView returned earlier: its cover is taken out of it for reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			imageView = new ImageView(this.context);
			imageView.setPadding(3, 3, 3, 3);
			convertView = imageView;
			holder.imageView = imageView;
			convertView.setTag(holder);

		} else {
			// The cover is at child index 0 because it is the first child added to the layout
			// further down. It has to be removed from its old layout because a view can have only
			// one parent, and it is added to the new layoutnew below.
			imageView = (ImageView) ((LinearLayout) convertView).getChildAt(0);
			((LinearLayout) convertView).removeView(imageView);
			convertView = imageView;
		}

		final Button bv = new Button(context);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams paramsDesc = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// The description box has a fixed size of 320 by 55 pixels, whatever its text.
		paramsDesc.height = 55;
		paramsDesc.width = 320;

		String issueName = "", issueID = "";
		String desc = "";

		File fileIssue = null;

		if (xmlNodeList != null) {
			issueName = xmlNodeList.item(position).getAttributes()
					.getNamedItem("issueName").getNodeValue().toString();

			issueID = xmlNodeList.item(position).getAttributes()
					.getNamedItem("issueID").getNodeValue().toString();

			// The file name is the trimmed issueName plus ".pdf", so an issue named " Spring "
			// maps to "Spring.pdf" in the files directory.
			fileIssue = new File(context.getFilesDir(), issueName.trim()
					+ ".pdf");

			// NODES
			Element e = (Element) xmlNodeList.item(position);

			NodeList issueDesctiptions = e
					.getElementsByTagName("inThisIssue");
			Element inThisissue = (Element) issueDesctiptions.item(0);
			NodeList textDescription = inThisissue.getChildNodes();

			// The description is the value of the first child node of the first inThisIssue
			// element under this issue.
			desc = textDescription.item(0).getNodeValue().trim();
		}

		if (xmlNodeList != null) {
			for (int i = 0; i < xmlNodeList.getLength(); i++) {
				Node currentNode = xmlNodeList.item(i);

				if (currentNode.getNodeType() == Node.ELEMENT_NODE) {
					// Get the value of the ID attribute.
					String ID = currentNode.getAttributes()
							.getNamedItem("issueID").getNodeValue().toString();

					if (ID == issueID) {

					}
				}
			}
		}

		imageLoader.DisplayImage(this.URLS[position], imageView, issueID);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Every cover is stretched to 350 by 500 pixels.
		imageView.setLayoutParams(new Gallery.LayoutParams(350, 500));

		layoutnew.addView(imageView);

		ImageView arrowView = new ImageView(this.context);

		LinearLayout horizontalLayout = new LinearLayout(
				this.context.getApplicationContext());
		horizontalLayout.setGravity(Gravity.RIGHT); // android:gravity
		horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

		layoutnew.addView(horizontalLayout);

		arrowView.setPadding(3, 3, 3, 3);

		// This cast holds in both branches, because the cover ImageView is always created with the
		// Activity held in context.
		Activity parentActivity = (Activity) convertView.getContext();

		TextView txt = new TextView(context);
		txt.setText(issueName);
		txt.setLayoutParams(params);

		layoutnew.addView(txt);

		TextView txtDesc = new TextView(context);
		txtDesc.setText(desc);
		txtDesc.setWidth(400);
		txtDesc.setTextColor(Color.GRAY);
		txtDesc.setTextSize(12);
		// The same params object is given to the title and then to the button, so the 135 by 28
		// size set below changes the title's params object too.
		params.setMargins(4, 4, 4, 4);

		txtDesc.setLayoutParams(paramsDesc);

		horizontalLayout.addView(txtDesc);

		arrowView.setImageDrawable(parentActivity
				.getResources().getDrawable(R.drawable.arrow_v));

		horizontalLayout.addView(arrowView);

		// All three branches give the button the same size. Only an issue file already on disk
		// gets the read background.
		if (fileIssue != null) {
			if (fileIssue.exists()) {
				params.height = 28;
				params.width = 135;
				bv.setLayoutParams(params);
				bv.setBackgroundResource(R.drawable.read);
			} else {
				params.height = 28;
				params.width = 135;
				bv.setLayoutParams(params);
				bv.setBackgroundResource(R.drawable.download_btn);
			}
		} else {
			params.height = 28;
			params.width = 135;
			bv.setLayoutParams(params);
			bv.setBackgroundResource(R.drawable.download_btn);
		}

		// The issue ID must parse as an int. The button id is how the click handler finds this
		// issue's node again. Without a feed there is no issue, and the button keeps no id.
		if (xmlNodeList != null) {
			bv.setId(Integer.parseInt(issueID));
		}
		bv.setGravity(Gravity.TOP | Gravity.CENTER);
		bv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This id is the issueID that getView parsed and set on the button.
				int id = v.getId();
				String PdfUrl = "";
				String issueName = "";

				Node issueNode = null;
				DownloadFileAsync file = null;

				if (xmlNodeList != null) {
					for (int i = 0; i < xmlNodeList.getLength(); i++) {
						Node currentNode = xmlNodeList.item(i);

						if (currentNode.getNodeType() == Node.ELEMENT_NODE) {
							// Get the value of the ID attribute.
							int ID = Integer.parseInt(currentNode
									.getAttributes().getNamedItem("issueID")
									.getNodeValue().toString());

							// The loop does not stop at the first match, so if two issues share an
							// id, the last one is used.
							if (ID == id) {
								issueNode = currentNode;
							}
						}
					}

					PdfUrl = issueNode.getAttributes()
							.getNamedItem("issueURL").getNodeValue().toString();

					issueName = issueNode.getAttributes()
							.getNamedItem("issueName").getNodeValue()
							.toString();
					// The download writes to the same "<issueName trimmed>.pdf" path that is
					// checked for existence below.
					file = new DownloadFileAsync(null, issueName);

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					params.height = 28;
					params.width = 135;
					v.setLayoutParams(params);

					// The button shows read as soon as it is clicked; the redraw after the
					// download puts back the state of the file on disk.
					v.setBackgroundResource(R.drawable.read);
				}
				File Root = new File(context.getFilesDir().toString());
				Root.mkdirs();
				File issueFile = new File(context.getFilesDir(),
						issueName.trim() + ".pdf");
				Uri uri = Uri.fromFile(issueFile);

				if (isInFilesDir(issueFile) && issueFile.exists()) {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					String uriString = uri.toString();
					// With a path ending in "Spring.pdf" this gives "pdf", which the map below
					// resolves to PDFMagazine.
					String extension = uriString.substring(uriString
							.lastIndexOf('.') + 1);
					HashMap<String, Class<? extends Activity>> extensionToActivity = new HashMap<String, Class<? extends Activity>>();
					extensionToActivity.put("pdf", PDFMagazine.class);
					// Add more extensions to more applications

					intent.setClass(context, extensionToActivity.get(extension));

					Activity parentActivity = (Activity) v.getContext();

					PDFSimple pd = new PDFSimple(parentActivity);
					Intent pdint = new Intent(v.getContext(), PDFMagazine.class);

					String path = context.getFilesDir() + "/"
							+ issueName.trim() + ".pdf";
					// PDFMagazine is handed the absolute path of the file as the "PathToFile"
					// extra.
					intent.putExtra("PathToFile", path);
					parentActivity.startActivity(intent);
				} else if (file != null && PdfUrl != "") {

					// The dialog goes into the field before execute so that onPostExecute can
					// dismiss it.
					progressDialog = ProgressDialog.show(context, "",
							"Loading...");
					file.execute(PdfUrl
							+ "&appID=YOUR_APP_ID&UDID=YOUR_UDID&receiptData=YOUR_RECEIPT_DATA");
				}

			}
		});
		layoutnew.addView(bv);
		return layoutnew;
	}

	/**
	 * Canonical paths resolve ".." and symbolic links. With base "/x/files", the issue name "../a"
	 * gives "/x/a", which lacks the prefix, so the method returns false. Requiring the separator
	 * after base also rejects a sibling directory such as "/x/files2". If a path cannot be
	 * resolved, the method returns false.
	 */
	private boolean isInFilesDir(File f) {
		try {
			String base = context.getFilesDir().getCanonicalPath();
			return f.getCanonicalPath().startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// This first pass only reads the width and height, with no pixels decoded.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new FileInputStream(f), null, o);

			// Double the scale while both halved sides stay at least 200 px
			int scale = 1;
			// For a 1000 by 800 image, the scale goes from 1 to 2 (500 and 400 are both at least
			// 200) and then to 4 (250 and 200). It stops there because 125 is below 200, so the
			// image decodes at about 250 by 200.
			while (o.outWidth / scale / 2 >= 200
					&& o.outHeight / scale / 2 >= 200) {
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			// A missing file makes this method return null.
			b = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
		} catch (FileNotFoundException e) {
		}
		return b;
	}

	/**
	 * The download writes to the files directory as the trimmed issue name plus ".pdf", which is
	 * the path getView and the click handler check.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {

		Activity callerActivity;
		String issueName;

		DownloadFileAsync(MainActivity act, String issueName) {
			callerActivity = act;
			this.issueName = issueName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			// The exceptions in doInBackground are caught and it always returns "", so this runs
			// and closes the dialog whether or not the download succeeded. The gallery is redrawn,
			// so a button shows read only when its issue is on disk.
			progressDialog.dismiss();
			notifyDataSetChanged();
		}

		@Override
		protected String doInBackground(String... aurl) {
			int count;
			HttpURLConnection conn = null;
			InputStream input = null;
			FileOutputStream output = null;
			File file = null;

			try {
				URL url = new URL(aurl[0]);
				conn = (HttpURLConnection) url
						.openConnection();

				conn.connect();
				// This length is only used for the progress percentage.
				int lenghtOfFile = conn.getContentLength();
				Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

				input = new BufferedInputStream(url.openStream());

				File Root = new File(context.getFilesDir().toString());
				file = new File(Root, issueName.trim() + ".pdf");
				// The check runs before the output stream is opened, so a name that resolves
				// outside the files directory never creates a file.
				if (!isInFilesDir(file)) {
					throw new IOException("Invalid issue name: " + issueName);
				}

				output = new FileOutputStream(file);

				byte data[] = new byte[1024];

				long total = 0;

				while ((count = input.read(data)) != -1) {
					// With a file length of 2048, a running total of 512 publishes "25".
					total += count;
					// publishing the progress....
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));

					output.write(data, 0, count);
				}

				output.flush();
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
				// A download that breaks off leaves no partial issue to be opened later.
				if (output != null) {
					file.delete();
				}
			} finally {
				try {
					// Closing happens here as well, so the streams are released on both success
					// and failure.
					if (output != null) output.close();
					if (input != null) input.close();
				} catch (IOException e) {
				}
				if (conn != null) conn.disconnect();
			}
			return "";
		}
	}
}
