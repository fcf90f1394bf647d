/*
 * Loads images off the main thread for ImageViews. A memory-cache hit is shown at once. Otherwise
 * a loading drawable is shown while processBitmap runs on a shared three-thread pool, and the
 * result is posted back to the main thread. mPendingViews records the latest data asked for each
 * view, so a recycled view shows only its newest request. loadImage and the posted callback touch
 * views and that map, so loadImage must be called on the main thread; the listener is always
 * called there too, with a null bitmap on failure.
 */
package com.eu.bitmaps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程读取图片并显示到ImageView：先显示默认图，读取成功后换成图片，失败时保留默认图。
 * 列表里复用的ImageView只显示最后一次请求的图片。
 */
public abstract class ImageWorker {
	private static final String TAG = "ImageWorker";
	private static final int FADE_IN_TIME = 200;
	/**
	 * Shared by every ImageWorker, so at most three images are read at once across all workers.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

	/**
	 * 一次读取结束的回调，失败时bitmap为null
	 */
	public interface OnImageReadCompleteListener {
		void onImageReadComplete(Object data, Bitmap bitmap);
	}

	protected final Context mContext;
	protected ImageCache mImageCache;
	private boolean mFadeInBitmap = true;
	/** 每个ImageView当前要显示的数据，只在主线程读写 */
	private final Map<ImageView, Object> mPendingViews = new WeakHashMap<ImageView, Object>();

	protected ImageWorker(Context context) {
		// The application context is kept so the worker holds no Activity.
		mContext = context.getApplicationContext();
	}

	public void addImageCache(ImageCache.ImageCacheParams cacheParams) {
		mImageCache = new ImageCache(cacheParams);
	}

	public void setImageFadeIn(boolean fadeIn) {
		mFadeInBitmap = fadeIn;
	}

	public void loadImage(Object data, ImageView imageView) {
		loadImage(data, imageView, null);
	}

	public void loadImage(Object data, ImageView imageView, Drawable defaultDrawable) {
		loadImage(data, imageView, defaultDrawable, null);
	}

	/**
	 * @param data 图片地址（String）、Uri 或本地文件路径
	 * @param defaultDrawable 读取时和读取失败时显示的图，为null时用本库的加载图和无图
	 */
	public void loadImage(final Object data, final ImageView imageView, Drawable defaultDrawable,
			final OnImageReadCompleteListener listener) {
		Resources res = mContext.getResources();
		final Drawable failDrawable = defaultDrawable != null ? defaultDrawable
				: res.getDrawable(R.drawable.com_eu_bitmaps_nofound_image);
		// Null data cancels any pending request for the view and shows the failure drawable at
		// once.
		if (data == null) {
			mPendingViews.remove(imageView);
			imageView.setImageDrawable(failDrawable);
			if (listener != null) {
				listener.onImageReadComplete(null, null);
			}
			return;
		}
		// The cache key is the text of data, so a Uri and a String with the same text share one
		// entry.
		final String key = String.valueOf(data);
		Bitmap cached = mImageCache == null ? null : mImageCache.getBitmapFromMemCache(key);
		if (cached != null) {
			mPendingViews.remove(imageView);
			// Cache hits are set directly, with no fade.
			imageView.setImageBitmap(cached);
			if (listener != null) {
				listener.onImageReadComplete(data, cached);
			}
			return;
		}
		mPendingViews.put(imageView, data);
		imageView.setImageDrawable(defaultDrawable != null ? defaultDrawable
				: res.getDrawable(R.drawable.com_eu_bitmaps_loading_ico));
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = processBitmap(data);
				} catch (Exception e) {
					Log.w(TAG, "cannot read " + key, e);
				} catch (OutOfMemoryError e) {
					Log.w(TAG, "out of memory reading " + key, e);
				}
				// Success is cached even if the view has moved on, so a later request for the same
				// data becomes a memory hit.
				if (bitmap != null && mImageCache != null) {
					mImageCache.addBitmapToMemCache(key, bitmap);
				}
				final Bitmap result = bitmap;
				MAIN_HANDLER.post(new Runnable() {
					@Override
					public void run() {
						// The view was handed another image meanwhile.
						if (!data.equals(mPendingViews.get(imageView))) {
							return;
						}
						// Clearing the entry makes any later result for this view, even one for
						// the same data, skip the update until loadImage is called again.
						mPendingViews.remove(imageView);
						if (result == null) {
							imageView.setImageDrawable(failDrawable);
						} else {
							setImageBitmap(imageView, result);
						}
						if (listener != null) {
							listener.onImageReadComplete(data, result);
						}
					}
				});
			}
		});
	}

	private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
		Drawable loaded = new BitmapDrawable(mContext.getResources(), bitmap);
		Drawable current = imageView.getDrawable();
		// Fades from the drawable already shown to the image over FADE_IN_TIME ms; with fading off
		// or nothing shown, the bitmap is set directly.
		if (mFadeInBitmap && current != null) {
			TransitionDrawable td = new TransitionDrawable(new Drawable[] { current, loaded });
			imageView.setImageDrawable(td);
			td.startTransition(FADE_IN_TIME);
		} else {
			imageView.setImageDrawable(loaded);
		}
	}

	/**
	 * 在后台线程读出图片，读不到时返回null或抛出异常
	 */
	protected abstract Bitmap processBitmap(Object data) throws Exception;
}
