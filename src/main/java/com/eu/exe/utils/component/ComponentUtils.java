/*
 * Sizes ListViews to fit their items and binds images to ImageViews. The two sizing methods
 * measure item views taken from the adapter and write either the total height or the widest width
 * into the ListView's layout params. The image binder picks an ImageOperator by size code, shows a
 * cached bitmap when one exists, and otherwise shows the default resource while a
 * BitmapDownloaderTask fetches the image.
 */
package com.eu.exe.utils.component;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.eu.exe.component.helper.tasks.BitmapDownloaderTask;
import com.eu.exe.utils.image.ImageCenter;
import com.eu.exe.utils.image.ImageOperator;

public class ComponentUtils {
	private static final String TAG = ComponentUtils.class.getSimpleName();

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter the list is left untouched.
		if (listAdapter != null) {
			int totalHeight = 0;

			// listAdapter.getCount()返回数据项的数目
			int listCount = listAdapter.getCount();
			int len = listCount;
			for (int i = 0; i < len; i++) {
				// 遍历里面的所有item，以获取ListView的全部高度
				View listItem = listView.getChildAt(i);
				// An existing child is already laid out, so its real height is used; for other
				// positions a new view is built from the adapter and measured with measure(0,0),
				// which means UNSPECIFIED for both dimensions.
				if (listItem == null) {
					listItem = listAdapter.getView(i, null, listView);
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				} else {
					totalHeight += listItem.getHeight();
				}
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Dividers sit only between items, so there are count-1 of them: 4 items of 50px, 2px
			// dividers and 8px top and bottom padding give 200+6+16 = 222. With zero items the
			// divider term becomes -dividerHeight.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1))
					+ listView.getPaddingBottom() + listView.getPaddingTop();
			listView.setLayoutParams(params);
		}
	}

	/**
	 * 根据最宽元素的Width调整ListView Width
	 * 
	 * @param listView
	 */
	public static void setListViewWidthBasedOnMaxItem(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {

			// listAdapter.getCount()返回数据项的数目
			int maxWidth = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				// 遍历里面的所有item，以获取ListView的具体Item宽度高度
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				int currentItemWidth = listItem.getMeasuredWidth();
				if (currentItemWidth > maxWidth) {
					maxWidth = currentItemWidth;
				}

			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Example: items 120, 180 and 150px wide with 10px padding on each side give 180+20 =
			// 200.
			params.width = maxWidth + listView.getPaddingLeft()
					+ listView.getPaddingRight();
			listView.setLayoutParams(params);
		}
	}

	/**
	 * 为图片设置图片的路径
	 * 
	 * @param imageView
	 * @param imageUrl
	 * @param defaultResId
	 * @param imageSize
	 */
	public static void bindImageViewWithUrl(ImageView imageView,
			String imageUrl, int defaultResId, int imageSize) {
		// Clears the previous bitmap first, so a reused ImageView does not keep showing an old
		// image.
		imageView.setImageBitmap(null);

		ImageOperator imageTools = null;
		// 0 selects the normal operator and 1 the original-size operator; any other code throws
		// before any image is loaded.
		switch (imageSize) {
		case 0:
			imageTools = ImageCenter
					.getNormalImageOperator(imageView.getContext());
			break;
		case 1:
			imageTools = ImageCenter.getOriginalImageOperator(imageView
					.getContext());
			break;
		default:
			throw new IllegalArgumentException(
					"error params  ,the imageSize id must be a valid one of IMAGESIZE_NORMAL,IMAGESIZE_SMALL,IMAGESIZE_ORGINAL");
		}

		// A null URL, the text null (after trimming) or an empty string fall back to the default
		// resource; a string of only spaces passes the empty check and is treated as a URL.
		if (imageUrl == null || imageUrl.trim().equals("null")
				|| imageUrl.toString().equals("")) {
			imageView.setImageResource(defaultResId);
		} else {
			// A cached entry that still yields a null bitmap also falls back to the default.
			if (imageTools.isCahceInLocal(imageUrl)) {
				// 本地已经存在
				Bitmap bitmap = imageTools.getImage(imageUrl);
				if (bitmap == null) {
					imageView.setImageResource(defaultResId);
				} else {
					imageView.setImageBitmap(bitmap);
				}
			} else {
				// 本地不存在
				imageView.setImageResource(defaultResId);
				// 启动下载任务
				BitmapDownloaderTask t = new BitmapDownloaderTask(imageView,
						imageUrl, imageSize);
				t.execute();

			}
		}
	}
}
