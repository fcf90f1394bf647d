/*
 * Shows one task's details above a paged list of its feedback, and lets the user act on the task.
 * onCreate wires the views, then inquireTaskDetail loads the task whose id came in the launching
 * intent. On success, fillData fills the header and showBottom picks the bottom controls from
 * progress and role; only then is the first feedback page requested. Scrolling to the footer loads
 * further pages through pageIndex, total and the list's tag. A result from a child screen either
 * resets paging and reloads everything or closes this screen. Pulling the list down opens a
 * date-time picker that sets or clears a local reminder through the clock service.
 */
package com.eu.exe.ui.acts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.eu.bitmaps.ImageFetcher;
import com.eu.dialogs.DateTimePicker;
import com.eu.exe.AbstractAdapter;
import com.eu.exe.BaseActivity;
import com.eu.exe.BlockAsyncTask;
import com.eu.exe.NetAsyncTask;
import com.eu.exe.R;
import com.eu.exe.beans.EhrAttach;
import com.eu.exe.beans.EhrCcEmpNames;
import com.eu.exe.beans.TaskData;
import com.eu.exe.beans.TaskDetailData;
import com.eu.exe.beans.TaskFeedbackData;
import com.eu.exe.injects.InjectImageFetcher;
import com.eu.exe.net.ApiClient;
import com.eu.exe.net.RemoteData;
import com.eu.exe.services.LocalService;
import com.eu.exe.ui.UIHelper;
import com.eu.exe.utils.EhrDateUtils;
import com.eu.exe.utils.FragmentUtils;
import com.eu.exe.utils.StringUtils;
import com.eu.exe.widgets.ListViewPopupVindow;
import com.eu.exe.widgets.PullToAddClockListView;
import com.eu.exe.widgets.PullingListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * The activity is its own click and scroll listener: onClick dispatches on view id, and
 * onScrollStateChanged drives paging of the feedback list.
 */
