/*
 * Shows one task's details, its feedback list and a menu of task actions, and reports changes back
 * to the caller through the activity result. onCreate binds the views, reads the TaskBean from the
 * intent, fills the views and starts a background load of the feedback list. Each network call
 * (feedback query, task reload, forward, delete) runs on its own thread and posts back through a
 * Handler or runOnUiThread. The task field and dataListOfFeedback are shared between these steps.
 * Any child screen that returns RESULT_OK also makes this screen return RESULT_OK.
 */
package com.eu.exe.acts.workbench;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.adapter.ListViewDetailTaskAdapter;
import com.eu.exe.bean.TaskBean;
import com.eu.exe.bean.TaskDetailFeedbackBean;
import com.eu.exe.component.dialog.DialogListener;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.app.SharedPreferencesUtil;
import com.eu.exe.utils.app.StaticValues;
import com.eu.exe.utils.component.ComponentUtils;
import com.eu.exe.utils.component.DialogCenter;
import com.eu.exe.utils.image.ImageCenter;
import com.eu.exe.utils.math.EhrTextUtils;
import com.eu.exe.utils.reflect.ReflectUtils;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务详情界面
 *
 *	参数：TASK:TaskBean对象数据，不能为空。
 *	参数：TOTAL:可选参数，整数类型。为当前列表的总数量，用来显示：任务详情（1/12）
 *	参数：POSITION：可选参数，整数类型。为当前列表的位置，用来显示：任务详情（1/12）
 *
 *	通过startActivityForResult()返回RESULT_OK，通知调用者该界面修改了数据
 */
public class Act_Task_Detail extends BaseActivity{
	
	/**
	 * 界面参数的键：TaskBean对象
	 */
	public static final String TASK = "TASK";
	/**
	 * 界面参数的键：列表总数量
	 */
	public static final String TOTAL = "total";
	/**
	 * 界面参数的键：列表中的位置
	 */
	public static final String POSITION = "position";
	
	/**
	 * 需要的界面参数--填充所需要的数据
	 */
	private TaskBean task;
	/**
	 * 可选界面参数--显示当前界面位于列表的大小和位置
	 */
	private int position,total;
	
	/**
	 * 请求码：查看任务全部详情
	 */
	public final static int REQUEST_DETAIL = 997;
	/**
	 * 请求码：修改任务
	 */
	public final static int REQUEST_UPDATETASK = 998;
	/**
	 * 请求码：反馈
	 */
	public final static int REQUEST_FEEDBACK = 999;
	/**
	 * 请求码：分解任务 
	 */
	public final static int REQUEST_CODE_ANALYZE_TASK = 11;
	/**
	 * 请求码：转发任務
	 */
	public final static int REQUEST_CODE_TRANSMIT_TASK = 12;
	/** 选中的转发执行人Id数据 */
	ArrayList<String> chosenIdList;
	
