/*
 * Passes the Youmi SDK's callbacks on to its AdLoader: a() reports a failure with a fixed message,
 * b() a received ad.
 */
package mobi.calravik.AdFans.listeners;

import mobi.calravik.AdFans.AdLoader;

import net.youmi.android.cm;

public final class YoumiAdListener implements cm {
	
	private AdLoader adLoader = null;
	
	public YoumiAdListener(AdLoader adLoader) {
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
