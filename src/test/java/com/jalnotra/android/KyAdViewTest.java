/*
 * Drives KyAdView under Robolectric against StubServer, which serves the files under stubs/server
 * and writes each request into serverLog, so tests check both what the listener hears and what
 * went over the wire. Each test builds its view through load, which idles the main looper until
 * the listener has heard something; tearDown destroys the view and stops the server so no polling
 * thread or server outlives the test.
 */
package com.jalnotra.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.calravik.testing.Idle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class KyAdViewTest {
	private final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
	private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
	private final AdStatusListener listener = new AdStatusListener() {
		public void onAdDisplayed() {
			// Recorded as "message 2" because KyAdView sends this case as handler message 2,
			// through showEmptyLayout.
			heard.add("message 2");
		}

		public void onAdResult(boolean success) {
			heard.add("result " + success);
		}
	};
	private StubServer server;
	private Activity activity;
	private KyAdView adView;

	@Before
	public void setUp() throws IOException {
		// The server's log is written as UTF-8 with autoflush, so serverLog() sees each request
		// line as soon as it is logged.
		server = new StubServer(new File("stubs/server"), new PrintStream(serverLog, true, "UTF-8"));
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		if (adView != null) adView.destroy();
		if (server != null) server.stop();
	}

	/** Builds the view as AdLoader does and waits for the first thing its listener hears. */
	private String load(String appId) {
		heard.clear();
		// With a 30-second refresh interval, the 10-second wait of Idle.until leaves room for only
		// the first poll.
		adView = new KyAdView(activity, appId, 30);
		adView.setAdStatusListener(listener);
		Idle.until(() -> !heard.isEmpty());
		// Only the first result counts; later polls may append more.
		return heard.get(0);
	}

	private String serverLog() {
		return serverLog.toString(StandardCharsets.UTF_8);
	}

	private void stopServer() {
		server.stop();
		server = null;
	}

	@Test
	public void sampleShowsTheAdAndReportsItsDisplay() {
		ActivityController<Jalnotra> controller = Robolectric.buildActivity(Jalnotra.class).setup();
		// In the sample's layout the ad view is child 0 and the status text child 1.
		ViewGroup layout = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		TextView status = (TextView) layout.getChildAt(1);
		Idle.until(() -> status.getText().toString().equals("获取广告成功！"));
		KyAdView shown = (KyAdView) layout.getChildAt(0);
		assertEquals("快友广告：点我试玩更多小游戏", shown.textView.getText().toString());
		assertNotNull(shown.imageView.getDrawable());
		// The display report follows the shown ad, so the log is awaited before it is checked.
		Idle.until(() -> serverLog().contains("POST /report"));
		assertTrue(serverLog().contains("POST /ad <?xml"));
		// A display report carries display 1 and click 0; a click report swaps them, as the click
		// test checks.
		assertTrue(serverLog().contains("<display>1</display><click>0</click>"));
		controller.pause().stop().destroy();
	}

	@Test
	public void debuggableAppAsksTheTestUrlAndSendsNoReport() {
		// Must be set before the view is built, because the constructor reads FLAG_DEBUGGABLE into
		// the test mode.
		activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		assertEquals("result true", load("YOUR_APP_ID"));
		// TIMED_WAITING means the polling thread sleeps between rounds, so its first round, and
		// anything sent with it, is done.
		Idle.until(() -> adView.requestThread.getState() == Thread.State.TIMED_WAITING);
		assertTrue(serverLog().contains("POST /test <?xml"));
		assertTrue(serverLog().contains("<test>1</test>"));
		assertFalse(serverLog().contains("/report"));
	}

	@Test
	public void replyWithoutTextFails() {
		assertEquals("result false", load("NO_TEXT_APP"));
	}

	@Test
	public void adWithoutIdIsShownAndReported() {
		assertEquals("result true", load("NO_ID_APP"));
		Idle.until(() -> serverLog().contains("POST /report"));
	}

	@Test
	public void unknownAppOrStoppedServerGivesMessage2() {
		// An app the server does not know and a server that is down both end in showEmptyLayout's
		// message 2.
		assertEquals("message 2", load("UNKNOWN_APP"));
		// The old view is destroyed first so its thread stops polling before the server goes away.
		adView.destroy();
		stopServer();
		assertEquals("message 2", load("YOUR_APP_ID"));
	}

	@Test
	public void undecodableReplyIsNoAd() throws IOException {
		stopServer();
		// A plain HttpServer on StubServer's port answers every path with a body that does not
		// decrypt.
		HttpServer junk = HttpServer.create(new InetSocketAddress("127.0.0.1", StubServer.PORT), 0);
		junk.createContext("/", exchange -> {
			byte[] body = "not an ad".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		junk.start();
		try {
			assertEquals("result false", load("YOUR_APP_ID"));
		} finally {
			junk.stop(0);
		}
	}

	@Test
	public void clickOpensHttpLinksAfterReportingAndNothingElse() {
		assertEquals("result true", load("YOUR_APP_ID"));
		// The browser intent is started during the click itself, while the report goes out on its
		// own thread in requestReport, so only the log has to be awaited.
		adView.performClick();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://minigames.example/", browser.getDataString());
		Idle.until(() -> serverLog().contains("<display>0</display><click>1</click>"));

		// A market link is neither http nor https, so the second click starts no activity.
		adView.creative.setLink("market://details?id=mobi.calravik.App_633");
		adView.performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void destroyEndsThePollingThread() throws InterruptedException {
		load("YOUR_APP_ID");
		// Taken before destroy, which sets requestThread to null.
		Thread thread = adView.requestThread;
		adView.destroy();
		thread.join(5000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void cipherGivesBackTextLongerThanALine() {
		DesCipher cipher = new DesCipher("jalnotra");
		String text = "<application><idApp>YOUR_APP_ID</idApp><time>1766059200000</time><system>1</system>"
				+ "<test>0</test></application>";
		String encrypted = cipher.encrypt(text);
		// The encrypted form spans lines, so decrypt has to accept line-wrapped input.
		assertTrue(encrypted.contains("\n"));
		assertEquals(text, cipher.decrypt(encrypted));
	}
}
