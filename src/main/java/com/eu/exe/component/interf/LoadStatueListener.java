package com.eu.exe.component.interf;

/**
 * 加载更多实现
 *
 */
public interface LoadStatueListener {
	
	/*
	 * 开始加载时候回调
	 */
	void onLoadStart();
	
	/*
	 * 加载完成时候的回调
	 */
	void onLoadEnd();
	
	/**
	 * 加载中的回调
	 * @param curRead 已加载完成部分
	 * @param total 全部
	 */
	void onLoading(int curRead, int total);

}
