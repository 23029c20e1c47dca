/*
 * On message 1, applies the activity's current ad type, id and key to its ad view, on the
 * handler's thread rather than the sender's.
 */
package mobi.calravik.FlashCenter;

import android.os.Handler;
import android.os.Message;

final class AdHandler extends Handler {
	private FlashCenter activity;
	AdHandler(FlashCenter activity){
		super();
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what){
			case 1:
				this.activity.adView.setConfig(this.activity.adType, this.activity.adAppId, this.activity.adAppKey);
				break;
		}
	}
}
