/* Stand-in for the Wiyun SDK's banner: takes its id with a(String) and loads on c(). */
package com.wiyun.ad;

import android.content.Context;

import standin.StandInAdView;

public final class AdView extends StandInAdView {
	private String resId;

	public AdView(Context context) {
		super(context, "Wiyun");
	}

	public final void a(String resId) {
		this.resId = resId;
	}

	/** A display option AdLoader sets; the stand-in has no options to change. */
	public final void a() {
	}

	public final void c() {
		load(resId);
	}

	public final void a(ak listener) {
		listen(listener::b, listener::a);
	}
}
