/*
 * Makes a small thumbnail for each video file on a background thread and appends it to a list the
 * caller supplies, with a loading dialog shown meanwhile. When it finishes, it closes the dialog
 * and notifies the activity.
 */
package com.zalvetro.locker.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.zalvetro.locker.util.VideoBitmapProcessListiner;

import java.io.File;
import java.util.ArrayList;

public class VideoThumnailTask extends AsyncTask<String, Integer, String> {
	Activity act;
	ArrayList<File> imageUrls;
	ArrayList<Bitmap> imageBitmaps;

	ProgressDialog pd;

	VideoBitmapProcessListiner callback;

	VideoThumnailTask(Activity act, ArrayList<File> imageUrls,
			ArrayList<Bitmap> imageBitmaps) {
		this.act = act;
		// The activity must implement the listener, or this cast throws ClassCastException at
		// construction.
		this.callback = (VideoBitmapProcessListiner) act;
		this.imageUrls = imageUrls;
		this.imageBitmaps = imageBitmaps;
	}

	@Override
	protected synchronized void onPreExecute() {
		pd = ProgressDialog.show(this.act, "", "Loading...");
	}

	@Override
	protected synchronized String doInBackground(String... params) {

		for (File file : imageUrls) {
			Bitmap curThumb = ThumbnailUtils.createVideoThumbnail(
					file.getAbsolutePath(), MediaStore.Images.Thumbnails.MICRO_KIND);
			// Thumbnails that fail come back null and are still added, so each file adds exactly
			// one entry, in order.
			imageBitmaps.add(curThumb);

		}

		return null;
	}

	@Override
	protected synchronized void onPostExecute(String result) {
		// The dialog is set in onPreExecute, which runs on the UI thread before the background
		// work starts.
		pd.dismiss();
		callback.videoBitmapDone();
	}

}
