/*
 * Shows the video folders in a grid that reuses the photo screen's layout. updateGridList builds
 * the list of direct subdirectories of AppUtilClass.VIDEO_PATH, gives it to a new VideoAdapter,
 * and opens VideoSubActivity with the tapped folder's path. When that activity returns RESULT_OK
 * the grid is rebuilt. The add button and the action_add menu item both open AppUtilClass's
 * new-folder dialog, and updateGridList is public because the adapter calls it after a rename or
 * unhide.
 */
package com.zalvetro.locker.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.zalvetro.locker.AppUtilClass;
import com.zalvetro.locker.R;

import java.io.File;
import java.util.ArrayList;

public class VideoActivity extends ActionBarActivity {
	
	ImageButton _iv_add_but;
	
	/**
	 * Action Bar Item click listioner
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Handled items return true; any other id goes to the superclass.
		int id = item.getItemId();
		if (id == R.id.action_add) {			
			AppUtilClass.alertForNewFolderVideo(this);
		}
		else if (id == android.R.id.home) {
			// The up arrow enabled in onCreate arrives as android.R.id.home and acts like back.
			onBackPressed();
		}else {
			return super.onOptionsItemSelected(item);
		}		
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// It view is for PhotoActivities and VideoActivities   // So we used same xml layout
		setContentView(R.layout.activity_photo);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		AppUtilClass.setactionColor(getSupportActionBar());		
		setTitle(R.string.videoFolders);
		_iv_add_but = (ImageButton) findViewById(R.id._iv_add_but);
		_iv_add_but.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				AppUtilClass.alertForNewFolderVideo(VideoActivity.this);				
			}
		});
		
		// Update Grid , that display previous created folder
		setTitle(R.string.app_name);
		// Only the last setTitle call stays visible, so the screen ends titled videoFolders.
		updateGridList();
		setTitle(R.string.videoFolders);
	}

	/**
	 *  update grid view
	 */
	public void updateGridList(){
		
		// The list is read from disk again and a new adapter is attached on every call, so adapter
		// state is not kept between refreshes.
		final ArrayList<File> folderList = getVideoFolderList();
		GridView  gridView_photos = (GridView) findViewById(R.id.gridView_photos);
		registerForContextMenu(gridView_photos);
		gridView_photos.setAdapter(new VideoAdapter(folderList,this));
	
		gridView_photos.setOnItemClickListener(new  AdapterView.OnItemClickListener (){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Clicks index into the folderList captured here, which is the same list the
				// adapter holds.
				String path = folderList.get(position).getAbsolutePath();
				Intent intent = new Intent(VideoActivity.this,VideoSubActivity.class);
				intent.putExtra("FILEPATH", path);
				// Request code 11 marks this launch, although onActivityResult reloads on any
				// RESULT_OK without checking it.
				startActivityForResult(intent, 11);		
			}
		});		
	}
	
	/**
	 * get List of video folders
	 * @return
	 */
	private ArrayList<File> getVideoFolderList() {
		
		ArrayList<File> list = new ArrayList<File>();
		// Only direct child directories of VIDEO_PATH become grid items; plain files there are
		// skipped.
		File f = new File(AppUtilClass.VIDEO_PATH);
		File[] files = f.listFiles();
		for (File inFile : files)
			if (inFile.isDirectory()) {
				list.add(inFile);
		}	
		return list;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			updateGridList();
		}
	}

}
