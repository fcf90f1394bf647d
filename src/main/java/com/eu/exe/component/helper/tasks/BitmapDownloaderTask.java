/*
 * Loads a remote image in the background through an ImageOperator chosen by the size code, then
 * shows it on the ImageView with a 3D rotation animation. onPreExecute tags the view with the url,
 * and onPostExecute applies the bitmap only if the tag still equals that url, so a recycled view
 * that was given another url ignores stale results. The view is held weakly so a pending task does
 * not keep it alive.
 */
package com.eu.exe.component.helper.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.eu.exe.component.anim.EhrAnimationUtils;
import com.eu.exe.utils.image.ImageCenter;
import com.eu.exe.utils.image.ImageOperator;

import java.lang.ref.WeakReference;

/**
 * 
 * 通过url  加载远程图片，并设置给imageView
 * 
 * 如果远程图片下载完成，则以旋转渐现方式展示
 */
public class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {

	private final WeakReference<ImageView> imageViewReference;
	private final String url;
	private ImageOperator imageOperator;

	public BitmapDownloaderTask(ImageView imageView, String url, int imageSize) {
		this.url = url;
		imageViewReference = new WeakReference<ImageView>(imageView);

		// Size code 0 selects the normal-size operator and 1 the original-size one; any other
		// value throws before the task can run.
		switch (imageSize) {
		case 0:
			// 普通尺寸
			imageOperator = ImageCenter.getNormalImageOperator(imageView
					.getContext());
			break;
		case 1:
			// 原始尺寸
			imageOperator = ImageCenter.getOriginalImageOperator(imageView
					.getContext());
			break;
		default:
			throw new IllegalArgumentException(
					"error params  ,the imageSize id must be a valid one of IMAGESIZE_NORMAL,IMAGESIZE_SMALL,IMAGESIZE_ORGINAL");
		}

	}

	@Override
	protected void onPreExecute() {
		// 临时将url 赋值到tag
		// 以便如果是通过adapter更新imageview的话，可以确保每次回调时候 图片url 不乱序
		if(imageViewReference!=null){
			ImageView imageView = imageViewReference.get();
			if(imageView!=null){
				imageView.setTag(url);
			}
		}
	}

	@Override
	protected synchronized Bitmap doInBackground(String... params) {
		return imageOperator.getImage(url);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (imageViewReference != null) {
			ImageView imageView = imageViewReference.get();
			//只有当该url 在后台线程执行过程中没有被赋值其他值（说明该url正确） ,并且imageView不为空  ，才回调更新
			if (imageView != null && url.equals(imageView.getTag())) {
				//约束bitmap的有效性   宽度和 高度都大于1
				if (bitmap != null 
						&& bitmap.getWidth() >1
						&& bitmap.getHeight() >1) {
					// Bitmaps of width or height 1 or less count as failed loads and leave the
					// view unchanged, but the tag is still cleared below.
					EhrAnimationUtils.applyRoation3DOnImageView(imageView, bitmap, false);
				}
				//清空  回调tag
				imageView.setTag(null);
			}
		}
	}
}
