/*
 * Copies everything a Uri yields through the context's ContentResolver into memory with
 * FileUtils.copy, returning the bytes, or null when an IOException is thrown.
 */
package com.eu.exe.utils.stream;

import android.content.Context;
import android.net.Uri;

import com.eu.exe.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 字节读取
 */
public class EhrByteUtils {

	/**
	 * 读出Uri的全部字节，读不到时返回null
	 */
	public static byte[] getBytesFromUri(Context context, Uri uri) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			FileUtils.copy(context.getContentResolver().openInputStream(uri), bytes);
			return bytes.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}
}
