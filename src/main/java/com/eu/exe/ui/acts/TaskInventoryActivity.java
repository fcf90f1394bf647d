/*
 * Shows one reused list in one of three modes picked by the "flag" intent extra: 1 is a task
 * checklist loaded from the server, 2 is a list of attachments, 3 is a read-only list of names.
 * Every row is a map in listData, and the inner adapter turns its keys into view text and
 * visibility. In checklist mode, checkIds is filled from the server rows and then changed by taps.
 * The confirm button sends checkIds back, and on success the screen closes with result 145. In
 * attachment mode, a tapped row downloads its file and showFile opens it with an intent chosen by
 * file extension.
 */
package com.eu.exe.ui.acts;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eu.exe.AbstractAdapter;
import com.eu.exe.BaseActivity;
import com.eu.exe.BlockAsyncTask;
import com.eu.exe.R;
import com.eu.exe.beans.CheckListData;
import com.eu.exe.beans.EhrAttach;
import com.eu.exe.beans.EhrCcEmpNames;
import com.eu.exe.net.ApiClient;
import com.eu.exe.net.RemoteData;
import com.eu.exe.ui.UIHelper;
import com.eu.exe.utils.FileUtils;
import com.eu.exe.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

/**
 * 清单
 */
public class TaskInventoryActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * The single list view used by all three modes.
	 */
	@InjectView(R.id.list_task_inventory)
	private ListView listInventory;
	private InventoryAndCopyUserAdapter adapter;
	/**
	 * Keys match row view names. "text_inventory_name" is the label, and "img_detailArrow" and
	 * "img_selected" hold View visibility ints. Checklist rows also carry "checkId" and
	 * "checkState", and attachment rows carry "filePath".
	 */
	private List<Map<String, Object>> listData;
	/**
	 * 1 means checklist, 2 attachments, 3 names. Any other value leaves the list empty.
	 */
	private int flag;
	/**
	 * Used only as the denominator of the title after a row is toggled.
	 */
	private int checkListTotal;
	/**
	 * Only the first entry is read; it is the host part of the attachment download URL.
	 */
	@InjectResource(R.array.zxl_urls)
	private String[] arrayList;
	private boolean isExecutor;//是否是当前人 负责人,只有执行人才能修改清单
	private long taskId;
	/**
	 * Seeded with rows whose checkState is 1, then added to or removed from on each tap. The whole
	 * list is sent on confirm.
	 */
	private List<Integer> checkIds = new ArrayList<Integer>();//上送已完成选中的清单id
	@Override
	protected void onCreate() {
		setContentView(R.layout.activity_task_inventory);

		Intent intent = getIntent();
		if (intent != null) {
			tv_title.setText(intent.getStringExtra("title"));
			checkListTotal=intent.getIntExtra("checkListTotal", 0);
			flag=intent.getIntExtra("flag", 0);
		}
		btn_left.setOnClickListener(this);
		head_progress.setVisibility(View.GONE);

		// 初始化附件列表(复用)
		listData = new ArrayList<Map<String, Object>>();
		adapter = new InventoryAndCopyUserAdapter(this, listData);
		listInventory.setAdapter(adapter);

		// Only index 0 is read, and it must itself be the ArrayList of attachments (flag 2) or
		// names (flag 3).
		ArrayList list = getIntent().getCharSequenceArrayListExtra("list");
		ArrayList<EhrAttach> attachList = null;
		ArrayList<EhrCcEmpNames> ccEmpNamesList = null;
		EhrAttach attach = null;
		EhrCcEmpNames ccEmpNames = null;
		Map<String, Object> itemMap = null;
		
		if (list != null && list.size() > 0) {
			if (flag==2) {
				btn_right.setVisibility(View.GONE);
				// Row taps are enabled here, so each attachment can be downloaded.
				listInventory.setOnItemClickListener(this);
				
				attachList = (ArrayList<EhrAttach>) list.get(0);
				for (int i = 0; i < attachList.size(); i++) {
					attach = attachList.get(i);
					itemMap = new HashMap<String, Object>();
					itemMap.put("text_inventory_name", attach.fileName);
					itemMap.put("filePath", attach.filePath);
					// 0 is View.VISIBLE, so attachment rows show the detail arrow while the other
					// modes hide it.
					itemMap.put("img_detailArrow", 0);
					itemMap.put("img_selected", View.GONE);
					listData.add(itemMap);
				}
			} else if (flag==3) {
				btn_right.setVisibility(View.GONE);
				
				ccEmpNamesList = (ArrayList<EhrCcEmpNames>) list.get(0);
				for (int i = 0; i < ccEmpNamesList.size(); i++) {
					ccEmpNames = ccEmpNamesList.get(i);
					itemMap = new HashMap<String, Object>();
					itemMap.put("text_inventory_name", ccEmpNames.name);
					itemMap.put("img_detailArrow", View.GONE);
					itemMap.put("img_selected", View.GONE);
					listData.add(itemMap);
				}
			}
			// One refresh after all rows are added.
			adapter.notifyDataSetChanged();
		} else if (flag==1) {
			int executiveProgress=getIntent().getIntExtra("executiveProgress", 0);
			long executorEmpId=getIntent().getLongExtra("executorEmpId", 0l);
			taskId=getIntent().getLongExtra("taskId", 0l);
			// Editing needs both conditions: the logged-in employee is the executor, and progress
			// is below 100. Otherwise there is no confirm button and no row click listener, so the
			// checklist is read-only.
			isExecutor = executorEmpId == appContext.getLoginInfo().empId;
			if (executiveProgress<100 && isExecutor) {
				btn_right.setVisibility(View.VISIBLE);
				btn_right.setText("确定");
				btn_right.setOnClickListener(this);
				listInventory.setOnItemClickListener(this);
				
			} else {
				btn_right.setVisibility(View.GONE);
			}
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lParams.setMargins(0, 0, 0, 0);
			listInventory.setLayoutParams(lParams);
			// Rows arrive asynchronously after onCreate returns.
			inquireCheckList();
		}
	}

	/**
	 * 检查清单查询
	 */
	private void inquireCheckList() {
		BlockAsyncTask<CheckListData> task = new BlockAsyncTask<CheckListData>(
				this) {
			@Override
			public RemoteData<CheckListData> call() throws Exception {
				return ApiClient.inquireCheckList(appContext, taskId);
			}

			@Override
			protected void postExecute(RemoteData<CheckListData> result) {
				// On failure, or when the server returns no rows, the list stays empty and
				// checkIds stays empty.
				if (result.isSuccess()) {
					List<CheckListData> list = result.data;
					CheckListData data = null;
					Map<String, Object> itemMap = null;
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							data = list.get(i);
							itemMap = new HashMap<String, Object>();
							// Only state 1 seeds checkIds. The adapter shows any non-zero state as
							// selected.
							if (data.checkState == 1) {//已完成 初始化
								checkIds.add(data.checkId);
							}
							itemMap.put("checkId", data.checkId);
							itemMap.put("text_inventory_name", data.checkName);
							itemMap.put("img_detailArrow", View.GONE);
							itemMap.put("checkState", data.checkState);
							// The selection mark is shown only in checklist mode.
							itemMap.put("img_selected", View.VISIBLE);
							listData.add(itemMap);
						}
						adapter.notifyDataSetChanged();
					}
				}
			}
		};
		task.execute();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			// btn_right has this listener only in editable checklist mode.
			updateCheckListState();
			break;
		}
	}

	/**
	 * 检查清单修改
	 */
	private void updateCheckListState() {

		BlockAsyncTask<CheckListData> task = new BlockAsyncTask<CheckListData>(
				this) {
			@Override
			public RemoteData<CheckListData> call() throws Exception {
				// Sends the current checkIds as they stand, including entries seeded at load.
				return ApiClient.updateCheckListState(TaskInventoryActivity.this, taskId, checkIds);
			}

			@Override
			protected void postExecute(RemoteData<CheckListData> result) {
				// On failure the screen stays open and the user's selections are kept.
				if (result.isSuccess()) {
					setResult(145);
					finish();
				}
			}
		};
		task.execute();
	}

	private class InventoryAndCopyUserAdapter extends
			AbstractAdapter<Map<String, Object>, InventoryAndCopyUserHolder>
	{

		public InventoryAndCopyUserAdapter(Context context,
				List<Map<String, Object>> data) {
			super(context, data);
		}

		@Override
		protected InventoryAndCopyUserHolder getNewHolder() {
			return new InventoryAndCopyUserHolder();
		}

		@Override
		protected int getItemLayout() {
			return R.layout.taskinventory_row_view;
		}

		@Override
		public void bindView(InventoryAndCopyUserHolder holder,
				Map<String, Object> data, int position) {
			if (flag == 1) {
				// Rows alternate: position 0 is white, position 1 uses the odd-row color, and so
				// on.
				if (position % 2 == 0) {//偶数行
					holder.layout.setBackgroundResource(R.color.white);
				} else {//奇数行
					holder.layout.setBackgroundResource(R.color.odd_row_color);
				}
				// Concatenating with "" lets both forms parse: the Integer stored at load and the
				// "0"/"1" String stored by a tap. The isNumeric check guards the parse.
				String checkState = data.get("checkState") + "";
				if (StringUtils.isNumeric(checkState)) {
					holder.img_selected.setSelected(
							Integer.parseInt("" + data.get("checkState")) != 0
							);
				}
			} else if (flag == 2) {
				// Kept on the holder so onItemClick can read them back through the row view's tag.
				holder.filePath = data.get("filePath") + "";
				holder.fileName =data.get("text_inventory_name") + "";
			}
			holder.text_inventory_name
					.setText(data.get("text_inventory_name") + "");
			// The visibility ints go through a String and back, so each map must hold a parsable
			// number under both keys.
			holder.img_detailArrow.setVisibility(Integer.parseInt(data
					.get("img_detailArrow") + ""));
			holder.img_selected.setVisibility(Integer.parseInt(data
					.get("img_selected") + ""));
		}
	}

	private class InventoryAndCopyUserHolder {
		@InjectView(R.id.layout_inventory_row)
		View layout;
		@InjectView(R.id.text_inventory_name)
		TextView text_inventory_name;
		@InjectView(R.id.img_detailArrow)
		ImageView img_detailArrow;
		@InjectView(R.id.img_selected)
		ImageView img_selected;
		// 附件下载参数
		String filePath;
		String fileName;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The holder is reached through the tapped row view's tag, which is why the row's file
		// fields are stored on it.
		final InventoryAndCopyUserHolder holder = (InventoryAndCopyUserHolder) view.getTag();
		if (flag == 1) {//检查清单
			Map<String, Object> itemMap = listData.get(position);
			String checkState = itemMap.get("checkState")+"";//0为false
			// Toggles the state: "0" becomes "1", and anything else, such as the Integer 1 from
			// load, becomes "0".
			itemMap.put("checkState", ("0".equals(checkState) ? "1":"0"));//0为false
			// Removing and re-adding the same map at the same index keeps the row order unchanged.
			listData.remove(position);
			listData.add(position, itemMap);
			String strCheckId = itemMap.get("checkId")+"";//id非空
			// The row is selected exactly when the previous state was "0".
			holder.img_selected.setSelected("0".equals(checkState) ? true:false);
			if (!StringUtils.isEmpty(strCheckId)) {//id非空
				Integer checkId = Integer.parseInt("" + itemMap.get("checkId"));
				if (holder.img_selected.isSelected()) {
					checkIds.add(checkId);
				} else {//移除
					// Passing an Integer object removes the matching value, not an index. For
					// example, checkId 7 removes the element 7, not position 7.
					checkIds.remove(checkId);
				}
			}
			// With 3 ids selected and a total of 5, the title reads "任务清单3/5".
			tv_title.setText("任务清单" + checkIds.size() + "/" + checkListTotal);
			adapter.notifyDataSetChanged();
		} else if (flag == 2){//任务附件 相关资料
			final String urlStr = "http://" + arrayList[0] + File.separator + "zxl" + holder.filePath;
			SafeAsyncTask<File> task = new SafeAsyncTask<File>() {
				@Override
				public File call() throws Exception {
					// The local file is named after the last segment of the attachment's file
					// name.
					File file = FileUtils.fileDownloadWithNetWork(urlStr, new File(holder.fileName).getName());
					return file;
			}
			@Override
				protected void onSuccess(File file) throws Exception {
					// The file is opened only when the download returns a file. onSuccess runs on
					// the UI thread, so starting an activity there works.
					if (file != null) {
						showFile(file.getName(), file);
					}
			}
		};
		task.execute();
		}
	}
	
	/**
	 * 按文件类型打开附件
	 */
	private void showFile(String fileName,File file) {
		// Extension lists are checked in order: image, web text, package, audio, video, text, PDF,
		// Word, Excel, PPT. The first match picks the intent.
		Intent intent = null;
		try {
			if (FileUtils.checkEndsWithInStringArray(fileName, getResources()
					.getStringArray(R.array.fileEndingImage))) {
				intent = FileUtils.getImageFileIntent(file);
			} else if (FileUtils.checkEndsWithInStringArray(fileName,
					getResources().getStringArray(R.array.fileEndingWebText))) {
				intent = FileUtils.getHtmlFileIntent(file);
			} else if (FileUtils.checkEndsWithInStringArray(fileName,
					getResources().getStringArray(R.array.fileEndingPackage))) {
				intent = FileUtils.getApkFileIntent(file);
			} else if (FileUtils.checkEndsWithInStringArray(fileName,
					getResources().getStringArray(R.array.fileEndingAudio))) {
				intent = FileUtils.getAudioFileIntent(file);
			} else if (FileUtils.checkEndsWithInStringArray(fileName,
					getResources().getStringArray(R.array.fileEndingVideo))) {
				intent = FileUtils.getVideoFileIntent(file);
			} else if (FileUtils.checkEndsWithInStringArray(fileName,
					getResources().getStringArray(R.array.fileEndingText))) {
				intent = FileUtils.getTextFileIntent(file);
			} else if (FileUtils.checkEndsWithInStringArray(fileName,
					getResources().getStringArray(R.array.fileEndingPdf))) {
				intent = FileUtils.getPdfFileIntent(file);
			} else if (FileUtils.checkEndsWithInStringArray(fileName,
					getResources().getStringArray(R.array.fileEndingWord))) {
				intent = FileUtils.getWordFileIntent(file);
			} else if (FileUtils.checkEndsWithInStringArray(fileName,
					getResources().getStringArray(R.array.fileEndingExcel))) {
				intent = FileUtils.getExcelFileIntent(file);
			} else if (FileUtils.checkEndsWithInStringArray(fileName, getResources()
					.getStringArray(R.array.fileEndingPPT))) {
				intent = FileUtils.getPPTFileIntent(file);
			}
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// A missing handler app, a missing file, and any other failure each show a different
			// toast instead of crashing.
			UIHelper.showToast(this, "你本机未装有相关软件");
		} catch (FileNotFoundException e) {
			UIHelper.showToast(this, "附件不存在");
		} catch (Exception e) {
			UIHelper.showToast(this, "提取附件出错");
		}
	}
}
