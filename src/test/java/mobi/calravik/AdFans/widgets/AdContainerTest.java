/*
 * Checks AdContainer and AdLoader against StubServer: each ad network type builds its own view
 * class and reports received for a known id and failed for an empty one, and the countdown button,
 * config swaps, reattaching and the sample's reset are checked too. adViewOf and endCountdown are
 * public and static so FlashCenterTest can reuse them.
 */
package mobi.calravik.AdFans.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.jalnotra.android.KyAdView;
import com.millennialmedia.android.MMAdView;
import com.wooboo.adlib_android.WoobooAdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.calravik.AdFans.AdListener;
import mobi.calravik.AdFans.AdLoader;
import mobi.calravik.AdFans.Sample;
import mobi.calravik.testing.Idle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdContainerTest {
	private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
	private final AdListener listener = new AdListener() {
		public void onAdReceived() {
			heard.add("received");
		}

		public void onAdFailed(String error) {
			heard.add("failed");
		}
	};
	private StubServer server;
	private Activity activity;

	@Before
	public void setUp() throws IOException {
		server = new StubServer(new File("stubs/server"), System.out);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	public static View adViewOf(AdContainer container) {
		// The container's child 0 is a group holding the ad view at index 0 and the
		// CountdownButton at index 1.
		return ((ViewGroup) container.getChildAt(0)).getChildAt(0);
	}

	/** Ends the 90-second countdown at its next tick. */
	public static void endCountdown(CountdownButton button) {
		// With one second left, the next tick ends the countdown and enables the button;
		// Idle.until runs the looper until it does.
		button.secondsLeft = 1;
		Idle.until(button::isEnabled);
	}

	/** Builds a container and returns its ad view once the listener has heard what it expects. */
	private View load(int type, String appId, String expected) {
		heard.clear();
		AdContainer container = new AdContainer(appId, "key", type, activity, listener);
		Idle.until(() -> !heard.isEmpty());
		// Only the first thing the listener heard is checked.
		assertEquals(expected, heard.get(0));
		return adViewOf(container);
	}

	@Test
	public void everyNetworkBuildsItsViewAndReports() {
		Class<?>[] views = {com.google.ads.AdView.class, net.youmi.android.AdView.class, com.wiyun.ad.AdView.class,
				MMAdView.class, KyAdView.class, WoobooAdView.class};
		String[] ids = {"YOUR_ADMOB_PUBLISHER_ID", "YOUR_YOUMI_APP_ID", "YOUR_WIYUN_ID", "YOUR_MM_APID", "YOUR_APP_ID",
				"YOUR_WOOBOO_PID"};
		// views and ids are indexed by type, so the types must run 0 to 5 in this order,
		// TYPE_GOOGLE first and TYPE_WOOBOO last.
		for (int type = AdLoader.TYPE_GOOGLE; type <= AdLoader.TYPE_WOOBOO; type++) {
			assertEquals(views[type], load(type, ids[type], "received").getClass());
			// An empty id still builds the network's view, but the load fails.
			assertEquals(views[type], load(type, "", "failed").getClass());
		}
		// For Jalnotra, a reply without text also counts as failed.
		load(AdLoader.TYPE_JALNOTRA, "NO_TEXT_APP", "failed");
		// 6 is past the last type, so AdLoader builds no view.
		assertNull(new AdLoader("id", "key", activity, listener, 6).getView());
	}

	@Test
	public void countdownEndsEnabledAndItsClickHides() {
		AdContainer container = new AdContainer("YOUR_ADMOB_PUBLISHER_ID", "", AdLoader.TYPE_GOOGLE, activity, listener);
		CountdownButton button = (CountdownButton) ((ViewGroup) container.getChildAt(0)).getChildAt(1);
		assertFalse(container.isButtonEnabled());
		// The button starts disabled, with 90 seconds shown in its text.
		assertEquals("隐藏广告(90)", container.getButtonText().toString());
		endCountdown(button);
		assertEquals("隐藏广告", container.getButtonText().toString());
		button.performClick();
		// Clicking the enabled button hides the whole container; INVISIBLE keeps its space in the
		// layout.
		assertEquals(View.INVISIBLE, container.getVisibility());
	}

	@Test
	public void setConfigSwapsTheAdViewAtOnce() {
		AdContainer container = new AdContainer("YOUR_YOUMI_APP_ID", "", AdLoader.TYPE_YOUMI, activity, listener);
		container.hide();
		container.setConfig(AdLoader.TYPE_GOOGLE, "YOUR_ADMOB_PUBLISHER_ID", "");
		// setConfig makes a hidden container visible again.
		assertEquals(View.VISIBLE, container.getVisibility());
		assertTrue(adViewOf(container) instanceof com.google.ads.AdView);
		container.setConfig(AdLoader.TYPE_WOOBOO, "YOUR_WOOBOO_PID", "");
		assertTrue(adViewOf(container) instanceof WoobooAdView);
		// Two children after two swaps shows that the ad view is replaced in place, not added
		// beside the button.
		assertEquals(2, ((ViewGroup) container.getChildAt(0)).getChildCount());
	}

	@Test
	public void reattachedContainerReloads() {
		AdContainer container = new AdContainer("YOUR_ADMOB_PUBLISHER_ID", "", AdLoader.TYPE_GOOGLE, activity, listener);
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		View first = adViewOf(container);
		root.addView(container);
		// The first attach keeps the view built in the constructor.
		assertSame(first, adViewOf(container));
		root.removeView(container);
		root.addView(container);
		// Detaching and attaching again builds a fresh ad view.
		assertNotSame(first, adViewOf(container));
	}

	@Test
	public void sampleResetSwitchesToYoumi() {
		Sample sample = Robolectric.buildActivity(Sample.class).setup().get();
		ViewGroup outer = (ViewGroup) ((ViewGroup) sample.findViewById(android.R.id.content)).getChildAt(0);
		AdContainer container = (AdContainer) outer.getChildAt(0);
		assertTrue(adViewOf(container) instanceof com.google.ads.AdView);
		Button reset = (Button) outer.getChildAt(1);
		assertEquals("重设参数", reset.getText().toString());
		// The reset button, child 1 of the sample's outer layout, switches the container from
		// Google to Youmi.
		reset.performClick();
		assertTrue(adViewOf(container) instanceof net.youmi.android.AdView);
	}
}
