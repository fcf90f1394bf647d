/*
 * Shows one colleague's profile, loaded from the server by the employee id in the launching
 * intent, and offers contact, task, report, re-invite and delete actions on it. onCreate checks
 * the id, initView wires every click handler, then initData fetches the ColleagueData in a
 * BlockAsyncTask and initUserInfo fills the views from it. The colleague field stays null until
 * that fetch succeeds, so each handler checks it before acting. A confirmed delete calls the
 * server, removes local IM records, returns a result to the caller and closes the screen.
 * Returning from request code 39316 triggers a fresh fetch.
 */
package com.eu.exe.ui.acts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.eu.bitmaps.ImageFetcher;
import com.eu.exe.AppContext;
import com.eu.exe.BaseActivity;
import com.eu.exe.BlockAsyncTask;
import com.eu.exe.R;
import com.eu.exe.beans.ColleagueData;
import com.eu.exe.beans.InviteData;
import com.eu.exe.beans.LoginData;
import com.eu.exe.db.ImDbHelper;
import com.eu.exe.injects.InjectImageFetcher;
import com.eu.exe.net.ApiClient;
import com.eu.exe.net.RemoteData;
import com.eu.exe.ui.UIHelper;
import com.eu.exe.ui.helper.ColleagueHelper;
import com.eu.exe.utils.DialMessageUtil;
import com.eu.exe.utils.MatchUtil;
import com.eu.exe.utils.StringUtils;
import com.eu.exe.widgets.ListViewPopupVindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

public class ColleagueDetailActivity extends BaseActivity {

	@InjectImageFetcher(InjectImageFetcher.ImageType.Photo)
	private ImageFetcher mImageFetcher;
	
	@InjectView(R.id.iv_colleague_detail_userhead)
	ImageView 	iv_colleague_detail_userhead;
		
	@InjectView(R.id.tv_colleague_detail_employeename)
	TextView	tv_colleague_detail_employeename;

	@InjectView(R.id.tv_colleague_detail_orgname)
	TextView	tv_colleague_detail_orgname;

	@InjectView(R.id.tv_colleague_detail_postionname)
	TextView	tv_colleague_detail_postionname;
	
	@InjectView(R.id.tv_colleague_detail_gender)
	TextView	tv_colleague_detail_gender;

	@InjectView(R.id.tv_colleague_detail_signatures)
	TextView	tv_colleague_detail_signatures;

	@InjectView(R.id.tv_colleague_detail_dateofbirth)
	TextView	tv_colleague_detail_dateofbirth;

	@InjectView(R.id.tv_colleague_detail_mobile)
	TextView	tv_colleague_detail_mobile;

	@InjectView(R.id.tv_colleague_detail_email)
	TextView	tv_colleague_detail_email;
	
	@InjectView(R.id.tv_assign_task)
	TextView tv_assign_task;
	
	@InjectView(R.id.tv_inquire_report)
	TextView tv_inquire_report;
	
	@InjectView(R.id.ll_colleague_detail_mobile)
	LinearLayout ll_colleague_detail_mobile;

	@InjectView(R.id.ll_colleague_detail_email)
	LinearLayout ll_colleague_detail_email;
	
	@InjectView(R.id.btn_colleague_detail_re_invite)
	Button btn_colleague_detail_re_invite;

	/**
	 * Read from the "intent_id" extra. It is 0 when the extra is missing, and it is the id sent
	 * with every server call here.
	 */
	private long	employeeId;
	/**
	 * Null until the detail fetch succeeds. It is replaced on each reload, so handlers read
	 * whatever the latest fetch returned.
	 */
	private ColleagueData colleague = null;
	
	@Override
	protected void onCreate() {
		setContentView(R.layout.activity_colleague_detail);
		// Overrides the injected fetcher with the application-wide one held by AppContext.
		mImageFetcher = (((AppContext) getApplicationContext())).getImageFetcher();

        employeeId =  getIntent().getLongExtra("intent_id", 0);
    	// Only negative ids are rejected. A missing extra gives 0, which passes this check and is
    	// sent to the server.
    	if (employeeId < 0) {
    		UIHelper.showToast(this, "参数传递错误！");
    		finish();
    	} else {
            // Handlers are wired before the asynchronous load starts. Until the data arrives, each
            // handler does nothing because colleague is still null.
            initView();
            initData();
    	}
	}
	