	/**
	 * 用来说明是否刷新任务数据
	 */
	private boolean needReloadTask = false;
	/**
	 * 用来存储反馈的数据，在onDestroy的时候销毁。
	 */
	private List<TaskDetailFeedbackBean> dataListOfFeedback;
	
	
	/**
	 * 用来与侧边菜单的String一一对应
	 */
	private static final String[] operations = new String[]{"分解任务","转发任务","修改","删除"};
	/**
	 * Parses the task's start, end and last-feedback times. In the shown code it is only used from
	 * iniTaskData, which always runs on the UI thread.
	 */
	private static  SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	private ViewHolder viewHolder;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_task_detail);
		// The holder must exist before iniComponent stores the looked-up views in it. iniComponent
		// in turn must run before getDataFromIntent and iniTaskData, because both write into those
		// views.
		viewHolder = new ViewHolder();
		iniComponent();
		getDataFromIntent();
		iniTaskData();
		// The Handler is built here on the main thread, so its handleMessage runs on the UI
		// thread. loadData follows iniTaskData because iniTaskData installs the list adapter that
		// refreshAllData later casts and notifies.
		Handler handler = getHandler();
		loadData(handler,task);
		/***********************事件***************************/
		viewHolder.btnBack.setOnClickListener(btnClickListener);
		viewHolder.btnSeeDetail.setOnClickListener(btnClickListener);
		viewHolder.ib_task.setOnClickListener(btnClickListener);
		// The menu positions follow the operations array: 0 decompose, 1 forward, 2 edit, 3
		// delete. The switch below depends on that order.
		viewHolder.munus.setAdapter(new ArrayAdapter<String>(this, R.layout.view_menu_item_text, operations));
		viewHolder.munus.setVisibility(View.GONE);
		viewHolder.munus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
				switch(position)
				{
					case 0://分解任务
					{
						Intent intent = new Intent();
						intent.setClass(Act_Task_Detail.this,Act_Add_Task.class);
						intent.putExtra("key_title","分解任务");
						startActivityForResult(intent,REQUEST_CODE_ANALYZE_TASK);
						break;
					}
					case 1://转发任务
					{
						Intent intent = new Intent();
						intent.setClass(Act_Task_Detail.this, Act_Choose_Employee.class);
						ArrayList<String> employeeIdList = new ArrayList<String>();
						// The executor and originator ids are passed as ids to hide, so the picker
						// does not offer them as forward targets.
						employeeIdList.add(task.executorId+"");//将执行人员工号添加到黑名单
						employeeIdList.add(task.originatorId+"");//将发起人员工号添加到黑名单
						intent.putStringArrayListExtra("intent_ids_hide",employeeIdList);
						intent.putExtra("intent_is_multi",true);
						startActivityForResult(intent,REQUEST_CODE_TRANSMIT_TASK);
						break;
					}
					case 2://修改
					{
						Intent intent = new Intent();
						intent.setClass(Act_Task_Detail.this, Act_Update_Task.class);
						intent.putExtra("PARAM_TASK", task);
						startActivityForResult(intent,REQUEST_UPDATETASK);
						break;
					}
					case 3://删除
					{
			            // Deletion starts only when the user confirms. Cancelling does nothing.
			            DialogCenter.showMessageDialog(Act_Task_Detail.this, "温馨提醒", "确认删除任务？",new String[]{"是","否"},new DialogListener() 
			            {
							@Override
							public void onConfirm() {
								deleteTask(getDeleteHandler());
							}
							@Override
							public void onConcel() {
							}
						});
						break;
					}
				}
				// The menu closes after any pick, including the delete choice whose dialog is
				// still open.
				viewHolder.munus.setVisibility(View.GONE);
			}});
	}
	

	/**
	 * 接收任务基本信息
	 */
	private void getDataFromIntent()
	{
		Intent intent = getIntent();
		// Only a TaskBean is accepted. A missing extra or one of another type leaves task null.
		Serializable se = intent.getSerializableExtra(TASK);
		if(se instanceof TaskBean)
		{
			task = (TaskBean)se;
		}
		// Both optional values default to -1. iniTaskData checks total for a negative value to
		// decide whether to show the list position.
		position = intent.getIntExtra(POSITION,-1);
		total = intent.getIntExtra(TOTAL,-1);
		//--验证数据准确性
		if(task==null)
		{
    		// The dialog closes the screen only on confirm. The later steps in onCreate still run
    		// with task null, and each of them checks for null.
    		DialogCenter.showMessageDialog(this, "程序错误", "此界面需要一个 TASKBEAN 对象，请检查", null, new DialogListener() 
            {
				@Override
				public void onConfirm() {
					finish();
				}
				@Override
				public void onConcel() {
					
				}
			});
		}
		
		// For a new or edited task, an inquireTaskByTaskId query is sent for this task id on a
		// background thread. The result is set to RESULT_OK at once so the caller knows the data
		// changed.
		if(task!=null&&(task.isNew==1||task.isEdit==1))//如果是新的或者修改过的任务，刷新一下最新数据
		{
			new Thread(new Runnable() 
			{
				@Override
				public void run() 
				{
					Map<String,Object> param = new HashMap<String,Object>();
					param.put("taskId", task.taskId);
					EhrServiceCenter.getService().query("inquireTaskByTaskId", param);
				}
			}).start();
			
			setResult(RESULT_OK);
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void iniComponent(){
		// The casts must match the view types in frg_task_detail. A mismatch throws
		// ClassCastException here in onCreate.
		viewHolder.tvTitle = (TextView)findViewById(R.id.tv_title);
		viewHolder.btnBack = (Button)findViewById(R.id.btn_back);
		viewHolder.btnSeeDetail = (Button)findViewById(R.id.btn_see_detail);
		viewHolder.tvSmallTitle = (TextView)findViewById(R.id.tv_small_title);
		viewHolder.tvOverDate  = (TextView)findViewById(R.id.tv_date_one);
		viewHolder.tvOverDateDetail = (TextView)findViewById(R.id.tv_data_two);
		viewHolder.ib_task = (ImageButton)findViewById(R.id.ib_task);
		viewHolder.ib_feedback = (ImageButton)findViewById(R.id.ib_feedback);
		viewHolder.tv_Name = (TextView)findViewById(R.id.tv_task_name);
		viewHolder.tv_Executor = (TextView)findViewById(R.id.tv_executor_name);
		viewHolder.tvGoal = (TextView)findViewById(R.id.tv_goal);
		viewHolder.tvProgressExe = (TextView)findViewById(R.id.tv_progress_exe);
		viewHolder.tvProgressTime = (TextView)findViewById(R.id.tv_progress_time);
		viewHolder.tvRisk = (TextView)findViewById(R.id.tv_risk);
		viewHolder.ivRisk = (ImageView)findViewById(R.id.iv_risk);
		viewHolder.tvhasFeedback = (TextView)findViewById(R.id.tv_has_feedback);
		viewHolder.tvRecentFeedback = (TextView)findViewById(R.id.tv_recently_feedback);
		viewHolder.lvFeedback = (ListView)findViewById(R.id.lv_feedback);
		viewHolder.munus = ((GridView)findViewById(R.id.menus));
		viewHolder.rl_loading = (LinearLayout)findViewById(R.id.rl_loading);
	}
	
	
	/**
	 * 读取反馈页面的数据，不要阻塞式的耽误界面时间
	 */
	private void loadData(Handler handler,final TaskBean task)
	{
		// The load runs only when the task reports at least one feedback. When it does not, the
		// loading view and list are left untouched.
		if(task!=null&&task.hasFeedBack>0)//动态获取图片信息
		{
			viewHolder.rl_loading.setVisibility(View.VISIBLE);
			viewHolder.tvhasFeedback.setVisibility(View.GONE);
			// Old entries are cleared at once, so the list shows no stale rows while the new load
			// runs.
			if(dataListOfFeedback!=null)
			{
				dataListOfFeedback.clear();
			}
			new Thread()
			{
				public void run() 
				{
					super.run();
					if(task!=null)
					{
						Message msg = new Message();
						// The message starts at -1 (failure). It changes to 0 only when the
						// service flag is SUCCESS or NO_DATA, so any other outcome shows the
						// failure toast.
						msg.what = -1;
						//---反馈
						String actionOfFeedback = "inquireFeedBackInWorkBench";
							Map<String,Object> params = new HashMap<String,Object>();
							params.put("taskId", task.taskId);
						Map<String,Object> resultOfFeedback = EhrServiceCenter.getService().query(actionOfFeedback, params);
						if(ServiceResultResolver.isCorrectInvokeResult(resultOfFeedback))
						{
							String flg = ServiceResultResolver.getFlagFromResult(resultOfFeedback);
							if("SUCCESS".equals(flg)||
								"NO_DATA".equals(flg))
							{
								List<Map> list = ServiceResultResolver.getDataFromResult(resultOfFeedback);
								List<TaskDetailFeedbackBean> dataList = new ArrayList<TaskDetailFeedbackBean>();
								int len = list.size();
								for(int i=0;i<len;i++)
								{
									TaskDetailFeedbackBean temp = new TaskDetailFeedbackBean();
									Map tempMap = list.get(i);
									// The map's fields are copied onto the new bean. Attachments
									// are then handled apart from this copy and turned into
									// bitmaps.
									ReflectUtils.switchMaptoObject(tempMap,temp);
									//设置该bean的附件内容
									try
									{
										// When the attachment key is missing or not a list, the
										// exception is caught below and the bean is still added,
										// just without bitmaps.
										List<Map> attachments = (List<Map>)tempMap.get("attachment");
										int size = attachments.size();
										if(size>0)
										{
											Bitmap[] bitmaps = new Bitmap[size];
											for(int j=0;j<size;j++)
											{
												// Each attachment's filePath is fetched through the
												// image operator on this worker thread, in list
												// order, so bitmaps[j] matches attachments[j].
												bitmaps[j] = ImageCenter.getNormalImageOperator(Act_Task_Detail.this).getImage(attachments.get(j).get("filePath").toString());
											}
											temp.attachment = bitmaps;
										}
									} catch (Throwable t) {
										// Any failure while loading images is only logged, so one
										// bad attachment never drops the feedback entry.
										t.printStackTrace();
									}
									dataList.add(temp);
								}
								msg.what = 0;
								msg.obj = dataList;
							}
						}
						// Sent even on failure, so the handler always hides the loading view.
						handler.sendMessage(msg);
					}
				}
				
			}.start();
		}
	}	
	
	/**
	 * 用来处理反馈数据的加载结果
	 */
	private Handler getHandler()
	{
		// A new Handler is made on each call. It is safe to pass a fresh one from
		// onActivityResult, since that also runs on the main thread.
		return new Handler()
		{
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);
				// The loading view is hidden and the feedback count shown again, whatever the
				// result, undoing the switch made in loadData.
				viewHolder.rl_loading.setVisibility(View.GONE);
				viewHolder.tvhasFeedback.setVisibility(View.VISIBLE);
				if(msg.what==-1)
				{
					Toast.makeText(Act_Task_Detail.this, "反馈数据数据加载失败", 0).show();
				}
				if(msg.what==0)
				{
					// The data is copied into the list instance that iniTaskData gave the adapter,
					// rather than into a new list, and then the adapter is notified.
					if(dataListOfFeedback!=null)
					{
						dataListOfFeedback.clear();
					}
					else
					{
						dataListOfFeedback = new ArrayList<TaskDetailFeedbackBean>();
					}
					dataListOfFeedback.addAll( (Collection<TaskDetailFeedbackBean>)msg.obj );
					refreshAllData();
				}
			}
		};
	}
	
	/**
	 * 刷新整个数据，修正高度等等
	 */
	private void refreshAllData()
	{
		((BaseAdapter)viewHolder.lvFeedback.getAdapter()).notifyDataSetChanged();
		// The height fix is posted to a later turn of the UI queue, so it measures the rows after
		// the notify has been handled.
		viewHolder.lvFeedback.post(new Runnable() {
			public void run() {
				ComponentUtils.setListViewHeightBasedOnChildren(viewHolder.lvFeedback);
			}
		});
	}
	
	/**
	 * 填充任务各个控件数据<BR>
	 * 修改过的状态,需要重新加载网络数据
	 */
	private void iniTaskData(){
		// The view filling below always reads from taskBean. On a reload the map data is copied
		// into this same object, so the task field sees the update too.
		TaskBean taskBean = task;//刷新2次，第1次从父列表，第2次从网络加载
		if(taskBean!=null)
		{
			// The reload query runs on its own thread. Its result is copied on the UI thread, which
			// then refills the views by calling this again, with needReloadTask reset.
			if(needReloadTask)
			{
				// The query needs only the task id. The map is final so the worker thread can
				// capture it.
				final Map<String,Object> params = new HashMap<String,Object>();
					params.put("taskId", taskBean.taskId);
				new Thread()
				{
					public void run()
					{
						final Map<String,Object> result = EhrServiceCenter.getService().query("inquireTaskByTaskId", params);
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								if(ServiceResultResolver.isCorrectInvokeResult(result))
								{
									try
									{
										List<Map> list = ServiceResultResolver.getDataFromResult(result);
										if(list.size()==1)
										{
											ReflectUtils.switchMaptoObject(list.get(0), taskBean);
										}
									} catch (Throwable t) {
										t.printStackTrace();
										DialogCenter.showMessageDialog(Act_Task_Detail.this, "出错提示", "刷新任务数据出错，请退回列表重新进入任务", null, new DialogListener() {
											@Override
											public void onConfirm() {
												Act_Task_Detail.this.finish();
											}
											@Override
											public void onConcel() { }
										});
									}
								}
								iniTaskData();
							}
						});
					}
				}.start();
				// The flag is cleared before the worker finishes, so the iniTaskData call inside
				// runOnUiThread takes the fill path. Returning here leaves the views unchanged
				// until then.
				needReloadTask = false;
				return;
			}
			
			
			
			// For example, position 1 with total 12 gives "任务详细(1/12)". With no TOTAL extra, total
			// is -1 and only the plain title is shown.
			if(total>=0)
			{
				viewHolder.tvTitle.setText("任务详细("+position+"/"+total+")");
			}
			else
			{
				viewHolder.tvTitle.setText("任务详细");
			}
			viewHolder.tvSmallTitle.setText(taskBean.taskName);
			// remainDays is shown as it stands after the overdue prefix, with no check on its
			// sign.
			viewHolder.tvOverDate.setText("超期"+taskBean.remainDays+"天");
			Date myStartDate = null;
			Date myEndDate = null;
			try
			{
				// When parsing fails, the date stays null and is passed to EhrTextUtils.format as
				// null.
				myStartDate = sdf2.parse(taskBean.startTime);
			} catch (ParseException e) {e.printStackTrace();}
			try
			{
				myEndDate = sdf2.parse(taskBean.endTime);
			} catch (ParseException e) {e.printStackTrace();}
			viewHolder.tvOverDateDetail.setText(Html.fromHtml(EhrTextUtils.format(myStartDate,myEndDate)));
			// Feedback is allowed only when progress is below 100 and the signed-in employee id
			// equals the task's executorId. Otherwise the button is disabled.
			if (task.executiveProgress<100 && SharedPreferencesUtil.getEmployeeId(this) == task.executorId) {//执行进度不为100% and 是本人执行
				viewHolder.ib_feedback.setEnabled(true);
			} else {
				viewHolder.ib_feedback.setEnabled(false);
			}
			viewHolder.tv_Name.setText(taskBean.originatorIdDic);
			viewHolder.tv_Executor.setText(taskBean.executorIdDic);
			viewHolder.tvGoal.setText(taskBean.target);
			viewHolder.tvProgressExe.setText(taskBean.executiveProgress+"%");
			viewHolder.tvProgressTime.setText(taskBean.timeProgress+"%");
			// The severity text is parsed as an integer. Values 1 to 4 map to normal, watch, alert
			// and danger, each with its own colour and icon. Any other value leaves the risk views
			// as they were.
			int seriousId = Integer.parseInt(taskBean.seriousDegreeDic);
			if(seriousId==1)
			{
				viewHolder.tvRisk.setText("正常");
				viewHolder.tvRisk.setTextColor(getResources().getColor(R.color.project_normal_gray));
				viewHolder.ivRisk.setBackgroundResource(R.drawable.icon_severity_gray);
			}
			else if(seriousId==2)
			{
				viewHolder.tvRisk.setText("关注");
				viewHolder.tvRisk.setTextColor(getResources().getColor(R.color.project_care_green));
				viewHolder.ivRisk.setBackgroundResource(R.drawable.icon_severity_green);
			}
			else if(seriousId==3)
			{
				viewHolder.tvRisk.setText("警惕");
				viewHolder.tvRisk.setTextColor(getResources().getColor(R.color.project_warn_yellow));
				viewHolder.ivRisk.setBackgroundResource(R.drawable.icon_severity_orange);
			}
			else if(seriousId==4)
			{
				viewHolder.tvRisk.setText("危险");
				viewHolder.tvRisk.setTextColor(getResources().getColor(R.color.project_danger_red));
				viewHolder.ivRisk.setBackgroundResource(R.drawable.icon_severity_red);
			}
			
			//-冷加载：动态内容，列表
			if(taskBean.lastFeedbackTime!=null && !taskBean.lastFeedbackTime.equals("")){
				// This block runs only when a last feedback time is present. With hasFeedBack
				// above 0 the recent label ends up holding just the formatted date; with 0 it is
				// hidden.
				Date feedbackDate = null;
				try 
				{
					feedbackDate = sdf2.parse(taskBean.lastFeedbackTime);
				} catch (ParseException e) {e.printStackTrace();}
				viewHolder.tvhasFeedback.setText("已反馈：" + taskBean.hasFeedBack);
				viewHolder.tvRecentFeedback.setText("最近反馈(" + Html.fromHtml(EhrTextUtils.format(feedbackDate)) + ")");
				if (taskBean.hasFeedBack > 0) {
					viewHolder.tvRecentFeedback.setText(Html.fromHtml(EhrTextUtils.format(feedbackDate)));
				} else {
					viewHolder.tvRecentFeedback.setVisibility(View.GONE);
				}
			}
			// A list is created only once. Later calls reuse it, so loadData and the handler keep
			// filling the same instance.
			if(dataListOfFeedback==null)
			{
				dataListOfFeedback = new ArrayList<TaskDetailFeedbackBean>();
			}
			// A new adapter is set on every fill, wrapping the shared list, even while the list is
			// still empty.
			viewHolder.lvFeedback.setAdapter(new ListViewDetailTaskAdapter(this, dataListOfFeedback));//空适配器的适配,之后加载在插入适配器的时候更新数据
			// The task field itself is passed to the feedback screen.
			viewHolder.ib_feedback.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(Act_Task_Detail.this,Act_Feedback_Task.class);
					intent.putExtra("TASK", task);
					startActivityForResult(intent,REQUEST_FEEDBACK);
				}
			});
		}		
	}
	
	/**
	 * <p>请注意：子界面只要返回RESULT_OK，本界面也返回RESULT_OK，相当于在本界面修改了数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any child that returns OK makes this screen return OK too, whichever request it was.
		if(resultCode==RESULT_OK)
		{
			setResult(RESULT_OK);
		}
		// After the full detail screen reports a change, the task is fetched again. needReloadTask
		// makes iniTaskData take its network path.
		if(requestCode==REQUEST_DETAIL&&resultCode==RESULT_OK)
		{
			needReloadTask = true;
			iniTaskData();
		}
		if(requestCode==REQUEST_FEEDBACK&&resultCode==RESULT_OK)//从其他activity返回--反馈
		{
			// The count is raised first so that loadData's hasFeedBack check passes. Without it, a
			// task with no earlier feedback would never reload the list.
			task.hasFeedBack++;
			loadData(getHandler(), task);
		}
		else if(requestCode==REQUEST_CODE_TRANSMIT_TASK&&resultCode==RESULT_OK)//转发任务
		{
			// These are the ids picked in Act_Choose_Employee. With none picked, nothing is
			// forwarded.
			chosenIdList = data.getStringArrayListExtra("intent_ids");
			if(chosenIdList==null||chosenIdList.isEmpty())return;
			int sizeOfList = chosenIdList.size();
			String executorId = task.executorId+"";
			String originatorId = task.originatorId+"";
			List<Integer> indexList = null;
			// Every index whose id equals the executor or the originator is recorded, in ascending
			// order.
			for(int i=0;i<sizeOfList;i++)
			{
				String currId = chosenIdList.get(i);
				if(currId.equals(executorId)||currId.equals(originatorId))
				{
					if(indexList==null)
					{
						indexList = new ArrayList<Integer>();
					}
					indexList.add(i);
				}
			}
			if(indexList!=null&&!indexList.isEmpty())
			{
				// Each removal shifts later items left by one, so the i-th recorded index is
				// reduced by i. For example, in [a, E, b, O] the recorded indexes are [1, 3]. The
				// first pass removes index 1, leaving [a, b, O]; the second removes 3-1=2, leaving
				// [a, b]. The toast is shown once per removed id.
				for(int i=0;i<indexList.size();i++)
				{
					// 每移除一个元素，后面的下标前移一位
					chosenIdList.remove(chosenIdList.get(indexList.get(i)-i));
					Toast.makeText(this, "排除了自己", 0).show();
				}
			}
			Handler myHandler = getTransmitTaskHandler();
			boolean isLastExecutorFlag = false;
			int sizeOfIds = chosenIdList.size();
			// One forward call starts for each id left, each on its own thread. Only the call for
			// the last index gets the flag that reports success as 1 instead of 0.
			for(int i=0;i<sizeOfIds;i++)
			{
				if(i==sizeOfIds-1){
					isLastExecutorFlag = true;
				}
				transmitTask(myHandler,i,isLastExecutorFlag);
			}
			return;
		}
		else if(requestCode==REQUEST_UPDATETASK&&resultCode==RESULT_OK)//修改任务
		{
			// After an edit, both the task fields and the feedback list are reloaded. The reload
			// fills the views later from its own thread.
			needReloadTask = true;
			iniTaskData();
			loadData(getHandler(), task);
		}
	}
	
    /**
     * One listener serves the back, see-detail and menu buttons, picked by view id.
     */
    private View.OnClickListener btnClickListener = new View.OnClickListener() { 
        @Override
        public void onClick(View v) {
            switch(v.getId())
            {
                case R.id.btn_back:
                {
                     finish();
                     break;
                }
                case R.id.btn_see_detail:{
                	// The full-detail screen gets ready-made display strings, such as "超期3天" and
                	// "40%", plus the whole task under TASK. Its RESULT_OK triggers a reload
                	// through REQUEST_DETAIL.
                	Intent intent = new Intent();
        			intent.setClass(Act_Task_Detail.this,Act_Task_Detail_All.class);
        			Bundle bundle = new Bundle();  
					bundle.putString(StaticValues.COMPLETE_INFO_TITLE, task.taskName);
					bundle.putString(StaticValues.COMPLETE_INFO_OVER_DATE, "超期" + task.remainDays + "天");
					bundle.putString(StaticValues.COMPLETE_INFO_DATE_START_TIME, task.startTime);
					bundle.putString(StaticValues.COMPLETE_INFO_DATE_END_TIME, task.endTime);
					bundle.putString(StaticValues.COMPLETE_INFO_NAME, task.originatorIdDic);
					bundle.putString(StaticValues.COMPLETE_INFO_EXECUTOR, task.executorIdDic);
					bundle.putString(StaticValues.COMPLETE_INFO_GOAL, task.target);
					bundle.putString(StaticValues.COMPLETE_INFO_PLACE, task.place);
					bundle.putString(StaticValues.COMPLETE_INFO_REASON, task.note);
					bundle.putString(StaticValues.COMPLETE_INFO_BELONGS, task.projectIdDic);
					bundle.putString(StaticValues.COMPLETE_INFO_EXE_PROGRESS, task.executiveProgress + "%");
					bundle.putString(StaticValues.COMPLETE_INFO_TIME_PROGRESS, task.timeProgress+"%");
					bundle.putString(StaticValues.COMPLETE_INFO_RISK, task.seriousDegreeDic);
        			intent.putExtra(Act_Task_Detail.TASK,task);
        			intent.putExtras(bundle);
        			startActivityForResult(intent,REQUEST_DETAIL);
                	break;
                }
                case R.id.ib_task:{
            		// The menu is toggled. It is hidden on creation and after every pick.
            		int viewState = viewHolder.munus.getVisibility();
                	viewHolder.munus.setVisibility(viewState == View.VISIBLE ? View.GONE : View.VISIBLE);
                	break;
                }
                default:{ break; }
            }
        }
    }; 
    
	@Override
	public void onDestroy() {
		// The shared list is released here. Any feedback load that finishes later works only on
		// the new list it sends in its message.
		if(dataListOfFeedback!=null)
		{
			dataListOfFeedback.clear();
			dataListOfFeedback = null;
		}
		super.onDestroy();
	}
	
	/**
	 * 转发任务给多个人
	 * @param idIndex 当前执行id在list中的index
	 * @param isLastExecutorFlag 是否是最后一个执行人
	 */
	private void transmitTask(Handler handler,final int idIndex,final boolean isLastExecutorFlag){
		// idIndex is read from chosenIdList on the worker thread, so the list must keep its
		// contents until every forward thread has run.
		new Thread()
		{
			public void run() {
				super.run();
				Message msg = new Message();
				msg.what = -1;
				//----转发
				String actionOfForwardTask = "forwardTask";
					Map<String,Object> params = new HashMap<String,Object>();
					params.put("taskId", task.taskId);
					params.put("executorId", chosenIdList.get(idIndex));
				Map<String,Object>  resultOfForwardTask = EhrServiceCenter.getService().post(actionOfForwardTask, params);
				if(ServiceResultResolver.isCorrectInvokeResult(resultOfForwardTask)){
					String flg = ServiceResultResolver.getFlagFromResult(resultOfForwardTask);
					// Only a SUCCESS flag counts. A failed call or any other flag leaves what at
					// -1.
					if("SUCCESS".equals(flg)){
						msg.what = 0;
						if(isLastExecutorFlag)
							msg.what = 1;
					}
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * -1, 0 and 1 come from transmitTask: -1 for any failed or non-SUCCESS call, 0 for a success,
	 * and 1 for a success on the last index.
	 */
	private Handler getTransmitTaskHandler(){
		return new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Log.e("--------------get msg", msg.what+"");
				if(msg.what==-1)
				{
					Toast.makeText(Act_Task_Detail.this, "任务转发失败，因为自己是执行人", 0).show();
				}
				if(msg.what==0){
					Toast.makeText(Act_Task_Detail.this, "一条任务转发成功",0).show();
				}if(msg.what==1){
					Toast.makeText(Act_Task_Detail.this, "所有任务转发成功",0).show();
				}
			}
		};
	}
	
	/**
	 * 删除任务
	 */
	private void deleteTask(Handler handler){
		// The same pattern as transmitTask, for a single call: what stays -1 unless the service
		// returns SUCCESS.
		new Thread()
		{
			public void run() {
				super.run();
				Message msg = new Message();
				msg.what = -1;
				//----删除
				String actionOfDeleteTask = "deleteTask";
					Map<String,Object> params = new HashMap<String,Object>();
					params.put("taskId", task.taskId);
				Map<String,Object>  resultOfForwardTask = EhrServiceCenter.getService().post(actionOfDeleteTask, params);
				if(ServiceResultResolver.isCorrectInvokeResult(resultOfForwardTask)){
					String flg = ServiceResultResolver.getFlagFromResult(resultOfForwardTask);
					if("SUCCESS".equals(flg)){
						msg.what = 0;
					}
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	private Handler getDeleteHandler(){
		return new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==-1)
				{
					Toast.makeText(Act_Task_Detail.this, "删除失败", 0).show();
				}
				// The screen is closed only after a confirmed successful delete. On failure it
				// stays open with the task still shown.
				if(msg.what==0){
					Toast.makeText(Act_Task_Detail.this, "成功删除",0).show();
					ReturnResultOkAfterDelete();
				}
			}
		};
	}
	
	/**
	 * 删除任务后，返回RESULT_OK，finish()
	 */
	private void ReturnResultOkAfterDelete(){
		// The result must be set before finish, so the caller receives RESULT_OK and can refresh
		// its list.
		setResult(RESULT_OK);
		finish();
	}
	
	/**
	 * 内部类存储器：用来存贮各个控件的内容，方便初始化和改变功能
	 */
	class ViewHolder{
		/**
		 * These references are filled once in iniComponent and then read by every method,
		 * including the Handlers and the listeners.
		 */
		private TextView tvTitle,tvSmallTitle,tvOverDate,tvOverDateDetail;
		/** 任务菜单、反馈  */
		private ImageButton ib_task, ib_feedback;
		private Button btnBack,btnSeeDetail;
		private TextView tv_Name,tv_Executor,tvGoal, tvProgressExe,tvProgressTime,tvRisk;
		private ImageView ivRisk;//安全级别
		private TextView tvhasFeedback,tvRecentFeedback;//已反馈，最近反馈
		private ListView lvFeedback;//反馈详情
		private GridView munus;
		private LinearLayout rl_loading;//反馈listview提示
	}
}
