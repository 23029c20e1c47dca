/*
 * Close-button handler that hides its AdContainer, which also stops the ad.
 */
package mobi.calravik.AdFans.widgets;

import android.view.View;

final class HideClickListener implements View.OnClickListener {

	private AdContainer container = null;
	
	HideClickListener(AdContainer container) {
		this.container = container;
	}
	
	@Override
	public final void onClick(View v) {
		this.container.hide();		
	}
	
}
