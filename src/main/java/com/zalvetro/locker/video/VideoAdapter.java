/*
 * Supplies the grid cells for the video folders shown by VideoActivity: the folder name, its entry
 * count and a thumbnail of the first non-directory file inside, with a video icon as the
 * placeholder. The overflow button on each cell opens a popup menu, and popupHandle unhides,
 * renames, deletes or describes the folder at that position. Rename and unhide call back to the
 * activity's updateGridList to rebuild the grid from disk, while delete removes the entry from the
 * shared list and refreshes. Unhide moves every file in a background task under a progress dialog,
 * restoring names through AppUtilClass.decrypt.
 */
package com.zalvetro.locker.video;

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
import com.zalvetro.locker.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter {
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private VideoActivity context;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	/**
	 * Holds the activity's folder list by reference; positions in the grid index straight into it.
	 */
	private ArrayList<File> list;	
	/**
	 * Half the display width, kept as a float so an odd width is not rounded down.
	 */
	float widthofRow;

	public VideoAdapter(ArrayList<File> list,VideoActivity context) {
		
		this.list = list;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
	
		widthofRow = AppUtilClass.getWidthOfDisplay(context)/2.0F;
		imageLoader = ImageLoader.getInstance();
		// Sets up the ImageLoader singleton with default settings from this activity each time an
		// adapter is built.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// The video icon stands in while loading and for an empty URI; RGB_565 halves bitmap
		// memory compared with ARGB_8888, and images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_video_square1).bitmapConfig(Bitmap.Config.RGB_565)
		  .considerExifParams(true).showImageForEmptyUri(R.drawable.icon_video_square1).cacheInMemory().cacheOnDisc().build();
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
		// Ids are plain positions, so they change when an earlier folder is deleted.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = new ViewHolder();
		// A recycled row already carries its holder as the tag, so inflation and view lookups
		// happen only for new rows.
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
			// Uses the path of the first plain file as the thumbnail source; an empty folder makes
			// get(0) throw, which is caught, leaving url empty.
			url = String.valueOf(getVideoFileList(list.get(position).getAbsolutePath()).get(0));
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		imageLoader.displayImage("file://" + url, holder.imageView, options,null);
		try {
			// The count covers every direct entry, folders included; a null listing throws, the
			// error is caught, and the previous text stays.
			holder.textviewCount.setText(String.valueOf(list.get(position).listFiles().length));
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		// Rebinding replaces the listener so the captured position follows the row now shown.
		holder.imageView_more.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
			
				PopupMenu popup = new PopupMenu(context,v);
		        // The photo popup menu resource is reused, so the same four item ids reach
		        // popupHandle.
		        popup.getMenuInflater().inflate(R.menu.popup_photomenu, popup.getMenu());
		        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						popupHandle(context, position, item);
						return true;
					}
				});
		        popup.show();
			}
		});
		
		return convertView;
	}
	
	/**
	 * Returns the non-directory entries directly inside path; none when path is not a readable
	 * directory.
	 */
	private ArrayList<File> getVideoFileList(String path) {
		
		ArrayList<File> list = new ArrayList<File>();
		File f = new File(path);
		File[] files = f.listFiles();
		// A null listing, from a non-directory or unreadable path, is handled as an empty one.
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
	private void popupHandle(final VideoActivity context, final int position, MenuItem title) {
	
		if(title.getItemId()==R.id.Unhide){
			
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle("Click ok to unhide");
			alert.setMessage("Set Folder Name");
			final EditText editext = new EditText(context);
			// The name field starts as "Unhide", which becomes the destination folder if left
			// unchanged.
			editext.setText("Unhide");
			alert.setView(editext);
		
			alert.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {					
				@Override
				public void onClick(DialogInterface dialog, int which) {
					unHideProssess(context, position, editext.getText().toString());
				}
			});
			// Cancel only dismisses the dialog.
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
					// Whitespace-only input is skipped; otherwise the raw text, spaces included,
					// names the renamed folder in the same parent.
					if(ed.getText().toString().trim().length()>0){
						list.get(position).
						renameTo(new File(list.get(position).getParentFile(),ed.getText().toString()));
						// Rebuilding the grid from disk shows the new name.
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
					// Deletion on disk comes first; removing by position then moves later folders
					// up one slot before the redraw.
					AppUtilClass.deleteFolder(list.get(position));
					list.remove(position);
					VideoAdapter.this.notifyDataSetChanged();
				}
			});
			alert.setNegativeButton(android.R.string.cancel,null);				
			alert.create().show();
		}
		
		
		else if(title.getItemId()==R.id.Details){
			
			final File folderWhichSlected = list.get(position);
			int numberOfFoles = 0;
			// A non-directory entry reports zero files instead of being listed.
			if(folderWhichSlected.isDirectory()){
				 numberOfFoles = folderWhichSlected.listFiles().length;
			}			
			AlertDialog.Builder aler = new AlertDialog.Builder(context);
			// The message reads like "Folder Size  :<size>\nFiles : 5", the size text coming from
			// AppUtilClass.getFileSize.
			String text = "Folder Size  :"+AppUtilClass.getFileSize(list.get(position))+"\n"+"Files : "+numberOfFoles;
			aler.setMessage(text);
			aler.setPositiveButton(android.R.string.ok,null);
			aler.create().show();
		}		
	}

	/**
	 * Holds one row's views; static, so it keeps no reference to the adapter.
	 */
	public static class ViewHolder {
		private TextView textViewname;
		private TextView textviewCount;
		private ImageView imageView;
		ImageView imageView_more;		
	}
	
	/**
	 * AsyncTask For Unhide operation
	 * @param context
	 * @param position
	 * @param folderName
	 */
	protected void unHideProssess(final VideoActivity context, int position,
			String folderName) {
		
		 System.out.println("arg2 ");
		// The source folder is taken from the list before the dialog's position can go stale
		// through later edits.
		final File folderWhichGoingToUnhide = list.get(position);
		// The destination sits directly under the external storage root, named by the typed text,
		// e.g. "Clips" gives <root>/Clips.
		String pathofUhidefolder = Environment.getExternalStorageDirectory()+"/"+folderName;
		final File destinationFolder = new File(pathofUhidefolder);
		// Missing parents are created too; an existing folder is reused.
		destinationFolder.mkdirs();
		// The listing is taken once on the UI thread, fixing which files the task will move.
		final File [] filelist =  folderWhichGoingToUnhide.listFiles();
		// Work is split by AsyncTask: the dialog is shown and dismissed on the UI thread and the
		// moves run in the background; the "" argument is not used.
		new AsyncTask<String, Integer, String>() {
			ProgressDialog progressbar;
			@Override
			protected String doInBackground(String... params) {
				
				for (int j = 0; j < filelist.length; j++) {
					// The decrypted stored name is the name the file gets in the destination
					// folder.
					String filename = AppUtilClass.decrypt(filelist[j].getName());
					File destinationFile = new File(destinationFolder, filename);					
					// No empty destination file is created first; AppUtilClass.moveFile is given
					// the target path directly.
					AppUtilClass.moveFile(filelist[j].getAbsolutePath(), destinationFile.getAbsolutePath());					
					// Scanning makes each restored file visible to the media store; no completion
					// callback is passed.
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
				// The dialog is dismissed and the grid reloaded with the new counts.
				progressbar.dismiss();				
				context.updateGridList();
			}
		}.execute("");
	}
}
