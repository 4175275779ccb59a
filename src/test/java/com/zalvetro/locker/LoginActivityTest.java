package com.zalvetro.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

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

	static LoginActivity loginAs(String password) {
		AppUtilClass.savePreference(AppUtilClass.PINCODE, password, RuntimeEnvironment.getApplication());
		AppUtilClass.setLogin(RuntimeEnvironment.getApplication(), true);
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@Test
	public void firstLaunchSignUpSavesTheFormAndClosesTheDialog() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("SignUp", shadowOf(dialog).getTitle());
		assertTrue(dialog.isShowing());

		fill(dialog.findViewById(R.id.button_save).getRootView(), "1234", "1234", "Pet", "Rex");

		assertEquals("1234", AppUtilClass.getPreference(AppUtilClass.PINCODE, activity));
		assertEquals("Pet", AppUtilClass.getPreference(AppUtilClass.SECURITYQUESTIONS, activity));
		assertEquals("rex", AppUtilClass.getPreference(AppUtilClass.SECURITYANS, activity));
		assertTrue(AppUtilClass.isLogin(activity));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void signUpRefusesEmptyPasswordMismatchAndEmptyQuestionOrAnswer() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View form = dialog.findViewById(R.id.button_save).getRootView();

		fill(form, " ", " ", "Pet", "Rex");
		assertEquals(activity.getString(R.string.PasswordToosort), error(form, R.id.editText1));
		fill(form, "1234", "4321", "Pet", "Rex");
		assertEquals(activity.getString(R.string.PasswordNotMatch), error(form, R.id.editText2));
		fill(form, "1234", "1234", "", "Rex");
		assertEquals(activity.getString(R.string.Required), error(form, R.id.editText3));
		fill(form, "1234", "1234", "Pet", " ");
		assertEquals(activity.getString(R.string.Required), error(form, R.id.editText4));

		assertTrue(dialog.isShowing());
		assertFalse(AppUtilClass.isLogin(activity));
		assertEquals("", AppUtilClass.getPreference(AppUtilClass.PINCODE, activity));
	}

	@Test
	public void rightPasswordOpensDashBoardAndWrongOneShowsTheError() {
		LoginActivity activity = loginAs("1234");
		View error = activity.findViewById(R.id.errorTextview);
		EditText password = (EditText) activity.findViewById(R.id.editText1);

		password.setText("9999");
		activity.findViewById(R.id.imageButton_send).performClick();
		assertEquals(View.VISIBLE, error.getVisibility());
		assertNull(shadowOf(activity).getNextStartedActivity());

		password.setText("1234");
		activity.findViewById(R.id.imageButton_send).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DashBoard.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
