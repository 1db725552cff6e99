/*
 * Stand-in for the AdMob banner of Google's ads SDK, which is not served here: a plain view that
 * shows the word "Advertisement" once it is asked to load an ad. No ad is fetched.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		setText("Advertisement");
	}
}
