/*
 * Shows the plain files of one folder in a grid and lets the user move, unhide or delete them. The
 * visibility of the add button doubles as the mode flag. When it is visible, the grid is in browse
 * mode and a tap opens PhotoPagerActivity. When it is gone, the selection bar shows instead and a
 * tap toggles a flag. selectedList runs parallel to folderList by index, and getPhotoFileList
 * rebuilds both together. Every action ends in updateGrid, which re-reads the folder and builds a
 * fresh adapter. The add button picks photos in MultiPhotoSelectActivity, then asks which folder
 * to move them into.
 */
package com.zalvetro.locker;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvetro.locker.imagepick.MultiPhotoSelectActivity;
import com.zalvetro.locker.util.MoveProcessListiner;
import com.zalvetro.locker.util.UnHideProcessListiner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;

public class PhotoSubActivity extends ActionBarActivity implements View.OnClickListener, UnHideProcessListiner,
		MoveProcessListiner {
	private GridView gridView_photos;
	private LinearLayout lin_selecteView;
	private Button button_select_All;
	/**
	 * VISIBLE means browse mode and GONE means selection mode. onBackPressed, onCreateContextMenu,
	 * the menu and each cell click all test this.
	 */
	ImageButton _iv_add_but_sub;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_sub);
		
		ActionBar actionBar=getSupportActionBar();
		AppUtilClass.setactionColor(actionBar);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		lin_selecteView = (LinearLayout) findViewById(R.id.lin_selecteView);
		button_select_All = (Button) findViewById(R.id.button_select_All);
		button_select_All.setOnClickListener(this);
		
		findViewById(R.id.button_move).setOnClickListener(this);
		findViewById(R.id.button_Unhide).setOnClickListener(this);
		findViewById(R.id.button_delete).setOnClickListener(this);

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Shows the stub drawable while loading and for empty URIs. Decodes subsampled by a power
		// of two, in RGB_565 to halve the memory per pixel, and follows the EXIF orientation.
		// Caches in memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.lockergallaery)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).showImageForEmptyUri(R.drawable.lockergallaery)
				.cacheInMemory().cacheOnDisc().build();
		gridView_photos = (GridView) findViewById(R.id.gridView_photos_sub);
		registerForContextMenu(gridView_photos);
		// new File throws a NullPointerException if the "FILEPATH" extra is absent.
		path = getIntent().getStringExtra("FILEPATH");
		File file = new File(path);
		setTitle(file.getName());
		// This call also replaces selectedList. It must run before the adapter is built on the
		// next line, or the adapter would hold the old flag list.
		folderList = getPhotoFileList(path);
		gridView_photos.setAdapter(new ImageAdapter(this, folderList, selectedList));
		// Taps are handled by the listener each cell gets in getView.
		gridView_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			}
		});
		_iv_add_but_sub = (ImageButton) findViewById(R.id._iv_add_but_sub);
		_iv_add_but_sub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 11 routes the picked photos to the folder-choice dialog in
				// onActivityResult.
				startActivityForResult(new Intent(PhotoSubActivity.this, MultiPhotoSelectActivity.class), 11);

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.photo_sub, menu);
		return true;
	}

	/**
	 * Resets every flag to false, through getPhotoFileList, and resets the toggle label. The mode
	 * is left as it is. RESULT_OK tells the caller the folder contents may have changed.
	 */
	public void updateGrid() {
		folderList = getPhotoFileList(path);
		button_select_All.setText("ALL");
		gridView_photos.setAdapter(new ImageAdapter(this, folderList, selectedList));
		setResult(RESULT_OK);
	}

	private ArrayList<File> getPhotoFileList(String path) {
		ArrayList<File> list = new ArrayList<File>();
		File f = new File(path);
		File[] files = f.listFiles();
		if (files == null) {
			files = new File[0];
		}
		for (File inFile : files) {
			if (!inFile.isDirectory()) {
				list.add(inFile);
			}
		}
		// Gives one false per file so indices match the returned list. For example, three files
		// give [false, false, false]. Any earlier selection is dropped.
		selectedList = new ArrayList<Boolean>();
		for (int i = 0; i < list.size(); i++) {
			selectedList.add(false);
		}
		return list;

	}

	/**
	 * Lists the subfolders of PHOTOS_PATH in listFiles order. The move dialog labels its items
	 * from one call, and its OK handler indexes a second call, so both calls must return the same
	 * order.
	 */
	private ArrayList<File> getPhotoFolderList() {
		ArrayList<File> list = new ArrayList<File>();
		File f = new File(AppUtilClass.PHOTOS_PATH);
		File[] files = f.listFiles();
		for (File inFile : files) {
			if (inFile.isDirectory()) {
				list.add(inFile);
			}
		}
		return list;

	}

	ArrayList<Boolean> selectedList = new ArrayList<Boolean>();
	private String path = "";

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_edit) {
			// The edit item toggles the mode. Leaving selection mode clears every flag and resets
			// the toggle label first.
			if (_iv_add_but_sub.getVisibility() != View.VISIBLE) {
				for (int i = 0; i < selectedList.size(); i++) {
					selectedList.set(i, false);
				}
				button_select_All.setText("ALL");
				_iv_add_but_sub.setVisibility(View.VISIBLE);
				lin_selecteView.setVisibility(View.GONE);

			} else {
				_iv_add_but_sub.setVisibility(View.GONE);
				lin_selecteView.setVisibility(View.VISIBLE);
			}
		}
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("PhotoSubActivity.onActivityResult()");
		System.out.println("requestCode " + requestCode);
		System.out.println("resultCode " + resultCode);
		if (resultCode == RESULT_OK) {
			// For move Use
			if (requestCode == 11) {
				System.out.println("arg2 ");

				// SELECTEDLIST carries the paths of the files picked in MultiPhotoSelectActivity.
				final ArrayList<String> selectedlist = data.getExtras().getStringArrayList("SELECTEDLIST");
				ArrayList<File> list = getPhotoFolderList();
				String[] folderList = new String[list.size()];
				int i = 0;
				// Preselects the folder whose name matches the title, ignoring case. onCreate set
				// the title from this folder's name. For example, folders [Album, Trips] and title
				// "trips" give defaultpos 1. With no match, the first folder stays checked.
				int defaultpos=0;
				for (File f : list) {
					folderList[i] = f.getName();
					if(f.getName().equalsIgnoreCase(getTitle().toString())){
						defaultpos=i;
					}
					i++;
				}
				AlertDialog.Builder alert = new AlertDialog.Builder(PhotoSubActivity.this);
				alert.setTitle(R.string.selectFolder);
				alert.setCancelable(false);
				// No item listener is set, because the OK handler reads the checked position from
				// the dialog's ListView.
				alert.setSingleChoiceItems(folderList, defaultpos, null);
				alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
						final File folderDestination = getPhotoFolderList().get(selectedPosition);
						new AsyncTask<String, Integer, String>() {
							ProgressDialog progressbar;

							@Override
							protected String doInBackground(String... params) {
								for (int i = 0; i < selectedlist.size(); i++) {
									// Each file keeps its own name, passed through
									// AppUtilClass.encrypt, inside the chosen folder.
									File destinationFile = new File(folderDestination, AppUtilClass
											.encrypt(new File(selectedlist.get(i)).getName()));
									AppUtilClass.moveFile(selectedlist.get(i), destinationFile.getAbsolutePath());
									// Scanning the original path lets the platform media index
									// take in the change at that location.
									MediaScannerConnection.scanFile(PhotoSubActivity.this,
											new String[] { selectedlist.get(i) }, null, null);
								}
								return null;
							}

							protected void onPreExecute() {
								super.onPreExecute();
								// AsyncTask runs this on the UI thread before doInBackground
								// starts, and runs onPostExecute on the UI thread after it.
								progressbar = ProgressDialog.show(PhotoSubActivity.this, "", "Loading...");
							}

							protected void onPostExecute(String result) {
								super.onPostExecute(result);
								progressbar.dismiss();
								updateGrid();
							}

						}.execute("");

					}
				});
				alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});

				alert.create().show();

			}// For open image in full view
			else if (requestCode == 101) {
				updateGrid();
			} else {
				updateGrid();
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_select_All:

			// The label itself holds the toggle state. "ALL" contains "all", so every flag is set
			// and the label becomes "NONE". "NONE" fails the test, so the next press clears all
			// flags.
			if (button_select_All.getText().toString().toLowerCase().contains("all")) {
				for (int i = 0; i < selectedList.size(); i++) {
					selectedList.set(i, true);
				}
				button_select_All.setText("NONE");

			} else {
				for (int i = 0; i < selectedList.size(); i++) {
					selectedList.set(i, false);
				}
				button_select_All.setText("ALL");
			}
			((ImageAdapter) gridView_photos.getAdapter()).notifyDataSetChanged();
			break;

		case R.id.button_move:
			// Collects selected files by index from folderList. This relies on selectedList having
			// been built to the same length by getPhotoFileList.
			int countMove = 0;
			final ArrayList<File> selectedFilesToMove = new ArrayList<File>();
			for (int i = 0; i < selectedList.size(); i++) {
				if (selectedList.get(i)) {
					countMove++;
					selectedFilesToMove.add(folderList.get(i));
				}
			}
			if (countMove > 0)
				AppUtilClass.moveFileFromSubActivity(PhotoSubActivity.this, "", 0, selectedFilesToMove);
			break;
		case R.id.button_Unhide:
			int countunhide = 0;
			final ArrayList<File> slectedFilUnhide = new ArrayList<File>();
			for (int i = 0; i < selectedList.size(); i++) {
				if (selectedList.get(i)) {
					countunhide++;
					slectedFilUnhide.add(folderList.get(i));
				}
			}
			if (countunhide > 0) {
				AlertDialog.Builder alertforUnhide = new AlertDialog.Builder(PhotoSubActivity.this);
				alertforUnhide.setTitle("Click ok to unhide");
				alertforUnhide.setMessage("Set Folder Name");
				final EditText editext = new EditText(PhotoSubActivity.this);
				// The entered text is passed as the folder name to unHideProssess. It defaults to
				// "Unhide".
				editext.setText("Unhide");
				alertforUnhide.setView(editext);
				alertforUnhide.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						AppUtilClass.unHideProssess(PhotoSubActivity.this, PhotoSubActivity.this, slectedFilUnhide,
								editext.getText().toString());
						setResult(RESULT_OK);
						updateGrid();
						// The selection bar is only shown in selection mode, so this back press
						// only leaves that mode. It does not finish the activity.
						onBackPressed();
					}
				});
				alertforUnhide.setNegativeButton(android.R.string.cancel, null);
				alertforUnhide.show();
			}
			break;
		case R.id.button_delete:
			int count = 0;
			final ArrayList<File> slectedFile = new ArrayList<File>();
			for (int i = 0; i < selectedList.size(); i++) {
				if (selectedList.get(i)) {
					count++;
					slectedFile.add(folderList.get(i));
				}
			}
			if (count > 0) {
				AlertDialog.Builder alert = new AlertDialog.Builder(PhotoSubActivity.this);
				alert.setTitle(R.string.Delete);
				// The count shown is the number of flagged files.
				alert.setMessage("Are you sure want to delete " + count + " files?");
				alert.setNegativeButton(android.R.string.cancel, null);
				alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						new AsyncTask<String, Integer, String>() {
							ProgressDialog pd;

							@Override
							protected void onPreExecute() {
								pd = ProgressDialog.show(PhotoSubActivity.this, "", "Loading...");
							}

							@Override
							protected void onPostExecute(String result) {
								pd.dismiss();
								updateGrid();
							}

							@Override
							protected String doInBackground(String... params) {
								for (int i = 0; i < slectedFile.size(); i++) {
									// Each file is removed through deleteFolder, off the UI
									// thread.
									AppUtilClass.deleteFolder(slectedFile.get(i));
								}
								return null;
							}
						}.execute("");
					}
				});
				alert.create().show();
			}
			break;

		}

	}

	@Override
	public void onBackPressed() {
		// In selection mode, back leaves the mode and clears the flags. Only in browse mode does
		// it set RESULT_OK and finish.
		if (_iv_add_but_sub.getVisibility() != View.VISIBLE) {
			for (int i = 0; i < selectedList.size(); i++) {
				selectedList.set(i, false);
			}
			button_select_All.setText("ALL");
			_iv_add_but_sub.setVisibility(View.VISIBLE);
			lin_selecteView.setVisibility(View.GONE);

		} else {
			setResult(RESULT_OK);

			super.onBackPressed();
		}
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ArrayList<File> folderList = new ArrayList<File>();

	/**
	 * A long press in browse mode switches to selection mode with the pressed cell already
	 * flagged. The position comes from the tag set in getView. In selection mode, a long press
	 * does nothing.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		if (_iv_add_but_sub.getVisibility() == View.VISIBLE) {
			final int pos = (Integer) v.getTag();
			selectedList.set(pos, true);
			_iv_add_but_sub.setVisibility(View.GONE);
			lin_selecteView.setVisibility(View.VISIBLE);
			((ImageAdapter) gridView_photos.getAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * Holds the same selectedList object as the activity, so flag changes made on either side show
	 * on the next draw. updateGrid must build a new adapter whenever getPhotoFileList swaps that
	 * list.
	 */
	public class ImageAdapter extends BaseAdapter {
		Context mContext;
		LayoutInflater mInflater;
		ArrayList<File> imageUrl;
		ArrayList<Boolean> selectedList;

		public ImageAdapter(Context context, ArrayList<File> imageUrl, ArrayList<Boolean> selectedList) {

			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			this.imageUrl = imageUrl;
			this.selectedList = selectedList;
		}

		@Override
		public int getCount() {
			return imageUrl.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Cells are recycled, so text, visibility, listener and tag are all reset on every
			// call.
			if (convertView == null)
				convertView = mInflater.inflate(R.layout.row_multiphoto_item, null);
			CheckBox mCheckBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
			final ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			TextView textView = (TextView) convertView.findViewById(R.id.textView1);
			final ImageView imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			// The stored name is shown through AppUtilClass.decrypt, with a leading space.
			textView.setText(" " + AppUtilClass.decrypt(imageUrl.get(position).getName()));
			textView.setVisibility(View.VISIBLE);
			mCheckBox.setVisibility(View.GONE);

			imageLoader.displayImage("file://" + imageUrl.get(position).getAbsolutePath(), imageView, options, null);

			// imageView2 is the selection marker.
			imageView2.setVisibility(selectedList.get(position) ? View.VISIBLE : View.INVISIBLE);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// In browse mode, a tap opens the pager at this position under request code
					// 101. Otherwise it flips the flag and updates the marker in place.
					if (_iv_add_but_sub.getVisibility() == View.VISIBLE) {
						startActivityForResult(new Intent(PhotoSubActivity.this, PhotoPagerActivity.class)
								.putExtra("FILEPATH", path).putExtra("POS", position), 101);
					} else {
						boolean value = selectedList.get(position);
						selectedList.set(position, !value);
						imageView2.setVisibility(!selectedList.get(position) ? View.INVISIBLE : View.VISIBLE);
					}
				}
			});
			// onCreateContextMenu reads this tag back as the cell's position.
			convertView.setTag(position);
			registerForContextMenu(convertView);
			return convertView;
		}

	}

	@Override
	public void unhideProcessDoneListioner() {
		updateGrid();
	}

	@Override
	public void moveFileDoneListiner() {
		updateGrid();
	}
}
