/*
 * Passes the Millennial SDK's callbacks on to its AdLoader: a() reports a received ad, b() a
 * failure with a fixed message.
 */
package mobi.calravik.AdFans.listeners;

import mobi.calravik.AdFans.AdLoader;

public final class MillennialAdListener implements com.millennialmedia.android.c {
	
	private AdLoader adLoader = null;
	
	public MillennialAdListener(AdLoader adLoader) {
		this.adLoader = adLoader;
	}
	
	@Override
	public final void a() {
		adLoader.notifyReceived();
	}

	@Override
	public final void b() {
		adLoader.notifyFailed("Fail to Receive Ad.");
	}

}
