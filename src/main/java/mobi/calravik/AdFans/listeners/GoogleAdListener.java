/*
 * Passes the Google SDK's callbacks on to its AdLoader: the no-argument one as a received ad, the
 * other as a failure carrying the error code's string form.
 */
package mobi.calravik.AdFans.listeners;

import mobi.calravik.AdFans.AdLoader;

public final class GoogleAdListener implements com.google.ads.d {
	
	private AdLoader adLoader = null;
	
	public GoogleAdListener(AdLoader adLoader) {
		this.adLoader = adLoader;
	}

	@Override
	public final void a() {
		adLoader.notifyReceived();
	}

	@Override
	public final void a(com.google.ads.b errorCode) {
		adLoader.notifyFailed("" + errorCode);
	}
}
