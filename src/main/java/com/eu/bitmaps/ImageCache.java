/*
 * Holds decoded bitmaps in a memory LruCache limited in kilobytes and maps each image key to a
 * file in a cache directory. The constructor reads ImageCacheParams once, so changing the params
 * afterwards has no effect on a built cache.
 */
package com.eu.bitmaps;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.eu.remote.Algorithm;

import java.io.File;

/**
 * 图片缓存：内存中的LRU缓存，加上磁盘目录里按地址摘要命名的原始文件
 */
public class ImageCache {

	/**
	 * 缓存参数
	 */
	public static class ImageCacheParams {
		final File diskCacheDir;
		/** 内存缓存大小，单位KB */
		int memCacheSize = 5 * 1024;

		/**
		 * @param diskCacheDirectoryName 应用缓存目录下的子目录名
		 */
		public ImageCacheParams(Context context, String diskCacheDirectoryName) {
			diskCacheDir = new File(context.getCacheDir(), diskCacheDirectoryName);
		}

		/**
		 * 内存缓存占应用最大内存的比例
		 */
		public void setMemCacheSizePercent(float percent) {
			// percent is used as a fraction: 0.25 with a 64 MB heap gives 0.25*67108864/1024 =
			// 16384 KB.
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}

	private final LruCache<String, Bitmap> memCache;
	private final File diskCacheDir;

	ImageCache(ImageCacheParams params) {
		memCache = new LruCache<String, Bitmap>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Sizes are in KB to match the limit; a bitmap under 1 KB still counts as 1.
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
		diskCacheDir = params.diskCacheDir;
		diskCacheDir.mkdirs();
	}

	Bitmap getBitmapFromMemCache(String key) {
		return memCache.get(key);
	}

	void addBitmapToMemCache(String key, Bitmap bitmap) {
		memCache.put(key, bitmap);
	}

	/**
	 * 该地址在磁盘缓存中的文件（可能还不存在）
	 */
	File getDiskCacheFile(String key) {
		return new File(diskCacheDir, Algorithm.getMD5Str(key));
	}
}
