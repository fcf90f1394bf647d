package com.eu.exe.component.interf;

/**
 * 刷新接口
 * 
 */
public interface IRefresh {

	/**
	 * 用来组件自定义刷新
	 */
	public void onRefresh();
	
}
