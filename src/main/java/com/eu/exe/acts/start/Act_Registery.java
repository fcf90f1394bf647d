/*
 * Runs a registration screen with five fields that are checked as the user types. Each text change
 * sends the field's view id to mHandler, which cancels that field's pending check, shows a spinner
 * and posts a new check one second later. The check marks the field's indicator view as selected
 * on success or unselected on failure. The email check also asks the server on a worker thread.
 * Tapping a failed indicator explains the error. The register button reads the indicators in order
 * and then starts RegisterTask, which returns the email and password to the caller on success.
 */
package com.eu.exe.acts.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.dialog.DialogListener;
import com.eu.exe.component.helper.EhrBlockAsyncTask;
import com.eu.exe.component.helper.HeaderController;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.component.DialogCenter;
import com.eu.exe.utils.math.Algorithm;
import com.eu.exe.utils.math.EhrDateUtils;
import com.eu.exe.utils.resolver.ServiceResultResolver;
import com.eu.exe.utils.statistic.Statistics;

import java.util.HashMap;
import java.util.Map;

public class Act_Registery extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_register);

		// iniComponents must run first: iniActions uses viewHold and mHandler, and it silently
		// attaches no listeners at all if viewHold is still null.
		iniComponents();
		iniActions();
        
		/* 统计注册次数 */
		Statistics.onEvent(this, "Register", EhrDateUtils.getToday());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void setUpHead(View view) {
		// The controller is kept in hc; nothing else in this class reads it.
		hc = new HeaderController(view);
		hc.setLeftTitle("快速注册");
	}

	private void iniComponents() {
		viewHold = new ViewHold();
		viewHold.et_company = (EditText) findViewById(R.id.et_company);
		viewHold.et_email = (EditText) findViewById(R.id.et_email);
		viewHold.et_password = (EditText) findViewById(R.id.et_password);
		viewHold.et_password_again = (EditText) findViewById(R.id.et_password_again);
		viewHold.et_phone_number = (EditText) findViewById(R.id.et_phone_number);

		viewHold.et_company_checked = findViewById(R.id.company_checked);
		viewHold.et_email_checked = findViewById(R.id.email_checked);
		viewHold.et_password_checked = findViewById(R.id.password_checked);
		viewHold.et_password_again_checked = findViewById(R.id.password_again_checked);
		viewHold.et_phone_number_checked = findViewById(R.id.phone_number_check);

		viewHold.btn_registery = findViewById(R.id.btn_registery);
		viewHold.btn_back = findViewById(R.id.btn_back);

		viewHold.progress_email = (ProgressBar) findViewById(R.id.progress_email);
		viewHold.progress_company = (ProgressBar) findViewById(R.id.progress_company);
		viewHold.progress_password = (ProgressBar) findViewById(R.id.progress_password);
		viewHold.progress_password_again = (ProgressBar) findViewById(R.id.progress_password_again);
		viewHold.progress_phone_number = (ProgressBar) findViewById(R.id.progress_phone_number);

		// The Handler is built inside onCreate, so it is bound to the main thread. handleMessage
		// and every Runnable it posts therefore run on the UI thread. msg.what carries the id of
		// the field that changed.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case R.id.et_email:
					final String s = viewHold.et_email.getText().toString()
							.trim();
					// An empty field only hides the spinner and leaves the indicator as it was;
					// the delayed check is still scheduled below and will update it.
					if (s.length() == 0) {
						viewHold.progress_email.setVisibility(View.GONE);
					} else {
						viewHold.progress_email.setVisibility(View.VISIBLE);
						viewHold.et_email_checked.setVisibility(View.GONE);
					}
					// This is the debounce. Each keystroke cancels the previous pending check, so
					// typing "a" then "b" 300 ms apart leaves one check, run 1000 ms after "b".
					if (checkEmail != null) {
						removeCallbacks(checkEmail);
					}
					checkEmail = new Runnable() {
						public void run() {
							// removeCallbacks cannot stop a thread that has already started, so
							// the Runnable keeps a reference to itself to detect later whether it
							// is still the latest check.
							final Runnable self = this;
							new Thread() {
								public void run() {
									String mail = s.toString().trim();
									boolean checked = false;
									// A malformed address skips the network call and leaves
									// checked false.
									if (Algorithm.checkEmail(mail)) {
										String action = "checkRegisterEmail";
										Map<String, Object> p = new HashMap<String, Object>();
										p.put("userEmail", mail);
										Map map = EhrServiceCenter.getService().query(
												action, p);
										try {
											// Only the FAILURE_EMAIL_HAS_USED flag fails the
											// check; any other flag, or an exception while reading
											// it, counts as a pass.
											if ("FAILURE_EMAIL_HAS_USED"
													.equals(ServiceResultResolver
															.getFlagFromResult(map))) {
												checked = false;
											} else {
												checked = true;
											}
										} catch (Throwable e) {
											e.printStackTrace();
											checked = true;
										}
									}
									final boolean result = checked;
									// The result is posted back to the handler because views may
									// only be touched on the UI thread.
									mHandler.post(new Runnable() {
										public void run() {
											// If another keystroke has replaced checkEmail since
											// this thread began, the stale answer is dropped, so a
											// slow older reply cannot overwrite the newer state.
											if (checkEmail != self) {
												return;
											}
											viewHold.et_email_checked.setSelected(result);
											viewHold.et_email_checked
													.setVisibility(View.VISIBLE);
											viewHold.progress_email.setVisibility(View.GONE);
										}
									});
								}
							}.start();
						}
					};
					postDelayed(checkEmail, 1000);
					break;
				case R.id.et_company:
					final String et_company_text = viewHold.et_company
							.getText().toString().trim();
					if (et_company_text.length() == 0) {
						viewHold.progress_company.setVisibility(View.GONE);
					} else {
						viewHold.progress_company.setVisibility(View.VISIBLE);
						viewHold.et_company_checked.setVisibility(View.GONE);
					}
					if (checkCompanyName != null) {
						removeCallbacks(checkCompanyName);
					}
					checkCompanyName = new Runnable() {
						public void run() {
							// The company name passes whenever the trimmed text is non-empty.
							boolean z = et_company_text.length() > 0;
							viewHold.et_company_checked.setSelected(z);
							viewHold.et_company_checked.setVisibility(View.VISIBLE);
							viewHold.progress_company.setVisibility(View.GONE);
						}
					};
					postDelayed(checkCompanyName, 1000);

					break;
				case R.id.et_password:
					final String et_password_text = viewHold.et_password
							.getText().toString().trim();
					if (et_password_text.length() == 0) {
						viewHold.progress_password.setVisibility(View.GONE);
					} else {
						viewHold.progress_password.setVisibility(View.VISIBLE);
						viewHold.et_password_checked.setVisibility(View.GONE);
					}
					if (checkPassword != null) {
						removeCallbacks(checkPassword);
					}
					checkPassword = new Runnable() {
						public void run() {
							int len = et_password_text.length();
							// Length after trimming must be 6 to 20 inclusive: "abc12" (5) fails
							// and "abc123" (6) passes.
							boolean z = len >= 6 && len <= 20;
							viewHold.et_password_checked.setSelected(z);
							viewHold.et_password_checked
									.setVisibility(View.VISIBLE);
							viewHold.progress_password.setVisibility(View.GONE);
						}
					};
					postDelayed(checkPassword, 1000);
					break;
				case R.id.et_password_again:
					final String et_password_2_text = viewHold.et_password_again
							.getText().toString().trim();
					if (et_password_2_text.length() == 0) {
						viewHold.progress_password_again
								.setVisibility(View.GONE);
					} else {
						viewHold.progress_password_again
								.setVisibility(View.VISIBLE);
						viewHold.et_password_again_checked
								.setVisibility(View.GONE);
					}
					if (checkPasswordAgain != null) {
						removeCallbacks(checkPasswordAgain);
					}
					checkPasswordAgain = new Runnable() {
						public void run() {
							// This compares against the first password as it is when the check
							// runs. Editing only the first field does not re-run this check, so
							// Registery compares the two fields again at submit time.
							boolean z = et_password_2_text
									.equals(viewHold.et_password.getText()
											.toString().trim());
							viewHold.et_password_again_checked.setSelected(z);
							viewHold.et_password_again_checked
									.setVisibility(View.VISIBLE);
							viewHold.progress_password_again
									.setVisibility(View.GONE);
						}
					};
					postDelayed(checkPasswordAgain, 1000);
					break;
				case R.id.et_phone_number:
					final String phone_number = viewHold.et_phone_number
							.getText().toString().trim();
					// For the phone, the pending check is cancelled before the empty test.
					// Clearing the field therefore stops a scheduled check and hides both the
					// spinner and the indicator, leaving the optional field with no verdict.
					if (checkPhone != null) {
						removeCallbacks(checkPhone);
					}
					if (phone_number != null && phone_number.length() != 0) {
						viewHold.progress_phone_number
								.setVisibility(View.VISIBLE);
						viewHold.et_phone_number_checked
								.setVisibility(View.GONE);
						checkPhone = new Runnable() {
							public void run() {
								boolean z = Algorithm
										.checkPhoneNumberValid(phone_number);
								viewHold.et_phone_number_checked.setSelected(z);
								viewHold.et_phone_number_checked
										.setVisibility(View.VISIBLE);
								viewHold.progress_phone_number
										.setVisibility(View.GONE);
							}
						};
						postDelayed(checkPhone, 1000);
					} else {
						viewHold.progress_phone_number.setVisibility(View.GONE);
						viewHold.et_phone_number_checked.setVisibility(View.GONE);
					}
				}
			}
		};
	}

	/**
	 * Each watcher sends only the field's id; the handler re-reads the text itself. Sending a
	 * message on every change is cheap, because the debounce happens in the handler.
	 */
	private void iniActions() {
		if (viewHold != null) {
			viewHold.et_email.addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				public void afterTextChanged(Editable s) {
					mHandler.sendEmptyMessage(viewHold.et_email.getId());
				}
			});

			viewHold.et_company.addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				public void afterTextChanged(Editable s) {
					mHandler.sendEmptyMessage(viewHold.et_company.getId());
				}
			});

			viewHold.et_password.addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				public void afterTextChanged(Editable s) {
					mHandler.sendEmptyMessage(viewHold.et_password.getId());
				}
			});

			viewHold.et_password_again.addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				public void afterTextChanged(Editable s) {
					mHandler.sendEmptyMessage(viewHold.et_password_again
							.getId());
				}
			});

			viewHold.et_phone_number.addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				public void afterTextChanged(Editable s) {
					mHandler.sendEmptyMessage(viewHold.et_phone_number.getId());
				}
			});

			viewHold.et_email_checked.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Only a failed (unselected) indicator reacts to a tap. The message is chosen
					// from the untrimmed current text, which can differ from the trimmed value
					// that was checked.
					if (!v.isSelected()) {
						String text = getEmailErrorMessage(viewHold.et_email
								.getText().toString());
						if (text != null) {
							DialogCenter.showMessageDialog(Act_Registery.this,
									"提示", text);
						}
					}
				}
			});
			viewHold.et_company_checked.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (!v.isSelected()) {
						String text = getCompanyErrorMessage(viewHold.et_company
								.getText().toString());
						if (text != null) {
							DialogCenter.showMessageDialog(Act_Registery.this,
									"提示", text);
						}
					}
				}
			});
			viewHold.et_password_checked.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (!v.isSelected()) {
						String text = getPasswordErrorMessage(viewHold.et_password
								.getText().toString());
						if (text != null) {
							DialogCenter.showMessageDialog(Act_Registery.this,
									"提示", text);
						}
					}
				}
			});
			viewHold.et_password_again_checked.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (!v.isSelected()) {
						String text = getPassword2ErrorMessage(
								viewHold.et_password.getText().toString(),
								viewHold.et_password_again.getText().toString());
						if (text != null) {
							DialogCenter.showMessageDialog(Act_Registery.this,
									"提示", text);
						}
					}
				}
			});
			viewHold.et_phone_number_checked.setOnClickListener(new View.OnClickListener() {
				 public void onClick(View v) {
						 if(!v.isSelected()){
								 String text = getPhoneErrorMessage(viewHold.et_phone_number.getText()
										 .toString());
								 if(text!=null){
										DialogCenter.showMessageDialog(Act_Registery.this, "提示",text);
								 }
						 }
				 }
			});
			viewHold.btn_registery.setOnClickListener(new Registery());

			viewHold.btn_back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					finish();
				}
			});
		}
	}
	
	/**
	 * The checks run in order: empty, then bad format. If both pass, the failure is assumed to
	 * have come from the server reporting the address as used. The result is never null.
	 */
	private String getEmailErrorMessage(String email)
	{
		String text;
		if (email.length() == 0) {
			text = "邮箱地址不能为空";
		} else if (!Algorithm.checkEmail(email)) {
			text = "不是有效的邮箱地址，请更换..";
		}else{
			text = "该邮箱地址已经注册过了，不能重复注册.";
		}
		return text;
		
	}
	/**
	 * Returns null for any non-empty name, so tapping reports nothing unless the field is empty.
	 */
	private String getCompanyErrorMessage(String company)
	{
		String text  = null;
		if (company.length() == 0) {
			text = "公司名称不能为空";
		} 
		return text;
	}
	private String getPasswordErrorMessage(String password)
	{
		String text = null;
		int len = password.length();
		if (len < 6 || len > 20) {
			text = "密码位数必须为6-20之间";
		}
		return text;
		
	}
	/**
	 * A null first password always yields the mismatch message; Registery relies on this by
	 * calling it with null just to obtain the text.
	 */
	private String getPassword2ErrorMessage(String password1,String password2)
	{
		if(password1!=null && password1.equals(password2)){
			return null;
		}
		return "两次输入的密码必须一致";
	}
	/**
	 * Returns null only for a number that Algorithm.checkPhoneNumberValid accepts.
	 */
	private String getPhoneErrorMessage(String phone)
	{
		if(!Algorithm.checkPhoneNumberValid(phone)) {
			return "无效手机号码， 请更换";
		}	
		return null;
	}

	/**
	 * Validates in the order email, company, password, confirmation and stops at the first failure
	 * with a toast. It reads the indicators' selected state, which reflects the last completed
	 * delayed check. That check can trail the current text by up to a second, or longer for the
	 * email server call.
	 */
	private class Registery implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			String email = viewHold.et_email.getText().toString().trim();
			String password = viewHold.et_password.getText().toString().trim();

			if (!viewHold.et_email_checked.isSelected()) {
				Toast.makeText(
						Act_Registery.this,
						getEmailErrorMessage(viewHold.et_email
								.getText().toString()),3000).show();
				return;
			} else if (!viewHold.et_company_checked.isSelected()) {
				// Passing "" guarantees the generic message: an empty name always gets the
				// empty-name text. Likewise, "" has length 0 < 6, so the password call returns the
				// length message.
				Toast.makeText(Act_Registery.this,
						getCompanyErrorMessage(""), 3000).show();
				return;
			} else if (!viewHold.et_password_checked.isSelected()) {
				Toast.makeText(Act_Registery.this,
						getPasswordErrorMessage(""),3000).show();
				return;
			} else if (!viewHold.et_password_again_checked.isSelected()
					|| getPassword2ErrorMessage(password, viewHold.et_password_again
							.getText().toString().trim()) != null) {
				Toast.makeText(Act_Registery.this, 
						getPassword2ErrorMessage(null, ""),3000)
						.show();
				return;
			} else {
				String companyName = viewHold.et_company.getText().toString().trim();
				String phoneNumber = viewHold.et_phone_number.getText().toString().trim();
				// The phone never blocks registration: an invalid or empty number is replaced with
				// null, so no mobile entry is sent.
				if(!Algorithm.checkPhoneNumberValid(phoneNumber)){
					phoneNumber = null;
				}
				RegisterTask t = new RegisterTask(email, companyName, password,phoneNumber);
				t.execute();
			}
		}
	}


	/**
	 * Carries the trimmed form values to the server and reacts to the returned flag. The button
	 * and the wait text are handed to EhrBlockAsyncTask.
	 */
	private class RegisterTask extends EhrBlockAsyncTask<Void, Void, Map> {
		String email;
		String companyName;
		String password;
		String phone;
		public RegisterTask(String email, String companyName, String password,String phone) {
			super(viewHold.btn_registery, "正在为您注册，请稍侯...");
			this.email = email;
			this.companyName = companyName;
			this.password = password;
			this.phone = phone;
		}

		@Override
		protected Map doInBackground(Void... params) {
			Map map = new HashMap();
			String action = "register";
			map.put("userEmail", email);
			map.put("companyName", companyName);
			map.put("registerSrc", 6);
			// Only the digest from Algorithm.getMD5Str goes to the server. The plain password
			// stays in the field so it can be returned to the caller on success.
			map.put("password", Algorithm.getMD5Str(password));
			if(phone!=null){
				map.put("mobile",phone);
			}
			// The service response is returned as-is; onPostExecute decides how to interpret it.
			Map result = EhrServiceCenter.getService().post(action, map);
			return result;
		}

		@Override
		protected void onPostExecute(Map result) {
			super.onPostExecute(result);
			// When ServiceResultResolver.handleError returns false, nothing further happens here
			// and no flag is inspected.
			if (!ServiceResultResolver.handleError(Act_Registery.this, null,
					result)) {
				return;
			}
			String flag = ServiceResultResolver.getFlagFromResult(result);
			// The flag picks the dialog: SUCCESS leads to the result dialog,
			// FAILURE_EMAIL_HAS_USED gets its own text, and FAILURE_91 and every other flag get
			// the same retry message.
			if ("SUCCESS".equals(flag)) {
				DialogCenter.showMessageDialog(Act_Registery.this, "恭喜","你已经注册成功，点击【确认】返回登录界面", null,
						new DialogListener() {
							@Override
							public void onConfirm() {
								// The result intent is set only when the user confirms. Since
								// onConcel does nothing, cancelling leaves the activity open with
								// no result set.
								Intent t = new Intent();
								t.putExtra("userEmail", email);
								t.putExtra("password", password);
								setResult(Activity.RESULT_OK, t);
								/* 注册成功 */
								Statistics.onEvent(Act_Registery.this, "RegisterSuccess", EhrDateUtils.getToday());
								finish();
							}
							@Override
							public void onConcel() {}
						});
			} else if ("FAILURE_91".equals(flag)) {
				DialogCenter.showMessageDialog(Act_Registery.this, "注册失败", "注册出现异常，请重试");
			} else if ("FAILURE_EMAIL_HAS_USED"
					.equals(flag)) {
				DialogCenter.showMessageDialog(Act_Registery.this, "注册失败",
						" 该邮箱地址已经注册过了，不能重复注册,请更换邮箱");
			} else {
				DialogCenter.showMessageDialog(Act_Registery.this, "注册失败", "注册出现异常，请重试");
			}
		}
	}

	/**
	 * The form's views are gathered once by iniComponents.
	 */
	class ViewHold {
		EditText et_company;
		EditText et_email;
		EditText et_password;
		EditText et_password_again;
		EditText et_phone_number;

		ProgressBar progress_company;
		ProgressBar progress_email;
		ProgressBar progress_password;
		ProgressBar progress_password_again;
		ProgressBar progress_phone_number;

		View btn_registery;
		View btn_back;

		/**
		 * The *_checked views are the per-field indicators, where selected means the last check
		 * passed. Registery reads them as the source of truth for validity.
		 */
		View et_company_checked;
		View et_email_checked;
		View et_password_checked;
		View et_password_again_checked;
		View et_phone_number_checked;
	}

	private HeaderController hc;

	private ViewHold viewHold;
	private Handler mHandler;
	/**
	 * Each field holds that field's latest scheduled check, so it can be cancelled on the next
	 * keystroke. checkEmail is also compared by identity to reject stale server replies.
	 */
	private Runnable checkPassword;
	private Runnable checkPasswordAgain;
	private Runnable checkEmail;
	private Runnable checkCompanyName;
	private Runnable checkPhone;
}
