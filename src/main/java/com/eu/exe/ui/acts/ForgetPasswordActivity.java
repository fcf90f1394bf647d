/*
 * Runs a two-step password reset. A shared ForgetPasswordDataModel holds the current step and the
 * entered data, and each step is shown as a ForgetPasswordStepFragment built with that model.
 * Whenever the model notifies its observers, the title and fragment are refreshed for the model's
 * step. The back key lowers the step before the fragment back stack pops. resetPassword sends the
 * phone number, check code and new password through ApiClient.
 */
package com.eu.exe.ui.acts;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.eu.exe.BaseActivity;
import com.eu.exe.R;
import com.eu.exe.beans.LoginData;
import com.eu.exe.net.ApiClient;
import com.eu.exe.net.RemoteData;
import com.eu.exe.ui.AbstractDataModel;
import com.eu.exe.ui.frags.ForgetPasswordStepFragment;
import com.eu.exe.utils.KeyBoardUtils;

import java.util.Observable;
import java.util.Observer;

public class ForgetPasswordActivity extends BaseActivity {

	public static final String RESUL_DATA = "RESUL_DATA";
	private ForgetPasswordDataModel dataModal;

	@Override
	protected void onCreate() {
		setContentView(R.layout.activity_register);
		dataModal = new ForgetPasswordDataModel(this);
		// Any notification from the model re-renders the title and fragment from the model's
		// current step.
		dataModal.addObserver(new Observer() {
			@Override
			public void update(Observable observable, Object data) {
				iniData();
			}
		});
		KeyBoardUtils.showKeyBoard(this);
		iniData();
	}

	private void iniData() {
		updateTitle();
		showFrament();

	}

	private void updateTitle() {
		// Only steps 1 and 2 have titles. Any other step leaves the previous title in place.
		switch (dataModal.step) {
		case 1:
			tv_title.setText("忘记密码");
			break;
		case 2:
			tv_title.setText("设置新密码");
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void showFrament() {

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment current = getFragmentBaseOnStep(dataModal.step);
		ft.replace(R.id.fragment_container, current);
		// 第一步之后的页面加入回退栈
		if (dataModal.step > 1)
			ft.addToBackStack(null);
		ft.commit();
	}

	private Fragment getFragmentBaseOnStep(int state) {
		return new ForgetPasswordStepFragment.Builder().setDataModal(dataModal)
				.create(this, state);
	}

	@Override
	public void onBackPressed() {
		// The step is lowered before the pop so the title matches the fragment shown next: going
		// from 2 to 1 shows "忘记密码".
		dataModal.step--;
		updateTitle();
		super.onBackPressed();

	}

	public static class ForgetPasswordDataModel extends AbstractDataModel {

		private String password;

		public ForgetPasswordDataModel(Context context) {
			super(context);
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public RemoteData<LoginData> resetPassword() {

			// The phone number and check code come from the AbstractDataModel getters, and the
			// call's result is returned as is.
			return ApiClient.resetPassword(context, getPhoneNumber(),
					getCheckcode(), password);
		}

	}

}
