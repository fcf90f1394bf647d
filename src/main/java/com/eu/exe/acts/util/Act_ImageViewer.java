/*
 * Shows a sequence of bitmaps one at a time, with previous/next paging and optional deletion.
 * onCreate takes the array from BitmapDatas, which empties it, copies it into bitmapList and then
 * binds views and listeners; without an array it shows an error dialog that finishes the screen on
 * confirm. bitmaps keeps the original order while bitmapList shrinks on delete, and currentId
 * indexes bitmapList. Each delete stores the recorded positions as an int array under DELETEDIDS
 * in a RESULT_OK Intent for the caller.
 */
package com.eu.exe.acts.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.dialog.DialogListener;
import com.eu.exe.utils.component.DialogCenter;

import java.util.ArrayList;
import java.util.List;

public class Act_ImageViewer extends BaseActivity {

	public static final String BITMAPS = "BITMAPS";
	public static final String DELETEDIDS = "DELETEDIDS";
	public static final String ISALLOWDELETE = "ISALLOWDELETE";

	private Bitmap[] bitmaps;
	private int currentId;
	private boolean isAllowDelete;

	/*
	 * 如果是要删除图片，该集合依次记录用户每次删除时的图片序号
	 */
	private List<Integer> deletedIds = new ArrayList<Integer>();

	/*
	 * 如果用户删除照片，需要将照片数据传回上级界面，此为存放返回结果的 intent
	 */
	Intent resultIntent;

	/*
	 * 该集合与初始 bitmaps 对应，删除操作即在该集合中进行
	 */
	List<Bitmap> bitmapList;

	private ViewHold holder;

	class ViewHold {
		Button btn_back;
		Button btn_pre;
		Button btn_next;
		Button btn_delete;

		ImageView iv_content;
		TextView tv_title;
		TextView iv_content_size;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_image_viewer);

		bitmaps = BitmapDatas.get();
		if (bitmaps != null) {
			// Deletion is off unless the caller sets ISALLOWDELETE.
			isAllowDelete = getIntent().getBooleanExtra(ISALLOWDELETE, false);

			bitmapList = new ArrayList<Bitmap>();
			int len = bitmaps.length;
			for (int i = 0; i < len; i++) {
				bitmapList.add(bitmaps[i]);
			}
		} else {
			DialogCenter.showMessageDialog(Act_ImageViewer.this, "参数异常",
					"该界面必须传递一个Bitmap[] 数组，检查代码!", null, new DialogListener() {

						@Override
						public void onConfirm() {
							finish();
						}

						@Override
						public void onConcel() {

						}
					});
			// Returning here skips iniComponent and iniData, so no views are bound while the
			// dialog is up.
			return;
		}

		iniComponent();
		iniData();
	}

	private void iniComponent() {
		holder = new ViewHold();
		holder.btn_back = (Button) findViewById(R.id.btn_back);
		holder.btn_delete = (Button) findViewById(R.id.btn_delete);
		holder.btn_pre = (Button) findViewById(R.id.btn_pre);
		holder.btn_next = (Button) findViewById(R.id.btn_next);

		holder.iv_content = (ImageView) findViewById(R.id.iv_content);
		holder.tv_title = (TextView) findViewById(R.id.tv_title);
		holder.iv_content_size = (TextView) findViewById(R.id.iv_content_size);
	}

	private void iniData() {
		currentId = 0;

		/*
		 * 当前显示的图片序号
		 */

		holder.btn_pre.setVisibility(currentId == 0 ? View.INVISIBLE
				: View.VISIBLE);
		holder.btn_next
				.setVisibility(bitmapList.size() > 0 ? View.VISIBLE
						: View.INVISIBLE);

		holder.btn_delete
				.setVisibility(isAllowDelete ? View.VISIBLE : View.INVISIBLE);

		updateContent();

		holder.btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});

		holder.btn_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (currentId >= 0) {

					// Looks up the shown bitmap in the original array; only a match records
					// currentId, which is the position within the current, already shortened list.
					Bitmap bm = bitmapList.get(currentId);

					int deletedPos = -1;
					int len = bitmaps.length;
					for (int i = 0; i < len; i++) {
						if (bm.equals(bitmaps[i])) {
							deletedPos = i;
							break;
						}
					}

					if (deletedPos != -1) {
						deletedIds.add(currentId);
					}

					if (isAllowDelete && deletedIds.size() > 0) {
						if (resultIntent == null) {
							resultIntent = new Intent();
						}

						// The whole array is rebuilt from deletedIds each time, so the result
						// Intent lists every deletion so far in the order made.
						int[] temp = new int[deletedIds.size()];
						int length = temp.length;
						for (int i = 0; i < length; i++) {
							temp[i] = deletedIds.get(i);
						}

						resultIntent.putExtra(DELETEDIDS, temp);
						setResult(RESULT_OK, resultIntent);
					}

					// 从显示集合中移除该图片
					bitmapList.remove(bitmaps[deletedPos]);

					// Deleting the last shown image steps back one: with 3 images at index 2, the
					// list drops to 2 and currentId becomes 1. Removing the only image leaves -1,
					// which updateContent shows as 0/0.
					currentId = currentId == bitmapList.size() ? currentId - 1
							: currentId;
					updateContent();
				}
			}

		});

		holder.btn_pre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentId > 0) {
					currentId--;
				}

				updateContent();
			}
		});

		holder.btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (currentId < bitmaps.length - 1) {
					currentId++;
				}

				updateContent();
			}

		});
	}

	/**
	 * 图片内容切换
	 */
	private void updateContent() {
		if (currentId >= 0 && currentId < bitmapList.size()) {
			holder.iv_content.setImageBitmap(bitmapList.get(currentId));
			// The title is 1-based: currentId 0 of 3 images shows "1/3".
			holder.tv_title.setText("" + (currentId + 1) + "/"
					+ bitmapList.size());
			holder.iv_content_size.setVisibility(View.VISIBLE);
			// The size is estimated as rowBytes times height divided by 1000: 400 row bytes times
			// 300 rows gives 120000, shown as "120k".
			holder.iv_content_size.setText(""
					+ bitmapList.get(currentId).getRowBytes()
					* bitmapList.get(currentId).getHeight() / 1000 + "k");
		} else {
			holder.iv_content.setImageBitmap(null);
			holder.tv_title.setText("0/0");
			holder.iv_content_size.setVisibility(View.GONE);
		}

		// Button visibility is recomputed from currentId after each change, hiding previous on the
		// first image and next on the last.
		if (currentId <= 0) {
			holder.btn_pre.setVisibility(View.INVISIBLE);
		} else {
			holder.btn_pre.setVisibility(View.VISIBLE);
		}

		if (currentId >= bitmapList.size() - 1) {
			holder.btn_next.setVisibility(View.INVISIBLE);
		} else {
			holder.btn_next.setVisibility(View.VISIBLE);
		}

		// Once nothing is left to show, delete is hidden, and nothing in this method makes it
		// visible again.
		if (currentId < 0) {
			holder.btn_delete.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
