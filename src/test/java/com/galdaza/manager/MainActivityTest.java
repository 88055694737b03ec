/*
 * Drives MainActivity under Robolectric and checks its analytics calls by reading the log lines
 * that the MobclickAgent class writes. The @Before step turns debug mode on first so that those
 * lines appear. It then builds and resumes the activity, keeps the startup lines, and finds the
 * web view and the UmengAnalytics plugin. Each test clears the log, acts through the activity
 * lifecycle or the plugin's execute, and compares the captured lines in order.
 */
package com.galdaza.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private ActivityController<MainActivity> app;
	private CordovaWebView webView;
	private CordovaPlugin plugin;
	private List<String> startup;

	@Before
	public void start()
	{
		MobclickAgent.setDebugMode(true);
		// The log is cleared before setup so that the startup capture holds only lines from
		// building the activity.
		ShadowLog.reset();
		app = Robolectric.buildActivity(MainActivity.class).setup();
		// The capture is taken right after setup, because setup already runs resume and the page
		// start for index.
		startup = tracked();
		// The id 100 must match the one MainActivity gives its SystemWebView; otherwise
		// findViewById yields null and getCordovaWebView throws.
		webView = ((SystemWebView) app.get().findViewById(100)).getCordovaWebView();
		plugin = webView.getPluginManager().getPlugin("UmengAnalytics");
	}

	private List<String> tracked()
	{
		List<String> events = new ArrayList<>();
		// Only the message is kept, so tests compare plain strings such as "onPageStart index".
		// Resetting afterwards means each call returns just the lines logged since the previous
		// call.
		ShadowLog.getLogsForTag("MobclickAgent").forEach(item -> events.add(item.msg));
		ShadowLog.reset();
		return events;
	}

	/** Runs an action as JavaScript would, checks that it was handled and answered, gives what it tracked. */
	private List<String> run(String action, Object... args) throws JSONException
	{
		// Earlier lines are drained so that the result holds only what this action logged.
		tracked();
		CallbackContext callback = new CallbackContext(action, webView);
		assertTrue(plugin.execute(action, new JSONArray(args), callback));
		assertTrue(callback.isFinished());
		return tracked();
	}

	@Test
	public void launcherStartsMainActivityWhichLoadsTheStartPage()
	{
		assertEquals(MainActivity.class.getName(), app.get().getPackageManager()
				.getLaunchIntentForPackage("com.galdaza.manager").getComponent().getClassName());
		assertEquals("file:///android_asset/www/index.html", webView.getUrl());
	}

	@Test
	public void startOpensSessionAndPageWhichFollowTheActivity()
	{
		// Only the first five lines are checked, so further startup logging does not break the
		// test.
		assertEquals(List.of("updateOnlineConfig", "openActivityDurationTrack false", "setDebugMode true",
				"onResume", "onPageStart index"), startup.subList(0, 5));
		app.pause();
		assertEquals(List.of("onPageEnd index", "onPause"), tracked());
		app.resume();
		assertEquals(List.of("onPageStart index", "onResume"), tracked());
	}

	@Test
	public void pageCallsTrackTheNamedPageAndNeedIt() throws JSONException
	{
		assertEquals(List.of("onPageStart orders", "onResume"), run("pageStart", "orders"));
		assertEquals(List.of("onPageEnd orders", "onPause"), run("pageEnd", "orders"));
		// A missing page name makes reading the argument throw, and nothing is tracked first, as
		// the next line confirms.
		assertThrows(JSONException.class, () -> run("pageStart"));
		assertEquals(List.of(), tracked());
	}

	@Test
	public void sessionCallsAnswerAndUnknownActionsAreRefused() throws JSONException
	{
		assertEquals(List.of(), run("init"));
		assertEquals(List.of("onPageStart index", "onResume"), run("onResume"));
		assertEquals(List.of("onPageEnd index", "onPause"), run("onPause"));
		assertEquals(List.of("onKillProcess"), run("onKillProcess"));
		// An unknown action returns false rather than throwing.
		assertFalse(plugin.execute("track", new JSONArray(), new CallbackContext("track", webView)));
	}

	@Test
	public void setDebugModeFalseSilencesTheLog() throws JSONException
	{
		// Turning debug mode off hides every later line, including the page start.
		run("setDebugMode", false);
		assertEquals(List.of(), run("pageStart", "orders"));
	}
}
