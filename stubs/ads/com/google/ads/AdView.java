package com.google.ads;

import android.app.Activity;
import android.view.View;

/** Stand-in for the legacy ad SDK's banner view, not an ad service: an empty View that loads nothing. */
public class AdView extends View {
	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(0, 0); // shows nothing, so it takes no room from the screen
	}

	/** Would load an ad for the request; the stand-in shows nothing. */
	public void loadAd(AdRequest request) {
	}
}
