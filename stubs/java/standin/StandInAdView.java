/*
 * Stand-in, not an ad network's SDK: the plain view that the five ad networks' stand-ins under
 * stubs/java share. It shows the network's name and, once loaded, reports on the main looper.
 */
package standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public abstract class StandInAdView extends TextView {
	private Runnable onReceived;
	private Runnable onFailed;

	protected StandInAdView(Context context, String network) {
		super(context);
		setText(network);
	}

	/**
	 * Reports on the main looper, so a listener set after this call still hears it: received for
	 * a non-empty app id, failed for an empty one.
	 */
	protected final void load(String appId) {
		new Handler(Looper.getMainLooper()).post(() -> report(appId != null && appId.length() > 0));
	}

	/** Sets what the network's listener is told; null for none. */
	protected final void listen(Runnable onReceived, Runnable onFailed) {
		this.onReceived = onReceived;
		this.onFailed = onFailed;
	}

	private void report(boolean received) {
		Runnable callback = received ? onReceived : onFailed;
		if (callback != null) callback.run();
	}
}
