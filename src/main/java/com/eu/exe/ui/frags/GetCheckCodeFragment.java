/*
 * A verification-code screen shared by registration (type 0) and password recovery (type 1),
 * created through Builder, which sets the model, type and context directly. "Get code" checks the
 * account, asks the server to send a code, and on success starts a 30-second countdown that locks
 * the button. "Next" sends the account and code to be verified. On success it copies both into the
 * data model and calls nextStep. Registration also limits input to 11 digits and checks the phone
 * format.
 */
package com.eu.exe.ui.frags;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eu.exe.BaseFragment;
import com.eu.exe.BlockAsyncTask;
import com.eu.exe.R;
import com.eu.exe.net.RemoteData;
import com.eu.exe.net.ZXLClient;
import com.eu.exe.ui.AbstractDataModel;
import com.eu.exe.ui.UIHelper;
import com.eu.exe.utils.MatchUtil;
import com.eu.exe.utils.StatisticUtils;
import com.eu.exe.utils.StringUtils;

import roboguice.inject.InjectView;

@SuppressLint("ValidFragment")
public class GetCheckCodeFragment extends BaseFragment {

	@InjectView(R.id.checkCode)
	EditText checkCode;
	@InjectView(R.id.next)
	Button next;
	@InjectView(R.id.getCode)
	Button getCode;
	@InjectView(R.id.phoneNumber)
	EditText phoneNumber;
	@InjectView(R.id.tv_hint_1)
	TextView tv_hint_1;

	/**
	 * This value is also sent unchanged as the type parameter of both requests.
	 */
	private int type; // 0:注册 1:忘记密码
	private AbstractDataModel dataModal;
	/**
	 * This is the Builder's context, used by both tasks and by the toast after a code is sent.
	 */
	private Context context;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_getcheckcode;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Registration takes a numeric field of at most 11 characters, while recovery takes any
		// text as the login account.
		if (type == 0) {
			StatisticUtils.onEvent(getActivity(), "EVENT_REGISTER_STEP1");
			tv_hint_1.setVisibility(View.VISIBLE);
			phoneNumber.setHint("请输入您的手机号码");
			phoneNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
			phoneNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		} else {
			tv_hint_1.setVisibility(View.GONE);
			phoneNumber.setHint("请输入您的登录账号");
			phoneNumber.setInputType(InputType.TYPE_CLASS_TEXT);
		}

		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String newCode = checkCode.getText().toString().trim();
				// A blank code is rejected locally, so no request is made.
				if (newCode.length() == 0) {
					UIHelper.showToast(getActivity(), "请输入验证码。");
				} else {
					BlockAsyncTask<Void> task = new BlockAsyncTask<Void>(context, "正在验证验证码...") {
						@Override
						public RemoteData<Void> call() throws Exception {
							ZXLClient<Void> client = new ZXLClient<Void>(context, "verifyCheckCode.json", Void.class);
							client.addParams("moblie", phoneNumber.getText().toString().trim());
							client.addParams("checkCode", newCode);
							client.addParams("type", type);

							return client.read();
						}

						@Override
						protected void postExecute(RemoteData<Void> result) {
							if (result.isSuccess()) {
								// The phone number is read from the field again here, not taken
								// from when the request was built.
								dataModal.setPhoneNumber(phoneNumber.getText().toString().trim());
								dataModal.setCheckcode(newCode);
								dataModal.nextStep();
							}
						}
					};
					task.execute();
				}
			}
		});
		getCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// verifyCanFechCode returns false during a countdown or for invalid input, so no
				// request is sent.
				if (verifyCanFechCode()) {
					BlockAsyncTask<Void> task = new BlockAsyncTask<Void>(context, "正在获取验证码...") {
						@Override
						public RemoteData<Void> call() throws Exception {
							ZXLClient<Void> client = new ZXLClient<Void>(context, "sendCheckCode.json", Void.class);
							client.addParams("mobile", phoneNumber.getText().toString().trim());
							client.addParams("type", type);

							return client.read();
						}

						@Override
						protected void postExecute(RemoteData<Void> result) {
							if (result.isSuccess()) {
								UIHelper.showToast(context, "验证码已经发送手机上，请查收");
								// The button stays locked for 30 seconds before another code can
								// be requested.
								startCounting(30);
							}
						}
					};
					task.execute();
				}
			}
		});
	}

	private boolean verifyCanFechCode() {
		boolean canFetch = false;
		// A selected button means a countdown is running, so the click is ignored without a toast.
		if (!getCode.isSelected()) {
			String newPhoneNumber = phoneNumber.getText().toString();
			if (StringUtils.isEmpty(newPhoneNumber)) {
				UIHelper.showToast(getActivity(), "登录账号不能为空！");
			} else if (type == 0 && !MatchUtil.isPhoneNumberValid(newPhoneNumber)) {
				UIHelper.showToast(getActivity(), "请输入合法的手机号！");
			} else {
				canFetch = true;
			}
		}
		return canFetch;
	}

	/**
	 * Each run continues the countdown one step lower.
	 */
	private class TimerRunnable implements Runnable {
		public int count;

		public TimerRunnable(int count) {
			this.count = count;
		}

		@Override
		public void run() {
			startCounting(count - 1);
		}
	}

	/**
	 * While count is above 0, each call selects the button, shows the seconds left and schedules
	 * the next call one second later with count - 1. At 0 it unselects the button and restores its
	 * label. For example, 30 shows 30 down to 1 over about 30 seconds, then resets.
	 */
	private void startCounting(int count) {
		if (count > 0) {
			getCode.setSelected(true);
			getCode.postDelayed(new TimerRunnable(count), 1000);
			getCode.setText(String.format("重新获取验证码（%d）", count));
		} else {
			getCode.setSelected(false);
			getCode.setText("点击获取验证码 ");
		}
	}

	/**
	 * Builder copies its values straight onto the new fragment. type stays 0 (registration) unless
	 * setType is called.
	 */
	public static class Builder {
		private AbstractDataModel dataModal;
		private int type;

		public Builder() {
		}

		public Builder setDataModal(AbstractDataModel dataModal) {
			this.dataModal = dataModal;
			return this;
		}

		public Builder setType(int type) {
			this.type = type;
			return this;
		}

		public GetCheckCodeFragment create(Context context) {
			GetCheckCodeFragment fragment = new GetCheckCodeFragment();
			fragment.dataModal = this.dataModal;
			fragment.type = this.type;
			fragment.context = context;
			return fragment;
		}
	}
}
