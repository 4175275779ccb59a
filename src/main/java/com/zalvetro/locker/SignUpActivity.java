/*
 * Shows the dialog_sign_up layout as a full activity. It has no other behaviour.
 */
package com.zalvetro.locker;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class SignUpActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sign_up);
	}

}
