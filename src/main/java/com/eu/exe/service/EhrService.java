package com.eu.exe.service;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Every caller reaches an implementation through EhrServiceCenter.getService(); the stream
 * returned by read() must be closed by the caller.
 */
public interface EhrService {
	
	
	/**
	 * 发送查询请求
	 */	
	public Map query(String service , Map template);
	/**
	 * 发布信息
	 * @param service
	 * @param params
	 * @return
	 */
	public Map post(String service,Map params);
	/**
	 * 通过流的形式获取数据，注意关闭连接
	 * @param rid
	 * @return
	 * @throws IOException
	 */
	public InputStream read(String rid)throws IOException;
	/**
	 * 上传
	 */
	public Map upload(byte[] data);
}
