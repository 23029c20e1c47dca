package mobi.calravik.FlashCenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens http and https links in the browser and keeps every other link in the view.
 */
final class FlashWebViewClient extends WebViewClient {
	private WebView view;
	private Context context;

	FlashWebViewClient(WebView view, Context context) {
		this.view = view;
		this.context = context;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView v, String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		if (scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
			this.context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} else {
			this.view.loadUrl(url);
		}
		return true;
	}
}
