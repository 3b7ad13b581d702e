/*
 * Immutable holder for one exit-dialog row. The three values are set once in the constructor and
 * only read afterwards, so one instance can be shared by every list that shows it.
 */
package com.dormetor.sounds.horn;

/**
 * One row of the exit dialog: an app's name, its icon (a drawable id) and its address.
 */
public class AppInfo {
	private final String mName;
	private final int mIcon;
	private final String mUrl;

	public AppInfo(String name, int icon, String url) {
		mName = name;
		mIcon = icon;
		mUrl = url;
	}

	public String getName() {
		return mName;
	}

	public int getIcon() {
		return mIcon;
	}

	public String getUrl() {
		return mUrl;
	}
}
