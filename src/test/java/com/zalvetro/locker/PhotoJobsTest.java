package com.zalvetro.locker;

import static com.zalvetro.locker.AppUtilClass.PHOTOS_PATH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvetro.locker.imagepick.MultiPhotoSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest {

	@Before
	public void setUp() {
		Steps.start();
	}

	private static <T extends Activity> T open(Class<T> type, String folder) {
		T activity = Robolectric.buildActivity(type, new Intent().putExtra("FILEPATH", folder)).setup().get();
		Steps.idle();
		return activity;
	}

	/** The row of the folder grid that shows the named folder. */
	private static View folderRow(Activity activity, String name) {
		GridView grid = (GridView) activity.findViewById(R.id.gridView_photos);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((File) grid.getAdapter().getItem(i)).getName().equals(name)) {
				return grid.getChildAt(i);
			}
		}
		return null;
	}

	private static void folderMenu(Activity activity, String folder, String item) {
		folderRow(activity, folder).findViewById(R.id.imageView_more).performClick();
		Steps.popupItem(activity, item);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void folderGridListsCountsCreatesOpensAndLongPressesFolders() throws Exception {
		Steps.file(PHOTOS_PATH + "/Trip", "a");
		Steps.file(PHOTOS_PATH + "/Trip", "b");
		PhotoActivity activity = open(PhotoActivity.class, null);
		View trip = folderRow(activity, "Trip");
		assertEquals("  Trip", text(trip, R.id.textView_folder_name));
		assertEquals("2", text(trip, R.id.textView_count));
		assertEquals("0", text(folderRow(activity, "Default"), R.id.textView_count));

		activity.findViewById(R.id._iv_add_but).performClick();
		Steps.type("Cars");
		Steps.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(new File(PHOTOS_PATH, "Cars").isDirectory());
		assertNotNull(folderRow(activity, "Cars"));

		GridView grid = (GridView) activity.findViewById(R.id.gridView_photos);
		trip = folderRow(activity, "Trip");
		grid.performItemClick(trip, grid.indexOfChild(trip), 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoSubActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(PHOTOS_PATH + "/Trip", next.getStringExtra("FILEPATH"));

		grid.getOnItemLongClickListener().onItemLongClick(grid, trip, grid.indexOfChild(trip), 0);
		Steps.popupItem(activity, "Details");
		assertTrue(shadowOf(Steps.dialog()).getMessage().toString().endsWith("Files : 2"));
	}

	@Test
	public void folderMenuUnhidesRenamesDeletesAndDetails() throws Exception {
		Steps.file(PHOTOS_PATH + "/Trip", AppUtilClass.encrypt("beach.jpg"));
		Steps.file(PHOTOS_PATH + "/Old", "x");
		PhotoActivity activity = open(PhotoActivity.class, null);

		folderMenu(activity, "Trip", "Details");
		assertEquals("Folder Size  :9 B\nFiles : 1", shadowOf(Steps.dialog()).getMessage().toString());

		folderMenu(activity, "Trip", "Unhide");
		Steps.type("Back");
		Steps.press(AlertDialog.BUTTON_POSITIVE);
		File out = new File(Environment.getExternalStorageDirectory(), "Back/beach.jpg");
		assertEquals(AppUtilClass.encrypt("beach.jpg").length(), out.length());
		assertEquals(0, new File(PHOTOS_PATH, "Trip").list().length);
		assertEquals("0", text(folderRow(activity, "Trip"), R.id.textView_count));

		folderMenu(activity, "Trip", "Rename");
		Steps.type("Holiday");
		Steps.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(new File(PHOTOS_PATH, "Holiday").isDirectory());
		assertFalse(new File(PHOTOS_PATH, "Trip").exists());

		folderMenu(activity, "Old", "Delete");
		Steps.press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(PHOTOS_PATH, "Old").exists());
		assertEquals(2, ((GridView) activity.findViewById(R.id.gridView_photos)).getAdapter().getCount());
	}

	@Test
	public void renameWithABlankNameIsIgnored() throws Exception {
		new File(PHOTOS_PATH, "Trip").mkdirs();
		PhotoActivity activity = open(PhotoActivity.class, null);

		folderMenu(activity, "Trip", "Rename");
		Steps.type("   ");
		Steps.press(AlertDialog.BUTTON_POSITIVE);

		assertTrue(new File(PHOTOS_PATH, "Trip").isDirectory());
		assertEquals(2, new File(PHOTOS_PATH).list().length);
	}
}
