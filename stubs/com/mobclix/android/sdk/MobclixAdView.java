// Stand-in for the Mobclix SDK's MobclixAdView, which no registry here serves: a plain view. No ad
// network can be reached, so each request for an ad fails, as the SDK reports when no ad comes.
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class MobclixAdView extends View {
	public static final int ERROR_NO_AD = -503;

	private final ArrayList<MobclixAdViewListener> mListeners = new ArrayList<MobclixAdViewListener>();

	public MobclixAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRefreshTime(long refreshTime) {
		// No ad ever loads here, so there is nothing to refresh.
	}

	public boolean addMobclixAdViewListener(MobclixAdViewListener listener) {
		return mListeners.add(listener);
	}

	public void getAd() {
		for (MobclixAdViewListener listener : mListeners) {
			listener.onFailedLoad(this, ERROR_NO_AD);
		}
	}
}