public class TaskDetailActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
	
	/**
	 * fillData hides btnFeedback and layoutFeedback on every load, and showBottom then makes
	 * exactly the ones that fit visible.
	 */
	@InjectView(R.id.btn_feedback) private Button btnFeedback;
	@InjectView(R.id.btn_reset) private Button btnReset;
	@InjectView(R.id.btn_excellence) private Button btnExcellence;
	@InjectView(R.id.btn_general) private Button btnGeneral;
	@InjectView(R.id.layout_feedback) private LinearLayout layoutFeedback;
	@InjectView(R.id.list_task_feedback) private PullToAddClockListView listViewFeedback;

	/**
	 * Placeholder avatar shown while the creator's photo loads or when it has none.
	 */
	private Drawable default_header_img;
	/**
	 * topView is added as the list header, so the task summary scrolls together with the feedback
	 * rows; fillData looks its children up by id.
	 */
	private View topView;
	private View viewMore;
	private View taskBaseInfoLayout;
	
	//是否是创建者
	private boolean iscreator;
	
	// Task Detail 数据
    private TaskDetailData taskDetailData;
	/**
	 * Summary rows in the header that open TaskInventoryActivity with different flags; fillData
	 * makes a row visible only when it has content. layoutTarget is looked up only when the target
	 * text is empty.
	 */
	private LinearLayout layoutInventory;
	private LinearLayout layoutAttach;
	private LinearLayout layoutCopyUser;
	private LinearLayout layoutTarget;

	/**
	 * Feedback rows as maps whose keys match the ones bindView reads. The adapter holds this same
	 * list, so appending and then calling notifyDataSetChanged refreshes the view;
	 * onActivityResult clears it before a reload.
	 */
	private List<Map<String, Object>> listData;
	private TaskFeedbackAdapter feedbackAdapter;
	
	// task id 
	private long taskId;
	
	//ListView初始化显示脚布局
	private View lv_footer;
	/**
	 * Footer children: the progress bar shows while the next page loads, and the text shows once
	 * every row is loaded.
	 */
	private TextView lv_foot_more;
	private ProgressBar lv_foot_progress;
	private TextView textMore;
	
	/**
	 * Paging state: pageIndex is 1-based and grows by one per scroll load, pageRows is the page
	 * size, and total is the server's totalRows from the latest non-empty page. Example: with
	 * total 45 and 20 rows per page, pages 1, 2 and 3 are fetched, after which listData.size()
	 * equals 45 and the footer shows the done text.
	 */
	private int pageIndex = 1;
	private int pageRows = 20;
	private int total;
	
	/**
	 * Image loader injected for photos; it loads the creator avatar in the header.
	 */
	@InjectImageFetcher(InjectImageFetcher.ImageType.Photo)
	private ImageFetcher mImageFetcher;
	
	/**
	 * Values sent as the "flag" extra to TaskInventoryActivity to choose which list it shows.
	 */
	public static final int FLAG_INVENTORY=1;
	public static final int FLAG_ATTACH=2;
	public static final int FLAG_COPY_USER=3;
	
	/**
	 * Codes compared with taskDetailData.role from the server. The role field holds the value
	 * showBottom derives from them; ROLE_OTHER is folded into ROLE_CCEMP there.
	 */
	public static final int ROLE_CREATOR = 1;
	public static final int ROLE_EXECUTOR = 2;
	public static final int ROLE_CCEMP = 3;
	public static final int ROLE_OTHER = 0;
	private int role;

	/**
	 * Header and footer are added before setAdapter, which older ListView versions require. The
	 * footer's text and progress start hidden until scrolling decides otherwise.
	 */
	@Override
	protected void onCreate() {
		setContentView(R.layout.activity_taskdetail);
		
		tv_title.setText("\u4efb\u52a1\u8be6\u60c5");
		btnFeedback.setText("\u9a6c\u4e0a\u53cd\u9988");
		btnFeedback.setOnClickListener(this);
		head_progress.setVisibility(View.GONE);
		btn_left.setOnClickListener(this);
		
		default_header_img = getResources().getDrawable(
				R.drawable.default_user_head_boy);
		
		topView = getLayoutInflater().inflate(R.layout.taskdetail_top_view, null);
		lv_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lv_foot_more = (TextView) lv_footer.findViewById(R.id.listview_foot_more);
		lv_foot_progress = (ProgressBar) lv_footer.findViewById(R.id.listview_foot_progress);
		
		listViewFeedback.addFooterView(lv_footer);
		lv_foot_more.setVisibility(View.GONE);
		lv_foot_progress.setVisibility(View.GONE);
		
		listViewFeedback.addHeaderView(topView);
		// listData is null only on first creation, so the adapter and scroll listener are attached
		// once.
		if (listData == null) {
			listData = new ArrayList<Map<String,Object>>();
			feedbackAdapter = new TaskFeedbackAdapter(this, listData);
			listViewFeedback.setAdapter(feedbackAdapter);
			listViewFeedback.setOnScrollListener(this);
		}

		layoutInventory = (LinearLayout) topView.findViewById(R.id.layout_task_inventory);
		layoutInventory.setOnClickListener(this);
		layoutAttach = (LinearLayout) topView.findViewById(R.id.layout_task_attach);
		layoutAttach.setOnClickListener(this);
		layoutCopyUser = (LinearLayout) topView.findViewById(R.id.layout_task_copyuser);
		layoutCopyUser.setOnClickListener(this);
		
		taskBaseInfoLayout = topView.findViewById(R.id.task_base_info_layout);
		taskBaseInfoLayout.setOnClickListener(this);
		
		viewMore = getLayoutInflater().inflate(R.layout.taskdetail_more_view, null);
		viewMore.setVisibility(View.GONE);

		// Defaults to 0 when the extra is missing; every server call and the clock service use
		// this id.
		taskId=getIntent().getLongExtra("taskId", 0);
		btnReset.setOnClickListener(this);
		btnExcellence.setOnClickListener(this);
		btnGeneral.setOnClickListener(this);
		
		// Starts the network load; nothing in the header is filled until it returns.
		initValue();
		// 下拉设置任务提醒
		listViewFeedback.setOnRefreshListener(new PullingListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (taskDetailData != null) {
					final LocalService service = appContext.getClockService();
					final boolean isExistClock = service.isExistTaskClock(taskId);
					final Date date = service.getClockTime(taskId);
					// 任务闹钟
					DateTimePicker.Builder builder = new DateTimePicker.Builder(TaskDetailActivity.this);
					builder.setCancelText(isExistClock ? "\u89e3\u9664\u63d0\u9192" : "\u53d6\u6d88");
					builder.setConfirmText("\u786e\u5b9a");
					builder.setDate(date);
					builder.setTitle(isExistClock ? "\u4efb\u52a1\u63d0\u9192" : "\u6dfb\u52a0\u63d0\u9192");
					builder.setListener(new DateTimePicker.DateTimeListener() {
						
						@Override
						public void onDateTimeSelected(Date date) {
							// The clock service takes a TaskData, so the needed fields are copied
							// over from the detail object.
							TaskData taskData = new TaskData();
							taskData.taskId = taskDetailData.taskId;
							taskData.creatorEmpId = taskDetailData.creatorEmpId;
							taskData.creatorEmpName = taskDetailData.creatorEmpName;
							taskData.desc = taskDetailData.desc;
							taskData.executorEmpId = taskDetailData.executorEmpId;
							taskData.executorEmpName = taskDetailData.executorEmpName;
							appContext.getClockService().addTaskClock(taskData, date);
							UIHelper.showToast(TaskDetailActivity.this, "\u6dfb\u52a0\u672c\u5730\u63d0\u9192\u6210\u529f");
						}
						
						@Override
						public void onCancel() {
							// Cancelling with an existing clock asks for confirmation before
							// deleteTaskClock runs; with no clock, cancelling just closes the
							// picker.
							if (isExistClock) {
								DialogFragment dialog = new DialogFragment() {
									@Override
									public Dialog onCreateDialog(Bundle savedInstanceState) {
										// The positive button has no listener and only dismisses;
										// the negative button deletes the clock for taskId.
										return new AlertDialog.Builder(TaskDetailActivity.this)
												.setMessage("\u662f\u5426\u8ba9\u6267\u884c\u529b\u89e3\u9664\u63d0\u9192\u8be5\u4efb\u52a1\uff1f")
												.setPositiveButton("\u53d6\u6d88", null)
												.setNegativeButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														service.deleteTaskClock(taskId);
													}
												}).create();
									}
								};
								FragmentUtils.showSingle(TaskDetailActivity.this, dialog,
										"DELETE_CLOCK_CONFIRM");
							}
						}
					});
					// Rejects any time that is not strictly after now and shows a toast, so the
					// picker stays open until a future time is chosen.
					builder.setDateTimeChecker(new DateTimePicker.DateTimeChecker(){

						@Override
						public boolean isValidDateTime(Date date) {
							Date nowDate=Calendar.getInstance().getTime();
							if(date.after(nowDate)){
								return true;
							}else{
								UIHelper.showToast(TaskDetailActivity.this, "\u8bbe\u7f6e\u65f6\u95f4\u5fc5\u987b\u5927\u4e8e\u5f53\u524d\u65f6\u95f4");
								return false;
							}
						}});
					FragmentUtils.showSingle(TaskDetailActivity.this, builder.create(), DateTimePicker.TAG);
				}
			}
		});

		showAlarmGuide();
	}
	
	//第一次进入时显示提醒引导界面
	private void showAlarmGuide(){
		String key="ISFIRSTCREATETASKDETAIL";
		boolean isFirst=getPreferences(Context.MODE_PRIVATE).getBoolean(key, true);
		if(isFirst){
			getPreferences(Context.MODE_PRIVATE).edit().putBoolean(key, false).commit();
			AlarmGuideDialogFragment age=new AlarmGuideDialogFragment();
			FragmentUtils.showSingle(this, age, "AlarmGuideDialogFragment");
		}
	}
	
	private void initValue() {
		inquireTaskDetail();
	}
	
	/**
	 * 查询task detail
	 */
	private void inquireTaskDetail() {
		BlockAsyncTask<TaskDetailData> taskDetail = new BlockAsyncTask<TaskDetailData>(this) {

            @Override
            public RemoteData<TaskDetailData> call() throws Exception {
            	return ApiClient.inquireTaskDetail(TaskDetailActivity.this, taskId);
            }

            @Override
            protected void postExecute(RemoteData<TaskDetailData> result) {
                if (result.isSuccess()) {
            		fillData(result.data);
            		
            		// 无论创建者还是执行者都显示任务反馈列表
            		inquireFeedbackList();
                }
            }

        	// Uses only the first element. It returns early on an empty list, leaving the header
        	// as it was.
        	private void fillData(List<TaskDetailData> data) {
        		if (data == null || data.isEmpty()) {
        			return;
        		}
        		taskDetailData = data.get(0);

        		if (taskDetailData == null) {
        			return;
        		}
        		
        		// Both controls are hidden first, so on a reload only what showBottom chooses
        		// stays visible.
        		btnFeedback.setVisibility(View.GONE);
        		layoutFeedback.setVisibility(View.GONE);
        		
        		// Creator status is a plain comparison of employee ids with the logged-in user's
        		// id; the pop menu and showFeedbackActivity both rely on it.
        		iscreator = (taskDetailData.creatorEmpId == appContext.getLoginInfo().empId);
        		// The right button is shown and wired only after the detail exists, since the menu
        		// actions need taskDetailData.
        		btn_right.setText("\u64cd\u4f5c");
        		btn_right.setOnClickListener(TaskDetailActivity.this);
        		btn_right.setVisibility(View.VISIBLE);

        		showBottom();
        		
        		// 头像
        		ImageView imgUserIcon = (ImageView) topView.findViewById(R.id.img_task_creator);
        		mImageFetcher.loadImage(taskDetailData.creatorEmpPic, imgUserIcon, default_header_img);
        		
        		// 姓名
        		TextView textCreatorExector = (TextView) topView.findViewById(R.id.text_task_creator_exector);
        		// Either side shows a fixed label instead of a name when it is the logged-in user.
        		String creatorName = taskDetailData.creatorEmpId == appContext.getLoginInfo().empId ? "\u6211" : taskDetailData.creatorEmpName;
        		String executorEmpName = taskDetailData.executorEmpId == appContext.getLoginInfo().empId ? "\u6211" : taskDetailData.executorEmpName;
        		textCreatorExector.setText(creatorName + "-" + executorEmpName);
        		
        		// 创建、结束时间
        		TextView textStartEndTime = (TextView) topView.findViewById(R.id.text_start_end_time);
        		// Both times are parsed in the server's format with seconds and reformatted
        		// without seconds, then joined by a separator.
        		textStartEndTime.setText(EhrDateUtils.getDestFormat(EhrDateUtils.parse(taskDetailData.createTime, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm") +
						" \u5230 " + EhrDateUtils.getDestFormat(EhrDateUtils.parse(taskDetailData.expireTime, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm"));
        		
        		// 任务描述
				TextView textTaskDescript = (TextView) topView.findViewById(R.id.text_task_descript);
				textTaskDescript.setText(taskDetailData.desc);

				// 任务目标
				TextView textTaskTarget = (TextView) topView.findViewById(R.id.text_task_target);
				textTaskTarget.setText("\u76ee\u6807\uff1a" + taskDetailData.target);
				//检测到如果任务目标为空，就隐藏布局，
				if (StringUtils.isEmpty(taskDetailData.target)) {
					layoutTarget = (LinearLayout) topView.findViewById(R.id.task_target_layout);
					layoutTarget.setVisibility(View.GONE);
				}

				// 任务清单
				if (taskDetailData.checkListTotal > 0) {
					layoutInventory.setVisibility(View.VISIBLE);
					TextView textTaskInventory = (TextView) topView.findViewById(R.id.text_task_inventory);
					textTaskInventory.setText("\u4efb\u52a1\u6e05\u5355\uff1a" + taskDetailData.checkListCompleted + "/" + taskDetailData.checkListTotal);
					textTaskInventory.setTextColor(Color.argb(0xFF, 0x2B, 0x4F,0x83));
				}

				// 附件 
				List<EhrAttach> attachList = taskDetailData.attachments;
				if (attachList != null && attachList.size() > 0) {
					layoutAttach.setVisibility(View.VISIBLE);
					TextView textAttach = (TextView) topView.findViewById(R.id.text_attach);
					textAttach.setText("\u9644\u4ef6: " + attachList.size() + "\u4e2a");
					textAttach.setTextColor(Color.argb(0xFF, 0x2B, 0x4F,0x83));
				}
				
				// 抄送人
				List<EhrCcEmpNames> ccEmpNames = taskDetailData.ccEmpNames;
				if (ccEmpNames != null && ccEmpNames.size() > 0) {
					layoutCopyUser.setVisibility(View.VISIBLE);
					TextView textCopyUser = (TextView) topView.findViewById(R.id.text_copy_user);
					textCopyUser.setTextColor(Color.argb(0xFF, 0x2B, 0x4F,0x83));
					// Joins names with ", " and no trailing separator: A, B, C becomes "A, B, C".
					StringBuffer sbBuffer = new StringBuffer();
					for (int i = 0; i < ccEmpNames.size(); i++) {
						EhrCcEmpNames empNames = ccEmpNames.get(i);
						sbBuffer.append(empNames.name);
						if (i + 1 < ccEmpNames.size()) {
							sbBuffer.append(", ");
						}
					}
					textCopyUser.setText("\u6284\u9001\u4eba: " + sbBuffer.toString());
				}
        	}
        };
        
        taskDetail.execute();
	}
	
	/**
	 * 根据任务进度和角色显示底部操作
	 */
	protected void showBottom() {
		//①任务没有执行完的情况（包括：创建者等；执行者）
		if (taskDetailData.executiveProgress < 100) {
			//======①－1 创建者是执行者的情况
			if (iscreator && taskDetailData.role == ROLE_EXECUTOR) {
				role = ROLE_EXECUTOR;
			}
			//======①－2 执行者的情况
			else if (taskDetailData.role == ROLE_EXECUTOR) {
				role = ROLE_EXECUTOR;
			}
			//======①－3 创建者而非执行者的情况
			else if (taskDetailData.role == ROLE_CREATOR) {
				role = ROLE_CREATOR;
			}
			//======①－4 抄送人或者其它的情况（只用"马上反馈"按钮）
			else if (taskDetailData.role == ROLE_CCEMP || taskDetailData.role == ROLE_OTHER) {
				role = ROLE_CCEMP;
			}
			btnFeedback.setVisibility(View.VISIBLE);
		}
		//②任务执行完的情况（包括：创建者等；执行者）
		else if (taskDetailData.executiveProgress == 100) {
			// =====②－1: commentType 为 0 的情况
			if(taskDetailData.commentType==0){
				// 进一步区分（1：创建者；其他人）
				if(taskDetailData.role==ROLE_CREATOR){
					role = ROLE_CREATOR;
					// 显示底部操作按钮布局
					layoutFeedback.setVisibility(View.VISIBLE);
				}else{
					role = ROLE_EXECUTOR;
					btnFeedback.setVisibility(View.VISIBLE);
				}
			}
			//=====②－2: commentType 不为 0 的情况
			else{
				role = ROLE_EXECUTOR;
				btnFeedback.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 查询任务反馈列表
	 */
	private void inquireFeedbackList() {
		// Requests page pageIndex and appends to listData without clearing, so a caller that
		// restarts from page 1 must clear the list first. Null entries are skipped, total changes
		// only on a non-empty page, and the adapter is notified even when the page was empty.
		NetAsyncTask<TaskFeedbackData> taskFeedback = new NetAsyncTask<TaskFeedbackData>(this) {

            @Override
            public RemoteData<TaskFeedbackData> call() throws Exception {
            	return ApiClient.inquireFeedbackList(TaskDetailActivity.this, taskId, pageIndex, pageRows);
            }

            @Override
            protected void postExecute(RemoteData<TaskFeedbackData> result) {

            	if (result.isSuccess()) {
            		List<TaskFeedbackData> list = result.data;
					if (list != null && list.size() > 0) {
						total = result.totalRows;
						for (int i = 0; i < list.size(); i++) {
							TaskFeedbackData feedbackData = list.get(i);
							if (feedbackData == null) {
								continue;
							} 
							List<EhrAttach> ehrAttachs = feedbackData.attachments;
							Map<String, Object> itemMap = new HashMap<String, Object>();
							// These keys must match the ones TaskFeedbackAdapter.bindView reads.
							itemMap.put("img_user", feedbackData.creatorPic);
							// 如果创建者是本人，就显示--“我”，否则显示对方的名字
							itemMap.put("text_userName",
									feedbackData.creatorEmpId == appContext
											.getLoginInfo().empId ? "\u6211"
											: feedbackData.creatorName);
							// 时间转换成 yyyy-MM-dd HH:mm 格式显示
							itemMap.put(
									"text_feedback_time",
									EhrDateUtils.getDestFormat(EhrDateUtils.parse(
											feedbackData.createTime,
											"yyyy-MM-dd HH:mm:ss"),
											"yyyy-MM-dd HH:mm"));
							itemMap.put("text_task_feedback",feedbackData.feedbackText);
							itemMap.put("attachments", ehrAttachs);
							listData.add(itemMap);
						}
						// Tag 1 marks the list as ready for another page; onScrollStateChanged
						// sets 2 while a request is in flight.
						listViewFeedback.setTag(1);// 标记为可继续加载
					}
					
					// 刷新列表数据
					feedbackAdapter.notifyDataSetChanged();
            	}
            }
        };
        
        taskFeedback.execute();
	}

	@Override
	public void onClick(View view) {
		// The three bottom buttons open the feedback screen with flags 5, 1 and 4. The summary
		// rows and header area open detail screens.
		switch (view.getId()) {
		case R.id.btn_feedback:
			showFeedbackActivity();
			break;
		case R.id.btn_reset:
			bottomClick(5);
			break;
		case R.id.btn_excellence:
			bottomClick(1);
			break;
		case R.id.btn_general:
			bottomClick(4);
			break;
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			createAndShowPopMenu(view);
			break;
		case R.id.task_base_info_layout:
			showMoreDialog();
			break;
		case R.id.layout_task_inventory:
			showTaskInventory();
			break;
		case R.id.layout_task_attach:
			showTaskAttach();
			break;
		case R.id.layout_task_copyuser:
			showCopyUser();
			break;
		default:
			break;
		}
	}

	/**
	 * 底部操作按钮点击，打开反馈界面
	 * @param type 传给反馈界面的 flag
	 */
	private void bottomClick(int type) {
		Intent intent = new Intent(this, FeedbackActivity.class);
		intent.putExtra("taskId", taskDetailData.taskId);
		intent.putExtra("flag", type);
		startActivityForResult(intent, 0);
	}
	
	/**
	 * Flag 999, with progress, creator status and executor id, so the feedback screen has the
	 * context for a general reply; request code 145.
	 */
	private void showFeedbackActivity() {
		Intent intent = new Intent(this, FeedbackActivity.class);
		intent.putExtra("taskId", taskDetailData.taskId);
		intent.putExtra("flag", 999);
		intent.putExtra("executiveProgress", taskDetailData.executiveProgress);
		intent.putExtra("iscreator", iscreator);
		intent.putExtra("executorEmpId", taskDetailData.executorEmpId);
		startActivityForResult(intent, 145);
	}

	/**
	 * The title carries the same completed/total counts as the header row.
	 */
	private void showTaskInventory() {
		Intent intent = new Intent(this, TaskInventoryActivity.class);
		intent.putExtra("title", "\u4efb\u52a1\u6e05\u5355" + taskDetailData.checkListCompleted + "/" + taskDetailData.checkListTotal);
		intent.putExtra("checkListTotal", taskDetailData.checkListTotal);
		intent.putExtra("flag", FLAG_INVENTORY);
		intent.putExtra("taskId", taskId);
		intent.putExtra("executorEmpId", taskDetailData.executorEmpId);
		intent.putExtra("executiveProgress", taskDetailData.executiveProgress);
		startActivityForResult(intent, 145);
	}

	private void showTaskAttach() {
		Intent intent = new Intent(this, TaskInventoryActivity.class);
		intent.putExtra("title", "\u9644\u4ef6");
		intent.putExtra("flag", FLAG_ATTACH);
		// The whole attachments list is added as the single element of the outer list put under
		// "list".
		ArrayList list = new ArrayList();
		list.add(taskDetailData.attachments);
		intent.putCharSequenceArrayListExtra("list", list);
		startActivity(intent);
	}

	private void showCopyUser() {
		Intent intent = new Intent(this, TaskInventoryActivity.class);
		intent.putExtra("title", "\u6284\u9001\u4eba");
		intent.putExtra("flag", FLAG_COPY_USER);
		ArrayList list = new ArrayList();
		list.add(taskDetailData.ccEmpNames);
		intent.putCharSequenceArrayListExtra("list", list);
		startActivity(intent);
	}

	/**
	 * The dialog is built on demand from the current taskDetailData. Risk codes 1 to 4 each get a
	 * label and colour; any other code leaves the text null. timeProgress is printed with no
	 * decimals, and Formatter rounds half up, so 62.5 becomes "63%".
	 */
	private void showMoreDialog() {
		DialogFragment dialogFragment = new DialogFragment() {
			@Override
			public Dialog onCreateDialog(Bundle savedInstanceState) {
				Dialog dlg = super.onCreateDialog(savedInstanceState);
				dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dlg.setCanceledOnTouchOutside(true);
				dlg.setContentView(R.layout.taskdetail_more_view);
				if (taskDetailData != null) {
					TextView textAdscriptionProject = (TextView) dlg.findViewById(R.id.text_adscription_project);
					textAdscriptionProject.setText(taskDetailData.project);
					TextView textExeProgress = (TextView) dlg.findViewById(R.id.text_exe_progress);
					textExeProgress.setText(taskDetailData.executiveProgress + "%");
					TextView textTimeProgress = (TextView) dlg.findViewById(R.id.text_time_progress);
					textTimeProgress.setText(String.format("%.0f", taskDetailData.timeProgress) + "%");
					TextView textRisk = (TextView) dlg.findViewById(R.id.text_risk);
					String risk = null;
					int seriousDegreeDic = taskDetailData.seriousDegreeDic;
					if (seriousDegreeDic == 1) {
						risk = "\u6b63\u5e38";
						textRisk.setTextColor(Color.argb(0xFF, 0x65, 0x98, 0x37));
					} else if (seriousDegreeDic == 2) {
						risk = "\u5173\u6ce8";
						textRisk.setTextColor(Color.argb(0xFF, 0x00, 0x78, 0xD5));
					} else if (seriousDegreeDic == 3) {
						risk = "\u8b66\u60d5";
						textRisk.setTextColor(Color.argb(0xFF, 0xD2, 0x5B, 0x00));
					} else if (seriousDegreeDic == 4) {
						risk = "\u5371\u9669";
						textRisk.setTextColor(Color.argb(0xFF, 0xD2, 0x00, 0x00));
					}
					textRisk.setText(risk);
				}
				return dlg;
			}
		};
		
		String TAG = "TASKDETAILVIEWMORE";
    	final FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        dialogFragment.show(manager, TAG);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 任务反馈或者任务反馈回复时处理
		if (resultCode == AddAndEditTaskActivity.RESULT_UPDATE_TASK || resultCode == 145) {
			pageIndex = 1;
			listData.clear();
			initValue();
		} else if (resultCode != -2 && resultCode != 0) {
			setResult(-1);
			finish();
			overridePendingTransition(0, 0);
		}
	}
	
	/**
	 * Each field is matched by id to a view in taskdetail_feedback_row_view.
	 */
	private class TaskFeedbackHolder {
		@InjectView(R.id.text_userName) TextView text_userName;
		@InjectView(R.id.text_feedback_time) TextView text_feedback_time;
		@InjectView(R.id.text_task_feedback) TextView text_task_feedback;
		@InjectView(R.id.img_user) ImageView img_user;
		@InjectView(R.id.btn_attach) Button btn_attach;
	}
	
	/**
	 * Binds one feedback map per row. It has its own injected image loader and placeholder avatar,
	 * separate from the activity's.
	 */
	private class TaskFeedbackAdapter extends AbstractAdapter<Map<String,Object>, TaskFeedbackHolder> 
	{
		private Drawable default_header_img;
		
		@InjectImageFetcher(InjectImageFetcher.ImageType.Photo)
		private ImageFetcher mImageFetcher;
		
		public TaskFeedbackAdapter(Context context, List<Map<String, Object>> data) {
			super(context, data);
			default_header_img = context.getResources().getDrawable(
					R.drawable.default_user_head_boy);
		}

		@Override
		protected TaskFeedbackHolder getNewHolder() {
			return new TaskFeedbackHolder();
		}

		@Override
		protected int getItemLayout() {
			return R.layout.taskdetail_feedback_row_view;
		}

		@Override
		public void bindView(TaskFeedbackHolder holder, Map<String, Object> data, int position) {
				// Values are turned into text by concatenating with "", so non-string values show
				// their string form.
				holder.text_userName.setText(data.get("text_userName") + "");
				holder.text_task_feedback.setText(data.get("text_task_feedback") + "");
				holder.text_feedback_time.setText(data.get("text_feedback_time") + "");
				mImageFetcher.loadImage(data.get("img_user"), holder.img_user, default_header_img);
				
				// The attachment button is hidden first because rows are reused; otherwise a row
				// without attachments would keep the previous row's button.
				holder.btn_attach.setVisibility(View.GONE);
				Object object = data.get("attachments");
				if (object != null) {
					// The unchecked cast relies on inquireFeedbackList storing the attachments
					// list under this key.
					final List<EhrAttach> ehrAttachs = (List<EhrAttach>)object;
					if (ehrAttachs != null && ehrAttachs.size() > 0) {
							holder.btn_attach.setVisibility(View.VISIBLE);
							holder.btn_attach.setText("\u9644\u4ef6: " + ehrAttachs.size() + "\u4e2a");
							holder.btn_attach.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									Intent intent = new Intent(TaskDetailActivity.this, TaskInventoryActivity.class);
									intent.putExtra("title", "\u9644\u4ef6");
									intent.putExtra("flag", FLAG_ATTACH);
									ArrayList list = new ArrayList();
									list.add(ehrAttachs);
									intent.putCharSequenceArrayListExtra("list", list);
									TaskDetailActivity.this.startActivity(intent);
								}
							});
					} else {
						holder.btn_attach.setVisibility(View.GONE);
					}
				}
		}
	}

	/**
	 * Creators get three items with ids 0, 1 and 2; everyone else gets only id 0. The id is stored
	 * in each map and read back on selection, so the switch doesn't depend on list position.
	 */
	private void createAndShowPopMenu(View v){
		List<Map<String, Object>> moreList = new ArrayList<Map<String, Object>>();

		if (iscreator) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", 0);
			map.put("share_key", "  \u590d \u5236  ");
			moreList.add(map);
			
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("id", 1);
			map1.put("share_key", "  \u4fee \u6539  ");
			moreList.add(map1);
			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("id", 2);
			map2.put("share_key", "  \u5220 \u9664  ");
			moreList.add(map2);
			
		} else {
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("id", 0);
			map1.put("share_key", "  \u590d \u5236  ");
			moreList.add(map1);
		}
			
		ListAdapter adapter = new SimpleAdapter(this,
				moreList, 
				R.layout.list_item_popupwindow,
				new String[] {"share_key"}, 
				new int[] { R.id.tv_list_item }
				);
		
		ListViewPopupVindow lvpv = new ListViewPopupVindow(this, adapter,
				new ListViewPopupVindow.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int position, Object object) {
				int iType = (Integer)((Map<String, Object>)object).get("id");
				switch (iType) {
				case 0://复制
					showCopyTask(TaskDetailActivity.this, taskDetailData);
					break;
				case 1:
					showUpdateTask(TaskDetailActivity.this, taskDetailData);
					break;
				case 2:
					deleteTask();
					break;
				}
			}
		});
		
		lvpv.showPopWindow(v);
	}
	
	/**
	 * Passes the detail object to the edit screen in copy mode, under request code
	 * REQUEST_COPY_TASK. Nothing starts while taskDetailData is null.
	 */
	public void showCopyTask(Activity activity, TaskDetailData data) {
		Intent intent = new Intent(activity, AddAndEditTaskActivity.class);
		if (taskDetailData != null) {
			intent.putExtra(AddAndEditTaskActivity.ORIGNDATA, data);
			intent.putExtra("flag", AddAndEditTaskActivity.FLAG_COPY_TASK);
			activity.startActivityForResult(intent, AddAndEditTaskActivity.REQUEST_COPY_TASK);
		}
	}
	
	/**
	 * Update mode also sends the id, the start time and the project name and id as separate
	 * extras, under request code REQUEST_UPDATE_TASK.
	 */
	public void showUpdateTask(Activity activity, TaskDetailData data) {
		Intent intent = new Intent(activity, AddAndEditTaskActivity.class);
		if (data != null) {
			intent.putExtra(AddAndEditTaskActivity.ORIGNDATA, data);
			intent.putExtra("flag", AddAndEditTaskActivity.FLAG_UPDATE_TASK);
			intent.putExtra("taskId", taskDetailData.taskId);
			intent.putExtra("startTime", taskDetailData.createTime);
			intent.putExtra("projectName", taskDetailData.project);
			intent.putExtra("projectId", taskDetailData.projectId);
			activity.startActivityForResult(intent, AddAndEditTaskActivity.REQUEST_UPDATE_TASK);
		}
	}
	
	/**
	 * After confirmation, call removes the local reminder and then asks the server to delete the
	 * task, so the reminder is gone whatever the server returns. On success the result -1 tells
	 * the caller the task changed before this screen closes.
	 */
	private void deleteTask() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("\u4f60\u786e\u8ba4\u8981\u5220\u9664\u8be5\u4efb\u52a1\u5417?");
		builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				BlockAsyncTask<Void> task = new BlockAsyncTask<Void>(TaskDetailActivity.this) {

					@Override
					public RemoteData<Void> call() throws Exception {
						appContext.getClockService().deleteTaskClock(taskId);
						return ApiClient.deleteTask(appContext, taskId);
					}

					@Override
					protected void postExecute(RemoteData<Void> result) {
						if (result.isSuccess()) {
							TaskDetailActivity.this.setResult(-1);
							UIHelper.showToast(TaskDetailActivity.this, "\u5220\u9664\u6210\u529f");
							TaskDetailActivity.this.finish();
						} else {
							UIHelper.showToast(TaskDetailActivity.this, "\u64cd\u4f5c\u5931\u8d25:" + result.msg);
						}
					}
				};
				
				task.execute();
			}
		});
		
		builder.setNegativeButton("\u53d6\u6d88", null);
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	/**
	 * Left empty; paging is driven only by scroll state changes.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//没有数据的情况
		if (listData.isEmpty()) {
			return;
		}
		//移动到最底部的时候显示更多
		boolean scrollEnd = false;
		try {
			if (view.getPositionForView(lv_footer) == view.getLastVisiblePosition())
				scrollEnd = true;
		} catch (Exception e) {
			scrollEnd = false;
		}

		int lvDataState = StringUtils.toInt(listViewFeedback.getTag());
		if (scrollEnd && lvDataState == 1 && listData.size() < total) {
			listViewFeedback.setTag(2);
			lv_foot_progress.setVisibility(View.VISIBLE);
			//分页查询加1
			pageIndex += 1;
			inquireFeedbackList();
		} else if (listData.size() == total) {// 数据全部加载完毕
			lv_foot_more.setVisibility(View.VISIBLE);
			lv_foot_progress.setVisibility(View.GONE);
			lv_foot_more.setText(R.string.all_load_ing_done);
		} else {
			lv_foot_more.setVisibility(View.GONE);
			lv_foot_progress.setVisibility(View.GONE);
		}
	}
}
