/* Stand-in for the Youmi SDK's banner: loads when built, with the id given to a.a. */
package net.youmi.android;

import android.content.Context;

import standin.StandInAdView;

public final class AdView extends StandInAdView {
	public AdView(Context context) {
		super(context, "Youmi");
		load(a.appId);
	}

	public final void a(cm listener) {
		listen(listener::b, listener::a);
	}
}
