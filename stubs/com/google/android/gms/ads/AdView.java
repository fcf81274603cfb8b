// Stand-in for Google Mobile Ads' banner view (the ad service is not rebuilt): an empty view that keeps the request it was given.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	private AdRequest mRequest = null ;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		mRequest = request ;
	}

	public void destroy() {
		mRequest = null ;
	}
}
