/*
 * Runs the FlashCenter activity as CalravikApp under Robolectric, with free storage registered for
 * the data directory and StubServer serving a fresh temporary folder, so each test chooses the
 * config it downloads through serveConfig. The tests cover copying the game file, the no-space
 * dialog, what a downloaded config changes, the exit dialogs, the about screen, hiding the banner
 * and link handling in the game's WebView.
 */
package mobi.calravik.FlashCenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.wooboo.adlib_android.WoobooAdView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import mobi.calravik.AdFans.widgets.AdContainerTest;
import mobi.calravik.AdFans.widgets.CountdownButton;
import mobi.calravik.App_633.CalravikApp;
import mobi.calravik.testing.Idle;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWebView;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FlashCenterTest {
	@Rule
	public TemporaryFolder serverFolder = new TemporaryFolder();
	private StubServer server;

	@Before
	public void setUp() throws IOException {
		server = new StubServer(serverFolder.getRoot(), System.out);
		// Registered stats give the data directory room to store the game; the no-space test
		// resets them.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 100, 100);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static FlashCenter start() {
		// setup takes the activity through creation to the resumed, visible state.
		return Robolectric.buildActivity(CalravikApp.class).setup().get();
	}

	private void serveConfig(String config) throws IOException {
		// config.txt in the server's root is what the app downloads as its config in these tests.
		Files.write(serverFolder.getRoot().toPath().resolve("config.txt"), config.getBytes(StandardCharsets.UTF_8));
	}

	private static String page(FlashCenter app) {
		ShadowWebView.LoadDataWithBaseURL load = shadowOf(app.vwFlash).getLastLoadDataWithBaseURL();
		// An empty string when nothing was loaded, so contains checks fail rather than throw.
		return load == null ? "" : load.data;
	}

	private static AlertDialog clickInLatestDialog(int button) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		// The always-true condition idles the main looper once, so the click's effects run.
		Idle.until(() -> true);
		return dialog;
	}

	@Test
	public void startCopiesTheGameOnceAndLoadsItsPage() throws IOException {
		FlashCenter app = start();
		Path game = app.getFilesDir().toPath().resolve("1.swf");
		try (InputStream asset = app.getAssets().open("game.swf")) {
			assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(game));
		}
		assertTrue(page(app).contains(" data=\"file://" + game + "\""));
		Files.write(game, new byte[] {1});
		start();
		// A second start leaves an existing 1.swf untouched, so the asset is copied only when the
		// file is absent.
		assertArrayEquals(new byte[] {1}, Files.readAllBytes(game));
	}

	@Test
	public void withoutRoomTheNoSpaceDialogFinishes() {
		// With the stats cleared no free room is found, so start shows the no-space dialog.
		ShadowStatFs.reset();
		FlashCenter app = start();
		AlertDialog dialog = clickInLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("空间不足，请确认是否已装载SD卡！", shadowOf(dialog).getMessage().toString());
		assertTrue(app.isFinishing());
	}

	@Test
	public void downloadedConfigSwitchesTheBanner() throws IOException {
		// Serves the config from the shared stubs/server folder, which switches the banner to
		// Wooboo.
		serveConfig(new String(Files.readAllBytes(Paths.get("stubs/server/config.txt")), StandardCharsets.UTF_8));
		FlashCenter app = start();
		Idle.until(() -> AdContainerTest.adViewOf(app.adView) instanceof WoobooAdView);
		assertTrue(page(app).contains("application/x-shockwave-flash"));
	}

	@Test
	public void suspendedStatusLoadsTheNotice() throws IOException {
		// A [status] section holding -1 suspends the game and loads the notice.
		serveConfig("[status]\n-1\n");
		FlashCenter app = start();
		Idle.until(() -> page(app).contains("接版权方通知，本游戏暂停适用!"));
	}

	@Test
	public void backAndExitAskBeforeFinishing() {
		FlashCenter app = start();
		// Back is consumed and only opens the confirm dialog.
		assertTrue(app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = clickInLatestDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("要退出程序吗?", shadowOf(dialog).getMessage().toString());
		assertFalse(dialog.isShowing());
		assertFalse(app.isFinishing());
		// Menu ids in these tests: 1 is exit, 2 hide or show the ad, 3 about.
		shadowOf(app).clickMenuItem(1);
		assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
		clickInLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(app.isFinishing());
	}

	@Test
	public void aboutShowsAndReturnBringsTheGameBack() {
		FlashCenter app = start();
		shadowOf(app).clickMenuItem(3);
		ViewGroup content = app.findViewById(android.R.id.content);
		AboutView about = (AboutView) content.getChildAt(0);
		Button back = (Button) about.getChildAt(2);
		assertEquals("返回", back.getText().toString());
		back.performClick();
		// Returning puts vwContent back as the content view.
		assertSame(app.vwContent, content.getChildAt(0));
	}

	@Test
	public void hideAdWaitsForTheCountdownThenGivesItsHeightToTheGame() {
		FlashCenter app = start();
		Menu menu = new RoboMenu(app);
		app.onCreateOptionsMenu(menu);
		// The menu is built by hand so its items can be read; onPrepareOptionsMenu refreshes the
		// hide item's state and title.
		app.onPrepareOptionsMenu(menu);
		assertFalse(menu.getItem(1).isEnabled());
		AdContainerTest.endCountdown((CountdownButton) ((ViewGroup) app.adView.getChildAt(0)).getChildAt(1));
		app.onPrepareOptionsMenu(menu);
		assertTrue(menu.getItem(1).isEnabled());
		assertEquals("隐藏广告", menu.getItem(1).getTitle().toString());
		// Read before hiding, to compare with the heights set afterwards.
		int bannerHeight = app.adView.getHeight();
		assertTrue(bannerHeight > 0);

		shadowOf(app).clickMenuItem(2);
		Idle.until(() -> true);
		assertEquals(View.INVISIBLE, app.adView.getVisibility());
		assertEquals(0, app.adView.getLayoutParams().height);
		int screenHeight = app.vwFlash.getLayoutParams().height;
		// Hiding sets the banner's height to 0 and gives the game view a fixed height larger than
		// the banner's.
		assertTrue(screenHeight > bannerHeight);
		app.onPrepareOptionsMenu(menu);
		assertEquals("显示广告", menu.getItem(1).getTitle().toString());

		shadowOf(app).clickMenuItem(2);
		Idle.until(() -> true);
		assertEquals(View.VISIBLE, app.adView.getVisibility());
		assertEquals(bannerHeight, app.adView.getLayoutParams().height);
		// Showing again takes the banner's height back from the game view: a game height of 800
		// with a 50-pixel banner becomes 750.
		assertEquals(screenHeight - bannerHeight, app.vwFlash.getLayoutParams().height);
	}

	@Test
	public void pageLinksGoToTheBrowserAndOthersStay() {
		FlashCenter app = start();
		WebViewClient client = shadowOf(app.vwFlash).getWebViewClient();
		// An http link starts the browser, and true means the WebView does not load it.
		assertTrue(client.shouldOverrideUrlLoading(app.vwFlash, "http://minigames.example/getflash.html"));
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://minigames.example/getflash.html", browser.getDataString());
		client.shouldOverrideUrlLoading(app.vwFlash, "file:///android_asset/loadtext.png");
		assertNull(shadowOf(app).getNextStartedActivity());
		// A file link starts nothing and is loaded in the same WebView.
		assertEquals("file:///android_asset/loadtext.png", shadowOf(app.vwFlash).getLastLoadedUrl());
	}
}
