/*
 * Drives LoginActivity as a user would through Robolectric. It covers sign-up on first launch with
 * its validation, login with right and wrong passwords, the security-question reset with the store
 * offer after the fifth wrong answer, and files shared in from other apps being hidden. The local
 * helpers seed preferences and tap widgets. Steps supplies the dialog, typing and MediaStore
 * fakes, and its start() makes background tasks run inline and recreates the app folders before
 * each share test.
 */
package com.zalvetro.locker;

import static com.zalvetro.locker.AppUtilClass.PHOTOS_PATH;
import static com.zalvetro.locker.AppUtilClass.VIDEO_PATH;
import static com.zalvetro.locker.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Sets the four sign-up fields in the order password, confirmation, question, answer, then
	 * presses save; the sign-up and reset dialogs share this same form.
	 */
	private static void fill(View form, String psw, String confirm, String question, String answer) {
		((EditText) form.findViewById(R.id.editText1)).setText(psw);
		((EditText) form.findViewById(R.id.editText2)).setText(confirm);
		((EditText) form.findViewById(R.id.editText3)).setText(question);
		((EditText) form.findViewById(R.id.editText4)).setText(answer);
		form.findViewById(R.id.button_save).performClick();
	}

	private static CharSequence error(View form, int id) {
		return ((EditText) form.findViewById(id)).getError();
	}

	/** The login screen of a user signed up with password, question "Pet" and answer "rex". */
	private static LoginActivity signedUp(String password, Intent intent) {
		// The values are stored directly as preferences, so the activity opens in the signed-up
		// state instead of showing the sign-up dialog.
		AppUtilClass.savePreference(AppUtilClass.PINCODE, password, RuntimeEnvironment.getApplication());
		AppUtilClass.savePreference(AppUtilClass.SECURITYQUESTIONS, "Pet", RuntimeEnvironment.getApplication());
		AppUtilClass.savePreference(AppUtilClass.SECURITYANS, "rex", RuntimeEnvironment.getApplication());
		// The login flag is set too, matching the state that sign-up leaves behind, where the
		// first test asserts that isLogin is true.
		AppUtilClass.setLogin(RuntimeEnvironment.getApplication(), true);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	private static void logIn(LoginActivity activity, String password) {
		((EditText) activity.findViewById(R.id.editText1)).setText(password);
		activity.findViewById(R.id.imageButton_send).performClick();
		// Idling lets main-thread work posted by the send button run before the caller checks the
		// result.
		idle();
	}

	private static void answer(LoginActivity activity, String answer) {
		activity.findViewById(R.id.button_forgotPsw).performClick();
		// type fills the EditText of the latest dialog, which here is the security-question prompt
		// the button opened.
		type(answer);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void firstLaunchSignUpSavesTheFormAndClosesTheDialog() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		AlertDialog signUp = dialog();
		assertEquals("SignUp", shadowOf(signUp).getTitle());
		assertTrue(signUp.isShowing());

		// The root view is taken from the dialog's save button, so that fill can find all four
		// fields inside it.
		fill(signUp.findViewById(R.id.button_save).getRootView(), "1234", "1234", "Pet", "Rex");

		assertEquals("1234", AppUtilClass.getPreference(AppUtilClass.PINCODE, activity));
		assertEquals("Pet", AppUtilClass.getPreference(AppUtilClass.SECURITYQUESTIONS, activity));
		// The answer was typed as Rex but is stored in lower case, which is why the later answer
		// REX is accepted.
		assertEquals("rex", AppUtilClass.getPreference(AppUtilClass.SECURITYANS, activity));
		assertTrue(AppUtilClass.isLogin(activity));
		assertFalse(signUp.isShowing());
	}

	@Test
	public void signUpRefusesEmptyPasswordMismatchAndEmptyQuestionOrAnswer() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		AlertDialog signUp = dialog();
		View form = signUp.findViewById(R.id.button_save).getRootView();

		// A password of one space is refused as too short, so blanks count as empty; each case
		// leaves its error on the field it names.
		fill(form, " ", " ", "Pet", "Rex");
		assertEquals(activity.getString(R.string.PasswordToosort), error(form, R.id.editText1));
		fill(form, "1234", "4321", "Pet", "Rex");
		assertEquals(activity.getString(R.string.PasswordNotMatch), error(form, R.id.editText2));
		fill(form, "1234", "1234", "", "Rex");
		assertEquals(activity.getString(R.string.Required), error(form, R.id.editText3));
		fill(form, "1234", "1234", "Pet", " ");
		assertEquals(activity.getString(R.string.Required), error(form, R.id.editText4));

		assertTrue(signUp.isShowing());
		assertFalse(AppUtilClass.isLogin(activity));
		// An unset preference reads back as an empty string, showing that none of the refused
		// attempts saved anything.
		assertEquals("", AppUtilClass.getPreference(AppUtilClass.PINCODE, activity));
	}

	@Test
	public void rightPasswordOpensDashBoardAndWrongOneShowsTheError() {
		LoginActivity activity = signedUp("1234", new Intent());

		logIn(activity, "9999");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.errorTextview).getVisibility());
		// A wrong password starts no activity; null means the queue of started intents is empty.
		assertNull(shadowOf(activity).getNextStartedActivity());

		logIn(activity, "1234");
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DashBoard.class.getName(), next.getComponent().getClassName());
		// The login screen finishes itself, so pressing back on the dashboard does not lead back
		// to it.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void forgotPasswordShowsTheQuestionAndTheRightAnswerResetsThePassword() {
		LoginActivity activity = signedUp("1234", new Intent());
		activity.findViewById(R.id.button_forgotPsw).performClick();
		// The stored question is shown with a question mark appended; the upper-case REX typed
		// next still matches the stored rex.
		assertEquals("Pet?", shadowOf(dialog()).getMessage());
		type("REX");
		press(AlertDialog.BUTTON_POSITIVE);

		AlertDialog reset = dialog();
		assertEquals("Reset your Password", shadowOf(reset).getTitle());
		// The reset dialog reuses the sign-up form, so the question and answer must be filled in
		// as well.
		fill(reset.findViewById(R.id.button_save).getRootView(), "5678", "5678", "Pet", "Rex");
		assertFalse(reset.isShowing());
		assertEquals("5678", AppUtilClass.getPreference(AppUtilClass.PINCODE, activity));

		logIn(activity, "5678");
		assertEquals(DashBoard.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongAnswersToastAndTheFifthOffersTheStorePage() {
		LoginActivity activity = signedUp("1234", new Intent());
		// Each of the first four wrong answers only shows a toast, and the question dialog stays
		// the latest one shown.
		for (int i = 1; i <= 4; i++) {
			answer(activity, "cat");
			assertEquals("Answer incorrect", ShadowToast.getTextOfLatestToast());
		}
		assertEquals("Security question", shadowOf(dialog()).getTitle());

		// The fifth wrong answer shows an Error dialog instead of a toast, and its OK button opens
		// the app's store page.
		answer(activity, "dog");
		assertEquals("Error", shadowOf(dialog()).getTitle());
		press(AlertDialog.BUTTON_POSITIVE);

		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=com.zalvetro.locker"), store.getData());
		// The saved password is left as it was.
		assertEquals("1234", AppUtilClass.getPreference(AppUtilClass.PINCODE, activity));
	}

	/** A gallery shares its image DCIM/Beach.jpg; the right password is typed and "create" chosen. */
	private static LoginActivity shareAnImageAndChooseCreate() throws IOException {
		// Needed before Media.register and the share, so that the app folders exist and the move
		// task runs inline.
		start();
		File photo = file(Environment.getExternalStorageDirectory() + "/DCIM", "Beach.jpg");
		// Row id 7 matches the last segment of the shared content URI, which the fake provider
		// uses to return only that row with its file path.
		Media.register(media("images", "7", "dcim", "DCIM", photo.getPath()));
		Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
				.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/7"));
		LoginActivity activity = signedUp("1234", share);
		logIn(activity, "1234");
		shadowOf(dialog()).clickOnItem(0);
		return activity;
	}

	@Test
	public void aSharedImageIsHiddenInANewFolderUnderItsEncryptedName() throws Exception {
		LoginActivity activity = shareAnImageAndChooseCreate();
		File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Beach.jpg");
		type("Shared");
		press(AlertDialog.BUTTON_POSITIVE);
		// Once the folder is created, the folder picker opens with the new folder already checked
		// at its index in the directory listing, so pressing OK moves the photo there.
		assertEquals(Arrays.asList(new File(PHOTOS_PATH).list()).indexOf("Shared"), dialog().getListView().getCheckedItemPosition());
		press(AlertDialog.BUTTON_POSITIVE);

		assertFalse(photo.exists());
		// The hidden copy carries only the encrypted file name, and the original in DCIM is
		// removed.
		assertTrue(new File(PHOTOS_PATH + "/Shared", AppUtilClass.encrypt("Beach.jpg")).isFile());
		assertEquals("Hiden galery update done", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void severalSharedVideosGoToAChosenVideoFolder() throws Exception {
		start();
		File first = file(Environment.getExternalStorageDirectory() + "/Movies", "a.mp4");
		File second = file(Environment.getExternalStorageDirectory() + "/Movies", "b.mp4");
		Media.register(media("video", "1", "m", "Movies", first.getPath()), media("video", "2", "m", "Movies", second.getPath()));
		ArrayList<Uri> streams = new ArrayList<Uri>(Arrays.asList(Uri.parse("content://media/external/video/media/1"),
				Uri.parse("content://media/external/video/media/2")));
		Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("video/mp4")
				.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
		LoginActivity activity = signedUp("1234", share);

		logIn(activity, "1234");
		// Item 1 skips folder creation and goes straight to picking an existing folder.
		shadowOf(dialog()).clickOnItem(1);
		choose(Arrays.asList(new File(VIDEO_PATH).list()).indexOf("Default"));

		assertTrue(new File(VIDEO_PATH + "/Default", AppUtilClass.encrypt("a.mp4")).isFile());
		assertTrue(new File(VIDEO_PATH + "/Default", AppUtilClass.encrypt("b.mp4")).isFile());
		assertFalse(first.exists() || second.exists());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void creatingAFolderWithoutANameIsRefused() throws Exception {
		shareAnImageAndChooseCreate();
		type(" ");
		press(AlertDialog.BUTTON_POSITIVE);

		assertEquals("Error : Folder name is null", ShadowToast.getTextOfLatestToast());
		// Only Default remains, so the blank name created no folder and the photo stays in DCIM.
		assertEquals(Arrays.asList("Default"), Arrays.asList(new File(PHOTOS_PATH).list()));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Beach.jpg").exists());
	}
}
