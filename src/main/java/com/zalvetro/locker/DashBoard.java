/*
 * Landing screen after login. Both buttons share this activity as their click listener, and
 * onClick uses the tapped view's id to start the photo or the video folder screen, leaving this
 * screen on the back stack.
 */
package com.zalvetro.locker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.zalvetro.locker.video.VideoActivity;

/**
 * Shown after the right password: one button opens the photo folders, the other the video folders.
 */
public class DashBoard extends ActionBarActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dash_board);
		AppUtilClass.setactionColor(getSupportActionBar());
		findViewById(R.id.button_photos).setOnClickListener(this);
		findViewById(R.id.button_videos).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The switch has no default case, so any other id starts nothing.
		switch (v.getId()) {
		case R.id.button_photos:
			startActivity(new Intent(this, PhotoActivity.class));
			break;
		case R.id.button_videos:
			startActivity(new Intent(this, VideoActivity.class));
			break;
		}
	}
}
