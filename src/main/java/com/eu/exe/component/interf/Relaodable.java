package com.eu.exe.component.interf;

/**
 * 当前需要一个刷新的时候， 可有listener通知其注册项更新 ， 不需要自己处理 实现各个组件的确切监听
 * 
 * Relaodable listener
 * 
 */
public interface Relaodable {
	
	/**
	 * @param type
	 *            当前触发本次更新行为的 更新名称
	 * @param refreshCallback
	 * 			  组件自定义更新行为
	 */
	public abstract void onNotify(String type, IRefresh refreshCallback);

}
