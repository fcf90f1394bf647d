/*
 * Registration step that asks for the company's full name and short name. Both fields are checked
 * locally first, then a background task asks the server whether the short name is already taken.
 * Only a successful reply stores both values in the shared data model and moves the flow to the
 * next step.
 */
package com.eu.exe.ui.frags;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eu.exe.BlockAsyncTask;
import com.eu.exe.R;
import com.eu.exe.net.ApiClient;
import com.eu.exe.net.RemoteData;
import com.eu.exe.ui.UIHelper;
import com.eu.exe.ui.helper.VerifyHelper;
import com.eu.exe.utils.StatisticUtils;
import com.eu.exe.utils.StringUtils;

import roboguice.inject.InjectView;

public class RegisterStep3Fragment extends RegisterStepFragment
{
	@InjectView(R.id.next)
	Button	next;

	@InjectView(R.id.companyName)
	EditText	companyName;
	@InjectView(R.id.shotName)
	EditText	shotName;

	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_register_step3;
	}

	@Override
	public void onViewCreated(View v, Bundle saveInstanceState)
	{
		super.onViewCreated(v, saveInstanceState);
		// 统计代码
		StatisticUtils.onEvent(getActivity(), "EVENT_REGISTER_STEP2");
		next.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The name is trimmed, so input made only of spaces counts as empty.
				String cName = companyName.getText().toString().trim();
				if (StringUtils.isEmpty(cName))
				{
					UIHelper.showToast(getActivity(), "请输入您的公司名称");
					return;
				}
				// VerifyHelper reports the failure itself; this only stops the flow.
				if (!VerifyHelper.verifyRegisterStep2(getActivity().getApplicationContext(), shotName.getText().toString().trim(),
						"公司简称"))
				{
					return;
				}
				InquirePostfixRepeatTask inquirePostfixRepeatTask = new InquirePostfixRepeatTask(getActivity());
				inquirePostfixRepeatTask.execute();
			}
		});
	}

	private class InquirePostfixRepeatTask extends BlockAsyncTask<Void>
	{
		public InquirePostfixRepeatTask(Context context)
		{
			super(context);
		}

		@Override
		public RemoteData<Void> call()
				throws Exception
		{
			// The short name is read again from the field here rather than passed in, so the check
			// uses whatever the field holds when the task runs.
			return ApiClient.inquirePostfixRepeat(getActivity(), shotName.getText().toString().trim());
		}

		@Override
		protected void postExecute(RemoteData<Void> result)
		{
			super.postExecute(result);
			// On failure nothing is stored and the user stays on this step.
			if (result.isSuccess())
			{
				dataModal.setCompanyName(companyName.getText().toString().trim());
				dataModal.setCompanyPostfix(shotName.getText().toString().trim());
				dataModal.nextStep();
			}
		}
	}
}
