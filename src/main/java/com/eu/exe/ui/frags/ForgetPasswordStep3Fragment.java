/*
 * The last step of password recovery. It shows the account, takes a new password and, once
 * VerifyHelper accepts it, stores it in the shared data model and runs a blocking reset task. On
 * success, the first returned login entry is stamped with the account, saved as the current login,
 * and the host activity finishes with RESULT_OK. dataModal must be set before the view is created,
 * which ForgetPasswordStepFragment.Builder does.
 */
package com.eu.exe.ui.frags;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eu.exe.AppContext;
import com.eu.exe.BlockAsyncTask;
import com.eu.exe.R;
import com.eu.exe.beans.LoginData;
import com.eu.exe.net.RemoteData;
import com.eu.exe.ui.helper.VerifyHelper;

import roboguice.inject.InjectView;

public class ForgetPasswordStep3Fragment extends ForgetPasswordStepFragment {

	@InjectView(R.id.newPassword)
	EditText newPassword;

	@InjectView(R.id.next)
	Button next;

	@InjectView(R.id.phoneNumber)
	TextView phoneNumber;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_forgetpassword_step3;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The account shown here is the phone number stored in the model by the earlier check-code
		// step.
		phoneNumber.setText("你的登录账号：" + dataModal.getPhoneNumber());
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = newPassword.getText().toString().trim();
				if (VerifyHelper.verifyNewPassword(getActivity().getApplicationContext(), password)) {
					// The model is updated first because the task calls dataModal.resetPassword
					// with no arguments.
					dataModal.setPassword(password);
					doReset();
				}

			}
		});

		newPassword.requestFocus();
	}

	private void doReset() {
		BlockAsyncTask<LoginData> task = new BlockAsyncTask<LoginData>(getActivity()) {

			@Override
			public RemoteData<LoginData> call() throws Exception {
				return dataModal.resetPassword();
			}

			@Override
			protected void postExecute(RemoteData<LoginData> result) {
				if (result.isSuccess()) {
					AppContext appContext = (AppContext) getActivity().getApplication();

					// Only the first returned login entry is used, and its account is replaced by
					// the number entered earlier.
					LoginData loadData = result.data.get(0);
					loadData.account = dataModal.getPhoneNumber();
					appContext.saveLoginData(loadData);

					// Nothing here handles a failed result, so the screen stays open for another
					// try.
					getActivity().setResult(Activity.RESULT_OK);
					getActivity().finish();
				}
			}
		};
		task.execute();
	}

}
