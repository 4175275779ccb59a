/*
 * Lets the user browse video folders (MediaStore buckets) and then pick videos inside one,
 * returning their file paths to the caller. onCreate starts createAllImageFolder, which queries
 * all external videos off the UI thread, groups them by bucket into mAlbumsList and shows them
 * through ImageAdapter in folder mode, with gridView's tag set to "0". Tapping a folder runs
 * createPicturelistofSpecificFolder, which sets the tag to "1", loads paths into imageUrls and
 * thumbnails into imageBitmaps, and shows them through ImageAdapter in video mode. selectedList is
 * shared by both adapters and outlives switching folders; btnChoosePhotosClick, or the first check
 * in single-pick mode, returns it under "SELECTEDLIST". Back at tag "1" reloads the folder list
 * instead of leaving.
 */
package com.zalvetro.locker.imagepick;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvetro.locker.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * Activity used to choose multiple videos from the gallery
 *
 */
public class MultiVideoSelectActivity extends BaseActivity {

	/**
	 * Shows either the folder list or one folder's videos; its tag, "0" or "1", records which
	 * level is on screen and is read by the click listener and onBackPressed.
	 */
	GridView gridView;
	private ImageAdapter imageAdapter;

	private DisplayImageOptions options;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * One entry per distinct bucket id, in the order first met in the newest-first query; cleared
	 * and refilled on each folder-list load.
	 */
	ArrayList<Album> mAlbumsList = new ArrayList<Album>();
	/**
	 * File paths of checked videos; never cleared when moving between levels, so picks from
	 * several folders add up into one result.
	 */
	ArrayList<String> selectedList = new ArrayList<String>();

