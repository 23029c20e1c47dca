package mobi.calravik.FlashCenter;

import android.content.Context;
import android.widget.LinearLayout;

import mobi.calravik.AdFans.AdListener;
import mobi.calravik.AdFans.widgets.AdContainer;

final class AdBannerView extends AdContainer {
	private FlashCenter activity;
	private final int[] savedHeights;
	AdBannerView(FlashCenter activity, String paramString1, String paramString2, int paramInt, Context paramContext, AdListener paramAdListener, int[] savedHeights){
		super(paramString1, paramString2, paramInt, paramContext, paramAdListener);		
		this.activity=activity;
		this.savedHeights=savedHeights;
	}
	@Override
	public final void onHidden()
	{
		LinearLayout.LayoutParams localLayoutParams1 = (LinearLayout.LayoutParams)this.activity.adView.getLayoutParams();
		this.activity.adHeight = this.activity.adView.getHeight();
		localLayoutParams1.height = 0;
		this.activity.vwContent.updateViewLayout(this.activity.adView, localLayoutParams1);
		LinearLayout.LayoutParams localLayoutParams2 = (LinearLayout.LayoutParams)this.activity.vwFlash.getLayoutParams();
		localLayoutParams2.height = this.savedHeights[1];
		this.activity.vwContent.updateViewLayout(this.activity.vwFlash, localLayoutParams2);
	}
	@Override
	public final void onShown(){
		if(this.activity.adHeight != 0){
			LinearLayout.LayoutParams localLayoutParams1 = (LinearLayout.LayoutParams)this.activity.adView.getLayoutParams();
			localLayoutParams1.height = this.activity.adHeight;
			this.activity.vwContent.updateViewLayout(this.activity.adView, localLayoutParams1);
			LinearLayout.LayoutParams localLayoutParams2 = (LinearLayout.LayoutParams)this.activity.vwFlash.getLayoutParams();
			localLayoutParams2.height = (this.savedHeights[1] - this.activity.adHeight);
			this.activity.vwContent.updateViewLayout(this.activity.vwFlash, localLayoutParams2);			
		}
	}
};
