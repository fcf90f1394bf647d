/*
 * Shows a feedback form for one task passed in the intent, where the user sets progress, finish
 * time, a goal state, a note and photo attachments, then submits it. onCreate builds the views and
 * listeners only when a TaskBean arrived. Pressing done reads the form into a map on the UI
 * thread. A worker thread then uploads each bitmap, posts the feedback with the returned picture
 * urls, and reports through a Handler that closes the progress dialog and shows the outcome. The
 * bitmaps list is shared by the gallery adapter, the upload thread, the image viewer and picker
 * results, and it survives recreation through the saved-state bundle along with the camera uri.
 */
package com.eu.exe.acts.workbench;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.acts.util.Act_Common_Select;
import com.eu.exe.acts.util.Act_ImageViewer;
import com.eu.exe.acts.util.BitmapDatas;
import com.eu.exe.bean.TaskBean;
import com.eu.exe.component.date.CustomDateTimeDialog;
import com.eu.exe.component.date.DateTimeListener;
import com.eu.exe.component.dialog.DialogListener;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.component.DialogCenter;
import com.eu.exe.utils.component.PictureWorker;
import com.eu.exe.utils.log.EHRLog;
import com.eu.exe.utils.math.EhrDateUtils;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务反馈界面
 */
public class Act_Feedback_Task extends BaseActivity {

	/** 目标状态 */
	private static final List<String> GOAL = new ArrayList<String>();
	/**
	 * Request codes for the goal picker and the image viewer; onActivityResult passes every other
	 * code to the picture worker.
	 */
	private static final int REQUEST_GOAL = 998;
	private static final int REQUEST_SHOW_IMAGE = 999;

	private ViewHolder holder;

	public static final String TASK = "TASK";
	private TaskBean task;

	private PictureWorker pictureWorker;
	/**
	 * Uri string of the camera output, carried across recreation by the saved-state methods and
	 * handed to the PictureWorker constructor.
	 */
	private String localImageUri;
	private BaseAdapter galleryAdapter;
	/**
	 * Picked photos in gallery order; the adapter holds this same list, so changes appear after
	 * notifyDataSetChanged, and the viewer's deleted indices refer to it.
	 */
	private ArrayList<Bitmap> bitmaps;

	/**
	 * Progress dialog made on the first submit and reused afterwards; the handler dismisses it.
	 */
	private Dialog dialog;

