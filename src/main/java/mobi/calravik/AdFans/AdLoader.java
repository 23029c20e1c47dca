/*
 * Builds one banner view from one of six ad networks chosen by an integer type, and passes that
 * network's success and failure callbacks on to a single AdListener. The constructor stores the
 * type, id, key, context and listener, then builds the view at once. Each adapter in the listeners
 * package holds this loader and calls notifyReceived or notifyFailed. setConfig only changes the
 * stored settings; a later refresh builds a new view from them, and callers must call getView
 * again to get it.
 */
package mobi.calravik.AdFans;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.ads.AdView;
import com.google.ads.f;
import com.jalnotra.android.KyAdView;
import com.millennialmedia.android.MMAdView;
import com.wooboo.adlib_android.WoobooAdView;

import mobi.calravik.AdFans.listeners.GoogleAdListener;
import mobi.calravik.AdFans.listeners.KyAdListener;
import mobi.calravik.AdFans.listeners.MillennialAdListener;
import mobi.calravik.AdFans.listeners.WiyunAdListener;
import mobi.calravik.AdFans.listeners.WoobooAdListener;
import mobi.calravik.AdFans.listeners.YoumiAdListener;

import net.youmi.android.a;

public final class AdLoader {
	
	/**
	 * One of the TYPE_ constants; any other value matches no case, so createAdView builds nothing.
	 */
	private int adType = -1;
	private String appId = "";
	private String appKey = "";
	public static final int TYPE_GOOGLE = 0;
	public static final int TYPE_YOUMI = 1;
	public static final int TYPE_WIYUN = 2;
	public static final int TYPE_MILLENNIAL = 3;
	public static final int TYPE_JALNOTRA = 4;
	public static final int TYPE_WOOBOO = 5;
	/**
	 * Null until a build succeeds; a rebuild that throws or matches no type leaves the previous
	 * view here.
	 */
	private View adView = null;
	private AdListener listener = null;
	private Context context = null;
	
	public AdLoader(final String appId, final String appKey, final Context context, final AdListener listener, final int adType) {
		this.adType = adType;
		this.appId = appId;
		this.appKey = appKey;
		this.listener = listener;
		this.context = context;
		createAdView();
	}
	
	/**
	 * Any exception from an SDK constructor or setup call is caught and dropped here, so the
	 * listener hears nothing about a failed build.
	 */
	private void createAdView() {
		try {
			switch (this.adType) {

			case TYPE_GOOGLE:
				// The Google and Millennial views cast the context to Activity, so these types
				// need an Activity as context.
				AdView googleAdView = new AdView((Activity)this.context, f.a, this.appId);
				googleAdView.a(new GoogleAdListener(this));
				com.google.ads.c googleAdRequest = new com.google.ads.c();
				googleAdRequest.a();
				googleAdView.a(googleAdRequest);
				this.adView = googleAdView;
				break;				
			
			case TYPE_YOUMI:
				a.a(this.appId, this.appKey, "1.0");
				net.youmi.android.AdView youmiAdView = new net.youmi.android.AdView(this.context);
				youmiAdView.a(new YoumiAdListener(this));
				this.adView = youmiAdView;
				break;
			
			case TYPE_WIYUN:
				com.wiyun.ad.AdView wiyunAdView = new com.wiyun.ad.AdView(this.context);
				wiyunAdView.a(this.appId);
				wiyunAdView.a();
				wiyunAdView.c();
				wiyunAdView.a(new WiyunAdListener(this));
				this.adView = wiyunAdView;
				break;
			
			case TYPE_MILLENNIAL:
				MMAdView millennialAdView = new MMAdView((Activity)this.context, this.appId, "MMBannerAdTop");
				millennialAdView.a(new MillennialAdListener(this));
				millennialAdView.setId(9000);
				this.adView = millennialAdView;
				break;
				
			case TYPE_JALNOTRA:
				// 50 is the refresh interval: a new ad every 50 seconds.
				KyAdView kyAdView = new KyAdView(this.context, this.appId, 50);
				kyAdView.setAdStatusListener(new KyAdListener(this));
				this.adView = kyAdView;
				break;
			
			case TYPE_WOOBOO:
				WoobooAdView woobooAdView = new WoobooAdView(this.context, this.appId);
				woobooAdView.a(new WoobooAdListener(this));
				this.adView = woobooAdView;
				break;
				
			}
		} catch (Exception ex) {}
	}
	
	/**
	 * The old view is not removed from any parent here; AdContainer.show swaps the new view in
	 * after this returns.
	 */
	public final void refresh() {
		if (this.adView != null) this.destroy();
		createAdView();
	}
	
	/**
	 * Both notify methods drop the event when the loader was built with a null listener.
	 */
	public final void notifyFailed(String error) {
		if (this.listener != null) this.listener.onAdFailed(error);
	}
	
	/**
	 * Only stores the values; the current view keeps running until refresh builds from them.
	 */
	public final void setConfig(int newType, String newAppId, String newAppKey) {
		this.adType = newType;
		this.appId = newAppId;
		this.appKey = newAppKey;
	}
	
	public final View getView() {
		return this.adView;
	}
	
	public final void destroy() {
		// Goes by the view that was built, which setConfig may have given another type since.
		if (this.adView instanceof AdView) {
			((AdView)this.adView).a();
		}
	}
	
	public final void notifyReceived() {
		if (this.listener != null) this.listener.onAdReceived();
	}
}