	TextView textView_selected;
	LinearLayout lin_bottom;
	/**
	 * elapsedRealtime of the last accepted grid click, used for the one-second debounce.
	 */
	long mLastClickTime = 0;
	int maxPickerSize = 10;
	/**
	 * Read from the "ISFORSIGLEIMAGE" extra; when true the bottom bar stays hidden and the first
	 * checked video ends the activity.
	 */
	boolean isForSingleImagePick = false;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating items; only the home button is handled, in
		// onOptionsItemSelected.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		switch (item.getItemId()) {
			case android.R.id.home:
				// Routing home through onBackPressed makes the up arrow step from a folder's
				// videos back to the folder list, like the back key.
				onBackPressed();
				result = true;
				break;
		}

		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		

		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_image_grid);

		lin_bottom = (LinearLayout) findViewById(R.id.lin_bottom);
		imageLoader = ImageLoader.getInstance();
		// Initialises the shared singleton with default settings before displayImage is used for
		// folder covers.
		imageLoader.init(ImageLoaderConfiguration.createDefault(MultiVideoSelectActivity.this));
		textView_selected = (TextView) findViewById(R.id.textView_selected);

		isForSingleImagePick = getIntent()
				.getBooleanExtra("ISFORSIGLEIMAGE", false);
		if (isForSingleImagePick) {
			lin_bottom.setVisibility(View.GONE);
		}
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		setTitle("Select an Album");

		options = new DisplayImageOptions.Builder()
				.showStubImage(android.R.drawable.ic_menu_gallery)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.showImageForEmptyUri(android.R.drawable.ic_menu_gallery)
				.cacheInMemory().cacheOnDisc().build();

		gridView = (GridView) findViewById(R.id.gridview);
		// Stays disabled until the folder list is shown and the delayed runnable in
		// createAllImageFolder enables it.
		gridView.setEnabled(false);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// preventing multiple clicks, using threshold of 1 second
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();

				// Only the folder level opens folders here; at the video level each row's own
				// click listener toggles its checkbox.
				if (gridView.getTag().toString().equalsIgnoreCase("0")) {
					// position indexes mAlbumsList directly because the folder adapter maps rows
					// one-to-one onto that list.
					createPicturelistofSpecificFolder(
							mAlbumsList.get(position).name,
							mAlbumsList.get(position).id);
				}
			}
		});

		createAllImageFolder();

	}

	private synchronized void createPicturelistofSpecificFolder(
			final String name, final String id) {
		setTitle(name);
		if (!isForSingleImagePick) {
			lin_bottom.setVisibility(View.VISIBLE);
		}
		textView_selected.setText("0" + " " + getString(R.string.Selected));
		// The tag changes before loading starts, so a back press during loading already returns to
		// the folder list.
		gridView.setTag("1");
		new AsyncTask<String, Integer, String>() {

			ProgressDialog pd;

			protected synchronized void onPreExecute() {
				pd = ProgressDialog.show(MultiVideoSelectActivity.this, "",
						"Loading...");
			}

			protected synchronized String doInBackground(String... params) {

				// Restricts the query to one bucket; the id is bound as a selection argument.
				String value = "bucket_id = ?";
				String[] projection = { MediaStore.MediaColumns.DATA,
						MediaStore.Video.Media._ID, MediaStore.Images.Media.DATA };
				String[] selectionArgs = { id };

				Cursor imagecursor = getContentResolver().query(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						projection, value, selectionArgs, "datetaken DESC");

				// Both fields are replaced together; the video adapter counts rows by imageUrls
				// and reads thumbnails from imageBitmaps by the same position.
				imageUrls = new ArrayList<String>();
				imageBitmaps = new ArrayList<Bitmap>();
				for (int i = 0; i < imagecursor.getCount(); i++) {
					imagecursor.moveToPosition(i);
					int dataColumnIndex = imagecursor
							.getColumnIndex(MediaStore.MediaColumns.DATA);

					String path = imagecursor.getString(dataColumnIndex);
					// You now have the video path in variable path
					imageUrls.add(path);
					System.out.println("path" + path);
					int columnIndex = imagecursor.getColumnIndex(MediaStore.Video.Media._ID);
				    int  videoId = imagecursor.getInt(columnIndex);
                    try {
                    	// Fetches a MINI_KIND thumbnail per video id here on the background
                    	// thread.
                    	Bitmap curThumb =  getBitmapOfVideo(videoId);
                    	imageBitmaps.add(curThumb);
                    	
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                      
                    }
                
				}
				imagecursor.close();

				// The result is unused; onPostExecute builds the adapter from the fields.
				return null;
			}

			protected synchronized void onPostExecute(String result) {
				pd.dismiss();
				// imageUrls becomes the adapter's mList, so checking a row stores that row's path.
				imageAdapter = new ImageAdapter(MultiVideoSelectActivity.this,
						imageUrls);
				gridView.setAdapter(imageAdapter);

			}
		}.execute("");

	}

	private ArrayList<String> imageUrls;
	private ArrayList<Bitmap> imageBitmaps;

	@Override
	protected void onStop() {
		imageLoader.stop();
		super.onStop();

	}

	/**
	 * Sends back a result to parent intent with the paths of the selected
	 * videos.
	 */
	public void btnChoosePhotosClick(View v) {

		// Returns the shared selectedList, including picks made in earlier folders.
		ArrayList<String> selectedItems = imageAdapter.getCheckedItems();
		Intent i = new Intent();

		// Same key as the single-pick path in getView, so the caller reads both results the same
		// way.
		i.putStringArrayListExtra("SELECTEDLIST", selectedItems);
		setResult(RESULT_OK, i);

		finish();
		Log.d(MultiVideoSelectActivity.class.getSimpleName(),
				"Selected Items: " + selectedItems.toString());

	}

	@Override
	public void onBackPressed() {

		if (gridView.getTag().toString().equalsIgnoreCase("1")) {
			createAllImageFolder();
		} else {
			super.onBackPressed();
			setResult(RESULT_CANCELED);
		}

	}

	private synchronized void createAllImageFolder() {

		setTitle("Select photo");
		new AsyncTask<String, Integer, String>() {

			ProgressDialog pd;

			protected void onPreExecute() {
				pd = ProgressDialog.show(MultiVideoSelectActivity.this, "",
						"Loading...");
			}

			protected String doInBackground(String... params) {

				// Resets to folder level so grid taps open folders and back leaves the activity.
				gridView.setTag("0");
				Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

				String[] projection = { MediaStore.Video.Media._ID,
						MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
						MediaStore.MediaColumns.DATA };
				// Newest-first ordering means each bucket's first row, whose name, id and path are
				// kept, is its newest video.
				Cursor cursor = getContentResolver().query(uri, projection, null,
						null, "datetaken DESC");

				// Kept parallel to mAlbumsList: an id's index here is its album's index there,
				// which the count step relies on.
				ArrayList<String> ids = new ArrayList<String>();
				mAlbumsList.clear();
				if (cursor != null) {
					while (cursor.moveToNext()) {
						Album album = new Album();
						int columnIndex = cursor
								.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
						album.id = cursor.getString(columnIndex);
						if (!ids.contains(album.id)) {
							columnIndex = cursor
									.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
							album.name = cursor.getString(columnIndex);

							columnIndex = cursor
									.getColumnIndex(MediaStore.Video.Media._ID);
							album.coverID = cursor.getLong(columnIndex);
							int columnIndex_data = cursor
									.getColumnIndex(MediaStore.MediaColumns.DATA);
							album.url = cursor.getString(columnIndex_data);

							mAlbumsList.add(album);
							ids.add(album.id);
						} else {
							// Only repeat rows are counted, so count is one less than the bucket
							// size; getView adds 1, e.g. 3 videos give count 2 and the label
							// "(3)".
							mAlbumsList.get(ids.indexOf(album.id)).count++;
						}

					}
					cursor.close();
				}
				return null;
			}

			protected void onPostExecute(String result) {

				imageAdapter = new ImageAdapter(
						MultiVideoSelectActivity.this, mAlbumsList, true);
				gridView.setAdapter(imageAdapter);
				// Dismissing the dialog and enabling the grid wait 550 ms after the adapter is
				// set.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						pd.dismiss();
						gridView.setEnabled(true);
					}
				}, 550);
			}
		}.execute("");

	}

	private void alertForOverLimit() {
		AlertDialog.Builder alert = new AlertDialog.Builder(MultiVideoSelectActivity.this);
		alert.setTitle(getString(R.string.app_name));
		// Uses maxPickerSize, so the message reads 10 unless that field changes.
		alert.setMessage("You can only select " + maxPickerSize
				+ " photos for hide ");
		alert.setPositiveButton("OK", null);
		alert.create().show();
	}

	/**
	 * A video bucket (folder) with its cover video and item count.
	 */
	class Album {
		String id, name, url;
		long coverID;
		/**
		 * Number of rows in the bucket beyond the first.
		 */
		public int count;
	}

	public class ImageAdapter extends BaseAdapter {

		/**
		 * Video paths in video mode; an empty list in folder mode.
		 */
		ArrayList<String> mList;
		Context mContext;
		LayoutInflater mInflater;
		boolean isFolderList = false;
		ArrayList<Album> mAlbumsList;

		// =============================================================================
		// Constructor
		// =============================================================================

		public ImageAdapter(Context context, ArrayList<String> imageList) {

			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mList = imageList;

			// Shows the whole selection size, not just this folder's picks.
			textView_selected.setText(selectedList.size() + " "
					+ getString(R.string.Selected));
		}

		public ImageAdapter(Context context,
				ArrayList<Album> albumList, boolean isFolderList) {
			// Folder mode is turned on whatever value the third argument has.
			this.isFolderList = true;
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mList = new ArrayList<String>();
			mAlbumsList = albumList;
			textView_selected.setText(selectedList.size() + " "
					+ getString(R.string.Selected));
		}

		public ArrayList<String> getCheckedItems() {

			// Hands out the shared list itself, so edits through it change the selection directly.
			return selectedList;
		}

		// =============================================================================
		// Inherited methods
		// =============================================================================

		@Override
		public int getCount() {
			if (isFolderList) {
				return mAlbumsList.size();
			} else {
				// Video mode counts the imageUrls field, the same list passed in as mList.
				return imageUrls.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Recycled views are reused, but listeners are rebound every call because they capture
			// this position.
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.row_multiphoto_item, null);
			}

			final CheckBox mCheckBox = (CheckBox) convertView
					.findViewById(R.id.checkBox1);

			final ImageView imageView = (ImageView) convertView
					.findViewById(R.id.imageView1);
			TextView textView = (TextView) convertView
					.findViewById(R.id.textView1);

			if (!isFolderList) {

				System.out.println("A" + imageBitmaps.get(position));

				imageView.setImageBitmap(imageBitmaps.get(position));
				textView.setVisibility(View.INVISIBLE);

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The whole row toggles the checkbox, since the checkbox itself is made
						// non-clickable below.
						mCheckBox.setChecked(!mCheckBox.isChecked());
					}
				});

				mCheckBox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {
								{

									ArrayList<String> selectedItems = imageAdapter
											.getCheckedItems();
									if (isForSingleImagePick) {
										// selectedItems is the same list as selectedList, so the
										// result includes the path just added.
										selectedList.add(mList.get(position));
										Intent i = new Intent();
										i.putStringArrayListExtra(
												"SELECTEDLIST", selectedItems);
										setResult(RESULT_OK, i);
										finish();
									} else {
										// At the limit (10 by default), a new check is undone and
										// the user is warned; unchecking and rebinding a selected
										// row are always allowed.
										if (selectedItems.size() >= maxPickerSize
												&& isChecked && !selectedList.contains(mList.get(position))) {
											// setChecked(false) re-enters this listener with
											// isChecked false; the path is not in the list, so
											// that call only resets the alpha.
											isChecked = false;
											buttonView.setChecked(false);
											alertForOverLimit();
										}
										// Adds only when absent, so the list holds no duplicate
										// paths.
										if (isChecked) {
											if (!selectedList.contains(mList
													.get(position))) {
												selectedList.add(mList
														.get(position));
											}
										} else {
											if (selectedList.contains(mList
													.get(position))) {
												selectedList.remove(mList
														.get(position));
											}
										}
										selectedItems = imageAdapter
												.getCheckedItems();

										textView_selected.setText(selectedItems
												.size()
												+ " "
												+ getString(R.string.Selected));
										if (isChecked) {
											// Half transparency marks a checked thumbnail.
											imageView.setAlpha(0.5f);
										} else {
											imageView.setAlpha(1.0f);
										}
									}
								}
							}
						});
			} else {
				// Label is the folder name plus its video count, e.g. " Camera (3)".
				textView.setText(" " + mAlbumsList.get(position).name + " ("
						+ (mAlbumsList.get(position).count + 1) + ")");
				textView.setVisibility(View.VISIBLE);
				mCheckBox.setVisibility(View.GONE);
				imageLoader.displayImage("file://"
						+ mAlbumsList.get(position).url, imageView, options,
						null);
			}

			mCheckBox.setTag(position);
			// Taps reach the checkbox only through the row's click listener.
			mCheckBox.setClickable(false);

			// Restores the checkbox from selectedList on each bind; the listener then finds the
			// list already matching and only updates alpha and counter.
			if (selectedList.size() > 0) {
				// In folder mode mList is empty, so get throws IndexOutOfBoundsException, which is
				// caught here.
				try {
					mCheckBox.setChecked(selectedList.contains(mList
							.get(position)));
				} catch (IndexOutOfBoundsException ex) {
					ex.printStackTrace();
				}
			}
			return convertView;
		}

	}

	private Bitmap getBitmapOfVideo(int videoId) {
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    // A sample size of 1 keeps full resolution for the decoded thumbnail.
	    options.inSampleSize = 1;
	    return MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), videoId, MediaStore.Video.Thumbnails.MINI_KIND, options);
	}



}