	static {
		// Each entry begins with the number sent as executeState, and list position plus one
		// equals that number, e.g. position 3 gives 4.
		GOAL.add("1:提前");
		GOAL.add("2:准时");
		GOAL.add("3:延迟 ");
		GOAL.add("4:严重超期");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_feedback_task);
		Intent intent = getIntent();
		EHRLog.e(TAG, "getIntent():" + intent);
		// Without a task the screen only shows an error dialog that finishes it on confirm; no
		// view is looked up or wired.
		task = (TaskBean) intent.getSerializableExtra(TASK);
		if (task == null) {
			DialogCenter.showMessageDialog(this, "参数异常", "该界面必须传递一个taskBean 对象，检查代码!", null,
					new DialogListener() {
						@Override
						public void onConfirm() {
							Act_Feedback_Task.this.finish();
						}

						@Override
						public void onConcel() {

						}
					});
		} else {
			iniComponent();
			iniDataAndEvent();
		}
	}

	private void iniComponent() {
		holder = new ViewHolder();
		holder.et_execute_progress = (SeekBar) findViewById(R.id.et_execute_progress);
		holder.tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
		holder.tv_goal = (TextView) findViewById(R.id.tv_goal);
		holder.et_feedback_question = (EditText) findViewById(R.id.et_feedback_question);
		holder.btn_camera = (Button) findViewById(R.id.btn_camera);
		holder.gly_attach = (Gallery) findViewById(R.id.gly_attach);
		holder.btn_done = (Button) findViewById(R.id.btn_done);
		holder.btn_back = (Button) findViewById(R.id.btn_back);
		holder.tv_progress = (TextView) findViewById(R.id.tv_progress);
		holder.tv_title = (TextView) findViewById(R.id.tv_title);
	}

	private void iniDataAndEvent() {
		// 图片添加监听
		holder.btn_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The worker is made on first use and kept, so onSaveInstanceState can read its
				// uri later.
				if (pictureWorker == null) {
					pictureWorker = new PictureWorker(Act_Feedback_Task.this,
							localImageUri);
				}
				pictureWorker.showDialog();
			}
		});
		// 进度条监听
		holder.et_execute_progress
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						holder.tv_progress.setText(String.valueOf(progress));
					}
				});
		// 返回按钮监听
		holder.btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Act_Feedback_Task.this.finish();
			}
		});
		// 目标的监听
		holder.tv_goal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Act_Feedback_Task.this,
						Act_Common_Select.class);
				intent.putExtra("TITLE", "进展选择");
				intent.putStringArrayListExtra("DATA_SOURCE",
						(ArrayList<String>) GOAL);
				startActivityForResult(intent, REQUEST_GOAL);
			}
		});
		// 完成按钮监听
		holder.btn_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doInsertFeedBackJob();
			}
		});
		// 图片画廊
		if (bitmaps == null) {
			bitmaps = new ArrayList<Bitmap>();
		}
		galleryAdapter = new ImageAdater(this, bitmaps);
		holder.gly_attach.setAdapter(galleryAdapter);
		holder.gly_attach.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 图片画廊监听
				Intent intent = new Intent(Act_Feedback_Task.this,
						Act_ImageViewer.class);
				// The viewer gets a snapshot array through BitmapDatas rather than the intent, and
				// it returns the indices the user deleted.
				Bitmap[] temp = new Bitmap[bitmaps.size()];
				for (int i = 0, len = temp.length; i < len; i++) {
					temp[i] = bitmaps.get(i);
				}
				BitmapDatas.set(temp);
				intent.putExtra("ISALLOWDELETE", true);
				startActivityForResult(intent, REQUEST_SHOW_IMAGE);
			}
		});
		// 默认完成时间为当前时间
		holder.tv_finish_time.setText(EhrDateUtils.getTodayWithSecond());
		holder.tv_finish_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDateTimeDialog d = new CustomDateTimeDialog(
						Act_Feedback_Task.this);
				d.addEventListener(new DateTimeListener() {
					@Override
					public void onDateTimeSelected(Date selectedDate) {
						// Replaces the text that getMapData later sends as finishTime.
						holder.tv_finish_time.setText(EhrDateUtils
								.getDestFormat(selectedDate,
										"yyyy-MM-dd HH:mm:ss"));
					}
				});
				d.show();
			}
		});
		// The seek bar listener is registered above, so this starting value reaches tv_progress
		// through onProgressChanged when it differs from the bar's current value.
		holder.et_execute_progress.setProgress(task.executiveProgress);
		holder.tv_title.setText(task.taskName);
	}

	private void doInsertFeedBackJob() {
		if (checkInput()) {
			if (dialog == null) {
				ProgressDialog pdg = new ProgressDialog(this);
				pdg.setMessage("正在添加反馈");
				pdg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog = pdg;
			}
			dialog.show();

			// The form is read here on the UI thread before the thread starts, since views must
			// not be touched from a background thread; the Handler is also created here, so its
			// messages run on this thread.
			final Map data = getMapData();
			final Handler handler = getHandler();
			new Thread(new Runnable() {

				@Override
				public void run() {
					// 处理提交
					Message msg = new Message();
					String[] fileNames = null, urls = null;

					// 图片上传的处理
					if (bitmaps != null && bitmaps.size() > 0) {
						// One stream is reused for every bitmap and reset before each JPEG is
						// written at quality 80.
						ByteArrayOutputStream bs = new ByteArrayOutputStream();
						int len = bitmaps.size();
						fileNames = new String[len];
						urls = new String[len];

						for (int i = 0; i < len; i++) {
							bs.reset();
							bitmaps.get(i).compress(
									Bitmap.CompressFormat.JPEG, 80, bs);
							byte[] bytes = bs.toByteArray();
							Map result = EhrServiceCenter.getService().upload(
									bytes);
							// The first failed upload ends the thread with what 0 and the failing
							// result, so the feedback itself is never posted.
							if (!ServiceResultResolver
									.isCorrectInvokeResult(result)) {
								msg.what = 0; // 上传出错
								msg.obj = result;
								handler.sendMessage(msg);
								return;
							}
							// The picture url is read from result.bigurl, while the file name sent
							// is just the index, e.g. two pictures are named 0 and 1.
							Object url = ((Map) result.get("result"))
									.get("bigurl");
							fileNames[i] = String.valueOf(i);
							urls[i] = String.valueOf(url);
						}

						try {
							bs.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					// Only -1, set below when the post returns SUCCESS, counts as success; the
					// handler treats every other value as failure, so msg.what starts from 0 here whatever
					// the upload loop left in it.
					int what = msg.what;
					msg.what = 0;
					String action = "insertFeedBack";
					StringBuilder sb = null;
					// Each picture appends a fileName and filePath pair to the action, e.g.
					// insertFeedBack&fileName=0&filePath=url0&fileName=1&filePath=url1.
					if (fileNames != null) {
						sb = new StringBuilder();
						for (int i = 0, len = fileNames.length; i < len; i++) {
							sb.append("&fileName=").append(fileNames[i]);
							sb.append("&filePath=").append(urls[i]);
						}
					}
					if (sb != null) {
						action = new StringBuilder(action).append(sb.toString())
								.toString();
					}
					Map result = EhrServiceCenter.getService().post(action,
							data);

					// Success needs both a correct invoke result and a SUCCESS flag; anything else
					// leaves what at 0.
					if (ServiceResultResolver.isCorrectInvokeResult(result)) {

						String flg = ServiceResultResolver
								.getFlagFromResult(result);
						if ("SUCCESS".equals(flg)) {
							msg.what = -1;
						}
					}

					msg.obj = result;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * Builds the posted fields from the task id and the current state of the form widgets.
	 */
	private Map getMapData() {
		Map data = new HashMap();
		data.put("taskId", task.taskId);
		data.put("progress", holder.et_execute_progress.getProgress());
		data.put("finishTime", holder.tv_finish_time.getText().toString());
		// Without a goal choice tv_goal has no tag, so getTag().toString() throws, the catch
		// swallows it, and 2 is sent.
		int executeState = 2;
		try {
			executeState = Integer.valueOf(holder.tv_goal.getTag().toString());
		} catch (Throwable t) {
			// 未选择目标时保持默认状态
		}
		data.put("executeState", executeState);
		String question = holder.et_feedback_question.getText().toString()
				.trim();
		// The note is added only when the trimmed text is not empty.
		if (!question.equals("")) {
			data.put("note", question);
		}

		return data;
	}

	/**
	 * Always returns true, so a submit is never blocked by input checks.
	 */
	private boolean checkInput() {
		return true;
	}

	private Handler getHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (dialog != null) {
					// The progress dialog closes on every outcome; a message follows for success or failure.
					dialog.dismiss();
				}
				// On success the screen finishes with RESULT_OK only after the user confirms; on
				// failure it stays open with the form unchanged so it can be submitted again.
				switch (msg.what) {
				case -1:
					DialogCenter.showMessageDialog(Act_Feedback_Task.this,
							"保存成功", "反馈添加成功", null, new DialogListener() {
								@Override
								public void onConfirm() {
									Act_Feedback_Task.this.setResult(RESULT_OK);
									Act_Feedback_Task.this.finish();
								}

								@Override
								public void onConcel() {

								}
							});
					break;
				default:
					DialogCenter.showMessageDialog(Act_Feedback_Task.this,
							"保存失败", "反馈添加失败");
					break;
				}
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// DELETEDIDS holds indices into bitmaps. The bitmaps are collected first and then removed
		// as objects, because removing by index one at a time would shift later indices. They are
		// recycled only after they have left the list.
		if (resultCode == RESULT_OK && requestCode == REQUEST_SHOW_IMAGE) {
			int[] ids = data.getIntArrayExtra("DELETEDIDS");
			List<Bitmap> temp = new ArrayList<Bitmap>();
			for (int i = 0, len = ids.length; i < len; i++) {
				temp.add(bitmaps.get(ids[i]));
			}
			bitmaps.removeAll(temp);
			if (galleryAdapter != null) {
				galleryAdapter.notifyDataSetChanged();
			}
			for (Bitmap bm : temp) {
				bm.recycle();
			}
		} else if (resultCode == RESULT_OK && requestCode == REQUEST_GOAL) {
			ArrayList<Integer> position = data
					.getIntegerArrayListExtra("SELECTED_IDS");
			if (position != null && position.size() == 1) {
				// The tag stores position plus one, which getMapData sends as executeState; e.g.
				// the fourth entry at position 3 stores 4.
				holder.tv_goal.setTag((position.get(0) + 1)); // 设置状态
				holder.tv_goal.setText(GOAL.get(position.get(0)));
			}
		} else {
			// Any other request code, and any result that is not OK, goes to the picture worker; a
			// null bitmap means nothing is added.
			Bitmap bm = null;
			// 获取图片操作. A screen recreated while the camera was open has no worker yet; it is
			// built with the camera's localImageUri restored from saved state.
			if (pictureWorker == null) {
				pictureWorker = new PictureWorker(Act_Feedback_Task.this,
						localImageUri);
			}
			bm = pictureWorker.doResult(requestCode, resultCode, data);
			if (bm != null) {
				bitmaps.add(bm);
				EHRLog.e(TAG, "new  bitmap" + bm);
				galleryAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle inState) {
		super.onRestoreInstanceState(inState);
		// Restores the camera uri only when one was saved, so a null value never replaces the
		// field.
		String temp = inState.getString("localImageUri");
		if (temp != null) {
			localImageUri = temp;
		}
		ArrayList<Bitmap> list = inState.getParcelableArrayList("bitmaps");
		if (list != null) {
			// Restored bitmaps are appended to the list created during onCreate, which runs before
			// this method.
			bitmaps.addAll(list);
			galleryAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The worker holds the camera's uri once the picker has made one.
		if (pictureWorker != null) {
			localImageUri = pictureWorker.getImageUriString();
		}
		outState.putString("localImageUri", localImageUri);
		// The bitmaps go into the bundle as Parcelables and are appended again in
		// onRestoreInstanceState.
		outState.putParcelableArrayList("bitmaps", bitmaps);
	}

	// 本界面所需要的辅助类与数据结构

	class ViewHolder {

		TextView tv_title; // 标题
		SeekBar et_execute_progress; // 实际进度
		TextView tv_finish_time; // 完成时间
		TextView tv_goal; // 目标
		TextView tv_progress; // 进度
		EditText et_feedback_question; // 反馈问题
		Button btn_camera;// 拍照按钮
		Gallery gly_attach;
		Button btn_done; // 完成
		Button btn_back;
	}

	/**
	 * Gallery adapter over the shared bitmap list, where an item id is its position in that list.
	 */
	private class ImageAdater extends BaseAdapter {
		private Context context;
		private List<Bitmap> list;

		public ImageAdater(Context context, List<Bitmap> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				ImageView temp = new ImageView(context);
				// Each cell is a 60 by 60 pixel ImageView stretched with FIT_XY, and views passed
				// back as convertView are reused with a new bitmap.
				temp.setLayoutParams(new Gallery.LayoutParams(60, 60));
				temp.setScaleType(ImageView.ScaleType.FIT_XY);
				convertView = temp;
			}
			ImageView iv = (ImageView) convertView;
			iv.setImageBitmap(list.get(position));
			return convertView;
		}
	}

}
