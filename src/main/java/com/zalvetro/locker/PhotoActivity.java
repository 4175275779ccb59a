/*
 * Shows the subdirectories of AppUtilClass.PHOTOS_PATH as a grid of folders backed by
 * PhotoAdapter. Tapping a folder opens PhotoSubActivity with its absolute path in the FILEPATH
 * extra. The grid is rebuilt when that activity returns RESULT_OK and when the
 * UnHideProcessListiner callback fires. Both the action bar add item and the add button start a
 * new folder through AppUtilClass.alertForNewFolder.
 */
package com.zalvetro.locker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.zalvetro.locker.util.PhotoAdapter;
import com.zalvetro.locker.util.UnHideProcessListiner;

import java.io.File;
import java.util.ArrayList;

public class PhotoActivity extends ActionBarActivity implements UnHideProcessListiner{
	ImageButton _iv_add_but;

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		// The add item returns true here. The home arrow calls onBackPressed and then still falls
		// through to the superclass.
		if (id == R.id.action_add)
		{
			AppUtilClass.alertForNewFolder(PhotoActivity.this);
			return true;
		} else if (id == android.R.id.home)
		{
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code counts; only RESULT_OK triggers a reload, so leaving a folder any other
		// way keeps the grid as it was.
		if (resultCode == RESULT_OK)
		{
			updateGridList();	
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		AppUtilClass.setactionColor(getSupportActionBar());

		_iv_add_but = (ImageButton) findViewById(R.id._iv_add_but);
		_iv_add_but.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				AppUtilClass.alertForNewFolder(PhotoActivity.this);

			}
		});

		setTitle(R.string.photoFolders);
		updateGridList();
		
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
	}

	/**
	 * Re-reads the folders and sets a new adapter on each call; the listeners capture this call's
	 * list, so click positions match the adapter in use.
	 */
	public void updateGridList() {
		final ArrayList<File> folderList = getPhotoFolderList();

		GridView gridView_photos = (GridView) findViewById(R.id.gridView_photos);
		gridView_photos.setAdapter(new PhotoAdapter(folderList,this));

		gridView_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String path = folderList.get(position).getAbsolutePath();
				Intent intent = new Intent(PhotoActivity.this,
						PhotoSubActivity.class);
				intent.putExtra("FILEPATH", path);
				// Request code 11 is not checked when the result arrives.
				startActivityForResult(intent, 11);

			}
		});

		gridView_photos.setOnItemLongClickListener(new GridView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
			
					// A long press clicks the cell's 'more' control through the ViewHolder stored
					// as the view tag, and returns true so no normal click follows.
					PhotoAdapter.ViewHolder viewHolder = 
			            (PhotoAdapter.ViewHolder) view.getTag();
			viewHolder.imageView_more.performClick();
				return true;
			}
		});

	}

	/**
	 * Lists only directories directly under PHOTOS_PATH, in listFiles order; plain files there are
	 * skipped.
	 */
	private ArrayList<File> getPhotoFolderList()
	{
		ArrayList<File> list = new ArrayList<File>();
		File f = new File(AppUtilClass.PHOTOS_PATH);

		File[] files = f.listFiles();

		for (File inFile : files)
		{
			if (inFile.isDirectory())
			{
				list.add(inFile);
			}
		}

		return list;
	}
	/**
	 * Rebuilds the grid once the unhide process reports that it is done.
	 */
	@Override
	public void unhideProcessDoneListioner() {
		updateGridList();
	}
}
