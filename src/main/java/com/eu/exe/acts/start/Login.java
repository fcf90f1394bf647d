/*
 * Runs the login screen. It collects credentials, runs one background login request at a time and,
 * on success, saves the returned profile before moving on to the next screen. onCreate fills the
 * view cache through iniComponent, then iniData loads saved values and wires the listeners; a
 * launch with LAUNCHAPP also starts an automatic login from the saved account and password.
 * LoginTask hashes the password and queries the "login" action. Its onPostExecute either maps a
 * failure flag to a dialog, which may reveal the captcha panel, or calls saveLoginInfomations and
 * then startApplication. The field t holds the current task, so a new attempt or onDestroy cancels
 * one still running.
 */
package com.eu.exe.acts.start;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.acts.personal.Act_Guide;
import com.eu.exe.component.CustomDialog;
import com.eu.exe.component.helper.EhrBlockAsyncTask;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.app.NotifyUtils;
import com.eu.exe.utils.app.PrivilegeUtils;
import com.eu.exe.utils.app.SharedPreferencesUtil;
import com.eu.exe.utils.log.EHRLog;
import com.eu.exe.utils.math.Algorithm;
import com.eu.exe.utils.metaData.EhrContentProviderMetaData;
import com.eu.exe.utils.DialMessageUtil;
import com.eu.exe.utils.resolver.ServiceResultResolver;
import com.eu.exe.utils.statistic.Statistics;
import com.eu.exe.utils.stream.StreamWorker;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class Login extends BaseActivity{
	private static final String TAG = Login.class.getSimpleName();
	public static final String LAUNCHAPP = "LAUNCHAPP";
	private static final int REQUEST_REGISTERY = 1;
	private ViewHolder holder;
	/**
	 * Latest login task. startLoginTask and onDestroy read it to cancel a task that is still
	 * RUNNING before replacing it or leaving.
	 */
	private AsyncTask t;
	protected static final int LOGINSUCCESS = 2;
	protected static final int LOGINFAIL = LOGINSUCCESS+4095;
	/**
	 * View references filled once by iniComponent; iniData and every listener use them, so
	 * iniComponent must run before iniData.
	 */
	class ViewHolder {
		EditText txt_name;
		EditText txt_password;
		EditText et_code;
		Button btn_login;
		Button btn_regist;
		Button btn_changeUser;
		View iv_user_delete;
		View iv_password_delete;
		ImageView iv_code;
		View ll_code;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_login);
		iniComponent();
		if(getIntent()!=null&&getIntent().getBooleanExtra("StartFromNotification", false)){
			Statistics.onEvent(this, "openWithPush");
		}
		// Auto-login runs only when both saved values are non-empty, and it sends no captcha code;
		// iniData still runs afterwards and fills the fields either way.
		boolean isLaunch=getIntent().getBooleanExtra(LAUNCHAPP, false);
		if(isLaunch){
			//============自动登录===============
			String user=SharedPreferencesUtil.getString(this, "account");
			String password=SharedPreferencesUtil.getString(this, "password");
			
			if(user!=null&&user.length()>0&&password!=null&&password.length()>0){
				startLoginTask(user, password, null);
			}
		}
		iniData();
	}

	private void startLoginTask(String user, String password, String code) {
		startLoginTask(user, password, code, -1);
	}

	/**
	 * type is -1 for a normal login and 1 after registration, where startApplication opens the
	 * guide instead of the main screen. Any Throwable while starting the task is only printed.
	 */
	private void startLoginTask(String user, String password, String code,int type) {
		try {
			if (t != null && t.getStatus() == AsyncTask.Status.RUNNING) {
				t.cancel(true);
			}
			t = new LoginTask(user, password, code,type);
			// The null varargs are fine because doInBackground never reads its params.
			t.execute((Object[]) null);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private void iniComponent() {
		holder = new ViewHolder();
		holder.txt_name = (EditText) findViewById(R.id.txt_name);
		holder.txt_password = (EditText) findViewById(R.id.txt_password);
		holder.btn_login = (Button) findViewById(R.id.btn_login);
		holder.btn_regist = (Button) findViewById(R.id.btn_register);
		holder.ll_code = findViewById(R.id.ll_code);
		holder.iv_code = (ImageView) findViewById(R.id.iv_code);
		holder.et_code = (EditText) findViewById(R.id.et_code);
		holder.iv_user_delete = findViewById(R.id.iv_user_delete);
		holder.iv_password_delete = findViewById(R.id.iv_password_delete);
		holder.btn_changeUser = (Button) findViewById(R.id.btn_changeUser);
	}

	/**
	 * The password field is filled from preferences only when isKeepPassword is 1, which is also
	 * the default when the key is absent. The delete icons start GONE for empty fields, but the
	 * watchers below switch them to INVISIBLE, so once the user edits a field the icon keeps its
	 * space in the layout.
	 */
	private void iniData() {
		holder.iv_code.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateCodeImage();
			}
		});
		String userName = "";
		String password = "";
		userName=SharedPreferencesUtil.getString(this, "account","");
		if(SharedPreferencesUtil.getInt(this, "isKeepPassword", 1)==1){
			password=SharedPreferencesUtil.getString(this, "password","");
		}else{
			holder.txt_password.setText("");
		}
		holder.txt_name.setText(userName);
		holder.txt_password.setText(password);
		holder.btn_login.setOnClickListener(new loginOnClickListener());
		holder.btn_regist.setOnClickListener(new RegisterClickListener());
		holder.iv_user_delete.setVisibility(holder.txt_name.getText().toString().trim().length()>0?View.VISIBLE:View.GONE);
		holder.iv_user_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				holder.txt_name.setText("");
				
			}
		});
		holder.iv_password_delete.setVisibility(holder.txt_password.getText().toString().trim().length()>0?View.VISIBLE:View.GONE);
		holder.iv_password_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				holder.txt_password.setText("");
			}
		});
		holder.btn_changeUser.setOnClickListener(new changeLoginUser() );
		holder.btn_changeUser.setVisibility(View.GONE);
		// Creates an UpdateWork with this activity and true, then calls doUpdate on it, each time
		// the screen is set up.
		UpdateWork uw=new UpdateWork(this,true);
		uw.doUpdate();
		holder.txt_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the user name also clears the password and hides the captcha panel, so
				// a new account starts without a stale code.
				int lenth=s.toString().trim().length();
				if(lenth==0){
					holder.txt_password.setText("");
					holder.ll_code.setVisibility(View.GONE);
				}
				holder.iv_user_delete.setVisibility(lenth>0?View.VISIBLE:View.INVISIBLE);
			}
		});
		holder.txt_password.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {	
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				int lenth=s.toString().trim().length();
				holder.iv_password_delete.setVisibility(lenth>0?View.VISIBLE:View.INVISIBLE);
			}});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets the service state to 1 each time the screen returns; saveLoginInfomations writes
		// the local user table only while the state is 1.
		EhrServiceCenter.setCurrentState(1);
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	@Override
	public void onAttachedToWindow(){
		super.onAttachedToWindow();
		// Focus goes to the user name when it is blank, otherwise to the password, which iniData
		// may already have filled.
		if(holder.txt_name.getText().toString().trim().equals("")){
			holder.txt_name.requestFocus();
		}else{
			holder.txt_password.requestFocus();
		}
	}
	/**
	 * 
	 * <p>
	 * 显示验证码区域
	 * </p>
	 * 
	 */
	private void showCodePanel() {
		// Called from dealWithLoginFailureMessage for NEED_CODE and WRONG_CODE; every call fetches
		// a fresh image.
		holder.ll_code.setVisibility(View.VISIBLE);
		updateCodeImage();

	}


	class RegisterClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Statistics.onEvent(Login.this, "Register");
			Intent itent = new Intent(Login.this, Act_Registery.class);
			startActivityForResult(itent, REQUEST_REGISTERY);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful registration returns the email and password, fills the fields with them and
		// logs in with type 1, so success leads to Act_Guide.
		if (requestCode == REQUEST_REGISTERY && resultCode == RESULT_OK) {
			holder.txt_name.setText(data.getStringExtra("userEmail"));
			holder.txt_password.setText(data.getStringExtra("password"));
			startLoginTask(data.getStringExtra("userEmail"),
					data.getStringExtra("password"), null,1);
			
		}
	}

	/*
	 * 更新验证码
	 */
	private void updateCodeImage() {

		// The URL is the webServiceName resource followed by "act=getCode". The read runs on the
		// calling thread, which is the UI thread, because both callers are a click handler and
		// onPostExecute. StreamWorker stores the stream and returns a Uri, which is then decoded
		// into a bitmap. The code field is cleared before the new image is shown. On any error the
		// stack trace is printed and the old image stays.
		Uri uri;
		String getCode = "getCode";
		String act = this.getResources().getString(R.string.webServiceName)
				+ "act=";
		String url = act + getCode;
		try {
			InputStream ii = EhrServiceCenter.getService().read(url);
			uri = StreamWorker.readStream(this, ii, url, ii.available());
			holder.et_code.setText("");
			InputStream is = getContentResolver().openInputStream(uri);
			Bitmap bm = BitmapFactory.decodeStream(is);
			holder.iv_code.setImageBitmap(bm);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * 后台登录任务
	 */
	private class LoginTask extends EhrBlockAsyncTask<Void, Void, Map> {

		/**
		 * Values are fixed for one attempt; a retry builds a new task through startLoginTask.
		 */
		private final String name;
		private final String password;
		private final String code;
		private final int loginType;
		public LoginTask(String name, String password, String code) {
			this(name,password,code,-1);
		}
		public LoginTask(String name, String password, String code,int loginType) {
			// Hands the login button and the "logining" text to EhrBlockAsyncTask.
			super(holder.btn_login, Login.this.getResources().getString(
					R.string.logining));
			this.name = name;
			this.password = password;
			this.code = code;
			this.loginType=loginType;
		}

		@Override
		protected void onPreExecute() {
			// Hides the soft keyboard before the request starts.
			InputMethodManager imm = (InputMethodManager) Login.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(holder.txt_name.getWindowToken(), 0);
			super.onPreExecute();
			Statistics.onEvent(Login.this, "login");
		}

		@Override
		protected void onPostExecute(Map result) {
			// When handleError returns false, no flag is examined and only the keyboard is
			// toggled.
			if (ServiceResultResolver.handleError(Login.this, null, result)) {
				String flg = ServiceResultResolver.getFlagFromResult(result);
				if (!"SUCCESS".equals(flg)) {
					dealWithLoginFailureMessage(flg);
				} else {
					// The profile is the first element of the data list in the result.
					Map data = (Map) ServiceResultResolver
							.getDataFromResult(result).get(0);
					String formerAccount = SharedPreferencesUtil.getString(
							Login.this, "account", "");
					String account = name;
					EHRLog.v("name: account", "formerAccount:" + formerAccount
							+ ",account:" + account);
					// True only when a different, non-empty account was saved before. For example,
					// a saved "a" and a login as "b" give true, while a saved "" or another login
					// as "a" give false. formerAccount must be read before saveLoginInfomations
					// overwrites "account".
					boolean needRestTaskAlarm = false;
					if (formerAccount.equals("")
							|| account.equals(formerAccount))
						needRestTaskAlarm = false;
					else
						needRestTaskAlarm = true;
					saveLoginInfomations(data, name, password);
					// State 0 is only logged as demo here; the flow does not branch on it.
					boolean isDemo = EhrServiceCenter.getCurrentState() == 0;
					EHRLog.e(TAG, "EhrServiceCenter.getCurrentState():"
							+ EhrServiceCenter.getCurrentState()
							+ "is demo:" + isDemo + ",account:" + account);
					Statistics.onEvent(Login.this, "loginSuccess",
							SharedPreferencesUtil.getString(Login.this,
									"companyName"));
					if (needRestTaskAlarm)
						NotifyUtils.resetTaskNotify(Login.this);
					// When the caller passed the extra LOGINTYPE with the value "LOGINTYPE", the
					// activity just finishes and returns to that caller instead of opening a new
					// screen.
					if("LOGINTYPE".equals(Login.this.getIntent().getStringExtra("LOGINTYPE"))){
						finish();
					}else{
						startApplication(loginType);
					}
				}
			} else {
				InputMethodManager imm = (InputMethodManager) Login.this
						.getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// Runs last on every path, after both the success branch and the failure branch.
			super.onPostExecute(result);
		}

		@Override
		protected Map doInBackground(Void... params) {
			// The password is sent as an MD5 string from Algorithm, never in plain text. The code
			// is added only when it is non-empty. The privileges are reset on the worker thread,
			// only after a SUCCESS flag, before onPostExecute runs.
			String action = "login";
			Map map = new HashMap();
			map.put("password", Algorithm.getMD5Str(password));
			map.put("userName", name);
			map.put("loginChannel", 3);
			if (code != null && code.length() > 0)
				map.put("code", code);
			Map result = EhrServiceCenter.getService().query(action, map);
			if (ServiceResultResolver.isNetWorkOk(result)) {
				String flg = ServiceResultResolver.getFlagFromResult(result);
				if ("SUCCESS".equals(flg)) {
					PrivilegeUtils.resetPrivilege();

				}
			}
			return result;
		}
	}

	/**
	 * Copies the profile map into local variables, each starting from a default ("" for text, -1
	 * for numbers, 0 for manager). A missing or unparsable value keeps its default and only logs.
	 * For example, pay "abc" throws NumberFormatException, is logged, and pay stays -1. For admin,
	 * activate, manager, orgId and employeeName, an absent key throws on toString; the throw is
	 * caught and the default kept.
	 */
	private void saveLoginInfomations(Map data, String name, String password) {
		String account = name;
		String userName = "";
		String companyName = "";
		int pay = -1;
		String userEmail = "";
		long employeeId = -1;
		String employeeName = "";
		int admin = -1;
		int activate = -1;
		int isKeepPassword = 1;
		String sid = "";
		long companyId = -1;
		String shortName = "";
		String createTime = "";
		int manager = 0;
		long orgId = -1;
		Object temp = data.get("userName");
		userName = temp == null ? "" : temp.toString();
		temp = data.get("companyName");
		companyName = temp == null ? "" : temp.toString();
		temp = data.get("pay");
		try {
			pay = Integer.valueOf(temp == null ? "-1" : temp.toString());
		} catch (Throwable t) {
			EHRLog.e(TAG, "pay ", t);
		}
		temp = data.get("admin");
		try {
			admin = Integer.valueOf(temp.toString());
		} catch (Throwable t) {
			EHRLog.e(TAG, "admin ", t);
		}
		temp = data.get("activate");
		try {
			activate = Integer.valueOf(temp.toString());
		} catch (Throwable t) {
			EHRLog.e(TAG, "activate ", t);
		}
		temp = data.get("userEmail");
		userEmail = temp == null ? "" : temp.toString();
		temp = data.get("employeeId");
		try {
			employeeId = Long
					.valueOf(temp == null ? "-1" : temp.toString());
		} catch (Throwable t) {
			EHRLog.e(TAG, "employeeId ", t);
		}
		try {
			manager = Integer.valueOf(data.get("manager").toString());
		} catch (Throwable t) {
			EHRLog.e(TAG, "manager ", t);
		}
		try {
			orgId = Long.valueOf(data.get("orgId").toString());
		} catch (Throwable t) {
			EHRLog.e(TAG, "orgId ", t);
		}
		try {
			employeeName = data.get("employeeName").toString();
		} catch (Throwable t) {
			EHRLog.e(TAG, "employeeName ", t);
		}

		temp = data.get("sid");
		try {
			sid = temp == null ? "" : temp.toString();
		} catch (Throwable t) {
			EHRLog.e(TAG, "sid ", t);
		}

		temp = data.get("companyId");
		try {
			companyId = temp == null ? -1 : Long.valueOf(temp.toString());
		} catch (Throwable t) {
			EHRLog.e(TAG, "companyId ", t);
		}

		temp = data.get("shortName");
		try {
			shortName = temp == null ? "" : temp.toString();
		} catch (Throwable t) {
			EHRLog.e(TAG, "shortName ", t);
		}

		temp = data.get("createTime");
		try {
			createTime = temp == null ? "" : temp.toString();
		} catch (Throwable t) {
			EHRLog.e(TAG, "createTime ", t);
		}

		
		// Runs only in state 1. A row is looked up by account. With no match it is inserted with
		// isKeepPassword 1. With a match it is updated by _id without an isKeepPassword column, so
		// the stored choice survives, and that choice is also copied to preferences below.
		if (EhrServiceCenter.getCurrentState() == 1) {
			ContentValues cv = new ContentValues();
			cv.put("account",
					account);
			cv.put("userName",
					userName);
			cv.put("password",
					password);
			cv.put("companyId", companyId);
			cv.put("companyName",
					companyName);
			cv.put("pay", pay);
			cv.put("state", -1);
			cv.put(
					"userEmail",
					userEmail);
			cv.put("userId", -1);
			cv.put(
					"employeesId",
					employeeId);
			Cursor cursor = getContentResolver().query(
					EhrContentProviderMetaData.LocalUserMetaData.CONTENT_URI,
					null,
					"account=?",
					new String[] { account }, null);
			int id = -1;
			if (cursor.getCount() == 0) {
				cv.put("isKeepPassword", isKeepPassword);
			}else{
				cursor.moveToFirst();
				id = cursor.getInt(cursor.getColumnIndex("_id"));
				isKeepPassword = cursor.getInt(cursor.getColumnIndex("isKeepPassword"));
			}
			cursor.close();
			if (id == -1) {
				getContentResolver().insert(
						EhrContentProviderMetaData.LocalUserMetaData.CONTENT_URI,
						cv);
			} else {
				getContentResolver()
						.update(EhrContentProviderMetaData.LocalUserMetaData.CONTENT_URI,
								cv,
								"_id=?",
								new String[] { String.valueOf(id) });

			}
		}
		// Preferences are written in every state, so the main screen can read the session fields
		// even when the local table was skipped.
		Map sharedata=new HashMap();
		sharedata.put("account", account);
		sharedata.put("userName", userName);
		sharedata.put("password", password);
		sharedata.put("manager", manager);
		sharedata.put("orgId", orgId);
		sharedata.put("companyName", companyName);
		sharedata.put("pay", pay);
		sharedata.put("admin", admin);
		sharedata.put("activate", activate);
		sharedata.put("userEmail", userEmail);
		sharedata.put("employeeId", employeeId);
		sharedata.put("employeeName", employeeName);
		sharedata.put("isKeepPassword", isKeepPassword);
		sharedata.put("sid", sid);
		sharedata.put("companyId", companyId);
		sharedata.put("shortName", shortName);
		sharedata.put("createTime", createTime);
		SharedPreferencesUtil.Edit(this, sharedata);
		
	}

	private void startApplication(final int type) {
		Map map=new HashMap();
		// FIRSTCREATEAFTERLOGIN is saved before any screen opens; both branches then finish this
		// activity so that Back does not return to the login screen.
		map.put("FIRSTCREATEAFTERLOGIN", true);
		SharedPreferencesUtil.Edit(this,map);
		if(type==1){
			Intent intent=new Intent(Login.this,Act_Guide.class);
			intent.putExtra("showForRegister", true);
			startActivity(intent);
			finish();
		}else{
			Intent intent = new Intent(this, Act_Main.class);
			startActivity(intent);
			finish();
		}
	}

	private void showLoginLimiteDialog(String message) {
		try {
			// Confirm dials DialMessageUtil.PHONE_GS and closes the dialog; cancel only closes it.
			// A failure to build or show the dialog is only printed.
			final CustomDialog d = new CustomDialog(this, "登录失败", message, null);
			View.OnClickListener listener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DialMessageUtil.dialDirect(Login.this, DialMessageUtil.PHONE_GS);
					d.dismiss();
				}
			};
			d.setConfirmListener("马上拨打", listener);
			d.setCancelListener("取消", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					d.dismiss();
					
				}
			});

			d.show();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	class loginOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Both fields are trimmed, and an empty one stops with a prompt before any task
			// starts. The captcha text is sent untrimmed, and only while the captcha panel is
			// visible.
			EhrServiceCenter.setCurrentState(1);
			Context context = Login.this;
			String userName = holder.txt_name.getText().toString().trim();
			String password = holder.txt_password.getText().toString().trim();
			if (userName.equals("")) {
				CustomDialog.showMessageDialog(context, "提示",
						"请输入用户名!");
				return;
			} else if (password.equals("")) {
				CustomDialog.showMessageDialog(context, "提示",
						"请输入密码!");
				return;
			}
			startLoginTask(
					userName,
					password,
					holder.ll_code.getVisibility() == View.VISIBLE ? holder.et_code
							.getText().toString() : null);
		}
	}

	private void dealWithLoginFailureMessage(String flg) {
		String message = null;
		// Known flags map to fixed messages; NEED_CODE and WRONG_CODE also show the captcha panel.
		// An unrecognised flag leaves message null and gets a generic retry message.
		if (flg.equals("FAILURE_NO_COMPANY")) {
			message = "公司不存在，请检查账号";
		} else if (flg.equals("FAILURE_USER_PASSWORD_ERROR")) {
			message = "用户密码错误，请修正";
		} else if (flg.equals("EMPLOYEE_NOT_EXIST")) {
			message = "用户不存在，请修正";
		} else if (flg.equals("FAILURE_USER_OUT_DATE")) {
			message = "用户已超期，请续约！";
		} else if (flg.equals("FAILURE_NO_USER")) {
			message = "用户不存在，请检查账号";
		} else if (flg.equals("FAILURE_USER_STOP")) {
			message = "此账号已经停用，请核实";
		} else if (flg.equals("NEED_CODE")) {
			message = "密码输入错误超过三次,需要输入验证码";
			showCodePanel();

		} else if (flg.equals("WRONG_CODE")) {
			message = "验证码错误";
			showCodePanel();
		}else if(flg.equalsIgnoreCase("FAILURE_USER_PASSWORD_ERROR_TWENTY")){
			message="当前账号当天登录错误次数累计超过20次，已被限制登录，请联系客服:"+DialMessageUtil.PHONE_GS;
			showLoginLimiteDialog(message);
			return;
		}
		if (message == null) {
			message = "未知登录错误，请重试";
		}
		CustomDialog.showMessageDialog(this, "登录失败", message);
		EHRLog.v("TAG", "flg:" + flg + ",message:" + message);
	}

	/**
	 * Advances the user name to the account after the current one in the local table and wraps to
	 * the first. It does nothing when the table has one row or none. For rows a, b, c: current b
	 * gives c; current c gives a; an unknown name runs the loop to the end, so moveToNext fails
	 * and it gives a.
	 */
	private class changeLoginUser implements OnClickListener{
		@Override
		public void onClick(View v) {
			Cursor cursor=Login.this.getContentResolver().query(
					EhrContentProviderMetaData.LocalUserMetaData.CONTENT_URI, null, null, null, null);
			if(cursor!=null){
				if(cursor.getCount()<=1){
					cursor.close();
					return;
				}
				while(cursor.moveToNext()){
					if(cursor.getString(cursor.getColumnIndex("account")).equals(holder.txt_name.getText().toString()))
						break;
				}
				if(!cursor.moveToNext()){
					cursor.moveToFirst();
				}
				holder.txt_name.setText(cursor.getString(cursor.getColumnIndex("account")));
				// The stored password is copied only when that row's isKeepPassword is 1.
				if(cursor.getInt(cursor.getColumnIndex("isKeepPassword"))==1)
					holder.txt_password.setText(cursor.getString(cursor.getColumnIndex("password")));
				else
					holder.txt_password.setText("");
				if(cursor!=null)
					try{
						cursor.close();
					}catch(Throwable t){
						t.printStackTrace();
					}
				// Hides the captcha panel, as clearing the user name does.
				holder.ll_code.setVisibility(View.GONE);
			}
			
		}
		
	}
	@Override
	public void onDestroy(){
		// Cancels a login still RUNNING so that AsyncTask calls onCancelled instead of
		// onPostExecute, which would act on a destroyed activity.
		if (t != null && t.getStatus() == AsyncTask.Status.RUNNING) {
			t.cancel(true);
		}
		super.onDestroy();
	}
}
