/*
 * Wraps MobclickAgent analytics calls behind null-context checks and defines the event id strings
 * the app reports. Each wrapper logs an error instead of calling the agent when its context is
 * null. onEvent fills a missing value with the companyName stored in shared preferences. onResume
 * and onPause pass screen lifecycle points for visit-time tracking. The begin, end and duration
 * wrappers are private, so only this class can call them.
 */
package com.eu.exe.utils.statistic;

import android.content.Context;
import android.util.Log;

import com.eu.exe.utils.app.SharedPreferencesUtil;
import com.eu.exe.utils.log.EHRLog;
import com.umeng.analytics.MobclickAgent;

/**
 * 友盟标签统计类
 */
public class Statistics {

    private static final String TAG = Statistics.class.getSimpleName();

    /**
     * Every wrapper logs this when it is handed a null context.
     */
    private static final String ERRORSTRING = " fatal error !!!you call MobclickAgent after context is destoryed ";

    /**
     * These constants are passed as eventId to onEvent, and their string values are the ids the
     * agent records, so changing a value changes the recorded id.
     */
    public static final String frmMessage = "frmMessage";

    /**
     * 进入简历界面
     */
    public static final String frmResume = "frmResume";

    /**
     * 进入项目界面
     */
    public static final String frmProject = "frmProject";

    public static final String frmStaff = "frmStaff";
    /**进入待办事宜*/
    public static final String frmWork = "frmWork";
    
    /**进入Setting*/
    public static final String frmSet = "frmSet";

    /**进入通讯录*/
    public static final String frmAddrList = "frmAddrList";

    /**进入详细信息*/
    public static final String frmStaffInfo = "frmStaffInfo";
    
    /**短信邀请*/
    public static final String inviteSMS = "inviteSMS";
    /**邀请成功*/
    public static final String inviteSmsSuccess = "inviteSmsSuccess";
    /**操作邀请按钮*/
    public static final String inviteButtonClick = "inviteButtonClick";
    
    /**设置页面*/
    public static final String setting = "setting";
    /**登入*/
    public static final String login = "login";
    
    /**离线登录*/
    public static final String loginOffline = "loginOffline";
    /**登录*/
    public static final String loginSuccess = "loginSuccess";
    /**注册*/
    public static final String Register = "Register";
    /**注册完成*/
    public static final String RegisterSuccess = "RegisterSuccess";
    
    /**登出*/
    public static final String logout = "logout";
    public static final String trialSubmit = "trialSubmit";
    /**试用点击*/
    public static final String trialSubmitClick = "trialSubmitClick";
    /**试用完成*/
    public static final String trialSubmitSuccess = "trialSubmitSuccess";
    /**通过推送打开APP*/
    public static final String openWithPush = "openWithPush";
    /**第一次打开App*/
    public static final String firstRun = "firstRun";
    
    /**
     * 广告点击
     */
    public static final String adClick = "adClick";
    
    /**
     * 启动app
     */
    public static final String openApp  = "openApp";
    
    /**
     * 	自定义统计事件,value为空时以公司名作为value
     * @param context
     * @param eventId
     * @param value
     */
    public static void onEvent(Context context,String eventId, String value){
    	// The null check comes before the preference lookup, because reading companyName also
    	// needs the context.
    	if(context==null){
    		Log.e(TAG, ERRORSTRING);
    	}else{
    		if(null==value){
    			// Only null is replaced; an empty string is sent as given. So onEvent(ctx, login)
    			// sends the stored companyName as the value.
    			value = SharedPreferencesUtil.getString(context, "companyName");
    			EHRLog.v(TAG, "companyName:"+value);
    		}
    		MobclickAgent.onEvent( context, eventId, value);
    	}
    	
    }
    
    /**
     * 	自定义统计事件,以公司名作为value
     * @param context
     * @param eventId
     */
    public static void onEvent(Context context,String eventId){
    	// Passing null makes the companyName fallback apply.
    	onEvent(context, eventId, null);
    }
    /**
     * 计数类型统计
     * @param context
     * @param eventId
     */
    private static void onEventBegin(Context context,String eventId){
    	if(context==null){
    		Log.e(TAG, ERRORSTRING);
    	}else{
    		// This starts a timed event that onEventEnd closes with the same eventId.
    		MobclickAgent.onEventBegin( context, eventId);
    	}
    }
    private static void onEventBegin(Context context,String eventId,String value){
    	if(context==null){
    		Log.e(TAG, ERRORSTRING);
    	}else{
    		// This timed event is keyed by both eventId and value, so the end call must pass the
    		// same pair.
    		MobclickAgent.onEventBegin( context, eventId,value);
    	}
    }
    
    /**
     * 计数类型统计结束
     * @param context
     * @param eventId
     */
    private static void onEventEnd(Context context,String eventId){
    	if(context==null){
    		Log.e(TAG, ERRORSTRING);
    	}else{
    		MobclickAgent.onEventEnd( context, eventId);
    	}
    }
    private static void onEventEnd(Context context,String eventId,String value){
    	if(context==null){
    		Log.e(TAG, ERRORSTRING);
    	}else{
    		MobclickAgent.onEventEnd( context, eventId,value);
    	}
    }
    /**
     * 
     * @param context
     * @param eventId
     * @param msTime
     */
    private static void onEventDuration(Context context,String eventId,long msTime){
    	if(context==null){
    		Log.e(TAG, ERRORSTRING);
    	}else{
    		// msTime is the duration in milliseconds, passed through unchanged.
    		MobclickAgent.onEventDuration( context, eventId,msTime);
    	}
    }
    
    
    
    /**
     * 访问时间统计
     */
    public static void onResume(Context context){
    	if(context==null){
    		Log.e(TAG, ERRORSTRING);
    	}else{
    		// onResume and onPause are meant to be paired in each screen's matching lifecycle
    		// methods so the agent can measure the time spent there.
    		MobclickAgent.onResume( context);
    	}
    }
    /**
     * 
     * @param context
     */
    public static void onPause(Context context){
    	if(context==null){
    		Log.e(TAG, ERRORSTRING);
    	}else{
    		MobclickAgent.onPause( context);
    	}
    }
    
    
    /**
     * 开启日志,异常检查模式
     *
     * 异常检查模式开关， debug - true 开启异常检查
     */
    public static void setDebugMode(Boolean debug){
    	// debug is passed straight through; a null Boolean fails when it is unboxed.
    	MobclickAgent.setDebugMode( debug);
    }
    
    /**
     * 仅在上下文为空时记录错误日志
     *
     * @param context 应用程序的上下文对象。
     */
    public static void eventOnActivity(Context context){
    	if(context==null){
    		Log.e(TAG, ERRORSTRING);
    	}
    }
}
