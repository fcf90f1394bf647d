/*
 * Shows the comments left on one resume and lets the user add a new one. onCreate reads resumeId,
 * name and planId from the intent's "data" bundle, then triggers a refresh. The refresh runs
 * CreateListViewTask, which fetches the communication plans and then the comments, fills planData,
 * and builds or updates the list. The header's right button opens a dialog whose spinner is built
 * from planData. Confirming posts the comment through addResumeCommentTask, which refreshes the
 * list and scrolls it to the top.
 */
package com.eu.exe.acts.recruit;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.CustomDialog;
import com.eu.exe.component.helper.HeaderController;
import com.eu.exe.component.interf.IRefresh;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Act_ResumeComment extends BaseActivity {
	private ListView lv;
	private IRefresh refreshObj;
	/**
	 * Backing list of the SimpleAdapter; createListView swaps its contents in place so the adapter
	 * stays bound to this same instance.
	 */
	private final List data = new ArrayList(10);
	private SimpleAdapter sa;
	private HeaderController hc;
	private long resumeId;
	private String name;
	private CustomDialog commentDialog;
	/**
	 * Plan rows from the last successful plan query; spinner position p (p > 0) maps to planData
	 * index p - 1.
	 */
	private final List<Map> planData = new ArrayList<Map>(10);
	/**
	 * Set from the intent, overwritten by the dialog's spinner choice (-1 for none), and kept
	 * across saved instance state.
	 */
	private long planId;//spinnner选中的plan的id

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_for_common_listview);
		Bundle data = this.getIntent().getBundleExtra("data");
		if (data != null) {
			resumeId = data.getLong("resumeId");
			name = data.getString("name");
			planId = data.getLong("planId");
		}
		iniComponents();
		// refreshObj is only assigned in iniComponents, so the refresh must come after it.
		refreshObj.onRefresh();
	}

	public void iniComponents() {
		refreshObj = new ResumeComementRefresh();
		lv = (ListView) this.findViewById(R.id.lv);
	}

	@Override
	public void setUpHead(View view) {
		hc = new HeaderController(view);
		Resources res = this.getResources();
		// name must be non-null here, since new StringBuilder(null) throws NullPointerException.
		hc.setLongTitle(new StringBuilder(name).append("的评价列表").toString());
		hc.setRigthButtonImage(res.getDrawable(R.drawable.ehr_icon_write_selector), new OperationClickListener());
	}

	private class ResumeComementRefresh implements IRefresh {

		@Override
		public void onRefresh() {
			// A new task is built on every refresh because an AsyncTask instance can be executed
			// only once.
			new CreateListViewTask(resumeId).execute();
		}

	}

	private class OperationClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			showAddResumeCommentDialog();
		}

	}

	/**
	 * 先从服务器端获取沟通plan再获取评价信息。
	 */
	private class CreateListViewTask extends AsyncTask<Void, Void, Map> {
		private final long resumeId;
		/**
		 * Filled in doInBackground only when the plan query returns a correct result; read later
		 * in onPostExecute.
		 */
		private List list;

		public CreateListViewTask(long resumeId) {
			this.resumeId = resumeId;
		}

		@Override
		protected void onPreExecute() {
			showProgress_panel();
		}

		@Override
		protected void onPostExecute(Map result) {
			hideProgress_panel();
			// The list and plans are replaced only when handleError returns true for the result.
			if (ServiceResultResolver.handleError(Act_ResumeComment.this,
					refreshObj, result)) {
				// removeAll with itself empties the list, then the plans fetched in this run
				// replace it.
				planData.removeAll(planData);
				planData.addAll(list);
				List data = ServiceResultResolver.getDataFromResult(result);
				createListView(data);
			}
		}

		@Override
		protected Map doInBackground(Void... params) {
			// The two queries run in sequence; the comment query runs only if the plan query
			// succeeded, otherwise the failed plan result is returned for onPostExecute to handle.
			String action = "inquireCommunicatePlan";
			Map thisParams = new HashMap();
			thisParams.put("resumeId", resumeId);
			Map map = EhrServiceCenter.getService().query(action, thisParams);
			if (ServiceResultResolver.isCorrectInvokeResult(map)) {
				list = ServiceResultResolver.getDataFromResult(map);
				action = "inquireCommentByResume";
				thisParams = new HashMap();
				thisParams.put("resumeId", resumeId);
				map = EhrServiceCenter.getService().query(action, thisParams);
			}
			return map;
		}
	}

	private void showAddResumeCommentDialog() {
		// The dialog and its spinner are built once and cached, so spinner entries reflect
		// planData as it was at first opening.
		if (commentDialog == null) {
			commentDialog = new CustomDialog(this, "新增评价", "", null);
			final View commentPanel = this.getLayoutInflater().inflate(
					R.layout.view_resume_comment, null);
			final Spinner spinner = (Spinner) commentPanel
					.findViewById(R.id.spinner);
			TextView spinnerTitile = (TextView) commentPanel
					.findViewById(R.id.spinnertitile);
			if (planData.size() > 0) {
				String[] typeNames = getResources().getStringArray(
						R.array.planType);
				List planDataList = new ArrayList(planData.size());
				// Position 0 is the plain-comment choice, which shifts every plan entry down by
				// one; for example, position 2 selects planData.get(1).
				planDataList.add("设置为默认的普通评价");
				StringBuilder sb = new StringBuilder();
				for (Map map : planData) {
					// The builder is reused per row; each label is start time, name and the
					// planType entry looked up by index in the planType array.
					sb.setLength(0);
					sb.append(map.get("planStartTime")).append(" ");
					sb.append(map.get("name")).append(" ");
					sb.append(typeNames[Integer.valueOf(map.get("planType")
							.toString())]);
					planDataList.add(sb.toString());
				}
				ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
						this, R.layout.list_item_for_simple_spinner,
						planDataList);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(adapter);
			} else {
				spinner.setVisibility(View.GONE);
				spinnerTitile.setVisibility(View.GONE);
			}
			commentDialog.setContent(commentPanel);
			commentDialog.setConfirmListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int commentLevel = ((RatingBar) commentPanel
							.findViewById(R.id.comment_level)).getProgress();
					String commentContent = ((EditText) commentPanel
							.findViewById(R.id.comment_content)).getText()
							.toString().trim();
					// An empty spinner or position 0 gives planId -1, meaning no plan.
					if (spinner.getChildCount() > 0
							&& spinner.getSelectedItemPosition() > 0) {
						planId = Long.valueOf(planData.get(
								spinner.getSelectedItemPosition() - 1).get(
								"planId").toString());
					} else {
						planId = -1;
					}
					new addResumeCommentTask(resumeId, planId, commentLevel,
							commentContent).execute();
				}

			});
			commentDialog.setCancelListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					commentDialog.dismiss();
				}
			});
		}
		// Each opening resets the rating to 1 and clears the text, since the cached dialog keeps
		// its earlier input.
		commentDialog.show();
		((RatingBar) commentDialog.findViewById(R.id.comment_level))
				.setProgress(1);
		((EditText) commentDialog.findViewById(R.id.comment_content))
				.setText("");
	}

	/**
	 * Posts one comment with the values captured when the dialog was confirmed.
	 */
	private class addResumeCommentTask extends AsyncTask<Void, Void, Map> {
		private ProgressDialog pd;
		private final long resumeId;
		private final long planId;
		private final int commentLevel;
		private String commentContent;

		public addResumeCommentTask(long resumeId, long planId,
				int commentLevel, String commentContent) {
			this.resumeId = resumeId;
			this.planId = planId;
			this.commentLevel = commentLevel;
			this.commentContent = commentContent;
		}

		@Override
		protected void onPreExecute() {
			if (pd == null) {
				pd = new ProgressDialog(Act_ResumeComment.this);
				pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
				pd.setMessage("正在添加评价，请稍候...");
			}
			pd.show();
		}

		@Override
		protected void onPostExecute(Map result) {
			pd.dismiss();
			// The comment dialog closes whatever the outcome; only a result accepted by
			// handleError reloads the list.
			commentDialog.dismiss();
			if (ServiceResultResolver.handleError(Act_ResumeComment.this,
					refreshObj, result)) {
				refreshObj.onRefresh();
				if (lv != null)
					lv.post(new Runnable() {
						@Override
						public void run() {
							lv.setSelection(0);
						}
					});
			}
		}

		@Override
		protected Map doInBackground(Void... params) {
			// Blank or null content is sent as "无" instead.
			if (commentContent == null || commentContent.trim().equals("")) {
				commentContent = "无";
			}
			String action = "insertResumeComment";
			Map insertParams = new HashMap();
			insertParams.put("resumeId", resumeId);
			insertParams.put("planId", planId);
			insertParams.put("commentLevel", commentLevel);
			insertParams.put("commentContent", commentContent);

			Map insertResult = EhrServiceCenter.getService().post(action,
					insertParams);
			return insertResult;
		}
	}

	/**
	 * The first call creates the adapter, binder and footer; later calls only replace the rows and
	 * notify the adapter.
	 */
	private void createListView(List newData) {
		addShowInfoToData(newData);
		if (sa == null) {
			data.addAll(newData);
			// The keys commentLevel, empIdDic, commentContent and commentTime bind, in order, to
			// the rating bar, commenter, content and date views.
			sa = new SimpleAdapter(this, data,
					R.layout.list_item_for_resume_comment, new String[] {
							"commentLevel", "empIdDic", "commentContent",
							"commentTime" }, new int[] { R.id.comment_level,
							R.id.commenter, R.id.comment_content,
							R.id.comment_date });
			// Only RatingBar views are bound here, with max 5 and progress parsed from
			// commentLevel; returning false for other views lets SimpleAdapter set their text
			// itself.
			sa.setViewBinder(new SimpleAdapter.ViewBinder() {
				@Override
				public boolean setViewValue(View view, Object data,
						String textRepresentation) {
					boolean result = false;
					if (view instanceof RatingBar) {
						RatingBar bar = (RatingBar) view;
						bar.setMax(5);
						bar.setProgress(Integer.valueOf(data.toString()));
						result = true;
					}
					return result;
				}

			});
			View DEFAULTFOOT = getLayoutInflater().inflate(
					R.layout.page_bottom_mark_backhome, null);
			// The footer is added as non-selectable and before setAdapter.
			lv.addFooterView(DEFAULTFOOT, null, false);
			lv.setAdapter(sa);
		} else {
			data.removeAll(data);
			data.addAll(newData);
			sa.notifyDataSetChanged();
		}
	}

	/** 根据commentType设置每条评价的类型显示名称 */
	private void addShowInfoToData(List<Map> newData) {
		String[] typeNames = getResources().getStringArray(R.array.commentType);
		for (Map map : newData) {
			// A missing or non-numeric commentType falls back to 0; for example, "2" picks
			// typeNames[2].
			int type = 0;
			try {
				type = Integer.valueOf(map.get("commentType").toString());
			} catch (Throwable t) {
				t.printStackTrace();
			}
			map.put("commentTypeName", typeNames[type]);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle inState) {
		super.onRestoreInstanceState(inState);
		// Reads back the same three keys onSaveInstanceState writes.
		resumeId = inState.getLong("resumeId");
		planId = inState.getLong("planId");
		name = inState.getString("name");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("resumeId", resumeId);
		outState.putLong("planId", planId);
		outState.putString("name", name);
	}
}
