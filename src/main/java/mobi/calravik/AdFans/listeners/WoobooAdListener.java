/*
 * Passes the Wooboo SDK's callbacks on to its AdLoader: a() reports a failure with a fixed
 * message, b() a received ad.
 */
package mobi.calravik.AdFans.listeners;

import com.wooboo.adlib_android.t;

import mobi.calravik.AdFans.AdLoader;

public final class WoobooAdListener implements t {
	
	private AdLoader adLoader = null;
	
	public WoobooAdListener(AdLoader adLoader) {
		this.adLoader = adLoader;
	}

	@Override
	public final void a() {
		adLoader.notifyFailed("Fail to Receive Ad.");
	}

	@Override
	public final void b() {
		adLoader.notifyReceived();						
	}

}
