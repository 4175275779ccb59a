/*
 * Supplies the grid cells for a list of folders shown by a PhotoActivity. Each cell shows the
 * folder name, its entry count and a thumbnail taken from the first non-directory file inside it,
 * loaded through the ImageLoader singleton. A per-cell overflow button opens a popup menu, and
 * popupHandle acts on the folder at that position after a confirming dialog: unhide, rename,
 * delete or details. Rename and unhide end by asking the activity to rebuild the grid with
 * updateGridList, while delete edits the adapter's own list and refreshes in place. Unhide runs in
 * an AsyncTask that moves every file out to a folder under external storage and shows a progress
 * dialog meanwhile.
 */
package com.zalvetro.locker.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvetro.locker.AppUtilClass;
import com.zalvetro.locker.PhotoActivity;
import com.zalvetro.locker.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private PhotoActivity context;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	/**
	 * Folders backing the grid, indexed by adapter position; the caller's list is stored by
	 * reference, so removals here change it too.
	 */
	private ArrayList<File> list;	
	/**
	 * Half the display width as a float, e.g. 1081 gives 540.5 because of the 2.0F divisor.
	 */
	float widthofRow;

	public PhotoAdapter(ArrayList<File> list,PhotoActivity context) {
		
		this.list = list;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
	
		widthofRow = AppUtilClass.getWidthOfDisplay(context)/2.0F;
		imageLoader = ImageLoader.getInstance();
		// Initialises the shared loader with the default configuration built from this activity
		// each time an adapter is constructed.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// The stub drawable shows while a thumbnail loads and when the URI is empty; RGB_565 uses
		// 2 bytes per pixel instead of 4, EXIF orientation is applied, and results are cached in
		// memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.lockergallaery).bitmapConfig(Bitmap.Config.RGB_565)
		  .considerExifParams(true).showImageForEmptyUri(R.drawable.lockergallaery).cacheInMemory().cacheOnDisc().build();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids of later rows shift after a delete.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = new ViewHolder();
		// Views are inflated only when there is no recycled row; the holder is stored as the tag
		// so recycled rows skip the findViewById lookups.
		if(convertView==null){		
		convertView = inflater.inflate(R.layout.photo_grid_row, null);
		holder.textViewname = (TextView)convertView.findViewById(R.id.textView_folder_name);
		holder.textviewCount = (TextView)convertView.findViewById(R.id.textView_count);
		holder.imageView = (ImageView)convertView.findViewById(R.id.imageView_iconrow);
		holder.imageView_more = (ImageView)convertView.findViewById(R.id.imageView_more);
		convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}		
		holder.textViewname.setText("  "+list.get(position).getName());
		String url = "";
		try {
			// String.valueOf on a File yields its path; for a folder with no plain files, get(0)
			// throws, the exception is caught and url stays empty.
			url = String.valueOf(getPhotoFileList(list.get(position).getAbsolutePath()).get(0));
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		imageLoader.displayImage("file://" + url, holder.imageView, options,null);
		try {
			// Counts every direct entry, subdirectories included; when listFiles returns null the
			// NullPointerException is caught and the count text is left unchanged.
			holder.textviewCount.setText(String.valueOf(list.get(position).listFiles().length));
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		// The listener is set again on every bind so the captured position matches the row now
		// shown, not the one the recycled view held before.
		holder.imageView_more.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
			
				PopupMenu popup = new PopupMenu(context,v);
		        popup.getMenuInflater().inflate(R.menu.popup_photomenu, popup.getMenu());
		        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						popupHandle(context,position,item);
						return true;
					}
				});
		        popup.show();
			}
		});
		return convertView;
	}
	
	/**
	 * Returns the non-directory entries directly inside path, in listing order; none when path is
	 * not a readable directory.
	 */
	private ArrayList<File> getPhotoFileList(String path) {
		
		// This local list shadows the adapter's field of the same name.
		ArrayList<File> list = new ArrayList<File>();
		File f = new File(path);
		File[] files = f.listFiles();
		// listFiles returns null when path is not a directory or cannot be read, so that case is
		// treated as an empty folder.
		if (files == null) {
			files = new File[0];
		}
		for (File inFile : files){			
			if(!inFile.isDirectory()){
				list.add(inFile);
			}
		}	
		return list;
	}

	/**   
	 * handle pop up menu 
	 * @param context
	 * @param position
	 * @param title
	 */
	private void popupHandle(final PhotoActivity context, final int position, MenuItem title) {
	
		// The menu item id selects the branch; an id matching none of the four does nothing.
		if(title.getItemId()==R.id.Unhide){
			
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle("Click ok to unhide");
			alert.setMessage("Set Folder Name");
			final EditText editext = new EditText(context);
			editext.setText("Unhide");
			alert.setView(editext);
			alert.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {					
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// Every file of the folder is moved out; the typed text, prefilled with
					// "Unhide", is passed on as the folder name.
					unHideProssess(context, position, editext.getText().toString());
				}
			});
			// A null listener means cancel only dismisses the dialog.
			alert.setNegativeButton(android.R.string.cancel,null);				
			alert.show();	
		}
		
		
		else if(title.getItemId()==R.id.Rename){
			
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle(title.getTitle());
			alert.setMessage("Folder Name");
			final EditText ed = new EditText(context);
			alert.setView(ed);
			ed.setHint("FolderName");
			ed.setSingleLine();				
			alert.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {					
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// Blank or whitespace-only input is ignored, but the untrimmed text becomes
					// the new name, so " A " renames to " A " inside the same parent folder.
					if(ed.getText().toString().trim().length()>0){
						list.get(position).
						renameTo(new File(list.get(position).getParentFile(),ed.getText().toString()));
						// The grid is rebuilt from disk so the new name appears.
						context.updateGridList();
					}
				}
			});
			alert.setNegativeButton(android.R.string.cancel,null);				
			alert.create().show();
		}		
		
		
		else if(title.getItemId()==R.id.Delete){
			
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle("Delete !!");
			alert.setMessage("Click Yes to Delete This Folder");
			alert.setPositiveButton("Yes",new DialogInterface.OnClickListener() {					
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The folder is deleted on disk, then dropped from the list by position, so
					// every later row moves up by one before the grid redraws.
					AppUtilClass.deleteFolder(list.get(position));
					list.remove(position);
					PhotoAdapter.this.notifyDataSetChanged();
				}
			});
			alert.setNegativeButton(android.R.string.cancel,null);				
			alert.create().show();
		}
		
		
		else if(title.getItemId()==R.id.Details){
			
			final File folderWhichSlected = list.get(position);
			int numberOfFoles = 0;
			// Only a directory gets its direct entries counted; anything else reports 0 files.
			if(folderWhichSlected.isDirectory()){
				 numberOfFoles = folderWhichSlected.listFiles().length;
			}			
			AlertDialog.Builder aler = new AlertDialog.Builder(context);
			aler.setMessage("");
			aler.setPositiveButton(android.R.string.ok,null);
			// Produces text such as "Folder Size  :<size>\nFiles : 3", where the size string comes
			// from AppUtilClass.getFileSize.
			String text = "Folder Size  :"+AppUtilClass.getFileSize(list.get(position))+"\n"+"Files : "+numberOfFoles;
			aler.setMessage(text);
			aler.create().show();
		}		
	}

	/**
	 * Caches one row's child views; being static, it holds no reference to the adapter.
	 */
	public static class ViewHolder {
		private TextView textViewname;
		private TextView textviewCount;
		private ImageView imageView;
		public ImageView imageView_more;		
	}
	
	/**
	 * AsyncTask For Unhide operation
	 * @param context
	 * @param position
	 * @param folderName
	 */
	protected void unHideProssess(final PhotoActivity context, int position,
			String folderName) {
		
		 System.out.println("arg2 ");
		// The folder and its listing are captured on the UI thread before the task starts, so
		// files added later are not moved.
		final File folderWhichGoingToUnhide = list.get(position);
		// The typed name is used directly under the external storage root, e.g. "Unhide" gives
		// <root>/Unhide.
		String pathofUhidefolder = Environment.getExternalStorageDirectory()+"/"+folderName;
		final File destinationFolder = new File(pathofUhidefolder);
		// mkdirs also creates missing parents; an already existing folder is reused.
		destinationFolder.mkdirs();
		final File [] filelist =  folderWhichGoingToUnhide.listFiles();
		
		
		
		
		// onPreExecute and onPostExecute run on the UI thread and doInBackground off it; the ""
		// argument passed to execute is not read.
		new AsyncTask<String, Integer, String>() {
			ProgressDialog progressbar;
			@Override
			protected String doInBackground(String... params) {
				
				for (int j = 0; j < filelist.length; j++) {
					// The stored name is passed through AppUtilClass.decrypt to get the name the
					// file is restored under.
					String filename = AppUtilClass.decrypt(filelist[j].getName());
					File destinationFile = new File(destinationFolder, filename);
					try {
						// An empty destination file is created before the move; if creation
						// throws, the error is printed and the move is still attempted.
						destinationFile.createNewFile();
					
					} catch (IOException e1) {
						
						e1.printStackTrace();
					}
					AppUtilClass.moveFile(filelist[j].getAbsolutePath(), destinationFile.getAbsolutePath());					
					// Each moved file is handed to the media scanner so other apps can see it;
					// both callbacks are null.
					MediaScannerConnection.scanFile(context, new String[] { destinationFile.getAbsolutePath() }, null, null);
				}	
				
				return null;
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressbar = ProgressDialog.show(context, "","Unhiding...");
			}
		
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				progressbar.dismiss();		
				// Reloading the grid shows the source folder's new entry count.
				context.updateGridList();
			}
		}.execute("");
	}
}
