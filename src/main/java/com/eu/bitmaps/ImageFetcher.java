/*
 * Turns a Uri, an http(s) address or a local file path into a bitmap downsampled toward
 * mImageSize. Web images are downloaded into the ImageCache file for the address and reused on
 * later calls. With no cache, they go into a temp file that is deleted after decoding. Every
 * source ends in decode, which buffers the whole stream before decoding.
 */
package com.eu.bitmaps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从网络（存入磁盘缓存）、Uri 或本地文件读取图片，按给定大小缩小采样
 */
public class ImageFetcher extends ImageWorker {
	private final int mImageSize;

	/**
	 * @param imageSize 图片宽高缩小到不小于这个大小，0为原图
	 */
	public ImageFetcher(Context context, int imageSize) {
		super(context);
		mImageSize = imageSize;
	}

	@Override
	protected Bitmap processBitmap(Object data) throws IOException {
		if (data instanceof Uri) {
			return decode(mContext.getContentResolver().openInputStream((Uri) data));
		}
		String path = String.valueOf(data);
		if (path.startsWith("http://") || path.startsWith("https://")) {
			File file = mImageCache != null ? mImageCache.getDiskCacheFile(path)
					: File.createTempFile("image", null, mContext.getCacheDir());
			try {
				if (mImageCache == null || !file.exists()) {
					download(path, file);
				}
				return decode(new FileInputStream(file));
			} finally {
				if (mImageCache == null) {
					file.delete();
				}
			}
		}
		return decode(new FileInputStream(path));
	}

	private static void download(String url, File file) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Writing to a .part file and renaming only after a complete copy means a failed download
		// leaves no truncated file under the final name, so the exists check never takes a broken
		// download as cached.
		File part = new File(file.getPath() + ".part");
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(url + " answered " + connection.getResponseCode());
			}
			copy(connection.getInputStream(), new FileOutputStream(part));
		} finally {
			connection.disconnect();
		}
		if (!part.renameTo(file)) {
			throw new IOException("cannot write " + file);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	private Bitmap decode(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		copy(in, bytes);
		// The bytes are kept in memory because both decode passes below need the data, and the
		// stream can be read only once.
		byte[] data = bytes.toByteArray();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = 1;
		if (mImageSize > 0) {
			// Doubles the power-of-two sample while both sides at the next step stay at least
			// mImageSize: 1600x1200 with 300 stops at 4 (8 would give 200x150), decoding about
			// 400x300.
			while (options.outWidth / (options.inSampleSize * 2) >= mImageSize
					&& options.outHeight / (options.inSampleSize * 2) >= mImageSize) {
				options.inSampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
