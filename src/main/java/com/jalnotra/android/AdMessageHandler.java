package com.jalnotra.android;

import android.os.Handler;
import android.os.Message;

/**
 * Runs listener callbacks and view updates on the handler's thread. what 0 means an ad is ready, 1
 * means no ad, and 2 means the server could not be reached (onAdDisplayed).
 */
final class AdMessageHandler extends Handler {
	private KyAdView adView;
	
	AdMessageHandler(KyAdView ad) {
		adView = ad;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Needs creative to be non-null. The ad fails when there is no text, or when the text
			// is empty and there is no bitmap.
			if (adView.creative.getShowText() == null) {
				if (adView.statusListener != null) {
					adView.statusListener.onAdResult(false);
				}
			} else if (adView.creative.getShowText().length() == 0 && adView.adBitmap == null) {
				if (adView.statusListener != null) {
					adView.statusListener.onAdResult(false);
				}
			} else {
				if (adView.statusListener != null) {
					adView.statusListener.onAdResult(true);
				}
				adView.textView.setText(adView.creative.getShowText());
				if (adView.adBitmap != null) {
					adView.imageView.setImageBitmap(adView.adBitmap);
				}
				adView.startLayoutAnimation();
			}
			break;
		case 1:
			if (adView.statusListener != null) {
				adView.statusListener.onAdResult(false);
			}
			break;
		case 2: {
			if (adView.statusListener != null) {
				adView.statusListener.onAdDisplayed();
			}
			break;
		}
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
