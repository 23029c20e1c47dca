/*
 * Ad banner container that moves height between the activity's banner and its Flash web view,
 * inside the vertical content layout, when the ad is hidden or shown. onHidden records the
 * banner's current height in the activity's adHeight, collapses the banner to zero and gives the
 * web view the full height vwSize[1]. onShown restores both only when adHeight is nonzero, so it
 * relies on onHidden having run first.
 */
package mobi.calravik.FlashCenter;

import android.content.Context;
import android.widget.LinearLayout;

import mobi.calravik.AdFans.AdListener;
import mobi.calravik.AdFans.widgets.AdContainer;

final class AdBannerView extends AdContainer {
	private FlashCenter activity;
	/**
	 * Visible window width and height captured in onCreate; only index 1, the height, is used
	 * here.
	 */
	private final int[] vwSize;
	AdBannerView(FlashCenter activity, String appId, String appKey, int type, Context context, AdListener listener, int[] vwSize){
		super(appId, appKey, type, context, listener);		
		this.activity=activity;
		this.vwSize=vwSize;
	}
	@Override
	public final void onHidden()
	{
		LinearLayout.LayoutParams adParams = (LinearLayout.LayoutParams)this.activity.adView.getLayoutParams();
		// The height is read before it is set to zero, so a later onShown can restore it.
		this.activity.adHeight = this.activity.adView.getHeight();
		adParams.height = 0;
		this.activity.vwContent.updateViewLayout(this.activity.adView, adParams);
		LinearLayout.LayoutParams flashParams = (LinearLayout.LayoutParams)this.activity.vwFlash.getLayoutParams();
		flashParams.height = this.vwSize[1];
		this.activity.vwContent.updateViewLayout(this.activity.vwFlash, flashParams);
	}
	@Override
	public final void onShown(){
		if(this.activity.adHeight != 0){
			LinearLayout.LayoutParams adParams = (LinearLayout.LayoutParams)this.activity.adView.getLayoutParams();
			adParams.height = this.activity.adHeight;
			this.activity.vwContent.updateViewLayout(this.activity.adView, adParams);
			LinearLayout.LayoutParams flashParams = (LinearLayout.LayoutParams)this.activity.vwFlash.getLayoutParams();
			// The web view gets the remainder, e.g. a window height of 800 and a banner of 75 give
			// 725.
			flashParams.height = (this.vwSize[1] - this.activity.adHeight);
			this.activity.vwContent.updateViewLayout(this.activity.vwFlash, flashParams);			
		}
	}
}
