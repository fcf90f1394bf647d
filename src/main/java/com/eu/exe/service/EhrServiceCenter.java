/*
 * Holds, in static fields, the one EhrService that callers reach through getService, and lets
 * setCurrentState swap it between a demo and a network implementation. setContext should come
 * first, since both implementations are built from the stored context.
 */
package com.eu.exe.service;

import android.content.Context;

import com.eu.exe.service.demo.DemoService;
import com.eu.exe.service.net.NetWorkService;

/**
 * EHR 定义统一的服务容器
 */
public class EhrServiceCenter{
	/**
	 * 连接服务器的状态定义
	 */
	public static final int DE_ATTACHSERVICE=2;
	public static final int DEMO_SERVICE=0;
	public static final int NET_SERVICE=1;
	private static final String TAG = EhrServiceCenter.class.getSimpleName();
	private static Context mContext;
	private static EhrService currentService = null;
	private static int currentState = NET_SERVICE;
	//缓存连接服务器的实例
	private static EhrService netWorkService;
	
	/**
	 * 设置全局上下文
	 * @param context
	 */
	public static void setContext(final Context context){
		mContext = context;
	}
	
	/**
	 * 获取服务实例
	 * @return
	 */
	public static EhrService getService(){
		// When setCurrentState has not been called, a NetWorkService is made here; it is not
		// stored in netWorkService, so a later switch to NET_SERVICE builds a second instance.
		if(currentService == null){
			currentService = new NetWorkService(mContext);
		}
		return currentService;
	}
	/**
	 * 切换当前状态，改变连接服务器的方式
	 * @param state
	 */
	public static void setCurrentState(int state){
		if(state!=DE_ATTACHSERVICE&&state!=DEMO_SERVICE&&state!=NET_SERVICE){
			throw new IllegalArgumentException(" 服务状态必须为 DE_ATTACHSERVICE，DEMO_SERVICE， NET_SERVICE 三个之一");
		}
		currentState = state;
		switch(currentState){
		case DEMO_SERVICE :
			currentService = new DemoService(mContext);
			break;
		// Only the state number changes; whichever service was current stays in use.
		case DE_ATTACHSERVICE:
			break;
		case NET_SERVICE:
			if (netWorkService == null) {
				netWorkService = new NetWorkService(mContext);
			}
			currentService = netWorkService;
		}
	}
	
	public static int getCurrentState(){ return currentState;}
}
