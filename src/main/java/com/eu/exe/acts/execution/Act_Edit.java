/*
 * Shows a single text field that the user can edit and return to the caller. The field is filled
 * first from the "project_name" extra and then from the content extra, which overrides it, and the
 * title comes from StaticValues.TITLE. Done returns the text under StaticValues.RETURN_INFORMATION
 * with RESULT_OK. Back compares the text with excontent: if they differ, a dialog offers to save;
 * if they match, the screen simply closes.
 */
package com.eu.exe.acts.execution;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.dialog.DialogListener;
import com.eu.exe.utils.app.StaticValues;
import com.eu.exe.utils.component.DialogCenter;

/**
 * <p>可编辑的界面
 **/
public class Act_Edit extends BaseActivity {

	/**原始内容在Intent中的键
	 */
	public static String content="content";
	/* 视图元素 */
	private ViewHolder viewHolder;
	/**
	 * This is the baseline for detecting changes. It stays "" when there is no content extra. So
	 * text prefilled only from "project_name", for example "Alpha", counts as a change on back and
	 * triggers the save dialog.
	 */
	private String excontent="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_edit);
		/* 初始化控件 */
		initComponent();
		/* 从intent里面拿出数据 */
		getDataFromIntent();
		/* 设置监听器 */
		initListener();
	}

	/**
	 * <p>初始化视图元素，对应 {@link ViewHolder}
	 */
	private void initComponent() {
		/* 初始化视图管理者 */
		viewHolder = new ViewHolder();
		/* 获取各个元素 */
		viewHolder.btn_back = (Button) findViewById(R.id.btn_et_back);
		viewHolder.btn_done = (Button) findViewById(R.id.btn_et_done);
		viewHolder.tv_title = (TextView) findViewById(R.id.tv_et_title);
		viewHolder.et_information = (EditText) findViewById(R.id.et_et_information);
		
		/* 初始化项目名称 */
		Bundle bundle=getIntent().getExtras();
		// getDataFromIntent runs after this and replaces the text if a content extra is present.
		if(bundle!=null&&getIntent().getExtras().containsKey("project_name")){
			viewHolder.et_information.setText(getIntent().getExtras().getString(
					"project_name"));
		}
	}
	/**
	 * <p>从原界面得到数据
	 * <p>主要用于EditText原本数据及标题初始化
	 */
	private void getDataFromIntent(){
		/* 设置标题 */
		viewHolder.tv_title.setText(getIntent().getExtras().getString(
				StaticValues.TITLE));
		/*设置原始数据*/
		if(getIntent().getExtras().containsKey(content)){
			// The text set here also becomes the baseline, so leaving the field untouched and
			// pressing back closes without the dialog.
			excontent=getIntent().getExtras().getString(
					content);
			viewHolder.et_information.setText(excontent);
		}
	}
	/**
	 * <p>设置监听器
	 */
	private void initListener(){
		viewHolder.btn_back.setOnClickListener(clickListener);
		viewHolder.btn_done.setOnClickListener(clickListener);
	}
	/**
	 * <p>点击事件，根据点击不同的按钮作出不同的响应
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clicks are told apart by comparing view references, not ids.
			if (v == viewHolder.btn_done) {// 点击完成按钮
				saveAndReturn();
			} else if (v == viewHolder.btn_back) {// 点击返回按钮
				String content=viewHolder.et_information.getText().toString();
				Log.e("+++++++++++content:", content+" excontent:"+excontent);
				if(!content.equals(excontent)){
					DialogCenter.showMessageDialog(Act_Edit.this, "温馨提醒", "是否保存更改？", new String[]{"是","否"}, new DialogListener() {

						@Override
						public void onConfirm() {
							// Yes saves and returns the text. No closes without setting any
							// result.
							saveAndReturn();
						}

						@Override
						public void onConcel() {
							finish();
						}
					});
				}else{
					finish();
				}
			}
		}
	};
	
	/**
	 * <p>保存修改并且跳转到原来的activity
	 */
	private void saveAndReturn(){
		// Returns whatever the field currently holds, including an empty string.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString(
				StaticValues.RETURN_INFORMATION,
				viewHolder.et_information.getText().toString());
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * <p>管理界面元素
	 */
	class ViewHolder {
		Button btn_back, btn_done;
		TextView tv_title;
		EditText et_information;
	}
}
