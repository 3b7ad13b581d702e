/*
 * Supplies the exit dialog's app rows from a fixed table, plus the address of the maker's full
 * listing. The list starts empty, so initAppList must run before getAppInfo. The tests build their
 * own instance with a count of 5 and read the expected rows by position, so they follow this table
 * rather than copies of it.
 */
package com.dormetor.sounds.horn;

import java.util.ArrayList;

/**
 * The maker's other apps, shown in the exit dialog. The entries are placeholders.
 */
public class MoreApp {
	private static final String MORE_URL = "market://search?q=com.dormetor";
	private static final AppInfo[] APPS = {
			new AppInfo("Sample App 1", R.drawable.app1, "market://details?id=com.dormetor.sample1"),
			new AppInfo("Sample App 2", R.drawable.app2, "market://details?id=com.dormetor.sample2"),
			new AppInfo("Sample App 3", R.drawable.app3, "market://details?id=com.dormetor.sample3"),
			new AppInfo("Sample App 4", R.drawable.app4, "market://details?id=com.dormetor.sample4"),
			new AppInfo("Sample App 5", R.drawable.app5, "market://details?id=com.dormetor.sample5")};

	private final ArrayList<AppInfo> mAppList = new ArrayList<AppInfo>();

	/**
	 * Fills the list anew with the first count entries, at most as many as the table holds.
	 */
	public void initAppList(int count) {
		mAppList.clear();
		// Stops at the table's end, so initAppList(9) still yields five rows; a count of zero or
		// less leaves the list empty.
		for(int i=0;i<count && i<APPS.length;i++)
		{
			mAppList.add(APPS[i]);
		}
	}

	public AppInfo getAppInfo(int index) {
		// An index outside what initAppList filled throws IndexOutOfBoundsException.
		return mAppList.get(index);
	}

	public String getMoreUrl() {
		return MORE_URL;
	}
}
