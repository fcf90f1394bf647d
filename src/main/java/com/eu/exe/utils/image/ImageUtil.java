/*
 * Reads images from a Uri with BitmapFactory, first decoding only the bounds to pick a
 * power-of-two sample size and then decoding at that size. It also scales, JPEG-compresses and
 * rounds the corners of bitmaps. The static width and cache directory are refreshed from a Context
 * by iniStaticValues. iniContext stores the application context that decode needs for non-file
 * Uris, so it must run before any such Uri is read.
 */
package com.eu.exe.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片的缩放、压缩与圆角
 */
public class ImageUtil {
	/** 原图显示的宽度，取屏幕宽度 */
	public static int IMAGESIZE_ORGINAL_WIDTH = 480;
	/** SD卡上的图片缓存目录，以 / 结尾 */
	public static String CACHEIMAGEFILEDIRECTORY = Environment.getExternalStorageDirectory().getPath() + "/ehr/images/";
	/**
	 * Set by iniContext; decode uses it to open Uris whose scheme is not "file".
	 */
	private static Context context;

	public static void iniStaticValues(Context context) {
		IMAGESIZE_ORGINAL_WIDTH = context.getResources().getDisplayMetrics().widthPixels;
		CACHEIMAGEFILEDIRECTORY = Environment.getExternalStorageDirectory().getPath() + "/ehr/images/";
	}

	public static void iniContext(Context context) {
		ImageUtil.context = context.getApplicationContext();
	}

	private static BitmapFactory.Options bounds(Uri uri) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, BitmapFactory fills outWidth and outHeight and returns no
		// bitmap, so the size is read without loading pixels.
		options.inJustDecodeBounds = true;
		decode(uri, options);
		return options;
	}

	private static Bitmap decode(Uri uri, BitmapFactory.Options options) {
		try {
			// Downloaded images are files; only other uris need the context PreLoadingTask sets.
			InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
					: context.getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A Uri that cannot be opened or read gives null rather than an exception.
			return null;
		}
	}

	/**
	 * 图片比给定宽度宽时需要缩小
	 */
	public static boolean isNeedScaleToReduceMemory(Uri uri, int width) {
		return bounds(uri).outWidth > width;
	}

	/**
	 * 缩小采样读出图片，宽度不小于给定宽度
	 */
	public static Bitmap byteScaleToBitmap(Uri uri, int width) {
		BitmapFactory.Options options = bounds(uri);
		int sample = 1;
		// Doubles the sample while one more halving still stays at or above the wanted width. For
		// example, 2000 wide with width 480: 1000 and 500 pass and 250 fails, so the sample is 4
		// and the result is 500 wide.
		while (options.outWidth / (sample * 2) >= width) {
			sample *= 2;
		}
		// A fresh Options is needed because the bounds-only one still has inJustDecodeBounds set
		// and would give no bitmap.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return decode(uri, options);
	}

	public static Bitmap zoomImage(Bitmap src, int newWidth, int newHeight) {
		return Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
	}

	/**
	 * JPEG压缩
	 */
	public static byte[] compressBitmapToByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 80 of 100, and the whole JPEG is held in memory.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return out.toByteArray();
	}

	/**
	 * 圆角图片；没有图片时返回null
	 */
	public static Bitmap getRoundBitmap(Bitmap src, float radius) {
		if (src == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
		// The rounded rectangle is drawn first as a mask. SRC_IN then keeps source pixels only
		// where the mask is opaque, so the corners stay transparent in the ARGB_8888 output.
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, rect, rect, paint);
		return output;
	}
}
