/*
 * Robolectric tests for the video vault screens: the folder grid in VideoActivity, one folder's
 * videos in VideoSubActivity, and the picker in MultiVideoSelectActivity. Each test seeds files
 * under VIDEO_PATH or picker media through the Steps helpers, opens a screen, and drives it
 * through clicks, menus and dialogs. It then checks the files on disk and the grid adapters.
 * Hidden videos are stored under names from AppUtilClass.encrypt, so expected paths are built with
 * encrypt and decrypt rather than written out.
 */
package com.zalvetro.locker;

import static com.zalvetro.locker.AppUtilClass.VIDEO_PATH;
import static com.zalvetro.locker.Steps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvetro.locker.imagepick.MultiVideoSelectActivity;
import com.zalvetro.locker.video.VideoActivity;
import com.zalvetro.locker.video.VideoSubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
	/**
	 * Most tests fill this one folder, and the folder rows and path checks look it up by the name
	 * "Clips".
	 */
	private static final String CLIPS = VIDEO_PATH + "/Clips";

	@Before
	public void setUp() {
		// The shared Steps setup runs before each test, ahead of any file the test creates.
		start();
	}

	private static View videoRow(Activity activity, int position) {
		// getChildAt counts only the row views the grid has built, so a position past them yields
		// null rather than a row.
		return ((GridView) activity.findViewById(R.id.gridView_photos_sub)).getChildAt(position);
	}

	/** Long-presses the row of the named file and takes the option of the list shown. */
	private static void longPress(Activity activity, File video, int option) {
		// The file's index in listFiles order is taken as its grid position, so this relies on the
		// grid listing files in that same order; a file that is not there gives index -1.
		pressAndHold(videoRow(activity, Arrays.asList(new File(CLIPS).listFiles()).indexOf(video)), 1, 1);
		choose(option);
	}

	@Test
	public void videoFolderGridListsCountsCreatesAndOpensFolders() throws Exception {
		file(CLIPS, "a");
		VideoActivity activity = open(VideoActivity.class, null);
		View clips = folderRow(activity, "Clips");
		// The folder name is shown with two leading spaces, and the count is the number of entries
		// in the folder: here the single file "a".
		assertEquals("  Clips", text(clips, R.id.textView_folder_name));
		assertEquals("1", text(clips, R.id.textView_count));

		addOpenAndLoseFolders(activity, VIDEO_PATH, "Films", "Clips", VideoSubActivity.class);
	}

	@Test
	public void videoFolderMenuUnhidesIntoANewFolderRenamesDeletesAndDetails() throws Exception {
		// The Details check below expects 7 B for this folder's one file, so it depends on the
		// size of what file() writes.
		file(CLIPS, AppUtilClass.encrypt("cat.mp4"));
		file(VIDEO_PATH + "/Old", "x");
		VideoActivity activity = open(VideoActivity.class, null);

		folderMenu(activity, "Clips", "Details");
		assertEquals("Folder Size  :7 B\nFiles : 1", shadowOf(dialog()).getMessage().toString());

		folderMenu(activity, "Clips", "Unhide");
		press(AlertDialog.BUTTON_POSITIVE);
		// Unhide writes the file out under its decrypted name into a new external folder, empties
		// Clips, and refreshes the row's count to "0".
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Unhide/cat.mp4").isFile());
		assertEquals(0, new File(CLIPS).list().length);
		assertEquals("0", text(folderRow(activity, "Clips"), R.id.textView_count));

		folderMenu(activity, "Clips", "Rename");
		type("Movies");
		press(AlertDialog.BUTTON_POSITIVE);
		// Rename swaps the directory itself: the new path exists and the old one is gone.
		assertTrue(new File(VIDEO_PATH, "Movies").isDirectory());
		assertFalse(new File(CLIPS).exists());

		folderMenu(activity, "Old", "Delete");
		press(AlertDialog.BUTTON_POSITIVE);
		// Delete removes the folder even though it still holds the file "x".
		assertFalse(new File(VIDEO_PATH, "Old").exists());
	}

	@Test
	public void folderVideosShowNamesAndThumbnailsPlayOnTapAndTakePickedFiles() throws Exception {
		File video = file(CLIPS, AppUtilClass.encrypt("cat.mp4"));
		// The expected thumbnail is taken from the file before the screen opens, then compared
		// pixel by pixel with Bitmap.sameAs.
		Bitmap frame = videoFrame(video.getPath());
		File picked = file(Environment.getExternalStorageDirectory() + "/Movies", "Dog.mp4");
		ActivityController<VideoSubActivity> screen = Robolectric.buildActivity(VideoSubActivity.class,
				new Intent().putExtra("FILEPATH", CLIPS)).setup();
		// Runs posted work after setup so the rows exist before they are read.
		idle();
		VideoSubActivity activity = screen.get();
		// The row shows the decrypted name with one leading space.
		assertEquals(" cat.mp4", text(videoRow(activity, 0), R.id.textView1));
		ImageView thumbnail = (ImageView) videoRow(activity, 0).findViewById(R.id.imageView1);
		assertTrue(frame.sameAs(((BitmapDrawable) thumbnail.getDrawable()).getBitmap()));

		videoRow(activity, 0).performClick();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		// Tapping a row plays the stored file in place: the intent carries the encrypted file's
		// own path, not a decrypted copy.
		assertEquals(video.getPath(), play.getData().getPath());

		activity.findViewById(R.id._iv_add_but_sub).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MultiVideoSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
		// The result comes back under request code 11, and the chosen paths go in the
		// "SELECTEDLIST" extra.
		assertEquals(11, pick.requestCode);
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("SELECTEDLIST", new ArrayList<String>(Arrays.asList(picked.getPath()))));
		press(AlertDialog.BUTTON_POSITIVE);
		// After confirming, the picked file leaves its source folder and reappears in Clips under
		// its encrypted name, so the grid holds 2.
		assertFalse(picked.exists());
		assertTrue(new File(CLIPS, AppUtilClass.encrypt("Dog.mp4")).isFile());
		assertEquals(2, ((GridView) activity.findViewById(R.id.gridView_photos_sub)).getAdapter().getCount());

		screen.destroy();
		// Destroying the screen must leave no receiver registered for this action.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("lNc_videoSelectedActionJD")).isEmpty());
		activity = open(VideoSubActivity.class, VIDEO_PATH + "/Gone");
		// A folder path that does not exist gives an empty grid.
		assertEquals(0, ((GridView) activity.findViewById(R.id.gridView_photos_sub)).getAdapter().getCount());
	}

	@Test
	public void longPressPlaysUnhidesSharesDeletesAndDetails() throws Exception {
		File cat = file(CLIPS, AppUtilClass.encrypt("cat.mp4"));
		File dog = file(CLIPS, AppUtilClass.encrypt("dog.mp4"));
		VideoSubActivity activity = open(VideoSubActivity.class, CLIPS);

		// Options are reached by index: 0 plays, 1 unhides into a named folder, 2 shares, 3
		// deletes and 4 shows details.
		longPress(activity, cat, 0);
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

		longPress(activity, cat, 4);
		CharSequence[] details = shadowOf(dialog()).getItems();
		assertEquals("Name :\ncat.mp4", details[0].toString());
		assertEquals("Size :\n7 B", details[2].toString());
		// Details opens only a dialog; the null also shows the play intent above was already
		// taken.
		assertNull(shadowOf(activity).getNextStartedActivity());

		longPress(activity, cat, 2);
		File shared = new File(Environment.getExternalStorageDirectory(), AppUtilClass.SHAREFOLDERNAME + "/cat.mp4");
		// Sharing copies the stored bytes unchanged into the share folder under the decrypted
		// name, then sends that copy through a chooser.
		assertArrayEquals(Files.readAllBytes(cat.toPath()), Files.readAllBytes(shared.toPath()));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(shared, new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));

		longPress(activity, cat, 1);
		type("Out");
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Out/cat.mp4").isFile());
		assertFalse(cat.exists());

		// longPress looks up dog's position again, since removing cat shifted the rows.
		longPress(activity, dog, 3);
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(dog.exists());
		assertEquals(0, ((GridView) activity.findViewById(R.id.gridView_photos_sub)).getAdapter().getCount());
	}

	@Test
	public void selectionModeSelectsAllOrNoneAndMovesUnhidesAndDeletes() throws Exception {
		for (String name : new String[] { "a.mp4", "b.mp4", "c.mp4" }) {
			file(CLIPS, AppUtilClass.encrypt(name));
		}
		VideoSubActivity activity = open(VideoSubActivity.class, CLIPS);
		Button all = (Button) activity.findViewById(R.id.button_select_All);

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
		// The edit action shows the selection bar; the select-all button toggles between selecting
		// all ("NONE") and none ("ALL"), so two clicks leave nothing selected.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_selecteView).getVisibility());
		all.performClick();
		assertEquals("NONE", all.getText().toString());
		all.performClick();
		assertEquals("ALL", all.getText().toString());

		// In selection mode a tap selects the row instead of playing it.
		videoRow(activity, 0).performClick();
		activity.findViewById(R.id.button_move).performClick();
		// Move lists the folders of VIDEO_PATH in File.list order; this expects a "Default" folder
		// to exist, else indexOf gives -1.
		choose(Arrays.asList(new File(VIDEO_PATH).list()).indexOf("Default"));
		assertEquals(1, new File(VIDEO_PATH, "Default").list().length);
		assertEquals(2, new File(CLIPS).list().length);

		videoRow(activity, 0).performClick();
		activity.findViewById(R.id.button_delete).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, new File(CLIPS).list().length);

		// The last file is captured before unhiding so its decrypted name can locate the output in
		// "Unhide Video".
		File last = new File(CLIPS).listFiles()[0];
		all.performClick();
		activity.findViewById(R.id.button_Unhide).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Unhide Video/" + AppUtilClass.decrypt(last.getName())).isFile());
		assertEquals(0, new File(CLIPS).list().length);
		// Emptying the folder finishes the screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void videoPickerListsAlbumsAndReturnsCheckedVideos() {
		Media.register(media("video", "1", "cam", "Camera", "/sd/v1.mp4"), media("video", "2", "cam", "Camera", "/sd/v2.mp4"),
				media("images", "3", "shot", "Screens", "/sd/s1.png"));
		MultiVideoSelectActivity picker = open(MultiVideoSelectActivity.class, null);
		// Of three media rows, only the two "video" rows form an album, so the grid shows one
		// album labeled with its count of 2.
		assertEquals(1, ((GridView) picker.findViewById(R.id.gridview)).getAdapter().getCount());
		assertEquals(" Camera (2)", label(picker, 0));

		tap(picker, 0);
		tap(picker, 1);
		find(picker.findViewById(R.id.lin_bottom), Button.class).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// Only /sd/v2.mp4, the album's second video, comes back, confirmed by the button in the
		// bottom bar.
		assertEquals(Arrays.asList("/sd/v2.mp4"), shadowOf(picker).getResultIntent().getStringArrayListExtra("SELECTEDLIST"));
	}

	@Test
	public void videoPickerRefusesThe11thVideo() {
		MultiVideoSelectActivity picker = pickEvery(MultiVideoSelectActivity.class, "video", 11);

		// The 11th pick is refused with this message exactly once, and the counter stays at 10.
		assertEquals(1, shownWith("You can only select 10 photos for hide "));
		assertEquals("10 " + picker.getString(R.string.Selected),
				((TextView) picker.findViewById(R.id.textView_selected)).getText().toString());
		find(picker.findViewById(R.id.lin_bottom), Button.class).performClick();
		// Confirming returns the 10 accepted paths.
		assertEquals(10, shadowOf(picker).getResultIntent().getStringArrayListExtra("SELECTEDLIST").size());
	}
}
