/*
 * Lets the user pick photos from the MediaStore in two steps: first a grid of albums, built by
 * grouping all images by bucket, then one album's images with checkboxes. The grid's tag marks the
 * step, "0" for albums and "1" for images, and item clicks and the back key branch on it. Each
 * grid is filled by an AsyncTask that queries the content resolver in the background and installs
 * a fresh ImageAdapter afterwards. Picked file paths gather in selectedList across albums, capped
 * at maxPickerSize, and are returned as the SELECTEDLIST extra with RESULT_OK; single-pick mode
 * ends on the first check.
 */
package com.zalvetro.locker.imagepick;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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

public class MultiPhotoSelectActivity extends BaseActivity {


    GridView gridView;
    LinearLayout lin_bottom;
    /**
     * Albums from the last folder scan, in the order their buckets first appear in the
     * newest-first query; in album mode, grid positions index into this list.
     */
    ArrayList<Album> mAlbumsList = new ArrayList<Album>();
    /**
     * File paths the user has checked, shared by every adapter instance so picks survive switching
     * albums; getCheckedItems returns this same list.
     */
    ArrayList<String> selectedList = new ArrayList<String>();
    TextView textView_selected;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Elapsed-realtime stamp of the last accepted grid click, used for the 1000 ms debounce.
     */
    long mLastClickTime = 0;
    /**
     * Upper bound on selectedList in multi-pick mode, also quoted in the over-limit alert.
     */
    int maxPickerSize = 50;
    /**
     * Set from the ISFORSIGLEIMAGE extra; when true the bottom bar stays hidden and the first
     * checked image finishes the activity.
     */
    boolean isForSingleImagePick = false;
    /**
     * Adapter currently on the grid, replaced by each load and read by btnChoosePhotosClick and
     * the checkbox listener.
     */
    private ImageAdapter imageAdapter;
    private DisplayImageOptions options;
    /**
     * Paths of the open album's images, newest first; the image-mode adapter counts and loads from
     * this field.
     */
    private ArrayList<String> imageUrls;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The home case falls through to the default break; true reports the up arrow as handled,
        // and onBackPressed decides between closing the album and leaving.
        switch (item.getItemId()) {
            case android.R.id.home:
                result = true;
                onBackPressed();

            default:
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
        // Sets up the shared ImageLoader singleton with default settings before any adapter asks
        // it for thumbnails.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        textView_selected = (TextView) findViewById(R.id.textView_selected);
        // Callers set ISFORSIGLEIMAGE to request single-pick mode, in which the selection bar is
        // never shown.
        isForSingleImagePick = getIntent().getBooleanExtra("ISFORSIGLEIMAGE", false);
        if (isForSingleImagePick)
            lin_bottom.setVisibility(View.GONE);


        ActionBar actionBar = getSupportActionBar();
        // The up arrow goes through onOptionsItemSelected to onBackPressed.
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle("Select an Album");

        // image option
        options = new DisplayImageOptions.Builder().showStubImage(android.R.drawable.ic_menu_gallery).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .showImageForEmptyUri(android.R.drawable.ic_menu_gallery).cacheInMemory().cacheOnDisc().build();

        gridView = (GridView) findViewById(R.id.gridview);
        // Clicks stay off until the album grid has been shown by createAllImageFolder().
        gridView.setEnabled(false);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();


                // Only the album grid (tag "0") opens a folder; position indexes mAlbumsList,
                // whose name becomes the title and whose bucket id filters the image query.
                if (gridView.getTag().toString().equalsIgnoreCase("0")) {
                    createPicturelistofSpecificFolder(mAlbumsList.get(position).name, mAlbumsList.get(position).id);
                }
            }
        });

        // Starts on the album grid; the scan sets the "0" tag that the click and back handlers
        // read.
        createAllImageFolder();
    }



    /**
     * Switches the grid to one album. It shows the selection bar in multi-pick mode and sets the
     * tag to "1" before loading so that back returns to the albums. It then fetches the bucket's
     * image paths in the background and installs an image-mode adapter over them.
     */
    private synchronized void createPicturelistofSpecificFolder(final String folderName, final String bucketID) {


        setTitle(folderName);

        if (!isForSingleImagePick)
            lin_bottom.setVisibility(View.VISIBLE);

        // Placeholder only; the new adapter's constructor rewrites it with the real count, which
        // includes picks made in other albums.
        textView_selected.setText("0 " + getString(R.string.Selected));

        gridView.setTag("1");
        AsyncTask<String, Integer, String> task = new AsyncTask<String, Integer, String>() {

            ProgressDialog pd;

            @Override
            protected synchronized void onPreExecute() {
                pd = ProgressDialog.show(MultiPhotoSelectActivity.this, "", "Loading...");
            }

            @Override
            protected synchronized String doInBackground(String... params) {
                // which image properties are we querying
                String[] projection = new String[]{MediaStore.Images.Media.DATA};

                // Make the query.
                String[] arguments = new String[]{bucketID};
                // Reads only the DATA column, filtered to the chosen bucket and sorted newest
                // first, so grid position 0 is the latest photo.
                Cursor imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "bucket_id = ?", arguments, "datetaken DESC");

                // A new list on each load; the adapter built afterwards holds this instance as
                // mList.
                imageUrls = new ArrayList<String>();

                // Walks rows by position, so index i of imageUrls matches cursor row i.
                for (int i = 0; i < imagecursor.getCount(); i++) {
                    imagecursor.moveToPosition(i);
                    int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    imageUrls.add(imagecursor.getString(dataColumnIndex));
                    System.out.println("=====> Array path => " + imageUrls.get(i));
                }
                imagecursor.close();

                return null;
            }

            @Override
            protected synchronized void onPostExecute(String result) {
                // The adapter is built here on the main thread, only after imageUrls has been
                // filled.
                pd.dismiss();
                imageAdapter = new ImageAdapter(MultiPhotoSelectActivity.this, imageUrls);
                gridView.setAdapter(imageAdapter);


            }

        };
        task.execute("");
    }

    @Override
    protected void onStop() {
        // Halts pending thumbnail loads while the activity is stopped.
        imageLoader.stop();
        super.onStop();
    }

    /**
     * Returns the accumulated selections, from every album opened, as the SELECTEDLIST extra with
     * RESULT_OK and closes the picker.
     */
    public void btnChoosePhotosClick(View v) {
        ArrayList<String> selectedItems = imageAdapter.getCheckedItems();
        Intent i = new Intent();
        i.putStringArrayListExtra("SELECTEDLIST", selectedItems);
        setResult(RESULT_OK, i);
        finish();
        Log.d(MultiPhotoSelectActivity.class.getSimpleName(), "Selected Items: " + selectedItems.toString());
    }

    @Override
    public void onBackPressed() {
        // Inside an album (tag "1"), back reloads the album grid instead of leaving; selectedList
        // is not cleared, so picks are kept.
        if (gridView.getTag().toString().equalsIgnoreCase("1")) {
            createAllImageFolder();
        } else {
            // From the album grid, back leaves the picker with a cancelled result.
            super.onBackPressed();
            setResult(RESULT_CANCELED);
        }
    }

    /**
     * Rebuilds mAlbumsList from every external image, grouped by bucket id, and shows it as the
     * album grid; the grid, which onCreate left disabled, is enabled 550 ms after binding.
     */
    private synchronized void createAllImageFolder() {


        setTitle("Select photo");

        AsyncTask<String, Integer, String> task1 = new AsyncTask<String, Integer, String>() {
            ProgressDialog pd;

            @Override
            protected void onPreExecute() {

                pd = ProgressDialog.show(MultiPhotoSelectActivity.this, "", "Loading...");
            }

            @Override
            protected String doInBackground(String... params) {
                // Marks album mode before the scan, so clicks resolve positions against
                // mAlbumsList.
                gridView.setTag("0");

                Uri allImagesuri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};

                // Make the query.
                Cursor cursor = getContentResolver().query(allImagesuri, projection, null, null, "datetaken DESC");
                // Bucket ids in the same order as mAlbumsList, so indexOf on this list finds the
                // matching Album.
                ArrayList<String> ids = new ArrayList<String>();
                // Cleared on each scan so that returning from an album does not duplicate entries.
                mAlbumsList.clear();
                if (cursor != null) {
                    // one album per bucket, further images of a bucket only raise its count
                    while (cursor.moveToNext()) {

                        Album album = new Album();
                        int bucketColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                        album.id = cursor.getString(bucketColumn);
                        // Because of the datetaken DESC order, the first row seen for a bucket is
                        // its newest image, which becomes the album's cover path and id.
                        if (!ids.contains(album.id)) {

                            int nameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                            album.name = cursor.getString(nameColumn);
                            nameColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                            album.coverID = cursor.getLong(nameColumn);
                            nameColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

                            album.url = cursor.getString(nameColumn);

                            mAlbumsList.add(album);

                            ids.add(album.id);
                        } else {
                            // Later rows of a bucket only raise count, so count leaves out the
                            // cover; a bucket of 3 images ends with count 2.
                            Album tempAlbum = mAlbumsList.get(ids.indexOf(album.id));
                            tempAlbum.count++;
                        }
                    }
                    cursor.close();
                } else {
                    // With no cursor the list stays empty and an empty grid is shown.
                    return null;
                }

                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                imageAdapter = new ImageAdapter(MultiPhotoSelectActivity.this, mAlbumsList, true);
                gridView.setAdapter(imageAdapter);
                // The dialog stays up 550 ms after the adapter is set, and the grid accepts clicks
                // only once it closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        gridView.setEnabled(true);
                    }
                }, 550);

            }

        };
        task1.execute("");
    }

    /**
     * One MediaStore bucket: id is the bucket id, url is the cover image's file path, and count is
     * the number of images beyond the cover.
     */
    class Album {
        String id;
        String name;
        public int count;
        long coverID;
        String url;

    }


    private void alertForOverLimit() {
        // Shown once per rejected check; the caller has already reverted the checkbox.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(getString(R.string.app_name));
        alert.setMessage("You can only select " + maxPickerSize + " photos for hide ");
        alert.setPositiveButton("OK", null);
        alert.create().show();
    }


    /**
     * Serves both grids: folder mode draws album covers with name and size, and image mode draws
     * thumbnails with a checkbox bound to selectedList. Each constructor refreshes the selection
     * counter from selectedList.
     */
    public class ImageAdapter extends BaseAdapter {
        Context mContext;
        ArrayList<String> mList;
        ArrayList<Album> mAlbumsList;
        LayoutInflater mInflater;
        boolean isFolderList = false;

        /**
         * Image mode; the list passed in is imageUrls, which getCount and getView also read
         * directly.
         */
        public ImageAdapter(Context context, ArrayList<String> imageList) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            mList = imageList;
            textView_selected.setText(selectedList.size() + " " + getString(R.string.Selected));
        }


        /**
         * Folder mode; mList stays empty here, so the checked-state lookup in getView finds
         * nothing to match.
         */
        public ImageAdapter(Context context, ArrayList<Album> albumList, boolean isFolderList) {
            this.isFolderList = true;
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            mList = new ArrayList<String>();
            this.mAlbumsList = albumList;
            textView_selected.setText(selectedList.size() + " " + getString(R.string.Selected));
        }

        public ArrayList<String> getCheckedItems() {
            return selectedList;
        }

        @Override
        public int getCount() {
            // Album count in folder mode, otherwise the size of the activity's current imageUrls.
            return (isFolderList ? mAlbumsList.size() : imageUrls.size());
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
            // Recycled rows keep the checkbox state and listeners from earlier positions; both are
            // reset further down.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_multiphoto_item, null);

            }
            final CheckBox mCheckBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
            final ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
            final TextView textView = (TextView) convertView.findViewById(R.id.textView1);
            if (!isFolderList) {
                imageLoader.displayImage("file://" + imageUrls.get(position), imageView, options, null);
                textView.setVisibility(View.INVISIBLE);

                // The checkbox itself is made unclickable below, so tapping the cell is the only
                // way to toggle it.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mCheckBox.setChecked(!mCheckBox.isChecked());

                    }
                });

                // The listener is replaced on every bind, so a recycled checkbox reports changes
                // for the current position; it is in place before the setChecked call at the end
                // of getView can fire it.
                mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // This is the same list as selectedList, so adds below show up in the
                        // result and the counter.
                        ArrayList<String> selectedItems = imageAdapter.getCheckedItems();
                        if (isForSingleImagePick) {
                            // Single-pick mode returns this one path at once, on any state change.
                            selectedList.add(mList.get(position));

                            Intent i = new Intent();
                            i.putStringArrayListExtra("SELECTEDLIST", selectedItems);
                            setResult(RESULT_OK, i);
                            finish();
                        } else {

                            // The limit counts picks from all albums; at 50 a new check is
                            // reverted, while rebinding a row already selected is not.
                            if (isChecked && selectedItems.size() >= maxPickerSize && !selectedList.contains(mList.get(position))) {
                                isChecked = false;
                                buttonView.setChecked(false);
                                alertForOverLimit();
                            }

                            // Add and remove are guarded by contains, so rebinding a row that is
                            // already selected leaves the list unchanged.
                            if (isChecked) {
                                if (!selectedList.contains(mList.get(position)))
                                    selectedList.add(mList.get(position));
                            } else {
                                if (selectedList.contains(mList.get(position))) {
                                    selectedList.remove(mList.get(position));

                                }
                            }


                            // The counter covers picks from all albums; a checked thumbnail is
                            // dimmed to half opacity.
                            textView_selected.setText(selectedItems.size() + " " + getString(R.string.Selected));
                            if (isChecked) {
                                imageView.setAlpha(.5f);
                            } else {
                                imageView.setAlpha(1f);
                            }
                        }
                    }

                });

            } else {
                // count leaves out the cover image, hence the +1; a bucket of 3 images shows
                // "(3)".
                textView.setText(" " + mAlbumsList.get(position).name + " (" + (mAlbumsList.get(position).count + 1) + ")");
                textView.setVisibility(View.VISIBLE);
                // Albums have no checkbox; the grid's item click handler opens them.
                mCheckBox.setVisibility(View.GONE);

                imageLoader.displayImage("file://" + mAlbumsList.get(position).url, imageView, options, null);

            }
            mCheckBox.setTag(position);
            // Keeps cell clicks as the single route for toggling the box.
            mCheckBox.setClickable(false);

            //set selected image

            if (selectedList.size() > 0) {
                try {
                    mCheckBox.setChecked(selectedList.contains(mList.get(position)));
                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
            }

            return convertView;

        }


    }

}
