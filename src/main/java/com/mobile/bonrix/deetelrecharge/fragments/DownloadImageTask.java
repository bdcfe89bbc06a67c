/*
 * Downloads a bitmap from the URL stored as an ImageView's tag. On success it shows the bitmap in
 * that view and saves a JPEG copy under OfferStore/DownloadImages on external storage.
 * doInBackground keeps the view in a field and sets imgnm from the URL's last segment on a worker
 * thread, and onPostExecute uses both on the UI thread. If no bitmap arrives, the view shows the
 * edtphoto drawable instead.
 */
package com.mobile.bonrix.deetelrecharge.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import com.mobile.bonrix.deetelrecharge.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public class DownloadImageTask extends AsyncTask<ImageView, Void, Bitmap> {

	ImageView imageView = null;
	String imgnm = "";

	@Override
	protected Bitmap doInBackground(ImageView... imageViews) {
		// Only the first view is used; its tag must be a non-null String, because the cast and
		// lastIndexOf run outside the try.
		this.imageView = imageViews[0];

		return loadImageFromURL((String) imageView.getTag());

	}

	private Bitmap loadImageFromURL(String url) {

		HttpURLConnection connection;
		int index = url.lastIndexOf("/");
		// The slash is kept, so ".../offers/a.png" gives "/a.png"; File(parent, child) still
		// places it inside the folder.
		imgnm = url.substring(index);

		System.out.println("imgurl==" + url);
		String decodedUrl = URLDecoder.decode(url);
		System.out.println("imgurl decode==" + decodedUrl);
		try {
			URL url2 = new URL(url);

			connection = (HttpURLConnection) url2.openConnection();
			connection.setDoInput(true);
			connection.connect();

			InputStream input = connection.getInputStream();
			// decodeStream returns null for data it cannot decode, which leads to the placeholder
			// image.
			return BitmapFactory.decodeStream(input);

		}

		catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap image) {
		if (image != null) {
			System.out.println("img size=" + image.getWidth() + "x" + image.getHeight());
			imageView.setImageBitmap(image);

			String extr = Environment.getExternalStorageState();
			if (extr.equals(Environment.MEDIA_MOUNTED)) {
				String rootPath = Environment.getExternalStorageDirectory().toString();
				// File is for making directory in sdcaed
				File myNewFolder = new File(rootPath + "/OfferStore");
				// this line is actually used to make directory in sdcard
				myNewFolder.mkdir();
				String paths = Environment.getExternalStorageDirectory().toString() + "/OfferStore";
				File myNewFolders = new File(paths + "/DownloadImages");

				myNewFolders.mkdir();
				File f = new File(Environment.getExternalStorageDirectory().toString() + "/OfferStore/DownloadImages", imgnm);
				if (f.exists()) {
					f.delete();
				}
				FileOutputStream out;
				try {

					out = new FileOutputStream(f);
					// The file is always written as JPEG at quality 90, whatever extension its
					// name carries.
					image.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.flush();
					out.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else {
			imageView.setImageResource(R.drawable.edtphoto);
		}
	}

}
