/*
 * Each call becomes a debug log line naming the call and its argument, and the passed contexts go
 * unused.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's MobclickAgent, which reports to Umeng's servers. It sends nothing: while
 * debug mode is on it logs each event under the tag MobclickAgent.
 */
public class MobclickAgent
{
	private static boolean debugMode;

	private static void log(String event)
	{
		if (debugMode)
		{
			Log.d("MobclickAgent", event);
		}
	}

	public static void setDebugMode(boolean enabled)
	{
		debugMode = enabled;
		log("setDebugMode " + enabled);
	}

	public static void updateOnlineConfig(Context context) { log("updateOnlineConfig"); }

	public static void openActivityDurationTrack(boolean enabled) { log("openActivityDurationTrack " + enabled); }

	public static void onResume(Context context) { log("onResume"); }

	public static void onPause(Context context) { log("onPause"); }

	public static void onPageStart(String pageName) { log("onPageStart " + pageName); }

	public static void onPageEnd(String pageName) { log("onPageEnd " + pageName); }

	public static void onKillProcess(Context context) { log("onKillProcess"); }
}
