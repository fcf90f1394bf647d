package com.eu.exe.component.listView;

/**
 * Callbacks around one data fetch; onResult must follow every onPreWork.
 */
public interface EhrComponentTask {

	/**
	 * 数据获取之前的工作
	 * 
	 */
	public void onPreWork();

	/**
	 * 此方法中 务必在 task 任务的onPostExecute 方法中始终被回调，以便隐藏进度条等
	 * 
	 * 数据获取完成回调
	 * 
	 */
	public void onResult(Object result);
}
