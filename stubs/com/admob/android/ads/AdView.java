// Stand-in for the AdMob SDK's AdView, which no registry here serves: a plain view that holds the
// banner slot and shows no ad.
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
