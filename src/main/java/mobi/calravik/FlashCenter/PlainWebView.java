/*
 * WebView whose page loads are handled by a FlashWebViewClient built with this view and its
 * context.
 */
package mobi.calravik.FlashCenter;

import android.content.Context;
import android.webkit.WebView;

public class PlainWebView extends WebView {
	public PlainWebView(Context context) {
		super(context);
		this.setWebViewClient(new FlashWebViewClient(this, context));
	}
}
