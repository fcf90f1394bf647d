/*
 * Builds the "more" screen from two lists. list2 opens the guide, sharing, FAQ and about screens.
 * list1 shows the account row and, for an account in state 1, change password and clear-and-exit.
 * The account state from EhrServiceCenter decides how many rows list1 gets, and both click
 * switches assume the order rows are added. Password changes are checked locally, MD5-hashed and
 * sent as an updatePassword query. Clearing deletes the current account's saved user row, switches
 * stored credentials to another saved account if one exists, then logs out.
 */
package com.eu.exe.acts.personal;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.acts.apply.ApplyWorker;
import com.eu.exe.component.CustomDialog;
import com.eu.exe.component.helper.HeaderController;
import com.eu.exe.component.helper.MenuListItemAdapter;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.app.ApplicationUtils;
import com.eu.exe.utils.app.NotifyUtils;
import com.eu.exe.utils.app.SharedPreferencesUtil;
import com.eu.exe.utils.app.SystemUtils;
import com.eu.exe.utils.component.ComponentUtils;
import com.eu.exe.utils.log.EHRLog;
import com.eu.exe.utils.math.Algorithm;
import com.eu.exe.utils.math.EhrDateUtils;
import com.eu.exe.utils.metaData.EhrContentProviderMetaData;
import com.eu.exe.utils.DialMessageUtil;
import com.eu.exe.utils.resolver.ServiceResultResolver;
import com.eu.exe.utils.statistic.Statistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多显示页面
 */
public class Act_More extends BaseActivity {

