/*
 * Shows one employee's profile, fetched by the "employeeId" intent extra, and offers call, SMS,
 * email and import-to-contacts actions on it. StaffDetailRefresh starts a StaffDetailTask, which
 * queries the employee record and, with the manage-inquire privilege, the latest change records.
 * Its onPostExecute stores them in data and dataForNews and calls iniValues to fill the header,
 * the two field lists and the news list. Photo changes go through pictureWorker, then
 * onActivityResult and UploadImageTask, and edits go through Act_ChangeInfo. data and the picture
 * URI are kept across recreation through the saved instance state.
 */
package com.eu.exe.acts.staff;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.CustomDialog;
import com.eu.exe.component.helper.HeaderController;
import com.eu.exe.component.helper.MenuListItemAdapter;
import com.eu.exe.component.helper.NetWorkImageViewController;
import com.eu.exe.component.interf.IRefresh;
import com.eu.exe.datas.E_EmployeeInfo;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.app.PrivilegeUtils;
import com.eu.exe.utils.app.SharedPreferencesUtil;
import com.eu.exe.utils.component.ComponentUtils;
import com.eu.exe.utils.component.PictureWorker;
import com.eu.exe.utils.image.ImageCenter;
import com.eu.exe.utils.log.EHRLog;
import com.eu.exe.utils.math.EhrDateUtils;
import com.eu.exe.utils.mobile.ContactUtils;
import com.eu.exe.utils.DialMessageUtil;
import com.eu.exe.utils.resolver.ServiceResultResolver;
import com.eu.exe.utils.statistic.Statistics;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Act_StaffDetail extends BaseActivity {
	/**
	 * Request code for Act_ChangeInfo. An OK result for this code reloads the page, and every
	 * other result is handed to pictureWorker.
	 */
	private static final int REQUEST_FOR_BASEINFO = 13;

	private static final String TAG = Act_StaffDetail.class.getSimpleName();
	private static final String TEMPIMAGEURISTRING = "imageUri";
	private String localImageUri;// photo image uri kept across instance state
	private PictureWorker pictureWorker;
	private Button importContact;
	private Button btn_dial;
	private Button btn_mail;
	private TextView txt_name;
	private TextView txt_dept;
	private TextView txt_post;
	private TextView txt_staffcode;
	private ImageView iv_sex;
	private ListView lv_base;
	private ListView lv_work;
	private ListView lv_news;
	private ImageView iv;
	private StaffDetailRefresh refreshObj;
	private StaffDetailTask staffDetailTask;
	private HeaderController hc;
	/**
	 * Id of the employee shown, or -1 when the launching intent carried no "employeeId" extra, in
	 * which case no query is made.
	 */
	private long employeesId;
	/**
	 * Change-record rows as maps with "date", "desc", "typeDic" and "type" keys, replaced on each
	 * load.
	 */
	private List dataForNews;
	/**
	 * Employee currently displayed. It is replaced by each successful load, restored from saved
	 * state, and updated in place after a photo upload.
	 */
	private E_EmployeeInfo data;
	private View upload;
	private View modify;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View orignalView = this.getLayoutInflater().inflate(R.layout.frg_staff_detail, null);
		// The id is read before iniComponents because the edit-permission check there compares
		// against it.
		this.employeesId = this.getIntent().getLongExtra("employeeId", -1L);
		setContentView(orignalView);
		// iniComponents creates refreshObj, so it must run before onRefresh on the next line.
		this.iniComponents(orignalView);
		this.refreshObj.onRefresh();

		if (savedInstanceState != null) {
			this.localImageUri = savedInstanceState.getString(TEMPIMAGEURISTRING);
		}
		// Passing the restored URI lets a photo capture that was in progress when the activity was
		// recreated still be resolved in onActivityResult.
		this.pictureWorker = new PictureWorker(this, localImageUri);
	}

	private void iniComponents(final View contextView) {
		this.refreshObj = new StaffDetailRefresh();

		this.upload = contextView.findViewById(R.id.upload);
		this.modify = contextView.findViewById(R.id.modify);
		this.iv = (ImageView) contextView.findViewById(R.id.image_head);
		this.iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					showOrignalPhoto();
				} catch (Throwable t) {
					EHRLog.e(TAG, t.getLocalizedMessage() == null ? " error no sources" : t
							.getLocalizedMessage());
				}
			}
		});

		this.importContact = (Button) contextView.findViewById(R.id.importContact);
		this.importContact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or whitespace-only mobile number blocks the import and shows a message
				// dialog instead.
				if (data == null || data.getMobile() == null || data.getMobile().trim().equals("")) {
					CustomDialog.showMessageDialog(Act_StaffDetail.this, "导入提示", "电话号码为空，不能导入。");
				} else {
					// Existence is checked by employee name only. A match asks for confirmation
					// before overwriting, and no match imports straight away.
					boolean isExistInContact = ContactUtils.isExistInContact(
							Act_StaffDetail.this, data.getEmployeeName());
					if (isExistInContact) {
						final CustomDialog menu = new CustomDialog(Act_StaffDetail.this, "更新确认",
								"当前通讯录中已经有该员工，是否更新？", null);
						final List<Map<String, ? extends Object>> menuData = new ArrayList<Map<String, ? extends Object>>(
								2);

						menu.setConfirmListener("更新", new OnClickListener() {
							@Override
							public void onClick(View v) {
								importToContact();
								menu.dismiss();
							}
						});
						menu.setCancelListener("取消", new OnClickListener() {
							@Override
							public void onClick(View v) {
								menu.dismiss();
							}
						});

						menu.setCanceledOnTouchOutside(true);
						menu.show();
					} else {
						importToContact();
					}
				}
			}
		});

		this.btn_dial = (Button) contextView.findViewById(R.id.dial);
		this.btn_dial.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (data != null && data.getMobile() != null && data.getMobile().length() > 0) {
					DialMessageUtil.dial(Act_StaffDetail.this, data.getMobile());
				} else {
					CustomDialog.showMessageDialog(Act_StaffDetail.this, "提示", "号码为空，不能拨号!");
				}
			}
		});

		this.btn_mail = (Button) contextView.findViewById(R.id.mail);
		this.btn_mail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (data != null && data.getEmpEmail() != null && data.getEmpEmail().length() > 0) {
					DialMessageUtil.sendEmail(Act_StaffDetail.this,
							new String[] { data.getEmpEmail() }, "", "", null);
				} else {
					CustomDialog.showMessageDialog(Act_StaffDetail.this, "提示", "邮件为空，不能发送邮件!");
				}
			}
		});
		// Editing is allowed when the stored "admin" flag equals 1 or the logged-in employee is
		// viewing their own record. Otherwise the upload and modify controls are hidden and get no
		// listeners.
		boolean canModify = SharedPreferencesUtil.getInt(this, "admin") == 1
				|| SharedPreferencesUtil.getEmployeeId(this) == employeesId;
		if (canModify) {
			this.upload.setVisibility(View.VISIBLE);
			this.modify.setVisibility(View.VISIBLE);
			this.upload.setOnClickListener(new ChangeImageClickListener());
			this.modify.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent t = new Intent(Act_StaffDetail.this, Act_ChangeInfo.class);
					t.putExtra("data", data);
					// The result comes back under REQUEST_FOR_BASEINFO, and onActivityResult then
					// reloads the record.
					startActivityForResult(t, REQUEST_FOR_BASEINFO);
				}
			});
		} else {
			this.upload.setVisibility(View.GONE);
			this.modify.setVisibility(View.GONE);
		}

		this.getResources();

		this.txt_name = (TextView) contextView.findViewById(R.id.txt_name);
		this.txt_dept = (TextView) contextView.findViewById(R.id.txt_dept);
		this.txt_post = (TextView) contextView.findViewById(R.id.txt_post);
		this.txt_staffcode = (TextView) contextView.findViewById(R.id.txt_staffcode);
		this.lv_base = (ListView) contextView.findViewById(R.id.lv_base);
		this.lv_work = (ListView) contextView.findViewById(R.id.lv_work);
		this.lv_news = (ListView) contextView.findViewById(R.id.lv_news);

		this.iv_sex = (ImageView) findViewById(R.id.iv_sex);
	}

	@Override
	public void setUpHead(View view) {
		this.hc = new HeaderController(view);
		// Registers refreshObj as the header's refresh action, so this relies on iniComponents
		// having already created it.
		this.hc.setRefreshAction(this.refreshObj, null);
		// The header button for the "view more" menu is added only for users holding the
		// manage-inquire privilege.
		if (PrivilegeUtils.isEmployee_Manage_Inquire(this)) {
			this.hc.setRigthButtonImage(getResources().getDrawable(R.drawable.ehr_icon_write_selector),
					new ViewMoreDetailClickListener());
		}
	}

	/**
	 * Rebuilds every view from data and dataForNews on each load, so it must run on the UI thread
	 * after data is set.
	 */
	private void iniValues() {
		EHRLog.v(TAG, data.getEmployeeName());
		String employeeName = data.getEmployeeName();
		this.hc.setLongTitle("员工：" + employeeName);
		this.txt_name.setText(data.getEmployeeName());
		this.txt_dept.setText(data.getOrgName());
		this.txt_post.setText(data.getPosName());
		this.txt_staffcode.setText(data.getEmployeeCode());
		iv_sex.setImageLevel(data.getGender());
		// The photo is loaded from its URL, with ehr_user_head as the placeholder drawable.
		ComponentUtils.bindImageViewWithUrl(this.iv, data.getPhoto().toString(), R.drawable.ehr_user_head, 0);

		// Row order matters: the click listener below treats position 0 as the mobile row and
		// position 1 as the email row.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(6);
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put("field", "手机：");
		temp.put("info", data.getMobile());
		list.add(temp);
		temp = new HashMap<String, Object>();
		temp.put("field", "电子邮件：");
		temp.put("info", data.getEmpEmail());
		list.add(temp);
		temp = new HashMap<String, Object>();
		temp.put("field", "籍贯：");
		temp.put("info", data.getNativePlace());
		list.add(temp);
		temp = new HashMap<String, Object>();
		temp.put("field", "员工状态：");
		temp.put("info", data.getStatusDic());
		list.add(temp);
		temp = new HashMap<String, Object>();
		temp.put("field", "出生日期：");
		temp.put("info", data.getDateOfBirth());
		list.add(temp);
		temp = new HashMap<String, Object>();
		temp.put("field", "专业：");
		temp.put("info", data.getMajor());
		list.add(temp);
		temp = new HashMap<String, Object>();
		temp.put("field", "毕业院校：");
		temp.put("info", data.getGraduatedFrom());
		list.add(temp);
		temp = new HashMap<String, Object>();
		temp.put("field", "政治面貌：");
		temp.put("info", data.getPoliticalStatusDic());
		list.add(temp);
		temp = new HashMap<String, Object>();
		temp.put("field", "证件号码：");
		temp.put("info", data.getIdNo());
		list.add(temp);
		temp = new HashMap<String, Object>();
		temp.put("field", "婚否：");
		temp.put("info", data.getMaritalStatusDic());
		list.add(temp);
		BaseAdapter adapter = new SimpleAdapter(this, list, R.layout.list_item_2_expandable_ehr, new String[] {
				"field", "info" }, new int[] { R.id.textView1, R.id.textView2 });
		lv_base.setAdapter(adapter);
		lv_base.setItemsCanFocus(false);
		lv_base.setDividerHeight(1);

		lv_base.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks are ignored while a load task is running, because the adapter is about to
				// be replaced.
				if (staffDetailTask == null || staffDetailTask.getStatus() != AsyncTask.Status.RUNNING) {
					Object o = parent.getItemAtPosition(position);
					if (o == null) {
						return;
					}
					Object info = ((Map) o).get("info");
					final String value = info == null ? null : info.toString();
					// Rows with a null or blank value do nothing, so an empty phone or email opens
					// no menu.
					if (value == null || value.trim().equals("")) {
						return;
					}
					// 1手机
					if (position == 0) {
						final CustomDialog menu = new CustomDialog(Act_StaffDetail.this, value, "", null);
						List<Map<String, Object>> menuData = new ArrayList<Map<String, Object>>(2);
						Map<String, Object> temp = new HashMap<String, Object>();
						temp.put("id", 0);
						temp.put("name", "拨打电话");
						menuData.add(temp);
						temp = new HashMap<String, Object>();
						temp.put("id", 1);
						temp.put("name", "发送短信");
						menuData.add(temp);
						BaseAdapter bd = new MenuListItemAdapter(Act_StaffDetail.this, menuData);
						menu.setMenuAdapter(bd, new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// The two menu entries carry ids 0 and 1 for calling and sending
								// an SMS to the clicked number. Any other id does nothing.
								switch ((int) id) {
								case 0:
									DialMessageUtil.dial(Act_StaffDetail.this, value);
									break;
								case 1:
									DialMessageUtil.sendMessage(Act_StaffDetail.this, value, "");
									break;
								default:
									break;
								}
							}
						});
						menu.setCanceledOnTouchOutside(true);
						menu.show();
						// 2邮件
					} else if (position == 1) {
						DialMessageUtil.sendEmail(Act_StaffDetail.this, new String[] { value }, "", "", null);
					}
				}
			}
		});

		list = new ArrayList<Map<String, Object>>(6);
		temp = new HashMap<String, Object>();
		temp.put("field", "职级：");
		temp.put("info", data.getProTitleLevel());
		list.add(temp);
		temp = new HashMap<String, Object>();
		temp.put("field", "转正时间：");
		temp.put("info", data.getRegularStaff());
		list.add(temp);
		temp = new HashMap<String, Object>();
		temp.put("field", "入职时间：");
		temp.put("info", data.getDateOfEntrant());
		list.add(temp);
		temp = new HashMap<String, Object>();
		temp.put("field", "参加工作时间：");
		temp.put("info", data.getStartWorkDate());
		list.add(temp);
		temp = new HashMap<String, Object>();
		temp.put("field", "工作地区：");
		temp.put("info", data.getWorkPlace());
		list.add(temp);
		temp = new HashMap<String, Object>();
		temp.put("field", "用工形式：");
		temp.put("info", data.getTypeOfEmploymentDic());
		list.add(temp);

		temp = new HashMap<String, Object>();
		temp.put("field", "即时通讯：");
		temp.put("info", data.getMsn());
		list.add(temp);
		temp = new HashMap<String, Object>();
		temp.put("field", "家庭电话：");
		temp.put("info", data.getHomeTel());
		list.add(temp);
		temp = new HashMap<String, Object>();
		temp.put("field", "考勤方式：");
		temp.put("info", data.getAttendanceMethodDic());
		list.add(temp);

		BaseAdapter adapter1 = new SimpleAdapter(this, list, R.layout.list_item_2_expandable_ehr, new String[] {
				"field", "info" }, new int[] { R.id.textView1, R.id.textView2 });
		this.lv_work.setAdapter(adapter1);

		// dataForNews is set to a list, possibly empty, by StaffDetailTask before this runs. The
		// null branch only applies if iniValues is reached without that.
		if (this.dataForNews != null) {
			BaseAdapter adapter2 = new SimpleAdapter(this, dataForNews, R.layout.list_item_for_news, new String[] {
					"date", "desc", "typeDic" }, new int[] { R.id.date, R.id.desc, R.id.typeDic }) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					View arrow = v.findViewById(R.id.iv_arrow);
					if (arrow != null) {
						// The arrow is shown only to privileged users, because only they can open
						// a record (see the click listener below).
						if (PrivilegeUtils.isEmployee_Manage_Inquire(Act_StaffDetail.this)) {
							arrow.setVisibility(View.VISIBLE);
						} else {
							arrow.setVisibility(View.INVISIBLE);
						}
					}
					return v;
				}
			};
			this.lv_news.setAdapter(adapter2);
		} else {
			this.lv_news.setVisibility(View.GONE);
		}
		this.lv_news.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (PrivilegeUtils.isEmployee_Manage_Inquire(Act_StaffDetail.this)) {
					Map map = (Map) parent.getItemAtPosition(position);
					for (StaffInfo si : StaffInfo.infos) {
						// The row's "type" is matched against each StaffInfo action. The first
						// match opens that record's detail, and a row with no match does nothing.
						if (si.getAction().equals(map.get("type"))) {
							Intent t = new Intent(Act_StaffDetail.this, Act_Staff_Action_Detail.class);
							t.putExtra("data", data);
							t.putExtra("info", si);
							Act_StaffDetail.this.startActivity(t);
							break;
						}
					}
				}
			}
		});

		// Posted to the decor view's queue so the heights are computed after the new adapters are
		// attached and their rows can be measured.
		this.getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				ComponentUtils.setListViewHeightBasedOnChildren(lv_base);
				ComponentUtils.setListViewHeightBasedOnChildren(lv_work);
				ComponentUtils.setListViewHeightBasedOnChildren(lv_news);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the edit screen reloads. A cancelled edit falls through to
		// pictureWorker, which returns null for results it does not handle.
		if (requestCode == REQUEST_FOR_BASEINFO && resultCode == Activity.RESULT_OK) {
			Statistics.onEvent(this, "frmStaffInfo");
			refreshObj.onRefresh();
		} else {
			Bitmap bm = null;
			if (pictureWorker != null) {
				bm = pictureWorker.doResult(requestCode, resultCode, data);
			}
			if (bm != null) {
				// Uploads under the displayed employee's own id, taken from data rather than from
				// the intent extra.
				new UploadImageTask(bm, this.data.getEmployeeId()).execute();
			}
		}
	}

	public void showOrignalPhoto() throws Throwable {
		LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = mLayoutInflater.inflate(R.layout.view_photo, null);
		View iv = v.findViewById(R.id.image_head);
		final NetWorkImageViewController ivnw = new NetWorkImageViewController(iv);
		ivnw.allowSelfRefresh(false);

		View photo_refresh = v.findViewById(R.id.photo_refresh);
		photo_refresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ivnw.update(false);
			}
		});

		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// Fits a 10:14 portrait box to the screen. For 1080x1920, 1920/14*10 = 1370, and width
		// 1080 is not larger, so height becomes 1080/10*14 = 1512. The popup is then 1080/5*4+20 =
		// 884 wide and 1512/5*4 = 1208 tall. For 1920x1080, width is capped to 1080/14*10 = 770.
		if (width > height / 14 * 10) {
			width = height / 14 * 10;
		} else {
			height = width / 10 * 14;
		}

		// The last constructor argument makes the popup focusable, so it takes touches and the
		// back key until dismissed.
		final PopupWindow mPopupWindow = new PopupWindow(v, width / 5 * 4 + 20, height / 5 * 4, true);
		mPopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
		View photo_close = v.findViewById(R.id.photo_close);
		photo_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		TextView employeesName = (TextView) v.findViewById(R.id.employeesName);
		employeesName.setText(data.getEmployeeName());

		// A background drawable is set so the popup can be dismissed by touching outside it or by
		// the back key. The transparent color keeps the layout's own look.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.update();
		mPopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		// The URL is set and loaded only after the popup is shown. The refresh button reloads with
		// update(false).
		ivnw.setNetUrl(data.getPhoto().toString());
		ivnw.update();
	}

	private class ViewMoreDetailClickListener implements OnClickListener {
		CustomDialog menu;
		/**
		 * Set during onClick and reset in finally, so an exception while building the menu never
		 * leaves the button disabled.
		 */
		private boolean isClicked = false;

		@Override
		public void onClick(View v) {
			if (!this.isClicked) {
				this.isClicked = true;
				try {
					for (StaffInfo si : StaffInfo.infos) {
						si.getTitle();
					}
					// The menu is built once, from StaffInfo.infos, and the same dialog is reused
					// on later clicks.
					if (this.menu == null) {
						this.menu = new CustomDialog(Act_StaffDetail.this, "查看更多", "", null);
						List<Map<String, Object>> menuData = new ArrayList<Map<String, Object>>(6);

						for (StaffInfo si : StaffInfo.infos) {
							Map<String, Object> temp = new HashMap<String, Object>();
							temp.put("data", si);
							temp.put("name", si.getTitle());
							menuData.add(temp);
						}

						this.menu.setCancelListener("取消", new OnClickListener() {
							@Override
							public void onClick(View v) {
								ViewMoreDetailClickListener.this.menu.dismiss();
							}
						});

						BaseAdapter bd = new MenuListItemAdapter(Act_StaffDetail.this, menuData);
						this.menu.setMenuAdapter(bd, new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Intent t = new Intent(Act_StaffDetail.this, Act_Staff_Action_Detail.class);
								Object item = ((Map<String, Object>) parent.getItemAtPosition(position)).get("data");
								EHRLog.v(TAG, "data:" + data);
								t.putExtra("data", data);
								// Passes the chosen StaffInfo with the current employee to
								// Act_Staff_Action_Detail.
								t.putExtra("info", (StaffInfo) item);
								startActivity(t);
							}
						});
						this.menu.setCanceledOnTouchOutside(true);
					}
					this.menu.show();
				} catch (Throwable t) {
					t.printStackTrace();
				} finally {
					this.isClicked = false;
				}
			}
		}
	}

	private void importToContact() {
		Map m = new HashMap();
		// The photo is taken from ImageCenter by the photo reference and is added only when an
		// image is returned.
		Bitmap photo = ImageCenter.getOperator(this).getImage(this.data.getPhoto());
		if (photo != null) {
			m.put("photo", photo);
		}
		m.put("employeeName", this.data.getEmployeeName());// 员工姓名
		m.put("orgName", this.data.getOrgName());// 部门名称
		m.put("mobile", this.data.getMobile());// 手机
		m.put("empEmail", this.data.getEmpEmail());// 电子邮箱
		m.put("posName", this.data.getPosName());// 岗位名字
		// The delete call runs before the add on the same map. This is also the path used by the
		// "update" choice in the import dialog.
		ContactUtils.deleteContact(this, m);
		ContactUtils.addContact(this, m);
		CustomDialog.showMessageDialog(this, "导入成功", "该员工已经导入通讯录");
	}

	/**
	 * Runs the two service queries off the UI thread. onPostExecute writes the results into the
	 * activity's data and dataForNews fields.
	 */
	private class StaffDetailTask extends AsyncTask<Void, Void, Map> {
		private List listForNews;

		@Override
		protected void onPreExecute() {
			showProgress_panel();
		};

		@Override
		protected void onPostExecute(Map result) {
			if (this.listForNews != null) {
				// Dates are rewritten in place to yyyy-MM-dd before the list is shared with the
				// adapter.
				for (Object objnews : this.listForNews) {
					if (objnews instanceof Map) {
						Map m = (Map) objnews;
						String date = EhrDateUtils.getDestFormat(String.valueOf(m.get("date")), "yyyy-MM-dd");
						m.put("date", date);
					}
				}
				dataForNews = listForNews;
			} else {
				dataForNews = new ArrayList<Map>();
			}
			// A null result, which is always the case when no id was passed, skips parsing and
			// renders whatever data already holds, such as a copy restored from saved state.
			if (result == null) {
				iniValues();
			} else if (ServiceResultResolver.handleError(Act_StaffDetail.this, refreshObj, result)) {
				try {
					data = new E_EmployeeInfo((Map<String, Object>) ServiceResultResolver.getDataFromResult(result)
							.get(0));
					iniValues();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The progress panel and header animation are stopped on every path, including errors
			// and parse failures.
			hideProgress_panel();
			hc.stopAnmiation();
		}

		@Override
		protected Map doInBackground(Void... params) {
			Map map = null;
			// The news query runs only after the employee query succeeds. Its rows are kept only
			// for privileged users, up to the requested count of 10.
			if (employeesId != -1) {
				String action = "inquireEmployeeByEmployeeId";
				Map map1 = new HashMap();
				map1.put("employeeId", employeesId);
				map = EhrServiceCenter.getService().query(action, map1);
				if (ServiceResultResolver.isCorrectInvokeResult(map)) {
					action = "inquireAllLatestEmployeeInfo";
					Map map2 = new HashMap();
					map2.put("employeeId", employeesId);
					map2.put("count", 10);
					Map resultForNews = EhrServiceCenter.getService().query(action, map2);
					if (PrivilegeUtils.isEmployee_Manage_Inquire(Act_StaffDetail.this)
							&& ServiceResultResolver.isCorrectInvokeResult(resultForNews)) {
						listForNews = ServiceResultResolver.getDataFromResult(resultForNews);
					}
				}
			}
			return map;
		}
	}

	private class OperationClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

		}

	}

	private class ChangeImageClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			pictureWorker.showDialog();
		}

	}

	private class StaffDetailRefresh implements IRefresh {

		@Override
		public void onRefresh() {
			// A running load is cancelled before a new one starts, so the field always refers to
			// the latest task, which the lv_base click guard checks.
			if (staffDetailTask != null && staffDetailTask.getStatus() == AsyncTask.Status.RUNNING) {
				staffDetailTask.cancel(true);
			}
			staffDetailTask = new StaffDetailTask();
			staffDetailTask.execute();
		}
	}

	/**
	 * Compresses the picked bitmap, uploads it, and then links the returned URL to the employee.
	 * The outer class's UI is updated only after both calls succeed.
	 */
	private class UploadImageTask extends AsyncTask<Void, String, Map> {
		private final Bitmap bm;
		/**
		 * Shadows the activity's employeesId with the id of the displayed employee, passed in at
		 * construction.
		 */
		private final long employeesId;
		private String url;
		private Bitmap bitmap;
		private ProgressDialog pdg;

		public UploadImageTask(Bitmap bm, long id) {
			this.bm = bm;
			this.employeesId = id;
		};

		@Override
		protected void onPreExecute() {
			// The dialog is untitled and is given an initial message, which onProgressUpdate
			// replaces between the upload and the update call.
			if (this.pdg == null) {
				this.pdg = new ProgressDialog(Act_StaffDetail.this);
				pdg.setMessage("正在上传图片");
				pdg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			}
			this.pdg.show();
		};

		@Override
		protected void onProgressUpdate(String... values) {
			this.pdg.setMessage(values[0]);
		}

		@Override
		protected void onPostExecute(Map result) {
			boolean hasError = true;
			this.pdg.dismiss();
			if (result == null) {
				CustomDialog.showMessageDialog(Act_StaffDetail.this, "提示:", "图片上传异常");
			} else {
				// The flag is read only when handleError returns true. SUCCESS, DENIED and
				// anything else each lead to a different message.
				if (ServiceResultResolver.handleError(Act_StaffDetail.this, refreshObj, result)) {
					Map tmpResultMap = (Map) result.get("result");
					Object flg = tmpResultMap.get("flag");
					if ("SUCCESS".equals(flg)) {
						CustomDialog.showMessageDialog(Act_StaffDetail.this, "提示:", "图片上传成功");
						try {
							// The "photo" value from the update result replaces the "bigurl" set
							// in doInBackground. If reading it throws, the earlier URL is kept.
							url = ((Map) ServiceResultResolver.getDataFromResult(result).get(0)).get("photo")
									.toString();
						} catch (Throwable t) {
							t.printStackTrace();
						}
						hasError = false;

					} else if ("DENIED".equals(flg)) {
						CustomDialog.showMessageDialog(Act_StaffDetail.this, "提示:", "对不起，上传图像失败，当前账号没有上传图像的权限");
					} else {
						CustomDialog.showMessageDialog(Act_StaffDetail.this, "提示:", "图片上传异常");
					}
				}
				// On success the local bitmap is shown at once instead of being fetched again, and
				// the updated data is returned as this activity's result.
				if (!hasError) {
					data.setPhoto(url);
					iv.setImageBitmap(bm);
					Intent t = new Intent();
					t.putExtra("data", data);
					setResult(Activity.RESULT_OK, t);
				}
			}
		};

		@Override
		protected Map doInBackground(Void... params) {
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			EHRLog.v(TAG, "切割后的图片大小  width:" + bm.getWidth() + "height:" + bm.getHeight());

			// JPEG at quality 80 keeps the upload small. The bytes are sent whole in a single
			// upload call.
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bs);
			byte[] bytes = bs.toByteArray();
			Map map = EhrServiceCenter.getService().upload(bytes);
			// A failed upload returns null, which onPostExecute reports as an upload error. The
			// update call runs only after a successful upload, using its "bigurl".
			if (ServiceResultResolver.isCorrectInvokeResult(map)) {

				url = ((Map) map.get("result")).get("bigurl").toString();
				publishProgress("正在更新用户信息...");
				String action = "updatePhotoByEmployeeId";
				Map param = new HashMap();
				param.put("employeeId", employeesId);
				param.put("photo", url);
				Map rusult = EhrServiceCenter.getService().post(action, param);
				return rusult;
			} else {
				return null;
			}

		}

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// data is replaced only when a saved copy exists, so a null saved value leaves the current
		// field unchanged.
		if (savedInstanceState.getSerializable("data") != null) {
			this.data = (E_EmployeeInfo) savedInstanceState.getSerializable("data");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the pending capture URI so onCreate can hand it back to a new PictureWorker.
		if (pictureWorker != null) {
			outState.putString(TEMPIMAGEURISTRING, pictureWorker.getImageUriString());
		}
		outState.putSerializable("data", this.data);
	}

}
