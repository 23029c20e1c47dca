package mobi.calravik.AdFans.listeners;

import com.jalnotra.android.j;

import mobi.calravik.AdFans.AdLoader;

/**
 * Adapts the Jalnotra callback to AdLoader; the no-argument method reports failure.
 */
public final class KyAdListener implements j {
	
	private AdLoader adLoader = null;
	
	public KyAdListener(AdLoader adLoader) {
		this.adLoader = adLoader;
	}

	@Override
	public final void a() {
		adLoader.notifyFailed("Fail to Receive Ad.");				
	}

	@Override
	public final void a(boolean z) {
		// The boolean argument is ignored; any call is treated as success.
		adLoader.notifyReceived();										
	}

}
