package com.eu.exe.beans.im.parsers;

import com.eu.exe.beans.im.BaseType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json转为Java对象
 * 
 *
 */
public interface Parser<T extends BaseType> {
	/**
	 * 完成Json到 目标Java对象 的转化
	 * @param json Json对象
	 * @return 目标Java对象
	 * @throws JSONException
	 *             如果在转化 过程中发生错误则，抛出该异常
	 */
	 T parse(JSONObject json) throws JSONException;

	/**
	 * 把指定的bean序列化为JSONObject对象
	 * @param it 要序列化的对象
	 * @return JSONObject实例
	 * @throws JSONException 格式转换出错时抛出的异常
	 */
	JSONObject toJSONObject(T it) throws JSONException;
	
	
	/**
	 * 完成Json到 目标Java对象 的转化
	 * @param json Json对象
	 * @return 目标Java对象
	 * @throws JSONException
	 *             如果在转化 过程中发生错误则，抛出该异常
	 */
	 T parse(JSONArray json) throws JSONException;

	/**
	 * 把指定的bean序列化为JSONArray对象
	 * @param it 要序列化的对象
	 * @return JSONArray实例
	 * @throws JSONException 格式转换出错时抛出的异常
	 */
	JSONArray toJSONArray(T it) throws JSONException;
}
