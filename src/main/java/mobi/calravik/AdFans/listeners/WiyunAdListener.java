/*
 * Passes the Wiyun SDK's callbacks on to its AdLoader: a() reports a failure with a fixed message,
 * b() a received ad.
 */
package mobi.calravik.AdFans.listeners;

import com.wiyun.ad.ak;

import mobi.calravik.AdFans.AdLoader;

public final class WiyunAdListener implements ak {
	
	private AdLoader adLoader = null;
	
	public WiyunAdListener(AdLoader adLoader) {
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
