/*
 * Robolectric tests of H5GameActivity driven through MiCommplatform, whose login, pay and exit
 * answers a test sets before the step they steer. Each test resets JuHeSdk's singleton, launches
 * the screen and waits for the timed login. It then calls the page's bridge methods and checks
 * what MiCommplatform recorded (last role data, last buy info), the kxd log lines, dialogs, toasts
 * and WebView state. Timing rests on real sleeps followed by idling the main looper, so any change
 * to the activity's delays needs the waits here changed too.
 */
package com.daldara.lyrg.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.gartavia.juhesdk.JuHeSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * What the game screen does, run as Robolectric starts the app (the Application of the manifest, then
 * H5GameActivity), with the H5 page's calls made on the object registered as "android" in the WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class H5GameActivityTest {

	/**
	 * Role JSON whose one %s slot is the level; roleEvents removes role_create_time from it to
	 * show that a role without that key is not submitted.
	 */
	private static final String ROLE = "{\"role_id\":\"r7\",\"role_name\":\"Ann\",\"role_level\":\"%s\","
			+ "\"server_id\":\"s2\",\"server_name\":\"North\",\"role_create_time\":\"1700000000\"}";

	private ActivityController<H5GameActivity> controller;
	private H5GameActivity activity;
	private WebView web;
	/** the JavaScript bridge as the H5 page sees it */
	private H5GameActivity page;

	@Before
	public void freshSingletons() throws Exception {
		// the process is new for each test: no JuHe layer of an earlier one
		Field instance = JuHeSdk.class.getDeclaredField("instance");
		// The field is private, so access must be opened before it can be written.
		instance.setAccessible(true);
		// A null target writes the static field, so getInstance next builds a new JuHeSdk, and
		// with it a new container; no callbacks or state carry over from an earlier test.
		instance.set(null, null);
	}

	/**
	 * Fetched on every call rather than kept, because initialising the SDK again replaces the
	 * instance.
	 */
	private static MiCommplatform mi() {
		return MiCommplatform.getInstance();
	}

	/** Starts the screen and waits for the login that follows init by a second. */
	private void launch() throws InterruptedException {
		// setup runs create, start, post-create and resume and makes the activity visible, so init
		// has already started when this returns.
		controller = Robolectric.buildActivity(H5GameActivity.class).setup();
		activity = controller.get();
		web = activity.findViewById(R.id.forum_context);
		// The object registered as "android" is an H5GameActivity, so the page's calls become
		// plain method calls made on the test thread.
		page = (H5GameActivity) shadowOf(web).getJavascriptInterface("android");
		// 1200 ms leaves 200 ms of margin over the one-second delay.
		waitAndIdle(1200);
	}

	private static void waitAndIdle(long millis) throws InterruptedException {
		// The sleep lets real time pass for the screen's delayed work; idle then runs the
		// main-looper tasks that are due.
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> logs(String start) {
		List<String> found = new ArrayList<>();
		// Only tag kxd is searched; a count taken in a test includes every matching line logged so
		// far in that test.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("kxd")) {
			if (item.msg.startsWith(start)) {
				found.add(item.msg);
			}
		}
		return found;
	}

	private static String latestMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// null when no dialog has been shown yet; the message is a CharSequence, so it is turned
		// into a String for comparison.
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** The README's start command runs this test: its "screen" lines tell what a player sees. */
	@Test
	public void launchShowsInitThenLogsInAndLoadsTheGame() throws Exception {
		controller = Robolectric.buildActivity(H5GameActivity.class).setup();
		web = controller.get().findViewById(R.id.forum_context);
		// The waiting dialog is a static field, so it is read through the class, not through the
		// activity.
		assertTrue(H5GameActivity.mAutoLoginWaitingDlg.isShowing());
		assertEquals("正在初始化...", latestMessage());
		// Until login finishes, the WebView stays invisible behind the init dialog.
		assertEquals(View.INVISIBLE, web.getVisibility());
		Log.i("screen", "dialog: " + latestMessage());

		waitAndIdle(1200);
		assertFalse(H5GameActivity.mAutoLoginWaitingDlg.isShowing());
		assertEquals(View.VISIBLE, web.getVisibility());
		String url = shadowOf(web).getLastLoadedUrl();
		Log.i("screen", "WebView visible, loading " + url);
		// The token is matched as 36 hex digits and dashes, the form of UUID.toString, because
		// MiCommplatform makes a new session id for each login; juhe_userid=1 is its account uid,
		// and imei may be empty.
		assertTrue(url, url.matches("https://h5\\.sdk-host\\.example/h5/game/newclient\\?package_id=placeholder-package-id"
				+ "&juhe_token=[0-9a-f-]{36}&juhe_userid=1&imei=[^&]*&type=1&device_type=android"
				+ "&appBuildVersion=1&appVersion=1\\.0&bundleId=com\\.daldara\\.lyrg\\.mi&channeltype=android001"));

		// the screen made again while the process lives waits with a dialog of its own
		controller.pause().stop().destroy();
		H5GameActivity again = Robolectric.buildActivity(H5GameActivity.class).setup().get();
		// The new activity owns it, so each new screen replaces the static dialog instead of
		// reusing it.
		assertSame(again, H5GameActivity.mAutoLoginWaitingDlg.getOwnerActivity());
		assertTrue(H5GameActivity.mAutoLoginWaitingDlg.isShowing());
	}

	@Test
	public void roleEventsSubmitTheRoleForEachDataType() throws Exception {
		launch();
		// The index picks both the level and the bridge call: startCreate gets level 1, startLogin
		// 2 and startLevel 3, so each submission can be told apart by its level.
		String[] levels = {"1", "2", "3"};
		for (int i = 0; i < levels.length; i++) {
			String json = String.format(ROLE, levels[i]);
			if (i == 0) {
				page.startCreate(json);
			} else if (i == 1) {
				page.startLogin(json);
			} else {
				page.startLevel(json);
			}
			RoleData data = mi().getLastRoleData();
			assertEquals(levels[i], data.getLevel());
			assertEquals("r7", data.getRoleId());
			assertEquals("Ann", data.getRoleName());
			assertEquals("s2", data.getServerId());
			assertEquals("North", data.getServerName());
			// Zone id and name are filled from the server id and name.
			assertEquals("s2", data.getZoneId());
			assertEquals("North", data.getZoneName());
		}

		RoleData last = mi().getLastRoleData();
		// The key is removed together with its leading comma, so the JSON stays valid.
		String lacksCreateTime = String.format(ROLE, "9").replace(",\"role_create_time\":\"1700000000\"", "");
		page.startCreate(lacksCreateTime);
		page.startLogin(lacksCreateTime);
		page.startLevel(lacksCreateTime);
		// The same object means none of the three calls submitted anything, and the next check
		// shows the bad input did not end the screen.
		assertSame(last, mi().getLastRoleData());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void payCarriesOrderAmountAndRoleAndReportsTheAnswer() throws Exception {
		launch();
		String order = "{\"game_pay_sn\":\"G100\",\"product_name\":\"Gems\",\"amount\":\"6.00\","
				+ "\"product_id\":\"p1\",\"sign\":\"abc\",\"ext\":\"x\"}";
		page.startPay(order);
		MiBuyInfo buy = mi().getLastBuyInfo();
		assertEquals("G100", buy.getCpOrderId());
		// The amount "6.00" arrives as the integer 6.
		assertEquals(6, buy.getAmount());
		Bundle extra = buy.getExtraInfo();
		// No role event has happened yet, so every role field in the extras is "0".
		assertEquals("0", extra.getString("roleId"));
		assertEquals("0", extra.getString("roleName"));
		assertEquals("0", extra.getString("lv"));
		assertEquals("0", extra.getString("serverName"));
		// The default pay answer, -18003, is reported as a failure.
		assertEquals(1, logs("h5game pay failed, errorcode = -18003").size());

		// A role event first, so the next order carries that role; level 12 shows up as lv.
		page.startLevel(String.format(ROLE, "12"));
		mi().setPayAnswer(0);
		page.startPay(order);
		extra = mi().getLastBuyInfo().getExtraInfo();
		assertEquals("r7", extra.getString("roleId"));
		assertEquals("Ann", extra.getString("roleName"));
		assertEquals("12", extra.getString("lv"));
		assertEquals("North", extra.getString("serverName"));
		assertEquals(1, logs("h5game pay success").size());

		mi().setPayAnswer(-18004);
		page.startPay(order);
		// -18004 adds a log line of its own besides the failure report.
		assertEquals(1, logs("xiaomi pay 取消购买").size());
		assertEquals(1, logs("h5game pay failed, errorcode = -18004").size());

		mi().setPayAnswer(-18006);
		page.startPay(order);
		assertEquals(1, logs("h5game pay failed, errorcode = -18006").size());
		// Still one: the -18006 failure added no success line.
		assertEquals(1, logs("h5game pay success").size());
	}

	@Test
	public void failedLoginsAskToRetryAndLoginInProgressDoesNothing() throws Exception {
		// Set before launch, so the timed login after init gets -18006: no URL loads and the init
		// message is still the latest dialog.
		mi().setLoginAnswer(-18006);
		launch();
		assertNull(shadowOf(web).getLastLoadedUrl());
		assertEquals("正在初始化...", latestMessage());

		// A second screen starts with -12; its failure dialog is kept so the test can click its
		// positive button.
		mi().setLoginAnswer(-12);
		launch();
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		// Each click logs in again with the next code: -102 and -5 fail and open a new dialog,
		// while 0 succeeds and loads the game, so no new dialog is expected after it.
		for (int code : new int[] {-102, -5, 0}) {
			assertEquals("登录失败！", latestMessage());
			assertNull(shadowOf(web).getLastLoadedUrl());
			mi().setLoginAnswer(code);
			// The answer is set before the click, because the click starts the next login.
			failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			if (code != 0) {
				assertNotSame(failed, ShadowAlertDialog.getLatestAlertDialog());
				failed = ShadowAlertDialog.getLatestAlertDialog();
			}
		}
		assertNotNull(shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void logoutHidesTheGameAndLogsInAgain() throws Exception {
		launch();
		String first = shadowOf(web).getLastLoadedUrl();
		page.startLoginOut("{}");
		// Runs what the bridge call queued on the main looper before the toast and the visibility
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("退出登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, web.getVisibility());

		// Longer than launch's 1200 ms, to cover the login that follows logout.
		waitAndIdle(2200);
		assertEquals(View.VISIBLE, web.getVisibility());
		String again = shadowOf(web).getLastLoadedUrl();
		// The URLs differ because each login brings a new session token, while the user id stays
		// 1.
		assertNotEquals(first, again);
		assertTrue(again, again.contains("&juhe_userid=1&"));
	}

	@Test
	public void loadingIsReportedAndShownByTheProgressBars() throws Exception {
		launch();
		Pattern report = Pattern.compile("h5 loading data: clickId = (\\S+), begin = (\\d+), load = (\\d+), finish = (\\d+)");
		page.OnLoad("{}");
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		List<String> reports = logs("h5 loading data");
		// Exactly three: no other step in this test logs a report.
		assertEquals(3, reports.size());
		String clickId = null;
		for (int i = 0; i < 3; i++) {
			Matcher m = report.matcher(reports.get(i));
			assertTrue(reports.get(i), m.matches());
			if (i == 0) {
				// The click id is the first report's begin time with "1" in front, so begin
				// 1700000000123 gives 11700000000123, and all three reports must carry it.
				clickId = "1" + m.group(2);
			}
			assertEquals(clickId, m.group(1));
			// In report i only field i+2 is non-zero: report 1 has begin 0, a non-zero load and
			// finish 0.
			for (int part = 2; part <= 4; part++) {
				// login gives the begin time, OnLoad the load time, onPageFinished the finish time
				assertEquals(reports.get(i), part - 2 == i, !"0".equals(m.group(part)));
			}
		}

		// the bridge stays with the game's own pages: the WebView goes nowhere else
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://h5.sdk-host.example/h5/game/play"));
		// true means the WebView does not load the URL itself, so the other host is kept out.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/h5/game/play"));

		ProgressBar bar = activity.findViewById(R.id.my_progress);
		ProgressBar spinner = activity.findViewById(R.id.progressBar1);
		// Pairs of progress value and expected visibility: both bars show below 100 and hide at
		// 100.
		int[][] steps = {{0, View.VISIBLE}, {50, View.VISIBLE}, {100, View.INVISIBLE}};
		for (int[] step : steps) {
			shadowOf(web).getWebChromeClient().onProgressChanged(web, step[0]);
			assertEquals(step[0], bar.getProgress());
			assertEquals(step[1], bar.getVisibility());
			assertEquals(step[1], spinner.getVisibility());
		}
	}

	@Test
	public void backKeyExitsOnlyWhenThePlayerConfirms() throws Exception {
		launch();
		// With 10002 the screen stays open and the process stays alive.
		mi().setExitAnswer(10002);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		mi().setExitAnswer(10001);
		SecurityManager before = System.getSecurityManager();
		// Only exit is refused: the empty checkPermission lets everything else through, including
		// putting the old manager back afterwards.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Throwing stops System.exit from ending the test JVM and carries the status into
				// the message.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			activity.onBackPressed();
			// Getting here would mean this exit answer never led to System.exit.
			fail("System.exit was not reached");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// the screen's own exit follows a second later on a timer: refused too
			Thread.sleep(1200);
			System.setSecurityManager(before);
		}
		// The steps before exit still took effect: the screen is finishing, and killProcess was
		// recorded by ShadowProcess rather than carried out.
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void pauseTakesAudioFocusResumeGivesItBackAndPermissionsReachTheChannel() throws Exception {
		launch();
		ShadowAudioManager audio = shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));
		// Pausing requests transient focus on the music stream and abandons nothing yet.
		controller.pause();
		ShadowAudioManager.AudioFocusRequest request = audio.getLastAudioFocusRequest();
		assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, request.durationHint);
		assertEquals(AudioManager.STREAM_MUSIC, request.streamType);
		assertNull(audio.getLastAbandonedAudioFocusListener());

		controller.resume();
		// Resuming abandons focus with the same listener that the pause registered.
		assertSame(request.listener, audio.getLastAbandonedAudioFocusListener());
		assertTrue(shadowOf(web).wasOnResumeCalled());

		activity.onRequestPermissionsResult(7, new String[] {"android.permission.READ_PHONE_STATE"}, new int[] {0});
		// The channel side logs the request code and the number of permissions it received.
		assertEquals(1, logs("xiaomi onRequestPermissionsResult, requestCode = 7, permissions.num = 1").size());
	}
}
