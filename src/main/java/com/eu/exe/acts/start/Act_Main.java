/*
 * Main menu screen shown after login, with a grid of feature buttons and a logout control. On
 * creation it fills the grid from two parallel resource arrays (texts and icons), dropping entries
 * the user's privileges don't allow. Each kept entry remembers its array index as its id, and the
 * item click handler routes by that id to the matching screen. On the first creation after login
 * it also resets a stored flag, runs an ApplyWorker and may jump straight to another screen,
 * chosen by stored "pay" and "admin" values. Back and logout both ask for confirmation in a dialog
 * first.
 */
package com.eu.exe.acts.start;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.acts.announce.Act_Announce;
import com.eu.exe.acts.apply.ApplyWorker;
import com.eu.exe.acts.contact.Act_Contact;
import com.eu.exe.acts.execution.Act_Exe_Ability;
import com.eu.exe.acts.overview.Act_Personal;
import com.eu.exe.acts.personal.Act_More;
import com.eu.exe.acts.recruit.Act_Recruit;
import com.eu.exe.acts.staff.Act_StaffDetail;
import com.eu.exe.acts.staff.Act_Staffdoc;
import com.eu.exe.acts.workbench.Act_Workbench;
import com.eu.exe.component.dialog.DialogListener;
import com.eu.exe.utils.app.PrivilegeUtils;
import com.eu.exe.utils.app.SharedPreferencesUtil;
import com.eu.exe.utils.component.DialogCenter;
import com.eu.exe.utils.statistic.Statistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Act_Main extends BaseActivity {
	private ViewHolder viewHolder;
	/**
	 * Shared preferences key; it is read as a boolean in onCreate and written back as false the
	 * first time it is found true.
	 */
	public final static String FIRSTCREATEAFTERLOGIN = "FIRSTCREATEAFTERLOGIN";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_main);
		iniComponent();
		iniFunction();
		// Resetting the flag before the rest of the block means the apply step and the redirect
		// run once per login, not on every recreation of this activity.
		if (SharedPreferencesUtil.getBoolean(this, FIRSTCREATEAFTERLOGIN)) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(FIRSTCREATEAFTERLOGIN, false);
			SharedPreferencesUtil.Edit(this, map);

			ApplyWorker worker = new ApplyWorker(this);
			worker.doApply();
			// The redirect happens only when "pay" is 1; then "admin" equal to 1 opens
			// Act_Exe_Ability, and any other value opens Act_Workbench.
			if (SharedPreferencesUtil.getInt(this, "pay") == 1) {
				if (SharedPreferencesUtil.getInt(this, "admin") == 1) {
					Intent intent = new Intent();
					intent.setClass(this, Act_Exe_Ability.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(this, Act_Workbench.class);
					startActivity(intent);
				}
			}
		}

	}

	private void iniComponent() {
		viewHolder = new ViewHolder();
		viewHolder.btnLogout = (Button) findViewById(R.id.btn_logout);
		viewHolder.tvAdd = (TextView) findViewById(R.id.tv_add);
		viewHolder.gvGridView = (GridView) findViewById(R.id.gv_gridview);
	}

	private void iniFunction() {
		// This logout listener is replaced by LogoutClickListener further down, since a view keeps
		// only one click listener.
		viewHolder.btnLogout.setOnClickListener(this.clickListener);
		viewHolder.tvAdd.setOnClickListener(this.clickListener);

		// 获取文字值和图标值;
		String[] texts = getResources().getStringArray(R.array.main_texts);
		TypedArray icons = getResources().obtainTypedArray(R.array.main_icons);

		// The loop walks every text entry and reads the icon at the same index, so the two arrays
		// are paired by position.
		int len = texts.length;
		List<ItemData> datas = new ArrayList<ItemData>(len);
		for (int i = 0; i < len; i++) {
			// Entries are filtered here, so grid positions can differ from array indexes. For
			// example, if index 1 is hidden, grid position 1 holds index 2.
			if (getItemShowable(i)) {
				ItemData temp = new ItemData();
				temp.iconId = icons.getResourceId(i, -1);
				temp.text = texts[i];
				// The original array index is kept as the id; the item click handler switches on
				// this id, not on position, so routing stays correct after filtering.
				temp.id = i;

				datas.add(temp);
			}
		}
		// The TypedArray is recycled only after all icon ids have been read out.
		icons.recycle();

		viewHolder.gvGridView.setAdapter(new GridViewAdapter(datas));
		viewHolder.gvGridView.setOnItemClickListener(this.gridViewItemClickListener);
		viewHolder.btnLogout.setOnClickListener(new LogoutClickListener());
	}
	
	/**
	 * Takes an index into the main_texts array and returns whether that entry passes its privilege
	 * check; indexes without a case are always shown.
	 */
	private boolean getItemShowable(int i) {
		boolean canShow = true;
		// 业务逻辑，判断权限
		switch (i) {
		case 1:
			canShow = PrivilegeUtils.isWorkBenchAllowed(this);
			break;
		case 2:
			canShow = PrivilegeUtils.isProject_Manage(this);
			break;
		case 3:
			canShow = PrivilegeUtils.isRecruitment_Manage(this);
			break;
		case 4:
			canShow = PrivilegeUtils.isOrganization_Manage_Inquire(this);
			break;
		// Index 9 is shown only to admins for whom isPay is false.
		case 9:
			canShow = PrivilegeUtils.isAdmin(this) && !PrivilegeUtils.isPay(this);
			break;
		default:
			break;
		}
		return canShow;
	}

	class ViewHolder {
		private Button btnLogout;
		private TextView tvAdd;
		private GridView gvGridView;
	}

	private class GridViewAdapter extends BaseAdapter {
		List<ItemData> datas;
		int textColor;

		public GridViewAdapter(List<ItemData> datas) {
			super();
			this.datas = datas;
			// The text colour is looked up once here and reused for every cell.
			textColor = Act_Main.this.getResources().getColor(R.color.main_button_color);
		}

		@Override
		public int getCount() {
			return this.datas.size();
		}

		@Override
		public Object getItem(int position) {
			return this.datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return this.datas.get(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new Button is built only when there is no view to recycle, and its holder is
			// stored as the tag so recycled views skip the lookups.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				viewHolder.btn = new Button(Act_Main.this);
				// Keeping the button unclickable and unfocusable lets the GridView itself receive
				// the touch and call its item click listener.
				viewHolder.btn.setClickable(false);
				viewHolder.btn.setFocusable(false);
				convertView = viewHolder.btn;

				viewHolder.btn.setBackgroundResource(R.drawable.main_icon_bg_normal);
				viewHolder.btn.setTextColor(textColor);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			int iconId = datas.get(position).iconId;
			// An icon id of -1 is the default from getResourceId, meaning no icon resource was
			// found, so no top drawable is set.
			if (iconId != -1) {
				viewHolder.btn.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
			}
			viewHolder.btn.setText(datas.get(position).text);
			return convertView;
		}

		class ViewHolder {
			private Button btn;
		}
	}

	class ItemData {
		String text;
		long id;
		int iconId;

		@Override
		public String toString() {
			return "ItemData [text=" + text + ", id=" + id + ", iconId=" + iconId + "]";
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every id falls to the default branch, so clicks on tvAdd do nothing here.
			switch (v.getId()) {
			default:
				break;
			}
		}

	};

	/**
	 * GridView点击事件
	 */
	private AdapterView.OnItemClickListener gridViewItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Context context = Act_Main.this;
			// The id is the original array index from ItemData, so each case matches an entry of
			// main_texts whether or not earlier entries were hidden.
			switch ((int) id) {
			// 工作台
			case 0:
				Intent intent = new Intent();
				intent.setClass(Act_Main.this, Act_Workbench.class);
				startActivity(intent);
				break;
			// 个人概览
			case 1:
				startActivity(new Intent(Act_Main.this, Act_Personal.class));
				break;
			// 执行能力
			case 2:
				intent = new Intent();
				intent.setClass(Act_Main.this, Act_Exe_Ability.class);
				startActivity(intent);
				break;
			// 招聘
			case 3:
				startActivity(new Intent(Act_Main.this, Act_Recruit.class));
				break;
			// 员工档案
			case 4:
				startActivity(new Intent(Act_Main.this, Act_Staffdoc.class));
				break;
			// 电子名片
			case 5:
				startActivity(new Intent(Act_Main.this, Act_Contact.class));
				break;
			// 公告栏
			case 6:
				startActivity(new Intent(Act_Main.this, Act_Announce.class));
				break;
			// 个人名片
			case 7:
				// The current employee id from shared preferences is passed as the "employeeId"
				// extra so the detail screen shows the user's own record.
				long employeeId = SharedPreferencesUtil.getEmployeeId(context);
				intent = new Intent(Act_Main.this, Act_StaffDetail.class);
				intent.putExtra("employeeId", employeeId);
				startActivity(intent);
				break;
			// 更多
			case 8:
				startActivity(new Intent(Act_Main.this, Act_More.class));
				break;
			case 9:
				ApplyWorker worker = new ApplyWorker(Act_Main.this);
				worker.doApply();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 登出显示确认对话框
	 */
	private class LogoutClickListener implements View.OnClickListener {
		public void onClick(View v) {
			DialogCenter.showMessageDialog(Act_Main.this, getResources().getString(R.string.confirm_logout), getResources()
					.getString(R.string.logout_message), new String[] { "确定", "取消" }, new DialogListener() {

				@Override
				public void onConfirm() {
					Intent intent = new Intent(Act_Main.this, Login.class);
					// CLEAR_TOP, together with finish(), returns to the Login activity and does
					// not stack it above this screen.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					Act_Main.this.finish();
					Statistics.onEvent(Act_Main.this, "logout");
				}

				@Override
				public void onConcel() {

				}
			});
		}
	}

	/**
	 * 按下显示系统退出对话框
	 */
	public void onBackPressed() {
		// super.onBackPressed() is never called, so Back closes this screen only when the dialog
		// is confirmed; cancelling leaves it open.
		DialogCenter.showMessageDialog(this, "退出确认", "你确定要退出\n   91Ehr吗？", new String[] { "确认", "取消" }, new DialogListener() {

			@Override
			public void onConfirm() {
				Act_Main.this.finish();
			}

			@Override
			public void onConcel() {

			}
		});
	}


}
