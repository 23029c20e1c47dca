/* Stand-in for the Google ads SDK's banner: loads on a(c), reports to its d listener. */
package com.google.ads;

import android.app.Activity;

import standin.StandInAdView;

public final class AdView extends StandInAdView {
	private final String adUnitId;

	public AdView(Activity activity, f size, String adUnitId) {
		super(activity, "Google");
		this.adUnitId = adUnitId;
	}

	public final void a(d listener) {
		listen(listener::a, () -> listener.a(b.INVALID_REQUEST));
	}

	public final void a(c request) {
		load(adUnitId);
	}

	/** Teardown: a destroyed view reports nothing more. */
	public final void a() {
		listen(null, null);
	}
}
