/*
 * A grade picker with five rows, each holding a check image. Tapping a row hides every check
 * image, shows the one in that row, and reports a fixed grade label to a listener. The layout is
 * inflated once in initView, and all rows share one click handler, which matches the clicked
 * view's id against the five row ids. The ViewHolder keeps the looked-up rows and images so clicks
 * need no further searches. A listener has to be set with setOnResultChoose before the user taps a
 * row, since the handler calls it directly.
 */
package com.eu.exe.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eu.exe.R;

public class PopupEvaluate extends LinearLayout{
	
	private Context context;
	private ViewHolder viewHolder;
	private OnResultChoose onResultChoose;
	
	public PopupEvaluate(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	public PopupEvaluate(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	private void initView(){
		View view;
		// Inflated without a parent and added as a child at the end, so the layout's root becomes
		// the single child of this LinearLayout.
		view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.linear_evaluate, null);
		viewHolder = new ViewHolder();
		viewHolder.iv_a = (ImageView) view.findViewById(R.id.iv_evaluate_a);
		viewHolder.iv_s = (ImageView) view.findViewById(R.id.iv_evaluate_s);
		viewHolder.iv_b = (ImageView) view.findViewById(R.id.iv_evaluate_b);
		viewHolder.iv_c = (ImageView) view.findViewById(R.id.iv_evaluate_c);
		viewHolder.iv_d = (ImageView) view.findViewById(R.id.iv_evaluate_d);
		viewHolder.ll_a = (LinearLayout) view.findViewById(R.id.ll_evaluate_a);//a
		viewHolder.ll_s = (LinearLayout) view.findViewById(R.id.ll_evaluate_s);//s
		viewHolder.ll_b = (LinearLayout) view.findViewById(R.id.ll_evaluate_b);//b
		viewHolder.ll_c = (LinearLayout) view.findViewById(R.id.ll_evaluate_c);//c
		viewHolder.ll_d = (LinearLayout) view.findViewById(R.id.ll_evaluate_d);//d
		// One handler instance serves all five rows and tells them apart by view id.
		OnLinerClick OnLinearClick = new OnLinerClick();
		viewHolder.ll_a.setOnClickListener(OnLinearClick);
		viewHolder.ll_s.setOnClickListener(OnLinearClick);
		viewHolder.ll_b.setOnClickListener(OnLinearClick);
		viewHolder.ll_c.setOnClickListener(OnLinearClick);
		viewHolder.ll_d.setOnClickListener(OnLinearClick);
		addView(view);
	}
	
	/**
	 * Hides all five check images so that, after a click, exactly one is visible.
	 */
	private void clearAll(){
		viewHolder.iv_a.setVisibility(View.GONE);
		viewHolder.iv_s.setVisibility(View.GONE);
		viewHolder.iv_b.setVisibility(View.GONE);
		viewHolder.iv_c.setVisibility(View.GONE);
		viewHolder.iv_d.setVisibility(View.GONE);
	}
	
	
	
	public void setOnResultChoose(OnResultChoose onResultChoose){
		this.onResultChoose = onResultChoose;
	}
	
	class ViewHolder{
		LinearLayout ll_a;
		LinearLayout ll_s;
		LinearLayout ll_b;
		LinearLayout ll_c;
		LinearLayout ll_d;
		
		ImageView iv_a;
		ImageView iv_s;
		ImageView iv_b;
		ImageView iv_c;
		ImageView iv_d;
	}
	
	class OnLinerClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Each case first clears all marks, then shows its row's image and passes a label that
			// starts with that row's letter; an id outside the five rows changes nothing.
			switch (id) {
			case R.id.ll_evaluate_a:
				clearAll();
				viewHolder.iv_a.setVisibility(View.VISIBLE);
				onResultChoose.setResult("A(\u4f18\u79c0)");
				break;
			case R.id.ll_evaluate_s:
				clearAll();
				viewHolder.iv_s.setVisibility(View.VISIBLE);
				onResultChoose.setResult("S(\u5353\u8d8a)");
				break;
			case R.id.ll_evaluate_b:
				clearAll();
				viewHolder.iv_b.setVisibility(View.VISIBLE);
				onResultChoose.setResult("B(\u826f\u597d)");
				break;
			case R.id.ll_evaluate_c:
				clearAll();
				viewHolder.iv_c.setVisibility(View.VISIBLE);
				onResultChoose.setResult("C(\u666e\u901a)");
				break;
			case R.id.ll_evaluate_d:
				clearAll();
				viewHolder.iv_d.setVisibility(View.VISIBLE);
				onResultChoose.setResult("D(\u5dee)");
				break;
			default:
				break;
			}
		}
		
	}
	/**
	 * Receives the chosen label on every row tap, including repeated taps on the same row.
	 */
	public interface OnResultChoose{
		public void setResult(String result);
	}
}
