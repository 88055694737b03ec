/*
 * Forwards analytics calls from the web page to the MobclickAgent SDK for the host activity.
 * initialize() stores the activity in a static field, configures the SDK and opens a session with
 * the fixed "index" page. execute() maps JavaScript action names to SDK calls, pairing each page
 * start with a resume and each page end with a pause, and onPause/onResume repeat that pairing on
 * lifecycle changes.
 */
package com.galdaza.umeng;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class UmengAnalyticsPlugin extends CordovaPlugin
{
	private static Context mContext;
	/**
	 * Static, so every instance of this plugin shares it; it stays null until initialize runs, and
	 * the other methods pass it to the SDK.
	 */
	private static Activity activity;
	/**
	 * Lifecycle tracking uses this one name for both start and end, so the SDK can match the two
	 * calls.
	 */
	private final String mPageName = "index";

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) 
    {
        super.initialize(cordova, webView);
		
		activity = this.cordova.getActivity();
		mContext = activity.getApplicationContext();

		/**
	     * <p>
	     * 此接口可以将onlineconfig_agent_online_setting.xml中的配置信息同步到本地
	     * 建议在每次友盟分析策略更新时调用此接口。（如果开发者没有在友盟设置中修改LOG发送策略
	     * , 可以不用调用此接口）
	     * </p>
		 */
		MobclickAgent.updateOnlineConfig(activity);

		/**
		 * 关闭Activity的自动页面统计, 页面由onPageStart/onPageEnd手动统计
		 */
		MobclickAgent.openActivityDurationTrack(false);

		/**
		 * 调试模式, 日志输出的log tag == MobclickAgent
		 * notice: release版本的应用, 请不要开启此模式
		 * 
		 */	
		MobclickAgent.setDebugMode(true);

		/**
		 * 插件中onResume()和onPause()不会像Activity那样自动调用, 需手动调用来保存和上传log
		 */
		MobclickAgent.onResume(activity);

		/**
		 * 手动开始统计页面, 与MobclickAgent.onPageEnd()成对调用
		 */
        MobclickAgent.onPageStart(mPageName);
    }

	@Override
	public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException
	{
	    // Gives typed access to the JSON arguments; getBoolean(0) and getString(0) throw
	    // JSONException when the first argument is missing.
	    CordovaArgs cordovaArgs = new CordovaArgs(args);
		
		// These are separate ifs rather than else-ifs, but the action names all differ, so at most
		// one branch runs per call.
		if("init".equals(action))
		{
			callbackContext.success();
		}
		if ("setDebugMode".equals(action))
		{
			MobclickAgent.setDebugMode(cordovaArgs.getBoolean(0));
			callbackContext.success();
		}
		if ("onResume".equals(action))
		{
			MobclickAgent.onPageStart(mPageName);
			MobclickAgent.onResume(activity);
			callbackContext.success();
		}
		if ("onPause".equals(action))
		{
			MobclickAgent.onPageEnd(mPageName);
			MobclickAgent.onPause(activity);
			callbackContext.success();
		}
		if ("onKillProcess".equals(action))
		{
			MobclickAgent.onKillProcess(activity);
			callbackContext.success();
		}
		if ("pageStart".equals(action))
		{
			// The page name comes from the first JavaScript argument, and a later pageEnd should
			// pass the same name to close it.
			MobclickAgent.onPageStart(cordovaArgs.getString(0));
			MobclickAgent.onResume(activity);
			callbackContext.success();
		}
		if ("pageEnd".equals(action))
		{
			MobclickAgent.onPageEnd(cordovaArgs.getString(0));
			MobclickAgent.onPause(activity);
			callbackContext.success();
		}

		// Each handled action has answered; others go to the base class, which refuses them.
		return callbackContext.isFinished() || super.execute(action, args, callbackContext);
	}

	@Override
	public void onPause(boolean multitasking)
	{
		// Page tracking follows the activity lifecycle
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(activity);
	}

	@Override
	public void onResume(boolean multitasking)
	{
		// Page tracking follows the activity lifecycle
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(activity);
	}	
}
