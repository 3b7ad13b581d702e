// Stand-in for the Mobclix SDK's MobclixMMABannerXLAdView, which no registry here serves: the
// banner-sized MobclixAdView that the main layout declares.
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class MobclixMMABannerXLAdView extends MobclixAdView {

	public MobclixMMABannerXLAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
