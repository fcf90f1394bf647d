/*
 * Shows, creates or edits one employee's evaluation for a project: a required overall grade, ten
 * optional ability grades and a free-text remark. initComponent reads the launching Intent's
 * extras to pick a mode. Without "empPrjId" it starts a new evaluation. With it, the page is
 * editable when "update" is also present and read-only otherwise. In both of those modes
 * InquireEmpProjectByEmpPrjId loads the stored record and then starts InquireEmpAbilityScore.
 * Grades are picked in Act_Choose and the remark in Act_Edit, and onActivityResult writes each
 * returned value into the matching int field and label. The Done button sends those fields through
 * InsertEmpProject or UpdateEmpProject.
 */
package com.eu.exe.acts.execution;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.app.StaticValues;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.util.HashMap;
import java.util.Map;

/**
 * Every grade is held as an int where 1 to 5 map to S to D labels in setAbility, and 6 is the
 * starting value that the submit code treats as not chosen.
 */
public class Act_Evaluate extends BaseActivity {
	private Context context;
	private ViewHolder viewHolder;
	/**
	 * employeeId is a primitive long, so a missing "employeeId" extra reads as 0, while id and
	 * empPrjId are boxed and are put into request maps as Long objects.
	 */
	private long employeeId;
	private Long id;
	private Long empPrjId;
	private String prjName;
	/**
	 * Each REQUEST_CODE_* is passed to startActivityForResult and comes back unchanged in
	 * onActivityResult, so it both picks the Act_Choose title and routes the result to its field;
	 * the twelve values must stay distinct.
	 */
	private final int REQUEST_CODE_MUST = 0;
	private final int REQUEST_CODE_COMMENT = 1;
	private final int REQUEST_CODE_LEADER = 2;
	private final int REQUEST_CODE_ORGANISE = 3;
	private final int REQUEST_CODE_LEARN = 4;
	private final int REQUEST_CODE_NEW = 5;
	private final int REQUEST_CODE_ANALYSIS = 6;
	private final int REQUEST_CODE_COMMUNICATE = 7;
	private final int REQUEST_CODE_SKILL = 8;
	private final int REQUEST_CODE_DUTY = 9;
	private final int REQUEST_CODE_ENTHUSIASM = 10;
	private final int REQUEST_CODE_CULTURE = 11;
	/**
	 * 6 blocks a first submission: the Done handler shows a toast instead of inserting while must
	 * is still 6.
	 */
	private int must = 6;// 放置整体评价
	/**
	 * Passed to Act_Edit as the starting text; it is also filled from the stored record by
	 * getAbilityDegree.
	 */
	private String comment = "";// 放置备注
	/**
	 * Ratings left at 6 are skipped by setMayChoose and updateMayChoose, so the server gets only
	 * the optional grades that were actually chosen.
	 */
	private int leader = 6;
	private int organise = 6;
	private int learn = 6;
	private int newed = 6;
	private int analysis = 6;
	private int communicate = 6;
	private int skill = 6;
	private int duty = 6;
	private int enthusiasm = 6;
	private int culture = 6;
	/**
	 * Holds the first record returned by inquireEmpProjectByEmpPrjId; resultmayMap below holds the
	 * first record from inquireEmpAbilityScore.
	 */
	private Map resultMap;// 查询评价返回的集合
	private Map resultmayMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_evaluate);
		initComponent();
	}

	/**
	 * 程序最主要加载方法
	 */
	private void initComponent() {
		// Binds every view once into viewHolder, sets the title, then chooses the mode;
		// getIntent().getExtras() is dereferenced in every mode, so the Intent must carry extras,
		// including StaticValues.TITLE.
		viewHolder = new ViewHolder();
		context = this;
		viewHolder.btn_back = (Button) findViewById(R.id.btn_evaluate_back);// 返回按钮
		viewHolder.btn_done = (Button) findViewById(R.id.btn_evaluate_done);// 完成按钮
		viewHolder.tv_title = (TextView) findViewById(R.id.tv_evaluate_title);// 标题
		viewHolder.tv_must = (TextView) findViewById(R.id.tv_evalute_result);// 整体评价_TextView
		viewHolder.ll_must = (LinearLayout) findViewById(R.id.ll_evaluate_must);// 整体评价
		viewHolder.ll_comment = (LinearLayout) findViewById(R.id.ll_evaluate_comment);// 备注评价
		viewHolder.iv_more = (ImageView) findViewById(R.id.iv_evaluate_more);
		viewHolder.ll_more = (LinearLayout) findViewById(R.id.ll_evaluate_more);// 详细评价按钮
		viewHolder.ll_moremay = (LinearLayout) findViewById(R.id.ll_evaluate_moremay);// 详细评价
		// The ten optional rows start collapsed; only a tap on ll_more expands them.
		viewHolder.ll_moremay.setVisibility(View.GONE);
		viewHolder.ll_leader = (LinearLayout) findViewById(R.id.ll_evaluate_leader);
		viewHolder.ll_organise = (LinearLayout) findViewById(R.id.ll_evaluate_organise);
		viewHolder.ll_learn = (LinearLayout) findViewById(R.id.ll_evaluate_learn);
		viewHolder.ll_new = (LinearLayout) findViewById(R.id.ll_evaluate_new);
		viewHolder.ll_analysis = (LinearLayout) findViewById(R.id.ll_evaluate_analysis);
		viewHolder.ll_communicate = (LinearLayout) findViewById(R.id.ll_evaluate_communicate);
		viewHolder.ll_skill = (LinearLayout) findViewById(R.id.ll_evaluate_skill);
		viewHolder.ll_duty = (LinearLayout) findViewById(R.id.ll_evaluate_duty);
		viewHolder.ll_enthusiasm = (LinearLayout) findViewById(R.id.ll_evaluate_enthusiasm);
		viewHolder.ll_culture = (LinearLayout) findViewById(R.id.ll_evaluate_culture);
		viewHolder.tv_comment = (TextView) findViewById(R.id.tv_evaluate_comment);
		viewHolder.tv_leader = (TextView) findViewById(R.id.tv_evaluate_leader);
		viewHolder.tv_organise = (TextView) findViewById(R.id.tv_evaluate_organise);
		viewHolder.tv_learn = (TextView) findViewById(R.id.tv_evaluate_learn);
		viewHolder.tv_new = (TextView) findViewById(R.id.tv_evaluate_new);
		viewHolder.tv_analysis = (TextView) findViewById(R.id.tv_evaluate_analysis);
		viewHolder.tv_communicate = (TextView) findViewById(R.id.tv_evaluate_communicate);
		viewHolder.tv_skill = (TextView) findViewById(R.id.tv_evaluate_skill);
		viewHolder.tv_duty = (TextView) findViewById(R.id.tv_evaluate_duty);
		viewHolder.tv_enthusiasm = (TextView) findViewById(R.id.tv_evaluate_enthusiasm);
		viewHolder.tv_culture = (TextView) findViewById(R.id.tv_evaluate_culture);
		// 设定标题
		viewHolder.tv_title.setText(getIntent().getExtras().getString(StaticValues.TITLE).toString());
		Log.d("Act_Evaluate", viewHolder.tv_title.getText().toString());
		// 返回按钮点击事件
		viewHolder.btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Done is hidden in read-only mode, so this handler runs only in the create and edit
		// modes.
		viewHolder.btn_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The mode is read from the extras again instead of a stored flag, so an edit
				// submits an update even when must is still 6, because the required-grade check
				// sits only on the insert branch.
				if (getIntent().getExtras().containsKey("empPrjId")) {
					Log.d("Act_Evaluate", "提交修改");

					UpdateEmpProject update = new UpdateEmpProject();
					update.execute();
					// The result is set as soon as the task is queued, before the server answers;
					// the activity closes only later, in onPostExecute on SUCCESS.
					setResult(RESULT_OK, null);
				} else {
					if (must == 6) {// 必填参数为空
						Toast.makeText(Act_Evaluate.this, "必填参数不能为空", 3000).show();
					} else {
						Log.d("Act_Evaluate", "提交第一次评价");

						InsertEmpProject insert = new InsertEmpProject();
						insert.execute();
						setResult(RESULT_OK, null);
					}
				}
			}
		});

		// Each mode needs its own extras: edit reads employeeId, id and prjName, view reads
		// employeeId only, and both read empPrjId for the lookup.
		if (getIntent().getExtras().containsKey("empPrjId")) {// 映射评价结果
			empPrjId = getIntent().getExtras().getLong("empPrjId");
			Log.d("Act_Evaluate", " " + empPrjId);
			// Only edit mode wires all rows through setLinearClick; view mode attaches a listener
			// to ll_more alone, so the grade and remark rows stay unclickable.
			if (getIntent().getExtras().containsKey("update")) {
				employeeId = getIntent().getExtras().getLong("employeeId");
				id = getIntent().getExtras().getLong("id");
				prjName = getIntent().getExtras().getString("prjName");
				Log.d("Act_Evaluate", "修改评价状态");
				viewHolder.btn_done.setVisibility(View.VISIBLE);
				setLinearClick();
			} else {
				Log.d("Act_Evaluate", "查询评价状态");
				employeeId = getIntent().getExtras().getLong("employeeId");
				viewHolder.btn_done.setVisibility(View.GONE);
				viewHolder.ll_more.setOnClickListener(new LinearClick());
			}

			// Loading starts after the listeners are set, so its results overwrite the default 6s
			// and empty labels once they arrive.
			InquireEmpProjectByEmpPrjId inqureById = new InquireEmpProjectByEmpPrjId();
			inqureById.execute();
		} else {
			// Create mode: nothing is fetched, every grade starts at 6, and id becomes the
			// "projectId" sent by InsertEmpProject.
			employeeId = getIntent().getExtras().getLong("employeeId");
			id = getIntent().getExtras().getLong("id");
			prjName = getIntent().getExtras().getString("prjName");
			setLinearClick();
		}

	}

	/**
	 * Fills the ten optional labels from the "...Dic" text keys and the ten int fields from the
	 * matching numeric keys; every key must be present because toString is called on each value.
	 */
	private void getMayAbilityDegree(Map map) {
		viewHolder.tv_leader.setText(map.get("leadershipDic").toString());
		viewHolder.tv_organise.setText(map.get("organizationalDic").toString());
		viewHolder.tv_learn.setText(map.get("learningDic").toString());
		viewHolder.tv_new.setText(map.get("innovationDic").toString());
		viewHolder.tv_analysis.setText(map.get("analysisDic").toString());
		viewHolder.tv_communicate.setText(map.get("communicationDic").toString());
		viewHolder.tv_skill.setText(map.get("technicalDic").toString());
		viewHolder.tv_duty.setText(map.get("responsibleDic").toString());
		viewHolder.tv_enthusiasm.setText(map.get("initiativeDic").toString());
		viewHolder.tv_culture.setText(map.get("cultureIdentifyDic").toString());

		// The casts need Integer values in the map; any other numeric type throws
		// ClassCastException, and a null value throws NullPointerException when unboxed into the
		// int field.
		leader = (Integer) map.get("leadership");
		organise = (Integer) map.get("organizational");
		learn = (Integer) map.get("learning");
		newed = (Integer) map.get("innovation");
		analysis = (Integer) map.get("analysis");
		communicate = (Integer) map.get("communication");
		skill = (Integer) map.get("technical");
		duty = (Integer) map.get("responsible");
		enthusiasm = (Integer) map.get("initiative");
		culture = (Integer) map.get("cultureIdentify");
		Log.d("查询执行力选填评价", leader + "" + organise + learn + newed + analysis + communicate + skill + duty + enthusiasm + culture);

	}

	/**
	 * Copies the stored overall grade and remark into the labels and fields, so an edit that does
	 * not touch them resubmits the same values.
	 */
	private void getAbilityDegree(Map map) {
		viewHolder.tv_must.setText(map.get("scoreDic").toString());
		must = (Integer) map.get("score");
		viewHolder.tv_comment.setText(map.get("comment").toString());
		comment = map.get("comment").toString();
	}

	/**
	 * 映射修改评价信息
	 * 
	 * @param map
	 */
	private void updateMayChoose(Map map) {
		// Adds the trimmed remark text taken from the label to the update request, then each
		// optional grade under its server key.
		if (viewHolder.tv_comment.getText().toString().trim() != "") {// 备注内容
			map.put("comment", viewHolder.tv_comment.getText().toString().trim());
		}
		// A grade still at 6 is left out of the request, so it is not sent; for example, with only
		// learn set to 3, the map gains just "learning" = 3 apart from the remark.
		if (leader != 6) {
			map.put("leadership", leader);
		}
		if (organise != 6) {
			map.put("organizational", organise);
		}
		if (learn != 6) {
			map.put("learning", learn);
		}
		if (newed != 6) {
			map.put("innovation", newed);
		}
		if (analysis != 6) {
			map.put("analysis", analysis);
		}
		if (communicate != 6) {
			map.put("communication", communicate);
		}

		if (skill != 6) {
			map.put("technical", skill);
		}

		if (duty != 6) {
			map.put("responsible", duty);
		}

		if (enthusiasm != 6) {
			map.put("initiative", enthusiasm);
		}

		if (culture != 6) {
			map.put("cultureIdentify", culture);
		}
	}

	/**
	 * 映射数据
	 * 
	 * @param map
	 */
	private void setMayChoose(Map map) {
		// Uses the same keys and skip-6 rule as updateMayChoose; it serves both the insert request
		// and the ability-score query.
		if (viewHolder.tv_comment.getText().toString().trim() != "") {// 备注内容
			map.put("comment", viewHolder.tv_comment.getText().toString().trim());
		}
		Log.d("初次评价测试", organise+"\t"+learn);
		if (leader != 6) {
			map.put("leadership", leader);
		}
		if (organise != 6) {
			map.put("organizational", organise);
		}
		if (learn != 6) {
			map.put("learning", learn);
		}
		if (newed != 6) {
			map.put("innovation", newed);
		}
		if (analysis != 6) {
			map.put("analysis", analysis);
		}
		if (communicate != 6) {
			map.put("communication", communicate);
		}

		if (skill != 6) {
			map.put("technical", skill);
		}

		if (duty != 6) {
			map.put("responsible", duty);
		}

		if (enthusiasm != 6) {
			map.put("initiative", enthusiasm);
		}

		if (culture != 6) {
			map.put("cultureIdentify", culture);
		}
	}

	/**
	 * One shared LinearClick serves all thirteen rows because its onClick tells them apart by view
	 * reference.
	 */
	private void setLinearClick() {
		LinearClick linearClick = new LinearClick();
		viewHolder.ll_comment.setOnClickListener(linearClick);
		viewHolder.ll_more.setOnClickListener(linearClick);
		viewHolder.ll_must.setOnClickListener(linearClick);
		viewHolder.ll_leader.setOnClickListener(linearClick);
		viewHolder.ll_organise.setOnClickListener(linearClick);
		viewHolder.ll_learn.setOnClickListener(linearClick);
		viewHolder.ll_new.setOnClickListener(linearClick);
		viewHolder.ll_analysis.setOnClickListener(linearClick);
		viewHolder.ll_communicate.setOnClickListener(linearClick);
		viewHolder.ll_skill.setOnClickListener(linearClick);
		viewHolder.ll_duty.setOnClickListener(linearClick);
		viewHolder.ll_enthusiasm.setOnClickListener(linearClick);
		viewHolder.ll_culture.setOnClickListener(linearClick);
	}

	/**
	 * 后续跳转标签综合实现方法
	 * 
	 * @param mode
	 * @param state
	 */
	private void chooseDegree(int mode, int state) {
		// Opens Act_Choose for one grade, passing a title and the current value so the chooser can
		// start from it.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Each case differs only in the title; REQUEST_CODE_COMMENT never reaches this switch
		// because the remark row opens Act_Edit instead.
		switch (mode) {
		case REQUEST_CODE_MUST:// 必填部分
			bundle.putString("title_choose", "整体评价");
			bundle.putInt(Act_Choose.STATE_CHOOSE, state);
			break;
		case REQUEST_CODE_LEADER:// 选填部分
			bundle.putString("title_choose", "领导能力");
			bundle.putInt(Act_Choose.STATE_CHOOSE, state);
			break;
		case REQUEST_CODE_ORGANISE:
			bundle.putString("title_choose", "组织能力");
			bundle.putInt(Act_Choose.STATE_CHOOSE, state);
			break;
		case REQUEST_CODE_LEARN:
			bundle.putString("title_choose", "学习能力");
			bundle.putInt(Act_Choose.STATE_CHOOSE, state);
			break;
		case REQUEST_CODE_NEW:
			bundle.putString("title_choose", "创新能力");
			bundle.putInt(Act_Choose.STATE_CHOOSE, state);
			break;
		case REQUEST_CODE_ANALYSIS:
			bundle.putString("title_choose", "分析能力");
			bundle.putInt(Act_Choose.STATE_CHOOSE, state);
			break;
		case REQUEST_CODE_COMMUNICATE:
			bundle.putString("title_choose", "沟通协作");
			bundle.putInt(Act_Choose.STATE_CHOOSE, state);
			break;
		case REQUEST_CODE_SKILL:
			bundle.putString("title_choose", "技术能力");
			bundle.putInt(Act_Choose.STATE_CHOOSE, state);
			break;
		case REQUEST_CODE_DUTY:
			bundle.putString("title_choose", "责任感");
			bundle.putInt(Act_Choose.STATE_CHOOSE, state);
			break;
		case REQUEST_CODE_ENTHUSIASM:
			bundle.putString("title_choose", "积极性");
			bundle.putInt(Act_Choose.STATE_CHOOSE, state);
			break;
		case REQUEST_CODE_CULTURE:
			bundle.putString("title_choose", "企业文化认同");
			bundle.putInt(Act_Choose.STATE_CHOOSE, state);
			break;
		// An unknown mode still launches Act_Choose, just with an empty bundle.
		default:
			break;
		}
		intent.putExtras(bundle);
		intent.setClass(Act_Evaluate.this, Act_Choose.class);
		// Example: tapping the learning row calls chooseDegree(4, learn); Act_Choose returns with
		// requestCode 4, and onActivityResult stores the returned value in learn and relabels
		// tv_learn.
		startActivityForResult(intent, mode);// 以mode作为回调的请求码
	}

	/**
	 * Routes a row tap to the remark editor, the details toggle or the grade chooser with that
	 * row's request code and current value.
	 */
	private class LinearClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			if (v == viewHolder.ll_comment) {
				bundle.putString(StaticValues.TITLE, "备注");
				// The current remark is handed over so the editor opens with it; the edited text
				// returns under StaticValues.RETURN_INFORMATION.
				bundle.putString(Act_Edit.content, comment);
				intent.putExtras(bundle);
				intent.setClass(Act_Evaluate.this, Act_Edit.class);
				startActivityForResult(intent, REQUEST_CODE_COMMENT);
			} else if (v == viewHolder.ll_more) {
				// Visibility itself is the toggle state, and the arrow icon is swapped to match:
				// up when expanded, down when collapsed.
				if (viewHolder.ll_moremay.getVisibility() == View.GONE) {
					viewHolder.ll_moremay.setVisibility(View.VISIBLE);
					viewHolder.iv_more.setBackgroundResource(R.drawable.ico_evaluate_up);
				} else {
					viewHolder.ll_moremay.setVisibility(View.GONE);
					viewHolder.iv_more.setBackgroundResource(R.drawable.ico_evaluate_down);
				}
			} else if (v == viewHolder.ll_must) {
				chooseDegree(REQUEST_CODE_MUST, must);
			} else if (v == viewHolder.ll_leader) {
				chooseDegree(REQUEST_CODE_LEADER, leader);
			} else if (v == viewHolder.ll_organise) {
				chooseDegree(REQUEST_CODE_ORGANISE, organise);
			} else if (v == viewHolder.ll_learn) {
				chooseDegree(REQUEST_CODE_LEARN, learn);
			} else if (v == viewHolder.ll_new) {
				chooseDegree(REQUEST_CODE_NEW, newed);
			} else if (v == viewHolder.ll_analysis) {
				chooseDegree(REQUEST_CODE_ANALYSIS, analysis);
			} else if (v == viewHolder.ll_communicate) {
				chooseDegree(REQUEST_CODE_COMMUNICATE, communicate);
			} else if (v == viewHolder.ll_skill) {
				chooseDegree(REQUEST_CODE_SKILL, skill);
			} else if (v == viewHolder.ll_duty) {
				chooseDegree(REQUEST_CODE_DUTY, duty);
			} else if (v == viewHolder.ll_enthusiasm) {
				chooseDegree(REQUEST_CODE_ENTHUSIASM, enthusiasm);
			} else if (v == viewHolder.ll_culture) {
				chooseDegree(REQUEST_CODE_CULTURE, culture);
			}
		}
	}

	// 返回时的回调值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser or editor changes nothing, and the previous value and label stay in
		// place.
		if (resultCode == RESULT_OK) {
			// "return_choose" is read for every request, including the remark, where the value is
			// then ignored.
			int state = data.getExtras().getInt("return_choose");
			if (requestCode == REQUEST_CODE_COMMENT) {
				// The comment field follows the edit so the editor reopens with it; submission
				// reads the remark from tv_comment, not from the comment field.
				comment = data.getExtras().getString(StaticValues.RETURN_INFORMATION);
				viewHolder.tv_comment.setText(comment);
			} else if (requestCode == REQUEST_CODE_MUST) {
				// The field and the label are updated together so that what is shown matches what
				// Done will submit.
				must = state;
				setAbility(state, viewHolder.tv_must);
			} else if (requestCode == REQUEST_CODE_LEADER) {
				leader = state;
				setAbility(state, viewHolder.tv_leader);
			} else if (requestCode == REQUEST_CODE_ORGANISE) {
				organise = state;
				setAbility(state, viewHolder.tv_organise);
			} else if (requestCode == REQUEST_CODE_LEARN) {
				learn = state;
				setAbility(state, viewHolder.tv_learn);
			} else if (requestCode == REQUEST_CODE_NEW) {
				newed = state;
				setAbility(state, viewHolder.tv_new);
			} else if (requestCode == REQUEST_CODE_ANALYSIS) {
				analysis = state;
				setAbility(state, viewHolder.tv_analysis);
			} else if (requestCode == REQUEST_CODE_COMMUNICATE) {
				communicate = state;
				setAbility(state, viewHolder.tv_communicate);
			} else if (requestCode == REQUEST_CODE_SKILL) {
				skill = state;
				setAbility(state, viewHolder.tv_skill);
			} else if (requestCode == REQUEST_CODE_DUTY) {
				duty = state;
				setAbility(state, viewHolder.tv_duty);
			} else if (requestCode == REQUEST_CODE_ENTHUSIASM) {
				enthusiasm = state;
				setAbility(state, viewHolder.tv_enthusiasm);
			} else if (requestCode == REQUEST_CODE_CULTURE) {
				culture = state;
				setAbility(state, viewHolder.tv_culture);
			}
		}
	}

	/**
	 * Maps grade 1 to 5 to the labels S, A, B, C, D; any other value, including the 6 default,
	 * leaves the label's existing text unchanged.
	 */
	private void setAbility(int state, TextView v) {
		switch (state) {
		case 1:// S
			v.setText("S(卓越)");
			break;
		case 2:// A
			v.setText("A(优秀)");
			break;
		case 3:// B
			v.setText("B(良好)");
			break;
		case 4:// C
			v.setText("C(普通)");
			break;
		case 5:// D
			v.setText("D(差)");
			break;
		default:
			break;
		}

	}

	/**
	 * Caches the views found in initComponent so the listeners and tasks do not need to look them
	 * up again.
	 */
	class ViewHolder {
		Button btn_back;// 返回按钮
		Button btn_done;// 完成按钮
		TextView tv_title;// 标题栏
		TextView tv_must;// 整体评价结果栏
		TextView tv_comment;// 备注
		TextView tv_leader;
		TextView tv_organise;
		TextView tv_learn;
		TextView tv_new;
		TextView tv_analysis;
		TextView tv_communicate;
		TextView tv_skill;
		TextView tv_duty;
		TextView tv_enthusiasm;
		TextView tv_culture;
		ImageView iv_more;// 打开
		LinearLayout ll_must;// 整体评价栏_necessary
		LinearLayout ll_comment;// 备注
		LinearLayout ll_more;// 打开或合上更多的评价
		LinearLayout ll_moremay;// 更多评价
		LinearLayout ll_leader;
		LinearLayout ll_organise;
		LinearLayout ll_learn;
		LinearLayout ll_new;
		LinearLayout ll_analysis;
		LinearLayout ll_communicate;
		LinearLayout ll_skill;
		LinearLayout ll_duty;
		LinearLayout ll_enthusiasm;
		LinearLayout ll_culture;
	}

	// 初次插入评价
	private class InsertEmpProject extends AsyncTask<Void, String, Map> {

		@Override
		protected Map doInBackground(Void... params) {
			// Builds the insert request from the current fields on the background thread; must is
			// already known to differ from 6 because the Done handler checked it.
			String action = "insertEmpProject";
			Map map = new HashMap();
			// The project key is sent as "projectId" here, whereas the update request uses
			// "empPrjId" instead.
			map.put("projectId", id);
			map.put("employeeId", employeeId);
			map.put("prjName", prjName);
			map.put("score", must);
			// "updateAbilityScore" is sent as 1 on both insert and update, alongside the overall
			// "score".
			map.put("updateAbilityScore", 1);
			setMayChoose(map);
			Log.d("Act_Evaluate", id + "");
			Log.d("Act_Evaluate",  prjName+ "");

			// The blocking service call runs inside doInBackground, so it stays off the UI thread.
			Map result = EhrServiceCenter.getService().query(action, map);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// id and prjName are reloaded from the extras on the UI thread just before the request
			// is built, overriding anything set earlier.
			id = getIntent().getExtras().getLong("id");
			prjName = getIntent().getExtras().getString("prjName");

		}

		@Override
		protected void onPostExecute(Map result) {
			super.onPostExecute(result);

			// The page closes only when handleError returns true and the result flag equals
			// "SUCCESS"; otherwise it stays open with its fields intact.
			if (ServiceResultResolver.handleError(Act_Evaluate.this, null, result)) {
				String flg = ServiceResultResolver.getFlagFromResult(result);
				if ("SUCCESS".equals(flg)) {
					Log.d("Act_Evaluate", "新建评价成果");
					finish();
				}
			}
		}
	}

	// 修改评价
	private class UpdateEmpProject extends AsyncTask<Void, String, Map> {

		@Override
		protected Map doInBackground(Void... params) {
			// Edits the stored record keyed by empPrjId; prjName, and employeeId in edit mode,
			// come from the extras read in initComponent.
			String action = "updateEmpProject";
			Map map = new HashMap();
			map.put("empPrjId", empPrjId);
			map.put("employeeId", employeeId);
			map.put("prjName", prjName);
			map.put("score", must);
			map.put("updateAbilityScore", 1);
			updateMayChoose(map);
			Log.d("Act_Evaluate", "更新关键字" + empPrjId + "");
			Map result = EhrServiceCenter.getService().query(action, map);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Map result) {
			super.onPostExecute(result);
			// Same completion rule as the insert: finish only when handleError passes and the flag
			// is "SUCCESS".
			if (ServiceResultResolver.handleError(Act_Evaluate.this, null, result)) {
				if (ServiceResultResolver.handleError(Act_Evaluate.this, null, result)) {
					String flg = ServiceResultResolver.getFlagFromResult(result);
					if ("SUCCESS".equals(flg)) {
						finish();
						Log.d("Act_Evaluate", "修改评价成功");
					}
				}
			}
		}
	}

	// 根据查询主键查询详细评价信息
	private class InquireEmpProjectByEmpPrjId extends AsyncTask<Void, String, Map> {

		@Override
		protected Map doInBackground(Void... params) {
			// Looks up a single evaluation by empPrjId, which must already be set by initComponent
			// before execute is called.
			String action = "inquireEmpProjectByEmpPrjId";
			Map map = new HashMap();
			map.put("empPrjId", empPrjId);
			Log.d("Act_Evaluate", "查询关键字" + empPrjId + "");
			Map result = EhrServiceCenter.getService().query(action, map);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Map result) {
			super.onPostExecute(result);
			if (ServiceResultResolver.handleError(Act_Evaluate.this, null, result)) {
				if (ServiceResultResolver.handleError(Act_Evaluate.this, null, result)) {
					String flg = ServiceResultResolver.getFlagFromResult(result);
					if ("SUCCESS".equals(flg)) {
						// Only the first element of the returned data list is used, so the list
						// must hold at least one record.
						resultMap = (Map) ServiceResultResolver.getDataFromResult(result).get(0);
						Log.d("Act_Evaluate", "查询评价完成");
						// The required part is applied first, and the ability query starts only
						// after this one succeeds, so the two lookups always run in sequence.
						getAbilityDegree(resultMap);// 执行必填评价
						InquireEmpAbilityScore inquire = new InquireEmpAbilityScore();
						inquire.execute();
					}
				}
			}
		}
	}

	// 根据执行者id查询评价信息
	private class InquireEmpAbilityScore extends AsyncTask<Void, String, Map> {

		@Override
		protected Map doInBackground(Void... params) {
			// Queries the optional grades by employeeId; setMayChoose also adds the remark and any
			// grade other than 6 to this query.
			String action = "inquireEmpAbilityScore";
			Map map = new HashMap();
			map.put("employeeId", employeeId);
			setMayChoose(map);
			Log.d("Act_Evaluate", "查询执行人" + employeeId);
			Map result = EhrServiceCenter.getService().query(action, map);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Map result) {
			super.onPostExecute(result);
			if (ServiceResultResolver.handleError(Act_Evaluate.this, null, result)) {
				if (ServiceResultResolver.handleError(Act_Evaluate.this, null, result)) {
					String flg = ServiceResultResolver.getFlagFromResult(result);
					if ("SUCCESS".equals(flg)) {
						// As with the first lookup, only the first returned record is taken.
						resultmayMap = (Map) ServiceResultResolver.getDataFromResult(result).get(0);
						Log.d("Act_Evaluate", "查询评价完成");
						// The optional ratings are filled last, replacing the 6 defaults with the
						// stored values, so an edit resubmits them unless the user changes them.
						getMayAbilityDegree(resultmayMap);// 执行选填评价
					}
				}
			}
		}
	}
}
