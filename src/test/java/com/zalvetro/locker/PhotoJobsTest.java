/*
 * Exercises the photo side of the app on the host. It covers the folder grid with its counts, add,
 * open, long press and popup menu; a folder's photo grid with picking, selection, move, unhide and
 * delete; the full-screen pager; the album picker with its 50-photo cap; and the name cipher and
 * size formatter. setUp's start() wipes and recreates the photo and video roots before each test
 * and makes background tasks run inline, so every file assertion can directly follow the tap that
 * caused it.
 */
package com.zalvetro.locker;

import static com.zalvetro.locker.AppUtilClass.PHOTOS_PATH;
import static com.zalvetro.locker.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest {

	@Before
	public void setUp() {
		start();
	}

	@Test
	public void folderGridListsCountsCreatesOpensAndLongPressesFolders() throws Exception {
		// file writes each name as the file's content, so folder Trip holds two small files.
		file(PHOTOS_PATH + "/Trip", "a");
		file(PHOTOS_PATH + "/Trip", "b");
		PhotoActivity activity = open(PhotoActivity.class, null);
		View trip = folderRow(activity, "Trip");
		// Folder names are drawn with two leading spaces, and Default, which start() creates,
		// shows a count of 0.
		assertEquals("  Trip", text(trip, R.id.textView_folder_name));
		assertEquals("2", text(trip, R.id.textView_count));
		assertEquals("0", text(folderRow(activity, "Default"), R.id.textView_count));

		addOpenAndLoseFolders(activity, PHOTOS_PATH, "Cars", "Trip", PhotoSubActivity.class);
		GridView grid = (GridView) activity.findViewById(R.id.gridView_photos);
		trip = folderRow(activity, "Trip");
		// A one-second hold one pixel inside Trip's row is a long press, and it must not open the
		// folder.
		pressAndHold(grid, trip.getLeft() + 1, trip.getTop() + 1);
		assertNull(shadowOf(activity).getNextStartedActivity());
		popupItem(activity, "Details");
		// The Details message ends with the file count, which is 2 for Trip.
		assertTrue(shadowOf(dialog()).getMessage().toString().endsWith("Files : 2"));

		// The action bar's background is read from its private field to check the colour that
		// setactionColor applied.
		ColorDrawable bar = ReflectionHelpers.getField(activity.findViewById(R.id.action_bar_container), "mBackground");
		assertEquals(activity.getResources().getColor(R.color.appcolor), bar.getColor());
	}

	@Test
	public void folderMenuUnhidesRenamesDeletesAndDetails() throws Exception {
		// The file's content is its 9-character encrypted name, so Details reports 9 B and one
		// file.
		file(PHOTOS_PATH + "/Trip", AppUtilClass.encrypt("beach.jpg"));
		file(PHOTOS_PATH + "/Old", "x");
		PhotoActivity activity = open(PhotoActivity.class, null);

		folderMenu(activity, "Trip", "Details");
		assertEquals("Folder Size  :9 B\nFiles : 1", shadowOf(dialog()).getMessage().toString());

		folderMenu(activity, "Trip", "Unhide");
		type("Back");
		press(AlertDialog.BUTTON_POSITIVE);
		File out = new File(Environment.getExternalStorageDirectory(), "Back/beach.jpg");
		// Unhide copies the bytes unchanged, so the output is still 9 bytes long, and it writes
		// them under the decrypted name beach.jpg in folder Back on external storage.
		assertEquals(AppUtilClass.encrypt("beach.jpg").length(), out.length());
		assertEquals(0, new File(PHOTOS_PATH, "Trip").list().length);
		// The grid is refreshed after unhide, so Trip's count drops to 0 straight away.
		assertEquals("0", text(folderRow(activity, "Trip"), R.id.textView_count));

		folderMenu(activity, "Trip", "Rename");
		type("Holiday");
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(new File(PHOTOS_PATH, "Holiday").isDirectory());
		assertFalse(new File(PHOTOS_PATH, "Trip").exists());

		folderMenu(activity, "Old", "Delete");
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(PHOTOS_PATH, "Old").exists());
		// Two folders remain: Default and the renamed Holiday.
		assertEquals(2, ((GridView) activity.findViewById(R.id.gridView_photos)).getAdapter().getCount());
	}

	@Test
	public void renameWithABlankNameIsIgnored() throws Exception {
		new File(PHOTOS_PATH, "Trip").mkdirs();
		PhotoActivity activity = open(PhotoActivity.class, null);

		folderMenu(activity, "Trip", "Rename");
		type("   ");
		press(AlertDialog.BUTTON_POSITIVE);

		assertTrue(new File(PHOTOS_PATH, "Trip").isDirectory());
		// Still only Default and Trip, so the blank name neither renamed nor created anything.
		assertEquals(2, new File(PHOTOS_PATH).list().length);
	}

	/**
	 * Rows come from the grid's child views, so a position only works for rows currently laid out.
	 */
	private static View photoRow(Activity activity, int position) {
		return ((GridView) activity.findViewById(R.id.gridView_photos_sub)).getChildAt(position);
	}

	@Test
	public void folderPhotosShowDecryptedNamesTakePickedFilesAndOpenFullScreen() throws Exception {
		String trip = PHOTOS_PATH + "/Trip";
		file(trip, AppUtilClass.encrypt("beach.jpg"));
		File picked = file(Environment.getExternalStorageDirectory() + "/DCIM", "Sun.png");
		PhotoSubActivity activity = open(PhotoSubActivity.class, trip);
		// Photo names are decrypted for display and drawn with one leading space.
		assertEquals(" beach.jpg", text(photoRow(activity, 0), R.id.textView1));

		activity.findViewById(R.id._iv_add_but_sub).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MultiPhotoSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
		// Simulates the picker returning RESULT_OK with its SELECTEDLIST extra of chosen file
		// paths.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("SELECTEDLIST", new ArrayList<String>(Arrays.asList(picked.getPath()))));
		// The hide step asks for confirmation; OK moves the picked file in under its encrypted
		// name and refreshes the grid to two photos.
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(picked.exists());
		assertTrue(new File(trip, AppUtilClass.encrypt("Sun.png")).isFile());
		assertEquals(2, ((GridView) activity.findViewById(R.id.gridView_photos_sub)).getAdapter().getCount());

		photoRow(activity, 1).performClick();
		Intent pager = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoPagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(trip, pager.getStringExtra("FILEPATH"));
		// The pager receives the folder and the tapped row's position, which is 1 here.
		assertEquals(1, pager.getIntExtra("POS", -1));

		activity = open(PhotoSubActivity.class, PHOTOS_PATH + "/Gone");
		// A folder that does not exist gives an empty grid.
		assertEquals(0, ((GridView) activity.findViewById(R.id.gridView_photos_sub)).getAdapter().getCount());
	}

	@Test
	public void selectionModeSelectsAllOrNoneAndMovesUnhidesAndDeletes() throws Exception {
		String trip = PHOTOS_PATH + "/Trip";
		for (String name : new String[] { "a.jpg", "b.jpg", "c.jpg" }) {
			file(trip, AppUtilClass.encrypt(name));
		}
		PhotoSubActivity activity = open(PhotoSubActivity.class, trip);
		View selectBar = activity.findViewById(R.id.lin_selecteView);
		Button all = (Button) activity.findViewById(R.id.button_select_All);

		// This assumes listFiles order matches the grid's row order, so this is the file behind
		// row 0.
		File first = new File(trip).listFiles()[0];
		// A long click enters selection mode with that row selected and shows the selection bar.
		photoRow(activity, 0).performLongClick();
		assertEquals(View.VISIBLE, selectBar.getVisibility());
		activity.findViewById(R.id.button_Unhide).performClick();
		type("Out");
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Out/" + AppUtilClass.decrypt(first.getName())).isFile());
		assertEquals(2, new File(trip).list().length);
		// Unhide leaves selection mode and hides the bar again.
		assertEquals(View.GONE, selectBar.getVisibility());

		// The edit menu item re-enters selection mode; ALL selects every photo and turns into
		// NONE, which clears them again.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
		all.performClick();
		assertEquals("NONE", all.getText().toString());
		all.performClick();
		assertEquals("ALL", all.getText().toString());
		// With nothing selected, one tap selects one photo, so the move leaves one photo in
		// Default and one in Trip.
		photoRow(activity, 0).performClick();
		activity.findViewById(R.id.button_move).performClick();
		choose(Arrays.asList(new File(PHOTOS_PATH).list()).indexOf("Default"));
		assertEquals(1, new File(PHOTOS_PATH, "Default").list().length);
		assertEquals(1, new File(trip).list().length);

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
		all.performClick();
		activity.findViewById(R.id.button_delete).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		// Selecting all and confirming the delete empties the folder on disk.
		assertEquals(0, new File(trip).list().length);
	}

	@Test
	public void movingIntoTheFolderTheFilesAreInFails() throws Exception {
		String trip = PHOTOS_PATH + "/Trip";
		file(trip, "a");
		PhotoSubActivity activity = open(PhotoSubActivity.class, trip);
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
		((Button) activity.findViewById(R.id.button_select_All)).performClick();

		activity.findViewById(R.id.button_move).performClick();
		// Choosing the source folder itself as the target is refused with a toast, and the file
		// stays where it is.
		choose(Arrays.asList(new File(PHOTOS_PATH).list()).indexOf("Trip"));

		assertEquals("Error on Moving", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(trip, "a").isFile());
	}

	@Test
	public void pagerShowsEveryPhotoOfTheFolderFromPosAndBackEmptiesTheShareFolder() throws Exception {
		String album = PHOTOS_PATH + "/Album";
		for (int width : new int[] { 40, 50, 60 }) {
			// Each PNG is 30 pixels high and has a width that names it, so a decoded bitmap
			// identifies its page.
			image(album, "w" + width, width, 30);
		}
		File share = file(Environment.getExternalStorageDirectory() + "/" + AppUtilClass.SHAREFOLDERNAME, "v");
		Intent intent = new Intent().putExtra("FILEPATH", album).putExtra("POS", 1);
		// POS 1 makes the middle of the three photos the current page.
		PhotoPagerActivity activity = Robolectric.buildActivity(PhotoPagerActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		Set<String> shown = new HashSet<String>();
		String current = null;
		for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
			final ImageView image = (ImageView) page.getView();
			// The loop polls until a bitmap 30 pixels high replaces any placeholder, since the
			// image may load later.
			waitFor(() -> image.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() == 30);
			String name = "w" + ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
			shown.add(name);
			// The current page is the one whose user-visible hint is true, and its bitmap width
			// gives its name.
			current = page.getUserVisibleHint() ? name : current;
		}
		// The pager follows listFiles order, so position 1 is the second file listed.
		assertEquals(new File(album).listFiles()[1].getName(), current);
		// All three pages exist at once because the pager keeps the pages on either side of
		// position 1 alive.
		assertEquals(new HashSet<String>(Arrays.asList("w40", "w50", "w60")), shown);

		activity.onBackPressed();
		// Leaving the pager deletes the share folder together with its file.
		assertFalse(share.getParentFile().exists());

		intent.putExtra("FILEPATH", PHOTOS_PATH + "/Gone");
		activity = Robolectric.buildActivity(PhotoPagerActivity.class, intent).setup().get();
		assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
	}

	@Test
	public void photoPickerListsAlbumsAndReturnsCheckedPhotos() {
		Media.register(media("images", "1", "cam", "Camera", "/sd/c1.jpg"),
				media("images", "2", "shot", "Screens", "/sd/s1.png"), media("images", "3", "cam", "Camera", "/sd/c2.jpg"));
		MultiPhotoSelectActivity picker = open(MultiPhotoSelectActivity.class, null);
		// Camera's two rows form one album, labelled with a leading space and its count of 2.
		assertEquals(" Camera (2)", label(picker, 0));
		assertEquals(" Screens (1)", label(picker, 1));

		tap(picker, 1);
		// Tapping the Screens album swaps the grid to its single photo; back then returns to the
		// album list rather than closing the picker.
		assertEquals(1, ((GridView) picker.findViewById(R.id.gridview)).getAdapter().getCount());
		picker.onBackPressed();
		idle();
		assertEquals(" Camera (2)", label(picker, 0));

		tap(picker, 0);
		// Tap 0 opens Camera and tap 1 checks its second photo, c2.jpg, so one photo is selected.
		tap(picker, 1);
		assertEquals("1 " + picker.getString(R.string.Selected),
				((TextView) picker.findViewById(R.id.textView_selected)).getText().toString());
		// The bottom bar's first button returns the checked paths as SELECTEDLIST and finishes the
		// picker.
		find(picker.findViewById(R.id.lin_bottom), Button.class).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(Arrays.asList("/sd/c2.jpg"), shadowOf(picker).getResultIntent().getStringArrayListExtra("SELECTEDLIST"));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void singleImagePickReturnsTheFirstTappedPhoto() {
		Media.register(media("images", "1", "cam", "Camera", "/sd/c1.jpg"), media("images", "2", "cam", "Camera", "/sd/c2.jpg"));
		MultiPhotoSelectActivity picker = Robolectric.buildActivity(MultiPhotoSelectActivity.class,
				new Intent().putExtra("ISFORSIGLEIMAGE", true)).setup().get();
		idle();
		// In single-image mode the bottom bar is hidden, and the first photo tapped is returned at
		// once.
		assertEquals(View.GONE, picker.findViewById(R.id.lin_bottom).getVisibility());

		tap(picker, 0);
		tap(picker, 1);

		assertEquals(Arrays.asList("/sd/c2.jpg"), shadowOf(picker).getResultIntent().getStringArrayListExtra("SELECTEDLIST"));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void photoPickerRefusesThe51stPhoto() {
		// Each of 51 photos in one album is tapped once, and then every row is drawn again.
		MultiPhotoSelectActivity picker = pickEvery(MultiPhotoSelectActivity.class, "images", 51);

		// The limit message appears once, for the 51st tap, and not again when the rows are
		// redrawn; the count stops at 50.
		assertEquals(1, shownWith("You can only select 50 photos for hide "));
		assertEquals("50 " + picker.getString(R.string.Selected),
				((TextView) picker.findViewById(R.id.textView_selected)).getText().toString());
		find(picker.findViewById(R.id.lin_bottom), Button.class).performClick();
		assertEquals(50, shadowOf(picker).getResultIntent().getStringArrayListExtra("SELECTEDLIST").size());
	}

	@Test
	public void cipherShiftsLettersByNineBothWaysAndKeepsOtherCharacters() {
		// Each letter moves nine places with wrap-around: T (19) plus 9 is 28, which wraps to 2,
		// giving C; decrypt moves back nine, so T gives K.
		assertEquals("Cary", AppUtilClass.encrypt("Trip"));
		assertEquals("Kizg", AppUtilClass.decrypt("Trip"));
		// Z (25) plus 9 wraps to I, lower case stays lower case, and digits, spaces and
		// punctuation are kept as they are.
		assertEquals("Ijh 7_.-", AppUtilClass.encrypt("Zay 7_.-"));
		assertEquals("Zay 7_.-", AppUtilClass.decrypt("Ijh 7_.-"));
		// Longer names with spaces, digits, brackets and accented letters come back intact after a
		// round trip.
		for (String name : new String[] { "Beach Party 2024 (final).JPEG", "Café Über" }) {
			assertEquals(name, AppUtilClass.decrypt(AppUtilClass.encrypt(name)));
		}
	}

	@Test
	public void fileSizeIsZeroBytesOrKilobytesAndSumsAFolder() throws Exception {
		File folder = new File(PHOTOS_PATH, "Sizes");
		folder.mkdirs();
		// An empty folder reads as a plain 0, with no unit.
		assertEquals("0", AppUtilClass.getFileSize(folder));
		File small = file(folder.getPath(), "small");
		assertEquals("5 B", AppUtilClass.getFileSize(small));
		try (FileOutputStream out = new FileOutputStream(new File(folder, "big"))) {
			out.write(new byte[1531]);
		}
		// The folder sum is small's 5 bytes plus big's 1531, which makes 1536 bytes, exactly 1.5
		// kB at 1024 bytes per kB.
		assertEquals("1.5 kB", AppUtilClass.getFileSize(folder));
	}
}
