/*
 * Copies an input stream into a file named after the hash of a key and returns that file's URI.
 * Streams announced as under 100 KB go to the app cache directory. Larger ones go to a temp folder
 * on external storage when the card is available; otherwise nothing is written and null is
 * returned. The input stream is closed in every case.
 */
package com.eu.exe.utils.stream;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.eu.exe.utils.log.EHRLog;
import com.eu.exe.utils.mobile.MobileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class StreamWorker {

	final static public String TAG = StreamWorker.class.getSimpleName();

	//默认加载小于100K，读取到缓存目录，否则读取到外部存储
	private static long MAXCONTENTLENGTH = 1024*100;

	private static String TempFile = "/temp";

	/**
	 * read stream
	 * @param context
	 * @param is
	 * @param key
	 * @param contentlength
	 * @return file uri
	 */
	public static Uri readStream(Context context, InputStream is ,String key,long contentlength) throws Exception{

		File temp = null;
		try {
			// The limit is exclusive, so a length of exactly 102400 bytes goes to external
			// storage.
			if(contentlength<MAXCONTENTLENGTH){
				// The same key always gives the same name, so a later call with that key
				// overwrites the earlier file.
				temp = new File(context.getCacheDir(),String.valueOf(Math.abs(key.hashCode())));
			}else if(MobileUtils.checkSDCardAvailable()){
				temp = new File(Environment.getExternalStorageDirectory(),TempFile +"/");
				if(!temp.exists()){
					temp.mkdirs();
				}
				temp = new File(temp, String.valueOf(Math.abs(key.hashCode())));
			}else{
				EHRLog.e(TAG, "error  on prepare extenalStorage  for remote Bitmap data download!"
						+(contentlength));
			}
			if(temp!=null){
				FileOutputStream out = new FileOutputStream(temp);
				EHRLog.v(TAG, "begin read data");
				byte[] buffer = new byte[16 * 1024];
				int ch;
				while ((ch = is.read(buffer)) != -1) {
					out.write(buffer, 0, ch);
					out.flush();
				}
				out.flush();
				out.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			// Any failure, including a null key, makes the method return null.
			temp = null;
		}finally {
			try {
				is.close();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		// Null when no location was chosen or when reading or writing failed.
		return temp == null ? null : Uri.fromFile(temp);
	}

	/**
	 * read stream
	 * @param context
	 * @param is
	 * @param contentlength
	 * @return file uri
	 */
	public static Uri readStream(Context context, InputStream is,long contentlength) throws Exception{
		// The fixed key means every call reuses one file in each location.
		return readStream(context,is,"temp",contentlength);
	}

}
