// Stand-in for the Mobclix SDK's MobclixAdViewListener, which no registry here serves: the
// callbacks that a banner gives its listeners.
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {
	void onSuccessfulLoad(MobclixAdView view);

	void onFailedLoad(MobclixAdView view, int errorCode);

	void onAdClick(MobclixAdView adView);

	void onCustomAdTouchThrough(MobclixAdView adView, String str);

	boolean onOpenAllocationLoad(MobclixAdView adView, int code);

	String keywords();

	String query();
}
