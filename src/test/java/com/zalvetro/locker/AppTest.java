/*
 * Robolectric checks of three app behaviours: the application start clearing the share folder, the
 * dashboard's two buttons naming their target activities, and the sign-up screen carrying its four
 * fields and save button.
 */
package com.zalvetro.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;

import com.zalvetro.locker.video.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void appStartEmptiesTheShareFolder() throws Exception {
		File share = new File(Environment.getExternalStorageDirectory(), AppUtilClass.SHAREFOLDERNAME);
		// A nested folder as well as a file shows that the deletion is recursive, not limited to
		// files.
		assertTrue(new File(share, "sub").mkdirs());
		assertTrue(new File(share, "clip.mp4").createNewFile());

		AppUtilClass app = (AppUtilClass) RuntimeEnvironment.getApplication();
		// onCreate is called again by hand on the already-built application, so it runs after the
		// folder exists.
		app.onCreate();

		assertFalse(share.exists());
	}

	@Test
	public void dashBoardButtonsOpenPhotoAndVideoFolders() {
		Activity dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();

		dashBoard.findViewById(R.id.button_photos).performClick();
		// getNextStartedActivity consumes the intent it returns, so the second check sees only the
		// video intent.
		assertEquals(PhotoActivity.class.getName(),
				shadowOf(dashBoard).getNextStartedActivity().getComponent().getClassName());
		dashBoard.findViewById(R.id.button_videos).performClick();
		assertEquals(VideoActivity.class.getName(),
				shadowOf(dashBoard).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signUpScreenShowsTheSignUpForm() {
		Activity screen = Robolectric.buildActivity(SignUpActivity.class).setup().get();

		for (int id : new int[] { R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4, R.id.button_save }) {
			assertNotNull(screen.findViewById(id));
		}
	}
}
