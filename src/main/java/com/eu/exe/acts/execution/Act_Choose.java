/*
 * Lets the user pick one grade from five rows (S, A, B, C, D) and hands the choice back to the
 * screen that launched it. onCreate reads the starting grade from the STATE_CHOOSE extra and the
 * title from "title_choose", and marks the matching row with its check icon. Row taps go through
 * the shared OnLinerClick listener: it hides every icon, stores the new code in state and shows
 * the tapped row's icon. Done returns state with RESULT_OK, and back closes without setting a
 * result. initComponent must run before initCheck, because initCheck uses the icons that
 * initComponent looks up.
 */
package com.eu.exe.acts.execution;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;

/**
 * <p>执行力评价功能
 **/
public class Act_Choose extends BaseActivity {

	/**
	 * Extra key for the incoming grade code, 1 to 6. Callers use this constant when they build the
	 * launching Intent.
	 */
	public static String STATE_CHOOSE = "state_choose";

	/* 界面元素 */
	private ViewHolder viewHolder;

	/* 上下文 */
	private Context context;

	/* 状态：1~5 对应 S、A、B、C、D，6 表示未选择 */
	private int state = 6;

	@Override
	public void onCreate(Bundle saveIns) {
		super.onCreate(saveIns);
		// The layout must be set before initComponent calls findViewById, or every lookup returns
		// null.
		setContentView(R.layout.frg_choose);
		context = this;
		Log.d("Act_Choose", "initComponent");
		/* 初始化界面 */
		initComponent();
		/* 初始化选中状态 */
		initCheck();
	}

	/**
	 * <p>根据传进来的数据初始化选中状态
	 */
	private void initCheck() {
		/* 根据传递过来的状态初始化选择图标 */
		switch (state = getIntent().getExtras().getInt(STATE_CHOOSE, 6)) {
		// 6 means nothing is preselected, so no icon is shown. The launching Intent must carry an
		// extras Bundle, because getExtras() is dereferenced directly.
		case 6:
			break;
		case 1:
			viewHolder.iv_s.setVisibility(View.VISIBLE);
			break;
		case 2:
			viewHolder.iv_a.setVisibility(View.VISIBLE);
			break;
		case 3:
			viewHolder.iv_b.setVisibility(View.VISIBLE);
			break;
		case 4:
			viewHolder.iv_c.setVisibility(View.VISIBLE);
			break;
		case 5:
			viewHolder.iv_d.setVisibility(View.VISIBLE);
			break;
		// Any code outside 1 to 6, for example 9, is reset to 6. This keeps state in range, and no
		// icon is shown.
		default:
			state = 6;
			break;
		}
	}

	/**
	 * <p>初始化各个界面元素
	 * <p>@see {@link ViewHolder}
	 */
	private void initComponent() {
		/* 初始化视图管理者 */
		viewHolder = new ViewHolder();
		/* 得到各个按钮 */
		viewHolder.btn_back = (Button) findViewById(R.id.btn_choose_back);
		viewHolder.btn_done = (Button) findViewById(R.id.btn_choose_done);
		viewHolder.tv_title = (TextView) findViewById(R.id.tv_choose_title);
		/* 设置标题 */
		viewHolder.tv_title.setText(getIntent().getExtras().getString(
				"title_choose"));
		Log.d("Act_Choose", viewHolder.tv_title.getText().toString());
		/* 得到各个选择图标 */
		viewHolder.iv_a = (ImageView) findViewById(R.id.iv_evaluate_a);
		// The icons and rows map to codes as S=1, A=2, B=3, C=4, D=5, matching initCheck and the
		// click handler.
		viewHolder.iv_s = (ImageView) findViewById(R.id.iv_evaluate_s);
		viewHolder.iv_b = (ImageView) findViewById(R.id.iv_evaluate_b);
		viewHolder.iv_c = (ImageView) findViewById(R.id.iv_evaluate_c);
		viewHolder.iv_d = (ImageView) findViewById(R.id.iv_evaluate_d);
		/* 得到评价条目 */
		viewHolder.ll_a = (LinearLayout) findViewById(R.id.ll_evaluate_a);
		viewHolder.ll_s = (LinearLayout) findViewById(R.id.ll_evaluate_s);
		viewHolder.ll_b = (LinearLayout) findViewById(R.id.ll_evaluate_b);
		viewHolder.ll_c = (LinearLayout) findViewById(R.id.ll_evaluate_c);
		viewHolder.ll_d = (LinearLayout) findViewById(R.id.ll_evaluate_d);
		/* 设置监听器 */
		OnLinerClick onLinearClick = new OnLinerClick();
		viewHolder.btn_back.setOnClickListener(onLinearClick);
		viewHolder.btn_done.setOnClickListener(onLinearClick);
		viewHolder.ll_a.setOnClickListener(onLinearClick);
		viewHolder.ll_s.setOnClickListener(onLinearClick);
		viewHolder.ll_b.setOnClickListener(onLinearClick);
		viewHolder.ll_c.setOnClickListener(onLinearClick);
		viewHolder.ll_d.setOnClickListener(onLinearClick);
	}

	/**
	 * <p>清除选中状态
	 */
	private void clearAll() {
		// Called before any row's icon is shown, so at most one check icon is visible at a time.
		viewHolder.iv_a.setVisibility(View.GONE);
		viewHolder.iv_s.setVisibility(View.GONE);
		viewHolder.iv_b.setVisibility(View.GONE);
		viewHolder.iv_c.setVisibility(View.GONE);
		viewHolder.iv_d.setVisibility(View.GONE);
	}

	/**
	 * <p>管理所有界面元素
	 */
	class ViewHolder {
		/* 按钮 */
		Button btn_back, btn_done;
		/* 标题 */
		TextView tv_title;
		/* 分别选中的图标 */
		ImageView iv_a, iv_s, iv_b, iv_c, iv_d;
		/* 每一行的容器 */
		LinearLayout ll_a, ll_s, ll_b, ll_c, ll_d;
	}

	/**
	 * Dispatches every click in this screen by view id. The back and done buttons close the
	 * activity, and the rows change the selection.
	 */
	class OnLinerClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.btn_choose_back:// 返回按钮
				// No setResult here, so the caller gets the default cancelled result and no grade.
				finish();
				break;
			case R.id.btn_choose_done:// 完成按钮
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Returned under "return_choose". The value stays the incoming grade, or 6, until a
				// row is tapped on this screen.
				bundle.putInt("return_choose", state);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
				break;
			// Example: with A selected (state 2), tapping the B row hides A's icon, sets state to
			// 3 and shows B's icon.
			case R.id.ll_evaluate_s:// 选中s行
				clearAll();
				state = 1;
				viewHolder.iv_s.setVisibility(View.VISIBLE);
				break;
			case R.id.ll_evaluate_a:// 选中a行
				clearAll();
				state = 2;
				viewHolder.iv_a.setVisibility(View.VISIBLE);
				break;
			case R.id.ll_evaluate_b:// 选中b行
				clearAll();
				state = 3;
				viewHolder.iv_b.setVisibility(View.VISIBLE);
				break;
			case R.id.ll_evaluate_c:// 选中c行
				clearAll();
				state = 4;
				viewHolder.iv_c.setVisibility(View.VISIBLE);
				break;
			case R.id.ll_evaluate_d:// 选中d行
				clearAll();
				state = 5;
				viewHolder.iv_d.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

	}
}
