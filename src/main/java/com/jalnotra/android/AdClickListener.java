/*
 * Opens the current creative's link through a VIEW intent when the view is clicked, skipping links
 * whose scheme is missing or is not http or https.
 */
package com.jalnotra.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

/**
 * Opens the adLink URL in a browser, but only for http or https schemes.
 */
final class AdClickListener implements View.OnClickListener {
	private KyAdView adView;
	
	AdClickListener(KyAdView ad) {
		adView = ad;
	}

	public final void onClick(View v) {
		Context context = v.getContext();
		String url = adView.creative.getLink();
		if (url != null) {
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			if (scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
				if (adView.appInfo.getTestMode() == 0) {
					// The click is reported to reportUrl only when test mode is 0; in any test
					// mode the link still opens.
					adView.requestReport(adView.reportUrl);
				}
				Log.i("KyAdView", "Begin OnClick action.....");
				Intent localIntent = new Intent("android.intent.action.VIEW");
				localIntent.setData(uri);
				context.startActivity(localIntent);
			}
		}
	}
}
