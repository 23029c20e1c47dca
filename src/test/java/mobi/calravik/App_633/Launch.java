package mobi.calravik.App_633;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWebView;

import server.StubServer;

/**
 * The start, not a test: mvn -q test -Dtest=Launch -Dactivity=ACTIVITY_CLASS (CalravikApp by
 * default) does the host's part. It starts the stand-in server, gives the device free storage,
 * sends the log to stdout, builds the activity, runs the main looper for a few seconds while the
 * app's threads talk to the server, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		ShadowLog.stream = System.out;
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
		StubServer server = new StubServer(new File("stubs/server"), System.out);
		try {
			String name = System.getProperty("activity", CalravikApp.class.getName());
			Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
			long end = System.currentTimeMillis() + 4000;
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			System.out.println("== " + name + " shows:");
			print(activity.findViewById(android.R.id.content), "");
		} finally {
			server.stop();
		}
	}

	private static void print(View view, String indent) {
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getVisibility() != View.VISIBLE) line.append(" (hidden)");
		if (view instanceof TextView) line.append(": ").append(((TextView) view).getText());
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) line.append(" [picture]");
		System.out.println(line);
		if (view instanceof WebView) {
			ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
			if (page != null) System.out.println(indent + "  page at " + page.baseUrl + ":\n" + page.data);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
