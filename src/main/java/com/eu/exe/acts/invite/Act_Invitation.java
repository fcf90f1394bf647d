/*
 * Adds an employee: the user picks a phone contact or types a name and number, a background task
 * registers the person on the server, and the activity finishes with the new account's details as
 * its result. The add button's handler validates input and starts AddEmployeeTask. Its
 * doInBackground calls insertEmployee, falls back to getEmployeeId when the code already exists,
 * then calls insertRegionUser; onPostExecute shows an error chosen by step or calls returnResult.
 * The task and the UI thread share the fields name, phoneNumber, password and employeeId, so
 * returnResult only sees values the task has set.
 */
package com.eu.exe.acts.invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.helper.EhrBlockAsyncTask;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.app.SharedPreferencesUtil;
import com.eu.exe.utils.log.EHRLog;
import com.eu.exe.utils.math.Algorithm;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Act_Invitation extends BaseActivity {
	/**
	 * Filled from the server's reply by doInBackground and read by returnResult, which parses it
	 * as a long.
	 */
	String employeeId = null;
	// 姓名
	private String name;
	// 手机号码
	private String phoneNumber;
	//登入密码
	private String password;
	/**
	 * Supplies the digits of each initial login password.
	 */
	private static final SecureRandom PASSWORD_RANDOM = new SecureRandom();
	private static final int INITIAL_PASSWORD_LENGTH = 6;
	/**
	 * UI相关
	 */
	private EditText etName, etNumber;
	private Button btnAdd,btn_find;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_invitation);

		etName = (EditText) findViewById(R.id.et_name);
		etNumber = (EditText) findViewById(R.id.et_number);
		btnAdd = (Button) findViewById(R.id.btn_add);
		btn_find = (Button) findViewById(R.id.btn_find);
		// 点击添加员工
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is trimmed, but only spaces are removed from the number: "138 0013
				// 8000" becomes 11 digits and passes, while a number with a "+86" prefix keeps 13
				// characters and is rejected.
				name = etName.getText().toString().trim();
				phoneNumber = etNumber.getText().toString().replace(" ", "");

				if (name == null || name.length() == 0 || phoneNumber == null|| phoneNumber.length() == 0) {
					Toast.makeText(Act_Invitation.this, "用户名或手机号码不能为空！",Toast.LENGTH_SHORT).show();
				} else if (phoneNumber.length() != 11) {
					Toast.makeText(Act_Invitation.this, "手机号码格式不对！",Toast.LENGTH_SHORT).show();
				} else {

					//进行网络请求
					new AddEmployeeTask(Act_Invitation.this).execute();

				}
			}
		});
		btn_find.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				launchContactPicker();
			}
		});
		//一开始就添加联系人
		launchContactPicker();
		// These arrays are static, so every instance shares them; doInBackground reads them to
		// decide whether to grant privileges automatically.
		fetchTelServiceAndPrivilegeName();
	}

	// XXX for automatic set privilege
	private static String[] telService;
	private static String[] privilegeName;

	private void fetchTelServiceAndPrivilegeName() {
		telService = getResources().getStringArray(R.array.telService);
		privilegeName = getResources().getStringArray(R.array.privilegeName);

	}
	
	/**
	 * 请求码是0,可能是得到用户名与号码
	 */
	private static final int CONTACT_PICKER_RESULT = 0;

	/**
	 * 启动联系人选择器
	 */
	private void launchContactPicker() {
		Intent i = new Intent(Intent.ACTION_PICK);
		// With the phone content type, the returned URI names a single phone data row that has
		// both DISPLAY_NAME and NUMBER columns.
		i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
		startActivityForResult(i, CONTACT_PICKER_RESULT);
	}

	/**
	 * @param requestCode 启动的请求码
	 * @param resultCode 得到的数据返回码
	 * @param data 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick is not RESULT_OK, so the fields keep their earlier text.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case CONTACT_PICKER_RESULT:
				if (data != null) {
					Uri uri = data.getData();
					Cursor cursor = getContentResolver().query(uri, null, null,
							null, null);
					cursor.moveToFirst();
					String name = cursor
							.getString(cursor
									.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					String number = cursor
							.getString(cursor
									.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
					 etName.setText(name);
					 // The number is shown as the contact stores it; spaces are removed only when
					 // the add button is clicked.
					 etNumber.setText(number);
				}
				break;

			default:
				break;
			}
		}

	}

	/*
	 * 用于向服务器添加用户,插入到员工表
	 */
	private Map insertEmployee() {
		String action = "insertEmployee";
		Map<String, String> map = new HashMap<String, String>();
		map.put("employeeName", name);
		// The phone number serves as both employeeCode and mobile, which is why the
		// existing-employee lookup searches by phone number.
		map.put("employeeCode", phoneNumber);
		map.put("mobile", phoneNumber);
		return EhrServiceCenter.getService().post(action, map);
	}

	/**
	 * 用于向服务器添加用户,插入到用户表
	 * 
	 * @param employeeId
	 */
	private Map insertRegionUser(String employeeId) {
		String action = "insertRegionUser";
		Map<String, String> map = new HashMap<String, String>();
		map.put("employeeId", employeeId);
		// 初始密码为随机6位数字
		password = generateInitialPassword();
		map.put("userName", phoneNumber);
		map.put("password", Algorithm.getMD5Str(password));
		return EhrServiceCenter.getService().post(action, map);
	}

	/**
	 * Appends six random digits from 0 to 9, e.g. "042917"; because the result is a string,
	 * leading zeros are kept.
	 */
	private static String generateInitialPassword() {
		StringBuilder sb = new StringBuilder(INITIAL_PASSWORD_LENGTH);
		for (int i = 0; i < INITIAL_PASSWORD_LENGTH; i++) {
			sb.append(PASSWORD_RANDOM.nextInt(10));
		}
		return sb.toString();
	}

	/*
	 * 向服务器发送请求获取employeeId
	 */

	private Map getEmployeeId(String employeeCode) {
		String action = "inquireEmployeeIdByEmployeeCode";
		Map<String, String> map = new HashMap<String, String>();
		map.put("employeeCode", employeeCode);
		return EhrServiceCenter.getService().post(action, map);

	}

   // 注册成功后返回结果
	private void returnResult() {
		String employeeName = SharedPreferencesUtil
				.getEmployeeName(this);
		String shortName = SharedPreferencesUtil.getString(this,
				"shortName");
		// The SMS gives the sender's stored name, the login phoneNumber@shortName and the plain
		// password, so this must run after insertRegionUser has set password.
		String smsContent = new StringBuilder().append(employeeName).append("已为您开通Acme登录账号：")
				.append(phoneNumber).append("@").append(shortName)
				.append(" 密码：").append(password).append("{手机应用安装：iPhone")
				.append("(").append("http://app.example/iphone")
				.append(")").append(" ").append("安卓").append("(")
				.append("http://app.example/android").append(")")
				.append("}").toString();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Reached only after a SUCCESS flag, which requires employeeId to be non-null.
		bundle.putLong("employeeId", Long.parseLong(employeeId));
		bundle.putString("employeeName", name);// 名字
		bundle.putString("employeeCode", phoneNumber);// 电话号码
		bundle.putString("smsContent", smsContent);
		intent.putExtras(bundle);
		EHRLog.v("TAG", "bundle:" + bundle.keySet());
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
   //封装加载网络申请AsyncTask
	public class AddEmployeeTask extends
			EhrBlockAsyncTask<Void, Void, Map> {

		// 1: 员工账户获取失败; 2: 登录账户已存在
		private int step = 0;

		public AddEmployeeTask(Context context) {
			// The add button and a loading message are handed to the superclass along with the
			// task.
			super(btnAdd, "正在加载数据...");
			this.context = context;
		}

		private final Context context;

		@Override
		protected void onPostExecute(Map result) {
			super.onPostExecute(result);
			// If the account call fails at the network level, step stays 0 and result is null, so
			// the method returns without a message.
			if (step == 2) {
				Toast.makeText(Act_Invitation.this, "该员工登录账户已存在！",
						Toast.LENGTH_SHORT).show();
			} else if (step == 1) {
				Toast.makeText(Act_Invitation.this, "员工账户获取失败,请重试！",
						Toast.LENGTH_SHORT).show();
			} else {		
				if (result == null)
					return;
				List data = ServiceResultResolver
						.getDataFromResult(result);
				// Only a reply that carries data finishes the activity; otherwise the user stays
				// on the form.
				if (data != null) {
					returnResult();
				}
			}
		}

		@Override
		protected Map doInBackground(Void... params) {

			//申请添加员工,服务器返回employeeId 
			employeeId = null;
			// If the new employee is created, its id is the employeeId of the first row in the
			// reply's data.
			Map mapOfInsertEmployee = insertEmployee();
			List data=null;
			String myFlag=null;
			if (mapOfInsertEmployee != null) {
				 data =ServiceResultResolver.getDataFromResult(mapOfInsertEmployee);
				 myFlag = ServiceResultResolver.getFlagFromResult(mapOfInsertEmployee);
			}
			Log.e("++++++++++++++data:", "" +data+":"+"Flag:"+myFlag);
			// A new number yields data with an id; a number already on file yields no data and the
			// flag EMPLOYEECODE_EXIST, which triggers a lookup.
			if(data!=null&&!data.isEmpty()){
					Map mapTemp = (Map) data.get(0);
					employeeId = mapTemp.get("employeeId").toString();
					Log.e("++++++++++++++employeeId2:", "" +employeeId);
					
			}
			// "EMPLOYEECODE_EXIST"代表员工手机号已存在,需查询已有的员工id
			else if("EMPLOYEECODE_EXIST".equals(myFlag)) {

				// insertEmployee used the phone number as the employeeCode, so the lookup uses it
				// too.
				Map mapOfGetEmployeeId = getEmployeeId(phoneNumber);

				List dataOfEmployeeId = ServiceResultResolver
						.getDataFromResult(mapOfGetEmployeeId);

				if (dataOfEmployeeId != null && !dataOfEmployeeId.isEmpty()) {
					Map mapEmployeeId = (Map) dataOfEmployeeId.get(0);

					employeeId = mapEmployeeId.get("employeeId").toString();
				}
				Log.e("++++++++++++++employeeId1:", "" +employeeId);
			}
			//在进行登录用户注册双重校验
			if (employeeId != null) {
				//根据返回的员工id,注册登录注册用户
				Map mapOfInsertRegionUser = insertRegionUser(employeeId);
				if (ServiceResultResolver
						.isNetWorkOk(mapOfInsertRegionUser)) {
					String flag = ServiceResultResolver
							.getFlagFromResult(mapOfInsertRegionUser);
					if ("SUCCESS"
							.equals(flag)) {
						//注册成功再对符合条件的员工设置权限
						// XXX for automatic set privilege
						for (String phoneNumber : telService) {
							// The loop variable hides the field, so the entered number is read
							// through Act_Invitation.this; the comparison ignores case and only
							// the first match sends a request.
							if (phoneNumber
									.equalsIgnoreCase(Act_Invitation.this.phoneNumber)) {
								Map map = new HashMap<String, String>();
								map.put("employeeId", employeeId);

								StringBuilder sb = new StringBuilder();
								// Each array entry adds one pair, so entries A and B give
								// "&privilegeName=A&privilegeName=B".
								for (String privilege : privilegeName) {
									String temp = "&privilegeName=" + privilege;
									sb.append(temp);
								}
								// One privilegeName per privilege: they ride on the action, which query sends unencoded.
								EhrServiceCenter.getService().query(
										"updateCustomPrivilege" + sb, map);
								break;
							}
						}
						// The account reply is returned whatever the privilege request gave, and
						// onPostExecute treats it as success.
						return mapOfInsertRegionUser;
					} else {
						// FAILURE_HAS_USER_ID means a login account already exists (step 2); every
						// other flag counts as a failure to get the account (step 1).
						if(flag.equals("FAILURE_HAS_USER_ID")){
							
							step = 2;			
						}else{
							
							step = 1;
						}
					}
				}
			} else {
				// 请求员工账号失败
				step = 1;
			}
			// Every failure path returns null, so onPostExecute decides what to show by step
			// alone.
			return null;
		}
	}
}
