/*
 * Last registration step: collects the user's real name and a password, then sends everything
 * gathered in the earlier steps to the server in one registration call. On success, the returned
 * login data is saved with the phone number as its account, and a flag records that the login came
 * from registration. The hosting activity then finishes with RESULT_OK.
 */
package com.eu.exe.ui.frags;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.eu.exe.AppContext;
import com.eu.exe.BlockAsyncTask;
import com.eu.exe.R;
import com.eu.exe.beans.LoginData;
import com.eu.exe.net.ApiClient;
import com.eu.exe.net.RemoteData;
import com.eu.exe.ui.UIHelper;
import com.eu.exe.ui.helper.VerifyHelper;
import com.eu.exe.utils.KeyBoardUtils;
import com.eu.exe.utils.SharedPreferencesUtil;
import com.eu.exe.utils.StatisticUtils;

import roboguice.inject.InjectView;

public class RegisterStep4Fragment extends RegisterStepFragment
{
	@InjectView(R.id.name)
	EditText	name;
	@InjectView(R.id.password)
	EditText	password;
	@InjectView(R.id.start)
	View		start;

	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_register_step4;
	}

	@Override
	public void onViewCreated(View v, Bundle saveInstanceState)
	{
		super.onViewCreated(v, saveInstanceState);
		// 统计代码
		StatisticUtils.onEvent(getActivity(), "EVENT_REGISTER_STEP3");
		start.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				String nameValue = name.getText().toString().trim();
				// The trimmed length must be at least 1, so a name made only of spaces is
				// rejected.
				if (nameValue.length() <= 0)
				{
					UIHelper.showToast(getActivity(), "请输入真实姓名");
					return;
				}
				String passwordValue = password.getText().toString().trim();
				// VerifyHelper shows its own message when the check fails; the request is not
				// sent.
				if (!VerifyHelper.verifyPassword(getActivity().getApplicationContext(), passwordValue, "密码"))
				{
					return;
				}
				// ******** 若密码输入正确，且通过所有数据的校验 ********
				dataModal.setName(nameValue);
				dataModal.setPassword(passwordValue);
				KeyBoardUtils.hideSoftInput(getActivity());
				RegisterTask task = new RegisterTask(getActivity());
				task.execute();
			}
		});
		name.requestFocus();
	}

	private class RegisterTask extends BlockAsyncTask<LoginData>
	{
		public RegisterTask(Context context)
		{
			super(context, "正在注册，请稍候...");
		}

		@Override
		public RemoteData<LoginData> call()
				throws Exception
		{
			// Sends every field stored in the data model by the earlier steps, so those steps must
			// have filled it before this one runs.
			return ApiClient.regist(getActivity(), dataModal.getPhoneNumber(), dataModal.getPassword(), dataModal.getCompanyName(),
					dataModal.getCompanyPostfix(), dataModal.getCheckcode(), dataModal.getGender(), dataModal.getName());
		}

		@Override
		protected void postExecute(RemoteData<LoginData> result)
		{
			super.postExecute(result);
			if (result.isSuccess())
			{
				UIHelper.showToast(this.context, "注册成功。");
				AppContext context = (AppContext) getActivity().getApplication();
				LoginData newLoginData = result.data.get(0);
				// The account is set to the registration phone number before saving, replacing
				// whatever the reply carried in that field.
				newLoginData.account = dataModal.getPhoneNumber();
				context.saveLoginData(newLoginData);
				// 标记登陆是从注册页面来的
				SharedPreferencesUtil.save("LOGINFROMREGISTER", true);
				// RESULT_OK tells the caller that registration finished and login data is now
				// saved.
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		}
	}
}
