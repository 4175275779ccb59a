package com.zalvetro.locker;

import static com.zalvetro.locker.AppUtilClass.VIDEO_PATH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalvetro.locker.video.VideoSubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

	@Before
	public void setUp() {
		Steps.start();
	}

	private static <T extends Activity> T open(Class<T> type, String folder) {
		T activity = Robolectric.buildActivity(type, new Intent().putExtra("FILEPATH", folder)).setup().get();
		Steps.idle();
		return activity;
	}

	@Test
	public void probe() throws Exception {
		String clips = VIDEO_PATH + "/Clips";
		Steps.file(clips, AppUtilClass.encrypt("cat.mp4"));
		VideoSubActivity activity = open(VideoSubActivity.class, clips);
		GridView grid = (GridView) activity.findViewById(R.id.gridView_photos_sub);
		System.out.println("PROBE " + grid.getAdapter() + " " + grid.getChildCount());
	}
}