	private void initData() {
    	BlockAsyncTask<ColleagueData> invokeTask = new BlockAsyncTask<ColleagueData>(this) {

			@Override
			public RemoteData<ColleagueData> call() throws Exception {
				return ApiClient.inquireColleagueDetail(ColleagueDetailActivity.this, employeeId);
			}

			@Override
			protected void postExecute(RemoteData<ColleagueData> result) {
				if (result.isSuccess()) {
					// Only the first entry of the returned list is used. On failure nothing is
					// assigned, so the views stay unfilled.
					colleague = result.data.get(0);
					initUserInfo();
				}
			}
    	};
    	invokeTask.execute();
	}

	private void initView() {
		tv_title.setText("详细资料");
		btn_colleague_detail_re_invite.setVisibility(View.GONE);
		
		// Whether the delete menu appears is decided once, at setup, from the login info.
		if (canDelete(employeeId)) {
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setText("操作");
			btn_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					createAndShowPopMenu(v);
				}
			});
		}

		tv_assign_task.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (colleague != null) {
					UIHelper.showAssignTaskAct(ColleagueDetailActivity.this, colleague);
				}
			}
		});
		
		tv_inquire_report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (colleague != null) {
					UIHelper.showPersonalReportAct(ColleagueDetailActivity.this, colleague);
				}
			}
		});
		
    	ll_colleague_detail_mobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (colleague != null) {
					// The number is validated before the contact dialog is built. An invalid
					// number only shows a toast.
					if (!MatchUtil.isPhoneNumberValid(colleague.mobile)) {
						UIHelper.showToast(ColleagueDetailActivity.this, "电话号码无效，无法联系。");
						return;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(ColleagueDetailActivity.this);  
					builder.setTitle("联系同事").setItems(new String[]{"拨打电话","发送短信" }, new DialogInterface.OnClickListener() {  
						@Override  
						public void onClick(DialogInterface dialog, int which) {  
							// which is the index into the items array above: 0 dials the number
							// and 1 opens an SMS with an empty body.
							switch (which) {
							case 0:
								DialMessageUtil.dial(ColleagueDetailActivity.this , colleague.mobile);
								break;
							case 1:
								DialMessageUtil.sendMessage(ColleagueDetailActivity.this, colleague.mobile, "");
								break;
							default:
								break;
							}
						}  
					});  
					builder.create().show(); 
				}
			}
		});
    	ll_colleague_detail_email.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (colleague != null) {
					if (!MatchUtil.checkEmail(colleague.email)) {
						UIHelper.showToast(ColleagueDetailActivity.this, "邮箱无效，无法联系。");
						return;
					}
					// Only the recipient is filled. The three other text arguments are passed as
					// empty strings.
					DialMessageUtil.sendEmail(ColleagueDetailActivity.this, 
												new String[] { colleague.email }, "", "", "");
				}
			}
		});
	}
	
	protected void initUserInfo() {
		if (colleague != null) {
			// The default head drawable is passed along with the photo for the image view.
			mImageFetcher.loadImage(colleague.photo, iv_colleague_detail_userhead,
					getResources().getDrawable(R.drawable.default_user_head_boy));
			tv_colleague_detail_employeename.setText(colleague.employeeName);
			tv_colleague_detail_orgname.setText(colleague.organizationName);
			tv_colleague_detail_postionname.setText(colleague.positionName);
			tv_colleague_detail_gender.setText(StringUtils.getGenderName(colleague.gender));
			tv_colleague_detail_dateofbirth.setText(colleague.dateOfBirth);
			tv_colleague_detail_signatures.setText(colleague.signature);
			tv_colleague_detail_mobile.setText(colleague.mobile);
			tv_colleague_detail_email.setText(colleague.email);
			// The extra button is shown only when the logged-in user's isAdmin flag is non-zero.
			// Its label and action then depend on the colleague's isActive flag.
			if (this.appContext.getLoginInfo().isAdmin == 0) {
				btn_colleague_detail_re_invite.setVisibility(View.GONE);
			} else {
				btn_colleague_detail_re_invite.setVisibility(View.VISIBLE);
				
				String text_not_finished_task = "查看在办任务", doingTaskCount;
				// The count is capped for display. For example, 150 open tasks give the label
				// "查看在办任务99+", while 7 gives "查看在办任务7".
				if(colleague.doingTaskCount > 99) {
					doingTaskCount = "99+";
				} else {
					doingTaskCount = String.valueOf(colleague.doingTaskCount);
				}
				final String text = text_not_finished_task + doingTaskCount;
				// active colleagues get their open tasks, inactive ones a new invitation
				btn_colleague_detail_re_invite.setText(colleague.isActive == 1 ? text : "重新邀请好友");
				btn_colleague_detail_re_invite.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// isActive is read again at click time, so after a reload the button acts
						// on the newest data.
						if (colleague.isActive == 1) {
							UIHelper.showNotFinishTaskTaskAct(ColleagueDetailActivity.this, colleague);
						} else {
							reInvite();
						}
					}
				});
			}
		}
	}
	
	private void reInvite() {
		BlockAsyncTask<InviteData> inviteTask = new BlockAsyncTask<InviteData>(this) {

			@Override
			public RemoteData<InviteData> call() throws Exception {
				return ApiClient.reInvite(ColleagueDetailActivity.this, employeeId);
			}

			@Override
			protected void postExecute(RemoteData<InviteData> result) {
				// A failed re-invite shows nothing here.
				if (result.isSuccess()) {
						UIHelper.showToast(ColleagueDetailActivity.this, "重新邀请成功！");
				}
			}
    	};
    	inviteTask.execute();
	}
	
	private void createAndShowPopMenu(View v) {
		if (colleague != null) {
			Map<String, Object> map;
			List<Map<String, Object>> moreList = new ArrayList<Map<String, Object>>();
			map = new HashMap<String, Object>();
			// "id" selects the action in onItemSelected. "share_key" is the label bound to
			// tv_list_item by the adapter below.
			map.put("id", 0);
			map.put("share_key", "删 除");
			moreList.add(map);

			ListAdapter adapter = new SimpleAdapter(this, moreList,
					R.layout.list_item_popupwindow, new String[] { "share_key" },
					new int[] { R.id.tv_list_item });

			ListViewPopupVindow lvpv = new ListViewPopupVindow(this, adapter,
					new ListViewPopupVindow.OnItemSelectedListener() {
						@Override
						public void onItemSelected(int position, Object object) {
							// object is the clicked row's map. Id 0, the only entry, leads to the
							// delete confirmation.
							int iType = (Integer) ((Map<String, Object>) object).get("id");
							switch (iType) {
							case 0:
								deleteFriend();
								break;
							default:
								break;
							}
						}
			});
			lvpv.showPopWindow(v);
		}
	}
	
	// only an admin may delete, and never their own entry
	private boolean canDelete(long employeeId) {
		// Stays false when there is no login info. The parameter shadows the field of the same
		// name.
		boolean bRet = false;
		LoginData data = this.appContext.getLoginInfo();
		if (data != null) {
			if (ColleagueHelper.isAdmin(appContext) && (data.empId != employeeId)) {
				bRet = true;
			}
		}
		return bRet;
	}
	
	private void deleteFriend() {
		AlertDialog.Builder builderDelete = new AlertDialog.Builder(this);
		builderDelete.setIcon(android.R.drawable.ic_dialog_info);
		builderDelete.setTitle("确认进行删除操作吗?");
		builderDelete.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The delete request is sent only after the user confirms.
				BlockAsyncTask<ColleagueData> deleteTask = new BlockAsyncTask<ColleagueData>(ColleagueDetailActivity.this) {

					@Override
					public RemoteData<ColleagueData> call() throws Exception {
						return ApiClient.deleteColleague(ColleagueDetailActivity.this, employeeId);
					}

					@Override
					protected void postExecute(RemoteData<ColleagueData> result) {
						if (result.isSuccess()) {
							// remove record from DB
							ImDbHelper.deleteImRecord(appContext.getContentResolver(), appContext.getLoginInfo().empId, employeeId);
							UIHelper.showToast(ColleagueDetailActivity.this, "成功删除该同事");
							// tell the caller that this colleague was deleted
							Intent intent = new Intent();
							// 39319 is the action code the calling screen reads back from this
							// result.
							intent.putExtra("intent_action", 39319);
							setResult(RESULT_OK, intent);
							finish();
						}
					}
		    	};
		    	deleteTask.execute();
			}
		});
		builderDelete.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alert_delete = builderDelete.create();
		alert_delete.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // reload the details after returning from a screen that may have changed them
	    if (requestCode == 39316) {
	    	// Other request codes are ignored.
	    	initData();
	    }
	}
}
