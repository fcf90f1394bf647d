package com.eu.exe.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * 附件的下载与打开
 */
public class FileUtils {
	/**
	 * 附件下载到SD卡的这个目录
	 */
	public static final String DOWNLOAD_DIR = "zxl/download";

	/**
	 * 下载文件到SD卡，返回下载的文件
	 */
	public static File fileDownloadWithNetWork(String url, String fileName) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), DOWNLOAD_DIR);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		File file = new File(dir, fileName);
		URL address = new URL(url);
		try {
			// A file name may hold characters that a URL must carry percent-encoded.
			try {
				address = new URL(new URI(url).toASCIIString());
			} catch (URISyntaxException notEncoded) {
				address = new URL(new URI(address.getProtocol(), null, address.getHost(), address.getPort(),
						address.getPath(), address.getQuery(), null).toASCIIString());
			}
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
		HttpURLConnection connection = (HttpURLConnection) address.openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new FileNotFoundException(url);
			}
			OutputStream out = new FileOutputStream(file);
			try {
				copy(connection.getInputStream(), out);
			} finally {
				out.close();
			}
		} finally {
			connection.disconnect();
		}
		return file;
	}

	/**
	 * 把输入流读完写入输出流，并关闭输入流
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
	}

	/**
	 * 文件名是否以其中一个后缀结尾（不分大小写）
	 */
	public static boolean checkEndsWithInStringArray(String fileName, String[] endings) {
		String name = fileName.toLowerCase();
		for (String ending : endings) {
			if (name.endsWith(ending.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	private static Intent getFileIntent(File file, String type) throws FileNotFoundException {
		if (!file.exists()) {
			throw new FileNotFoundException(file.getPath());
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type);
		return intent;
	}

	public static Intent getImageFileIntent(File file) throws FileNotFoundException {
		return getFileIntent(file, "image/*");
	}

	public static Intent getHtmlFileIntent(File file) throws FileNotFoundException {
		return getFileIntent(file, "text/html");
	}

	public static Intent getApkFileIntent(File file) throws FileNotFoundException {
		return getFileIntent(file, "application/vnd.android.package-archive");
	}

	public static Intent getAudioFileIntent(File file) throws FileNotFoundException {
		return getFileIntent(file, "audio/*");
	}

	public static Intent getVideoFileIntent(File file) throws FileNotFoundException {
		return getFileIntent(file, "video/*");
	}

	public static Intent getTextFileIntent(File file) throws FileNotFoundException {
		return getFileIntent(file, "text/plain");
	}

	public static Intent getPdfFileIntent(File file) throws FileNotFoundException {
		return getFileIntent(file, "application/pdf");
	}

	public static Intent getWordFileIntent(File file) throws FileNotFoundException {
		return getFileIntent(file, "application/msword");
	}

	public static Intent getExcelFileIntent(File file) throws FileNotFoundException {
		return getFileIntent(file, "application/vnd.ms-excel");
	}

	public static Intent getPPTFileIntent(File file) throws FileNotFoundException {
		return getFileIntent(file, "application/vnd.ms-powerpoint");
	}
}