	private HeaderController hc;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_more);
		iniComponents();

		// 统计页面访问
		Statistics.onEvent(this, "frmSet",
				EhrDateUtils.getToday());
	}

	@Override
	public void setUpHead(View view) {
		hc = new HeaderController(view);
		hc.setLeftTitle("更多");
	}

	/**
	 * 将数据现实到界面
	 */
	private void iniComponents() {
		{ // 填充第一个数据列表
			// Rows bind title and icon to R.id.title and R.id.icon. The switch below expects this
			// order: 0 guide, 1 share, 2 FAQ, 3 about.
			ListView listView = (ListView) findViewById(R.id.list2);

			// 填充数据
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>(
					5);
			Map<String, Object> temp;
			temp = new HashMap<String, Object>();
			temp.put("title", "新手指引");
			temp.put("icon", R.drawable.ehr_icon_setting_tourial);
			data.add(temp);

			temp = new HashMap<String, Object>();
			temp.put("title", "分享给好友");
			temp.put("icon", R.drawable.ehr_icon_setting_share);
			data.add(temp);

			temp = new HashMap<String, Object>();
			temp.put("title", "常见问题");
			temp.put("icon", R.drawable.ehr_icon_setting_feedback);
			data.add(temp);

			temp = new HashMap<String, Object>();
			temp.put("title", "关于91eHR");
			temp.put("icon", R.drawable.ehr_icon_setting_about);
			data.add(temp);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					switch (position) {
					case 0: {
						// Opened without FIRSTINSTALL or SHOWFORREGISTER, so closing the guide
						// returns straight here.
						Intent intent = new Intent(Act_More.this,
								Act_Guide.class);
						startActivity(intent);
					}
						break;
					case 1:
						showShareChooseDialog();
						break;
					case 2: {
						Intent intent = new Intent(Act_More.this, Act_FAQ.class);
						startActivity(intent);
					}
						break;
					case 3: {
						Intent intent = new Intent(Act_More.this,
								Act_About.class);
						startActivity(intent);
					}
						break;
					default:
						break;
					}
				}
			});

			SimpleAdapter sa = new SimpleAdapter(this, data,
					R.layout.list_item_for_more, new String[] { "title", "icon" },
					new int[] { R.id.title, R.id.icon });
			listView.setAdapter(sa);

			// 修改listView高度
			ComponentUtils.setListViewHeightBasedOnChildren(listView);
		}

		{// 填充第二个数据列表
			ListView listView = (ListView) findViewById(R.id.list1);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Positions follow data2: 0 is the account row, 1 change password, 2 clear and
					// exit. Unless the state is 1, only row 0 exists, so cases 1 and 2 cannot be
					// reached.
					switch (position) {
					case 0: {
						// Tapping the account row hands off to ApplyWorker.
						ApplyWorker worker = new ApplyWorker(Act_More.this);
						worker.doApply();
					}
						break;
					case 1: 
						doChangePassword();
						break;
					case 2: {
						// Confirm clears local data and logs out before dismissing; cancel only
						// dismisses.
						final CustomDialog d = new CustomDialog(Act_More.this,
								"清空退出", "是否清空账号信息并退出登录？", null);
						d.setConfirmListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								doExitClearCache();
								d.dismiss();
							}
						});
						d.setCancelListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								d.dismiss();
							}
						});
						d.show();
					}
						break;
					default:
						break;
					}
				}
			});
			
			List<Map<String, Object>> data2 = new ArrayList<Map<String, Object>>();
			Map<String, Object> temp = new HashMap<String, Object>();
			// 填充数据；状态0为演示账号，状态1为正式账号
			if(EhrServiceCenter.getCurrentState() == 0){
				temp.put("title", "演示账号");
			}else{
				temp.put("title", "账号:"+SharedPreferencesUtil.getString(
					Act_More.this, "account", ""));
			}
			temp.put("icon", R.drawable.ehr_icon_setting_account);
			data2.add(temp);
			// Only state 1 adds the two action rows. A state other than 0 or 1 shows the saved
			// account with no actions.
			if(EhrServiceCenter.getCurrentState() == 1){
				temp = new HashMap<String, Object>();
				temp.put("title", "修改密码");
				temp.put("icon", R.drawable.ehr_icon_setting_password);
				data2.add(temp);

				temp = new HashMap<String, Object>();
				temp.put("title", "清理退出");
				temp.put("icon", R.drawable.ehr_icon_setting_logout);
				data2.add(temp);
			}

			// Uses the arrowless row layout with the same key-to-id binding as list2.
			SimpleAdapter sa = new SimpleAdapter(this, data2,
					R.layout.list_item_for_more_no_arrow, new String[] { "title",
							"icon" }, new int[] { R.id.title, R.id.icon });
			listView.setAdapter(sa);
			// 修改listView高度
			ComponentUtils.setListViewHeightBasedOnChildren(listView);
		}
	}

	/**
	 * 分享方式选择对话框
	 */
	private void showShareChooseDialog() {
		// The message is empty because the dialog's body is the menu set below.
		final CustomDialog dialog = new CustomDialog(this, "选择分享类别", "", null);
		List<Map<String, Object>> menuData = new ArrayList<Map<String, Object>>(
				3);
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put("id", 1);
		temp.put("name", "发送邮件");
		menuData.add(temp);
		temp = new HashMap<String, Object>();
		temp.put("id", 2);
		temp.put("name", "腾讯微博");
		menuData.add(temp);
		temp = new HashMap<String, Object>();
		temp.put("id", 3);
		temp.put("name", "新浪微博");
		menuData.add(temp);
		BaseAdapter bd = new MenuListItemAdapter(this, menuData);
		dialog.setMenuAdapter(bd, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Switches on the row id, not the position. The cases match the "id" values 1 to 3
				// in menuData, so they rely on the adapter reporting that value as each row's id.
				switch ((int) id) {
				case 1:
					dialog.dismiss();
					// Only this case dismisses the menu before acting.
					DialMessageUtil
							.sendEmail(
									Act_More.this,
									new String[] {},
									"我刚刚使用的91ehr， 觉得不错， "
											+ "你可以到http://cdn.market.hiapk.com/data/upload//2011/12_28/com.eu.ehr_174952.apk"
											+ " 下载使用。", "你可能需要91eHR!", "");
					break;
				case 2: {
					// The title parameter is already percent-encoded, and the whole string is
					// opened as is.
					String url = "http://share.v.t.qq.com/index.php?c=share&a=index&"
							+ "f=q2&url=www.ehr-platform.example&appkey=&assname=&title="
							+ "%E6%88%91%E5%9C%A8%E4%BD%BF%E7%94%A891eHR%E7%AE%"
							+ "A1%E7%90%86HR%E5%B7%A5%E4%BD%9C%"
							+ "EF%BC%8C%E7%AE%80%E5%8D%95%E5%A5%"
							+ "BD%E7%94%A8%EF%BC%8C%E4%BD%A0%E4%B9%"
							+ "9F%E6%9D%A5%E8%AF%95%E8%AF%95%E5%"
							+ "90%A7%EF%BC%81&pic=http://www.ehr-platform.example/images/logo.jpg";
					SystemUtils.startViewAction(Act_More.this, url);
					break;
				}
				case 3: {
					String url = "http://service.weibo.com/share/share.php?url="
							+ "www.ehr-platform.example&appkey=&title=%E6%88%91%E5%9C%"
							+ "A8%E4%BD%BF%E7%94%A891eHR%E7%AE%"
							+ "A1%E7%90%86HR%E5%B7%A5%E4%BD%9C%"
							+ "EF%BC%8C%E7%AE%80%E5%8D%95%E5%A5%"
							+ "BD%E7%94%A8%EF%BC%8C%E4%BD%A0%E4%B9%"
							+ "9F%E6%9D%A5%E8%AF%95%E8%AF%95%E5%"
							+ "90%A7%EF%BC%81&pic=http://www.ehr-platform.example/images/logo.jpg&"
							+ "ralateUid=WEIBO_UID_PLACEHOLDER&language=&retcode=6102";
					SystemUtils.startViewAction(Act_More.this, url);
					break;
				}
				default:
					break;
				}
			}
		});
		// Tapping outside closes the menu without choosing anything.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 退出清理缓存
	 */
	private void doExitClearCache() {
		// The account currently stored in preferences is the one whose saved row gets removed.
		String account = SharedPreferencesUtil.getString(this,
				"account");
		// Deletes every saved local user row whose account column equals the current account; row
		// is the number removed.
		int row = this.getContentResolver().delete(
				EhrContentProviderMetaData.LocalUserMetaData.CONTENT_URI, "account=?",
				new String[] { account });
		EHRLog.e("TAG", "delete :" + account + ",Row:" + row);
		// Preferences and notifications change only when a row was actually deleted, but logout
		// runs either way.
		if (row > 0) {
			Cursor cursor = this.getContentResolver().query(
					EhrContentProviderMetaData.LocalUserMetaData.CONTENT_URI, null, null, null, null);
			Map<Object, Object> next = new HashMap<Object, Object>();
			// The first remaining saved user becomes the stored account and password; if none are
			// left, both are blanked. For example, after deleting A with B still saved,
			// preferences hold B's credentials.
			if (cursor.moveToNext()) {
				next.put("account", cursor.getString(cursor
						.getColumnIndex("account")));
				next.put("password", cursor.getString(cursor
						.getColumnIndex("password")));
			} else {
				next.put("account", "");
				next.put("password", "");
			}
			// The cursor is closed before preferences are written, whichever branch ran.
			cursor.close();
			next.put("employeeId", (long) -1);
			SharedPreferencesUtil.Edit(this, next);
			// 重置通知信息
			NotifyUtils.resetTaskNotify(this);
		}

		// Runs even when nothing was deleted, so the action always ends in logout.
		ApplicationUtils.doLogout(this);
	}

	/**
	 * 修改用户登录密码
	 */
	private void doChangePassword() {
		// The form is inflated fresh on each call. Its three fields are final so the confirm
		// listener can read them later.
		View view = getLayoutInflater().inflate(
				R.layout.frg_change_password, null);
		final EditText et_oldPassword = (EditText) view
				.findViewById(R.id.et_oldPassword);
		final EditText et_newPassword1 = (EditText) view
				.findViewById(R.id.et_newPassword1);
		final EditText et_newPassword2 = (EditText) view
				.findViewById(R.id.et_newPassword2);

		final CustomDialog d = new CustomDialog(Act_More.this, "修改密码", "", null);
		d.setContent(view);
		d.setConfirmListener("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String oldPassword = et_oldPassword.getText().toString();
				String newPassword1 = et_newPassword1.getText().toString();
				String newPassword2 = et_newPassword2.getText().toString();

				String text = null;
				// Checks run in order and the first failure sets the message: empty old password,
				// old equal to the first new one, either new one empty, then a mismatch. For
				// example, old "a" with new "a" and "b" reports the same-password error, not the
				// mismatch.
				if (oldPassword.length() == 0) {
					text = "请输入旧密码";
				} else if (oldPassword.equals(newPassword1)) {
					text = "新旧密码不能相同";
				} else if (newPassword1.length() == 0
						|| newPassword2.length() == 0) {
					text = "请输入新密码";
				} else if (!newPassword1.equals(newPassword2)) {
					text = "两次新密码输入不一致，请检查";
				}
				// On error a message dialog appears and the form stays open for correction.
				if (text != null) {
					CustomDialog.showMessageDialog(Act_More.this, "输入错误",
							text);
					return;
				}

				Map<String, String> map = new HashMap<String, String>();
				// Both values are sent as strings from Algorithm.getMD5Str, and the map holds only
				// those hashes.
				map.put("oldPassword", Algorithm.getMD5Str(oldPassword));
				map.put("password", Algorithm.getMD5Str(newPassword1));
				// The result is awaited inside the click handler, which runs on the UI thread.
				Map<Object, Object> result = EhrServiceCenter.getService()
						.query("updatePassword", map);
				// Success shows a message and closes the form; any failure keeps the form open.
				if (ServiceResultResolver.isCorrectInvokeResult(result)) {
					CustomDialog.showMessageDialog(Act_More.this, "修改成功",
							 "密码修改成功");
					d.dismiss();
				} else { // 修改失败
					// Only the FAILURE_USER_PASSWORD_ERROR flag gets the wrong-old-password text;
					// every other flag gets a generic retry message.
					if (ServiceResultResolver.getFlagFromResult(result)
							.equals("FAILURE_USER_PASSWORD_ERROR")) {
						CustomDialog.showMessageDialog(Act_More.this, "修改失败",
								 "密码修改错误，旧密码输入错误");
					} else {
						CustomDialog.showMessageDialog(Act_More.this, "修改失败",
								 "密码修改异常，请重试");
					}
				}
			}
		});
		d.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
		d.show();
	}
}
