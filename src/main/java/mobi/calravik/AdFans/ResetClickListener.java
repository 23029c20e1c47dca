/*
 * Sample's button handler: switches its AdContainer to the Youmi network with fixed id and key
 * strings, which rebuilds and reshows the ad.
 */
package mobi.calravik.AdFans;

import android.view.View;

import mobi.calravik.AdFans.widgets.AdContainer;

final class ResetClickListener implements View.OnClickListener {

	private Sample activity;
	private final AdContainer adContainer;
	
	ResetClickListener(Sample activity, AdContainer adContainer) {
		this.activity = activity;
		this.adContainer = adContainer;
	}
	
	@Override
	public final void onClick(View v) {
		adContainer.setConfig(AdLoader.TYPE_YOUMI, "YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET");
	}
}
