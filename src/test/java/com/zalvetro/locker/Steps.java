package com.zalvetro.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** What the tests do as a user and as the host: tap dialogs and menus, answer MediaStore, make files. */
final class Steps {

	/**
	 * Background tasks run at once, and the app's folders exist, as after the login screen's start.
	 * Their paths are fixed once per sandbox, so what an earlier test left there goes first.
	 */
	static void start() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AppUtilClass.deleteFolder(new File(AppUtilClass.PHOTOS_PATH));
		AppUtilClass.deleteFolder(new File(AppUtilClass.VIDEO_PATH));
		AppUtilClass.createDefaultDirectory();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** A user's long press: a finger held on view at (x, y) for a second, then lifted. */
	static void pressAndHold(View view, float x, float y) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		idle();
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	static <T extends Activity> T open(Class<T> type, String folder) {
		T activity = Robolectric.buildActivity(type, new Intent().putExtra("FILEPATH", folder)).setup().get();
		idle();
		return activity;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The row of a folder grid (photo or video) that shows the named folder. */
	static View folderRow(Activity activity, String name) {
		GridView grid = (GridView) activity.findViewById(R.id.gridView_photos);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((File) grid.getAdapter().getItem(i)).getName().equals(name)) {
				return grid.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * A folder grid's + button makes the folder added under root and the grid shows it; tapping
	 * the folder open starts sub with its path; once added is gone from disk, its row drawn again
	 * still shows its name.
	 */
	static void addOpenAndLoseFolders(Activity activity, String root, String added, String open, Class<?> sub) {
		activity.findViewById(R.id._iv_add_but).performClick();
		type(added);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(new File(root, added).isDirectory());
		assertNotNull(folderRow(activity, added));

		GridView grid = (GridView) activity.findViewById(R.id.gridView_photos);
		View row = folderRow(activity, open);
		grid.performItemClick(row, grid.indexOfChild(row), 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(sub.getName(), next.getComponent().getClassName());
		assertEquals(root + "/" + open, next.getStringExtra("FILEPATH"));

		AppUtilClass.deleteFolder(new File(root, added));
		View gone = grid.getAdapter().getView(grid.indexOfChild(folderRow(activity, added)), null, grid);
		assertEquals("  " + added, text(gone, R.id.textView_folder_name));
	}

	static void folderMenu(Activity activity, String folder, String item) {
		folderRow(activity, folder).findViewById(R.id.imageView_more).performClick();
		popupItem(activity, item);
	}

	/** Taps the picker grid's row at position: an album, or a photo or video of the album. */
	static void tap(Activity picker, int position) {
		GridView grid = (GridView) picker.findViewById(R.id.gridview);
		View row = grid.getAdapter().getView(position, null, grid);
		if (grid.getTag().equals("0")) {
			grid.performItemClick(row, position, position);
		} else {
			row.performClick();
		}
		idle();
	}

	/**
	 * Opens a picker over one album of count items of kind ("images" or "video"), taps every item,
	 * then draws every row again in a fresh, unchecked view, as a scrolled grid does.
	 */
	static <T extends Activity> T pickEvery(Class<T> type, String kind, int count) {
		Object[][] rows = new Object[count][];
		for (int i = 0; i < count; i++) {
			rows[i] = media(kind, String.valueOf(i), "cam", "Camera", "/sd/" + i);
		}
		Media.register(rows);
		T picker = open(type, null);
		tap(picker, 0);
		for (int i = 0; i < count; i++) {
			tap(picker, i);
		}
		GridView grid = (GridView) picker.findViewById(R.id.gridview);
		for (int i = 0; i < count; i++) {
			grid.getAdapter().getView(i, null, grid);
		}
		idle();
		return picker;
	}

	/** How many dialogs have shown the given message. */
	static long shownWith(String message) {
		return ShadowAlertDialog.getShownDialogs().stream().filter(shown -> shown instanceof AlertDialog
				&& message.equals(String.valueOf(shadowOf((AlertDialog) shown).getMessage()))).count();
	}

	static String label(Activity picker, int position) {
		GridView grid = (GridView) picker.findViewById(R.id.gridview);
		return text(grid.getAdapter().getView(position, null, grid), R.id.textView1);
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void type(String text) {
		((EditText) shadowOf(dialog()).getView()).setText(text);
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	/** Checks the row of a single-choice dialog, then presses OK. */
	static void choose(int position) {
		dialog().getListView().setItemChecked(position, true);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	/** Taps the item of the popup menu shown last. */
	static void popupItem(Activity activity, String title) {
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
		ListView list = find(views.get(views.size() - 1), ListView.class);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().equals(title)) {
				list.performItemClick(null, i, i);
			}
		}
		idle();
	}

	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static File file(String folder, String name) throws IOException {
		File file = new File(folder, name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(name.getBytes());
		}
		return file;
	}

	static File image(String folder, String name, int width, int height) throws IOException {
		File file = new File(folder, name);
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/** The host's media decoder: a one-second 64x48 video at path, whose middle frame is returned. */
	static Bitmap videoFrame(String path) {
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
		Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		ShadowMediaMetadataRetriever.addFrame(path, 500000, frame);
		return frame;
	}

	static Object[] media(String kind, String id, String bucket, String name, String path) {
		return new Object[] { kind, id, bucket, name, path };
	}

	/** The host's MediaStore: rows of {kind ("images" or "video"), _id, bucket_id, bucket_display_name, _data}. */
	public static class Media extends ContentProvider {
		static final List<Object[]> rows = new ArrayList<Object[]>();
		private static final String[] COLUMNS = { "kind", "_id", "bucket_id", "bucket_display_name", "_data" };

		static void register(Object[]... media) {
			rows.clear();
			for (Object[] row : media) {
				rows.add(row);
			}
			ProviderInfo info = new ProviderInfo();
			info.authority = "media";
			Robolectric.buildContentProvider(Media.class).create(info);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Object[] row : rows) {
				boolean inBucket = selection == null || row[2].equals(args[0]);
				boolean sameId = !uri.getLastPathSegment().matches("\\d+") || uri.getLastPathSegment().equals(row[1].toString());
				if (uri.getPath().contains("/" + row[0] + "/") && inBucket && sameId) {
					MatrixCursor.RowBuilder builder = cursor.newRow();
					for (String column : projection) {
						builder.add(row[java.util.Arrays.asList(COLUMNS).indexOf(column)]);
					}
				}
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
