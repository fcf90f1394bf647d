/*
 * Lets a user apply for a trial by entering a company short name and attaching a photo of a
 * business card. While typing, each valid name of at least three characters is checked on the
 * server after a one-second pause. The result sets the selected state of name_checked, which
 * submit requires. On creation the screen prefills the saved short name and queries any earlier
 * application to show its time, result and remark. The photo comes back through onActivityResult
 * from PictureWorker. SubmitTask uploads it as JPEG and then posts the application with the
 * returned image URL.
 */
package com.eu.exe.acts.apply;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.dialog.DialogListener;
import com.eu.exe.component.helper.EhrBlockAsyncTask;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.service.local.ApplyResultReceiver;
import com.eu.exe.utils.app.SharedPreferencesUtil;
import com.eu.exe.utils.component.DialogCenter;
import com.eu.exe.utils.component.PictureWorker;
import com.eu.exe.utils.math.Algorithm;
import com.eu.exe.utils.resolver.ServiceResultResolver;
import com.eu.exe.utils.statistic.Statistics;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class Act_Apply extends BaseActivity {
	private ViewHolder holder;
	private static final String TEMPIMAGEURISTRING = "imageUri";
	/**
	 * Created on the main thread in onCreate; worker threads post every UI update through it.
	 */
	private Handler handler;
	/**
	 * The pending name check; replies from an older check are dropped by comparing against it by
	 * identity.
	 */
	private Runnable checkInvalidShortName;
	/**
	 * The chosen photo, required by submit and recycled in onDestroy.
	 */
	private Bitmap bm;
	public static final int CROP_WITH_DATA = 998; // 截剪后图片
	public static final int CAMERA_WITH_DATA = 999; // 相机拍摄图片
	/**
	 * Read only when the PictureWorker is first created, so a value restored before that point
	 * reaches the worker.
	 */
	private String imageUri = null;
	private PictureWorker pictureWork;

 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("TAG", "onCreate");
		setContentView(R.layout.frg_apply);
		iniComponent();
		handler = new Handler();
		holder.et_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				final String name = s.toString().trim();
				// Each edit cancels the pending check and schedules a new one, so only the last
				// name typed within a second is queried; e.g. "abc" then "abcd" in quick
				// succession sends only "abcd".
				if (name.length()>=3&&Algorithm.checkValidShortName(name)){
					handler.removeCallbacks(checkInvalidShortName);
					checkInvalidShortName = new Runnable() {
						@Override
						public void run() {
							final Runnable self = this;
							// The query runs off the main thread; only the latest check marks the name.
							new Thread() {
								public void run() {
									Map map = new HashMap();
									map.put("shortName",name);
									final Map result = EhrServiceCenter.getService().query("checkShortName", map);
									handler.post(new Runnable() {
										public void run() {
											// A newer edit has replaced this check, so its reply
											// must not overwrite the newer state.
											if (checkInvalidShortName != self) {
												return;
											}
											//如果验证成功,则表明可以使用
											if(ServiceResultResolver.isNetWorkOk(result)){
												holder.name_checked.setSelected(ServiceResultResolver.isCorrectInvokeResult(result));
											}else{
												holder.name_checked.setSelected(true);
											}
										}
									});
								}
							}.start();
						}
					};
					handler.postDelayed(checkInvalidShortName, 1000);
				}else{
					// Short or invalid names clear the mark, which blocks submit.
					holder.name_checked.setSelected(false);
				}
			}
		});
 
		
		holder.btn_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getPictureWorker().showDialog();
			}
		});
		holder.btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String shortName = holder.et_name.getText().toString().trim();
				// Checks run in order: name format, name availability mark, then presence of a
				// photo; only when all pass is a SubmitTask started.
				if(shortName.length()<3||!Algorithm.checkValidShortName(shortName)){
					DialogCenter.showMessageDialog(Act_Apply.this, "提示", "企业简称输入有误(长度至少3位且只能包含字母与数字)");
				}else if(!holder.name_checked.isSelected()){
					DialogCenter.showMessageDialog(Act_Apply.this, "提示", "企业简称已经存在，请更换");
				}else if(bm==null){
					DialogCenter.showMessageDialog(Act_Apply.this, null, "用手机拍摄您的名片并发送给我们,为确保申请能顺利通过，请务必真实、清晰地拍摄您的名片");
				}else{
					new SubmitTask(Act_Apply.this,shortName,bm).execute();
				}
			}
		});
		holder.ll_last.setVisibility(View.GONE);
		// A missing saved name shows as empty; the query reply below compares against this value.
		final String shortName = SharedPreferencesUtil.getString(this, "shortName");
		holder.et_name.setText(shortName==null?"":shortName);
		final Map params = new HashMap();
		params.put("companyId", SharedPreferencesUtil.getLong(this,"companyId"));
		params.put("desOrderOfCreateTime", 1);
		// Looks up an earlier application off the main thread and shows the first returned record
		// as the last one.
		new Thread() {
			public void run() {
				final Map result = EhrServiceCenter.getService().query("inquireFreeTrial", params);
				handler.post(new Runnable() {
					public void run() {
						if(ServiceResultResolver.isCorrectInvokeResult(result)){
							String flag = ServiceResultResolver.getFlagFromResult(result);
							if("SUCCESS".equals(flag)){
								// Only the first record returned is shown as the earlier
								// application.
								Map five = (Map) ServiceResultResolver.getDataFromResult(result).get(0);
								String createTime = five.get("createTime")==null?"":five.get("createTime").toString();
								String remark = five.get("remark")==null?"":five.get("remark").toString();
								boolean isPass = false;
									try{
										// A missing or non-numeric isPass leaves false, so such a
										// record is shown as rejected.
										isPass = Integer.valueOf(five.get("isPass").toString())==1;
									}catch(Throwable t){
										t.printStackTrace();
									}
								holder.ll_last.setVisibility(View.VISIBLE);
								holder.tv_lastTime.setText(createTime);
								holder.tv_lastResult.setText(isPass?"申请通过":"申请被拒绝");
								holder.tv_lastReason.setText(remark);
							}else if("NO_DATA".equals(flag)&&holder.et_name.getText().toString().equals(shortName)){
								// No earlier application: the saved short name is cleared, unless
								// the user has typed over it while the query ran.
								holder.et_name.setText("");
							}
						}
					}
				});
			}
		}.start();
	}
	
	private void iniComponent() {
		holder = new ViewHolder();
		holder.et_name = (EditText) findViewById(R.id.et_name);
		holder.btn_image = findViewById(R.id.btn_image);
		holder.userHead = (ImageView) findViewById(R.id.image);
		holder.btn_submit = findViewById(R.id.btn_submit);
		holder.name_checked=findViewById(R.id.name_checked);
		holder.tv_lastTime = (TextView) findViewById(R.id.tv_lastTime);
		holder.tv_lastResult = (TextView) findViewById(R.id.tv_lastResult);
		holder.tv_lastReason = (TextView) findViewById(R.id.tv_lastReason);
		holder.ll_last = findViewById(R.id.ll_last);
	}
	 
	
	/**
	 * Holds the views looked up once in iniComponent.
	 */
	class ViewHolder {
		EditText et_name;
		View btn_submit;
		View btn_image;
		ImageView userHead;
		View name_checked;
		TextView tv_lastTime;
		TextView tv_lastResult;
		TextView tv_lastReason;
		View ll_last;
	}

	/**
	 * Created lazily with the current imageUri, so later changes to imageUri do not reach an
	 * existing worker.
	 */
	private PictureWorker getPictureWorker() {
		if (pictureWork == null) {
			pictureWork = new PictureWorker(this, imageUri);
		}
		return pictureWork;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// bm is replaced even when doResult returns null, so a failed or cancelled pick clears the
		// photo and submit asks for one again.
		bm = getPictureWorker().doResult(requestCode, resultCode, data);
		if (bm != null) {
			holder.userHead.setImageBitmap(bm);
		}
	}
	 
	@Override
	public void onDestroy() {
		if (bm != null) {
			bm.recycle();
			bm = null;
		}
		super.onDestroy();
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the worker's image URI so a capture started before the activity was recreated can
		// still be read afterwards.
		String s = getPictureWorker().getImageUriString();
		if (s != null) {
			outState.putString(TEMPIMAGEURISTRING, s);
		}
	}
	@Override
	protected void onRestoreInstanceState(Bundle intState) {
		super.onRestoreInstanceState(intState);
		String obj = intState.getString(TEMPIMAGEURISTRING);
		if (obj != null) {
			imageUri = obj;
		}
	}
	
	class SubmitTask extends EhrBlockAsyncTask<Void, Void, Map>{

		private final String shortName;
		private final Bitmap bitmap;
		public SubmitTask(Context content,String shortName,Bitmap bm) {
			super(holder.btn_submit,"提交申请");
			this.shortName=shortName;
			// A copy of its own, as onDestroy recycles bm while this task may still compress it.
			this.bitmap=bm.copy(bm.getConfig(), false);
			// Counted for each submit that passes the form checks, before any network work.
			Statistics.onEvent(Act_Apply.this, "trialSubmitClick");
		}

		@Override
		protected Map doInBackground(Void... v) {
			// The copied bitmap is compressed at JPEG quality 80 and uploaded as raw bytes.
			ByteArrayOutputStream bs=new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bs);;
			byte[] bytes=bs.toByteArray();
			Map result = EhrServiceCenter.getService().upload(bytes);
			Map map=null;
			// The upload result must hold a result map with a bigurl entry; if the upload fails,
			// map stays null and onPostExecute reports an upload error.
			if(result!=null&&ServiceResultResolver.isCorrectInvokeResult(result)){
				String url=((Map)result.get("result")).get("bigurl").toString();
				String action="insertFreeTrial";
				Map temp=new HashMap();
				temp.put("shortName", shortName);
				temp.put("url", url);
				map = EhrServiceCenter.getService().post(action, temp);
			}
					
			return map;
		}
		@Override
		protected void onPostExecute(Map result) {
			super.onPostExecute(result);
			if(result==null){
				DialogCenter.showMessageDialog(Act_Apply.this, null, "图片上传异常,请重试");
			}else if(ServiceResultResolver.handleError(Act_Apply.this, null, result)){
				String flg = ServiceResultResolver.getFlagFromResult(result);
				if("SUCCESS".equals(flg)){
					// On SUCCESS, confirming the dialog broadcasts the result, records the event
					// and closes the screen.
					DialogCenter.showMessageDialog(Act_Apply.this, "申请成功","你的申请已成功提交！我们将会在三个工作日内通知您审核结果。", null, new DialogListener() {
						@Override
						public void onConfirm() {
							ApplyResultReceiver.sendApplyBroardCast(Act_Apply.this);
							Statistics.onEvent(Act_Apply.this, "trialSubmitSuccess");
							finish();
						}
						
						@Override
						public void onConcel() {}
					});
				}else{
					String msg;
					// Known failure flags get specific messages; any other flag gets a generic
					// retry message.
					if("FAILURE_COMPANY_SHORT_NAME_HAS_USED".equals(flg)){
						msg = "这个公司简称已经被使用，请修改。";
					}else if("FAILURE_NO_COMPANY".equals(flg)){
						msg = "公司不存在，请检查。";
					}else{
						msg   = "提交申请异常，请重试.";
					}
					DialogCenter.showMessageDialog(Act_Apply.this, "错误提示", msg);
				}
			}
		}
		
		
	}
}
