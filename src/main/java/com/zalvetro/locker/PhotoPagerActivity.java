/*
 * Shows the plain files of one folder as swipeable full-screen pages. onCreate reads the folder
 * path from the "FILEPATH" extra and builds the file list, then hands it to the pager adapter,
 * which makes one FullscreenFragment per file. The pager then opens at the "POS" extra. The list
 * is built with the same plain-file filter as PhotoSubActivity's grid, so a grid position picks
 * the same file while the folder is unchanged.
 */
package com.zalvetro.locker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;

import java.io.File;
import java.util.ArrayList;

public class PhotoPagerActivity extends ActionBarActivity {
	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;
	private int pagerPos = 0;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs on every back press, after the default back handling has started finishing the
		// activity.
		AppUtilClass.deleteShareFolder();
	}

	ArrayList<File> photoListOfSpecificFolder = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_pager);
		// If either action bar call hits a null, the catch stops the remaining calls in this
		// block, and the path setup below still runs.
		try {
			getSupportActionBar().hide();
			AppUtilClass.setactionColor(getSupportActionBar());
			getActionBar().hide();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// A null path would make new File throw a NullPointerException, so callers must supply
		// "FILEPATH".
		String path = getIntent().getStringExtra("FILEPATH");
		pagerPos = getIntent().getIntExtra("POS", 0);
		File file = new File(path);
		setTitle(file.getName());
		photoListOfSpecificFolder = getPhotoFileList(path);
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// Must follow setAdapter so the adapter already knows the page count. Out-of-range
		// positions are clamped by ViewPager.
		mViewPager.setCurrentItem(pagerPos);
	}

	/**
	 * Keeps only plain files in listFiles order; subfolders are skipped. A missing or unreadable
	 * folder gives an empty list.
	 */
	private ArrayList<File> getPhotoFileList(String path) {
		ArrayList<File> list = new ArrayList<File>();
		File f = new File(path);
		File[] files = f.listFiles();
		if (files == null) {
			files = new File[0];
		}
		for (File inFile : files) {
			if (!inFile.isDirectory()) {
				list.add(inFile);
			}
		}
		return list;
	}

	/**
	 * Reads the activity's photoListOfSpecificFolder directly, so the page count and contents
	 * always match that list.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			return FullscreenFragment.newInstance(photoListOfSpecificFolder.get(position).getAbsolutePath());
		}

		@Override
		public int getCount() {
			return photoListOfSpecificFolder.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Pages have no titles.
			return null;
		}
	}

}
