/*
 * Supplies a fixed three-page pager, with video, audio and image tab fragments at positions 0, 1
 * and 2 and matching titles.
 */
package com;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class MainPagerAdapter extends FragmentPagerAdapter {
	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public final int getCount() {
		return 3;
	}

	@Override
	public final Fragment getItem(int i) {
		if (i == 0) {
			return new VideoTabFragment();
		}
		if (i == 1) {
			return new AudioTabFragment();
		}
		if (i == 2) {
			return new ImageTabFragment();
		}
		// Only reached for positions past 2, which a getCount of 3 keeps the pager from asking
		// for.
		return null;
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		if (position == 0) {
			return "Video";
		}
		if (position == 1) {
			return "Audio";
		}
		if (position == 2) {
			return "Images";
		}
		return null;
	}
}
