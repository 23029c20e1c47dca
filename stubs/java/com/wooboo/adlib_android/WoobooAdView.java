/* Stand-in for the Wooboo SDK's banner: loads when built. */
package com.wooboo.adlib_android;

import android.content.Context;

import standin.StandInAdView;

public final class WoobooAdView extends StandInAdView {
	public WoobooAdView(Context context, String pid) {
		super(context, "Wooboo");
		load(pid);
	}

	public final void a(t listener) {
		listen(listener::b, listener::a);
	}
}
