/*
 * Builds one full-screen image page. newInstance stores the file path in the fragment's arguments,
 * and onCreateView reads it back and hands a file URI to the shared image loader, which fills a
 * bare ImageView.
 */
package com.zalvetro.locker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of PhotoPagerActivity: the image at the given path, fitted to the whole screen.
 */
public class FullscreenFragment extends Fragment {
	private static final String ARG_PATH = "path";

	public static FullscreenFragment newInstance(String path) {
		FullscreenFragment fragment = new FullscreenFragment();
		Bundle args = new Bundle();
		// The path is kept in the arguments rather than in a field, so the framework restores it
		// when it recreates the fragment.
		args.putString(ARG_PATH, path);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// No layout is inflated: the ImageView itself is the page's view, which is why callers can
		// cast getView() to ImageView.
		ImageView imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		AppUtilClass.getImageLoader(getActivity()).displayImage("file://" + getArguments().getString(ARG_PATH),
				imageView, AppUtilClass.getDisplayImageOptions());
		return imageView;
	}
}
