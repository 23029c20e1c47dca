package com.jalnotra.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The ad view. AdRequestTask polls the ad server on requestThread every refreshInterval seconds;
 * AdMessageHandler shows the ad's picture and text and tells the AdStatusListener; a click opens
 * the ad's link through AdClickListener. The server's base URL is the adServerUrl string setting.
 */
public final class KyAdView extends LinearLayout {
	// The DES key that the requests and replies are encrypted with, shared with the ad server.
	private static final String KEY = "jalnotra";

	final int refreshInterval;
	final String adUrl;
	final String testUrl;
	final String reportUrl;
	final AppInfo appInfo = new AppInfo();
	final DesCipher cipher = new DesCipher(KEY);
	final ImageView imageView;
	final TextView textView;
	private final AdMessageHandler handler = new AdMessageHandler(this);
	private final AdRequestTask requestTask = new AdRequestTask(this);
	volatile Thread requestThread;
	volatile AdStatusListener statusListener;
	volatile AdCreative creative;
	volatile Bitmap adBitmap;
	String requestXml;
	String encodedRequest;
	String rawResponse;
	String decodedResponse;
	String phoneId;
	String imsiId;
	String meId;

	public KyAdView(Context context, String appId, int refreshInterval) {
		super(context);
		this.refreshInterval = refreshInterval;
		Resources res = context.getResources();
		String server = res.getString(res.getIdentifier("adServerUrl", "string", context.getPackageName()));
		adUrl = server + "/ad";
		testUrl = server + "/test";
		reportUrl = server + "/report";
		appInfo.setAppId(appId);
		appInfo.setTestMode((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0);
		imageView = new ImageView(context);
		addView(imageView);
		textView = new TextView(context);
		addView(textView);
		setOnClickListener(new AdClickListener(this));
		requestThread = new Thread(requestTask);
		requestThread.start();
	}

	public final void setAdStatusListener(AdStatusListener listener) {
		statusListener = listener;
	}

	/** Ends the polling loop: requestThread is replaced, and its sleep is cut short. */
	public final void destroy() {
		Thread thread = requestThread;
		requestThread = null;
		if (thread != null) thread.interrupt();
	}

	/** The time, and the phone's ids where it gives them. */
	final void refreshDeviceInfo() {
		appInfo.setTime(Long.toString(System.currentTimeMillis()));
		TelephonyManager phone = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
		phoneId = phone.getDeviceId();
		imsiId = phone.getSubscriberId();
		meId = Build.VERSION.SDK_INT >= 26 ? phone.getMeid() : null;
	}

	final void showAdLayout() {
		handler.sendEmptyMessage(0);
	}

	final void notifyNoAd() {
		handler.sendEmptyMessage(1);
	}

	/** The server could not be reached: the listener's onAdDisplayed. */
	final void showEmptyLayout() {
		handler.sendEmptyMessage(2);
	}

	/** Posts the click report to url off the UI thread. */
	final void requestReport(final String url) {
		new Thread(new Runnable() {
			public void run() {
				AdRequestTask.postForm(cipher.encrypt(requestTask.buildReportRequest(0, 1)), url);
			}
		}).start();
	}
}
