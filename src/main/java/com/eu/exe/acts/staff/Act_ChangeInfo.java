/*
 * Shows an editable form of one employee's contact details, passed in the launching intent under
 * "data", and sends only the fields the user changed to the service. onCreate inflates and binds
 * the widgets, then fills them from that employee object. The header's confirm button compares the
 * trimmed inputs with the object and, if anything differs, runs UpdateEmployeeTask. The task posts
 * in the background and, on success, returns RESULT_OK and closes the activity. The employee
 * object is also saved into and restored from the instance-state bundle.
 */
package com.eu.exe.acts.staff;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.CustomDialog;
import com.eu.exe.component.helper.EhrBlockAsyncTask;
import com.eu.exe.component.helper.HeaderController;
import com.eu.exe.datas.E_EmployeeInfo;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.app.SharedPreferencesUtil;
import com.eu.exe.utils.component.DialogCenter;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改员工信息界面
 */
public class Act_ChangeInfo extends BaseActivity {

	private HeaderController hc;
	ViewHolder holder;
	private E_EmployeeInfo data;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View orignalView = getLayoutInflater().inflate(R.layout.frg_changeinfo, null);
		setContentView(orignalView);
		initComponent(orignalView);
		// Without this extra the form can neither be filled nor compared for changes, so a missing
		// value stops the activity with an exception.
		data = (E_EmployeeInfo) getIntent().getSerializableExtra("data");
		if (data == null) {
			throw new RuntimeException("Act_ChangeInfo activity needs a params :  data  type : E_EmployeeInfo");
		}
		// This must run after initComponent, because it writes into the widgets held by holder.
		iniData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initComponent(View convertView) {
		holder = new ViewHolder();
		holder.et_address = (EditText) convertView.findViewById(R.id.et_address);
		holder.et_workPhone = (EditText) convertView.findViewById(R.id.et_workPhone);
		holder.et_msn = (EditText) convertView.findViewById(R.id.et_msn);
		holder.et_email = (EditText) convertView.findViewById(R.id.et_email);
		holder.et_mobile = (EditText) convertView.findViewById(R.id.et_mobile);
		holder.et_homePhone = (EditText) convertView.findViewById(R.id.et_homePhone);
		holder.tv_user = (TextView) convertView.findViewById(R.id.tv_user);

	}

	@Override
	protected void setUpHead(View v) {
		hc = new HeaderController(v);
		hc.setLeftTitle("修改员工信息");
		hc.setRigthButtonImage(getResources().getDrawable(R.drawable.ehr_icon_ok_selector), new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Inputs are trimmed before comparing, so edits that only add leading or trailing
				// whitespace do not count as changes.
				String address = holder.et_address.getText().toString().trim();
				String workPhone = holder.et_workPhone.getText().toString().trim();
				String msn = holder.et_msn.getText().toString().trim();
				String email = holder.et_email.getText().toString().trim();
				String mobile = holder.et_mobile.getText().toString().trim();
				String homePhone = holder.et_homePhone.getText().toString().trim();
				Map temp = new HashMap();

				// Each differing field goes into the map under its service key; for example,
				// editing only the mobile field yields a map holding just "mobile". A stored null
				// compared with any input, even an empty one, counts as a change.
				if (!address.equals(data.getCurrentAddress())) {
					temp.put("currentAddress", address);
				}

				if (!workPhone.equals(data.getWorkPhone())) {
					temp.put("workPhone", workPhone);
				}

				if (!msn.equals(data.getMsn())) {

					temp.put("msn", msn);
				}

				if (!email.equals(data.getEmpEmail())) {
					temp.put("empEmail", email);
				}

				if (!mobile.equals(data.getMobile())) {
					temp.put("mobile", mobile);
				}

				if (!homePhone.equals(data.getHomeTel())) {
					temp.put("homeTel", homePhone);
				}

				// When nothing differs, no request is sent and the user is asked to edit something
				// first.
				if (temp.size() == 0) {
					DialogCenter.showMessageDialog(Act_ChangeInfo.this, "提示", "没有任何数据改变，请修改相关数据!");
					return;
				}

				// The task takes its Context from the button view passed here.
				new UpdateEmployeeTask(v, temp).execute();
			}
		});
	}

	private void iniData() {
		holder.et_address.setText(data.getCurrentAddress());
		holder.et_workPhone.setText(data.getWorkPhone());
		holder.et_msn.setText(data.getMsn());
		holder.et_email.setText(data.getEmpEmail());
		holder.et_mobile.setText(data.getMobile());
		holder.et_homePhone.setText(data.getHomeTel());
		holder.tv_user.setText(data.getEmployeeName());

	}

	@Override
	protected void onRestoreInstanceState(Bundle inState) {
		super.onRestoreInstanceState(inState);
		// data is replaced only when the bundle holds a value, so the copy read from the intent is
		// kept otherwise.
		if (inState.getSerializable("data") != null) {
			data = (E_EmployeeInfo) inState.getSerializable("data");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("data", data);
	}

	class ViewHolder {
		EditText et_address;
		EditText et_workPhone;
		EditText et_msn;
		EditText et_email;
		EditText et_mobile;
		EditText et_homePhone;
		TextView tv_user;
	}

	/**
	 * The service's Map result is returned from doInBackground and judged by ServiceResultResolver
	 * in onPostExecute.
	 */
	private class UpdateEmployeeTask extends EhrBlockAsyncTask<Void, Void, Map> {
		Context context;
		private Map temp;

		public UpdateEmployeeTask(View view, Map params) {
			super(view, "正在更新员工信息");
			context = view.getContext();
			temp = params;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Map result) {
			super.onPostExecute(result);
			// A true return from handleError is treated as success. RESULT_OK is set and the
			// activity finishes only after the user taps the success dialog's button.
			if (ServiceResultResolver.handleError(context, null, result)) {
				CustomDialog.showMessageDialog(context, "操作成功", "该员工信息已经成功更新", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setResult(Activity.RESULT_OK);
						Act_ChangeInfo.this.finish();
					}
				});
			} else {
				CustomDialog.showMessageDialog(context, "修改失败", "员工信息修改失败");
			}
		}

		@Override
		protected Map doInBackground(Void... params) {
			String action;
			// Editing the logged-in employee uses a separate action and sends only the changed
			// fields. For any other employee, the id, code and name are added to the same map that
			// holds the changes, so temp is modified here.
			if (data.getEmployeeId() == SharedPreferencesUtil.getEmployeeId(context)) {
				action = "updateLoginEmployee";
			} else {
				temp.put("employeeId", data.getEmployeeId());
				temp.put("employeeCode", data.getEmployeeCode());
				temp.put("employeeName", data.getEmployeeName());
				action = "updateEmployee";
			}
			return EhrServiceCenter.getService().post(action, temp);
		}
	}

}
