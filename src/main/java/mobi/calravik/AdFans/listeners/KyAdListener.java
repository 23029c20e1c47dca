package mobi.calravik.AdFans.listeners;

import com.jalnotra.android.AdStatusListener;

import mobi.calravik.AdFans.AdLoader;

/**
 * Adapts the Jalnotra callback to AdLoader; onAdDisplayed, which the SDK sends when it could not
 * reach its server, reports failure.
 */
public final class KyAdListener implements AdStatusListener {
	
	private AdLoader adLoader = null;
	
	public KyAdListener(AdLoader adLoader) {
		this.adLoader = adLoader;
	}

	@Override
	public final void onAdDisplayed() {
		adLoader.notifyFailed("Fail to Receive Ad.");				
	}

	@Override
	public final void onAdResult(boolean success) {
		if (success) adLoader.notifyReceived();
		else adLoader.notifyFailed("Fail to Receive Ad.");
	}

}
