/* Stand-in for the Millennial SDK's banner: loads when built. */
package com.millennialmedia.android;

import android.app.Activity;

import standin.StandInAdView;

public final class MMAdView extends StandInAdView {
	public MMAdView(Activity activity, String appId, String placement) {
		super(activity, "Millennial");
		load(appId);
	}

	public final void a(c listener) {
		listen(listener::a, listener::b);
	}
}
