/*
 * A horizontally centred bar holding an AdLoader's ad view and, after it, a close button that
 * becomes pressable only after a countdown. The inner LinearLayout keeps the ad view at index 0;
 * show refreshes the loader and swaps the new view into that slot, while hide makes the bar
 * invisible and stops the ad. Rejoining a window after a detach triggers show. Subclasses can
 * react through the empty onHidden and onShown hooks.
 */
package mobi.calravik.AdFans.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import mobi.calravik.AdFans.AdListener;
import mobi.calravik.AdFans.AdLoader;

public class AdContainer extends RelativeLayout {
	
	private AdLoader adLoader = null;
	private Button closeButton = null;
	private LinearLayout container = null;
	/**
	 * Set on detach and cleared after the next attach has shown, so the first attach does not
	 * rebuild the ad made in the constructor.
	 */
	private boolean needsRefresh = false;

	public AdContainer(final String appId, final String appKey
					, final int type, final Context context, final AdListener listener) {
		super(context);
		this.container = new LinearLayout(context);
		this.container.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.addView(this.container);
		this.adLoader = new AdLoader(appId, appKey, context
				, listener
				, type);
		this.attachAdView();
		this.closeButton = new CountdownButton(context);
		this.closeButton.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		this.closeButton.setOnClickListener(new HideClickListener(this));		
		this.container.addView(this.closeButton);
	}

	/**
	 * Inserting at index 0 keeps the ad before the close button; show removes the old view first
	 * so the bar holds one ad view.
	 */
	private void attachAdView() {
		View adView = this.adLoader.getView();
		adView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));	
		this.container.addView(adView, 0);		
	}
	
	public void onHidden() {}
	
	/**
	 * Unlike AdLoader.setConfig, takes effect at once because show refreshes, and it also makes a
	 * hidden bar visible again.
	 */
	public final void setConfig(int type, String appId, String appKey) {
		this.adLoader.setConfig(type, appId, appKey);
		this.show();
	}
	
	public void onShown() {}
	
	public final boolean isButtonEnabled() {
		return this.closeButton != null ? this.closeButton.isEnabled() : false;
	}
	
	public final CharSequence getButtonText() {
		return this.closeButton != null ? this.closeButton.getText() : "";
	}
	
	public final void hide() {
		this.setVisibility(View.INVISIBLE);
		this.stopAd();
		this.onHidden();
	}
	
	public final void show() {
		this.setVisibility(View.VISIBLE);
		this.adLoader.refresh();
		this.container.removeViewAt(0);
		this.attachAdView();
		this.onShown();
	}
	
	public final void stopAd() {
		if (this.adLoader != null) this.adLoader.destroy();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (this.needsRefresh) {
			this.show();
			this.needsRefresh = false;
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.needsRefresh = true;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Use the parent's usual measurements (especially width)		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);		
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Without an exact height, the bar uses the ad's current height capped at 70 pixels, or
		// the button's height while the ad has none; an ad 100 high gives 70, and AT_MOST 50 then
		// gives 50.
		if (heightMode != MeasureSpec.EXACTLY) {
			final View adView = this.adLoader.getView();
			int preferredHeight = adView.getHeight() == 0
									? this.closeButton.getHeight()
									: (adView.getHeight() >= 70
											? 70 : adView.getHeight());
			if (heightMode == MeasureSpec.AT_MOST) {
				heightSize = Math.min(preferredHeight, heightSize);
			}
			else heightSize = preferredHeight;			
		} 
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, heightSize);
	}
	
}
