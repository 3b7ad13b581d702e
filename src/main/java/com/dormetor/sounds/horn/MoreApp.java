package com.dormetor.sounds.horn;

import java.util.ArrayList;

/**
 * The maker's other apps, shown in the exit dialog. The entries are placeholders.
 */
public class MoreApp {
	private static final String MORE_URL = "market://search?q=com.dormetor";
	private static final String[] APP_NAMES = {"Sample App 1", "Sample App 2", "Sample App 3", "Sample App 4", "Sample App 5"};
	private static final int[] APP_ICONS = {R.drawable.app1, R.drawable.app2, R.drawable.app3, R.drawable.app4, R.drawable.app5};
	private static final String[] APP_URLS = {"market://details?id=com.dormetor.sample1", "market://details?id=com.dormetor.sample2",
			"market://details?id=com.dormetor.sample3", "market://details?id=com.dormetor.sample4", "market://details?id=com.dormetor.sample5"};

	private final ArrayList<AppInfo> mAppList = new ArrayList<AppInfo>();

	/**
	 * Fills the list anew with the first count entries, at most as many as the table holds.
	 */
	public void initAppList(int count) {
		mAppList.clear();
		for(int i=0;i<count && i<APP_NAMES.length;i++)
		{
			mAppList.add(new AppInfo(APP_NAMES[i], APP_ICONS[i], APP_URLS[i]));
		}
	}

	public AppInfo getAppInfo(int index) {
		return mAppList.get(index);
	}

	public String getMoreUrl() {
		return MORE_URL;
	}
}
