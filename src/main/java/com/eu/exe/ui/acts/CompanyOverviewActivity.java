/*
 * Company overview screen that shows the company's full and short names from the login info. Its
 * two buttons lead onward: one opens the "company_info" web page, the other opens the colleague
 * list.
 */
package com.eu.exe.ui.acts;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eu.exe.BaseActivity;
import com.eu.exe.R;
import com.eu.exe.beans.LoginData;
import com.eu.exe.ui.UIHelper;

import roboguice.activity.event.OnCreateEvent;
import roboguice.event.Observes;
import roboguice.inject.InjectView;

public class CompanyOverviewActivity extends BaseActivity implements View.OnClickListener {
	
	@InjectView(R.id.tv_company_name)
	protected TextView tv_company_name;
	
	@InjectView(R.id.tv_company_shortname)
	protected TextView tv_company_shortname;
	
	@InjectView(R.id.btn_company_info)
	protected Button btn_company_info;
	
	@InjectView(R.id.btn_colleague_info)
	protected Button btn_colleague_info;
	
	protected void onCreate(@Observes OnCreateEvent createEvent) {
		setContentView(R.layout.activity_company_overview);
		initComponent();
	}
	
	private void initComponent() {
		tv_title.setText("公司概况");
		LoginData loginData = appContext.getLoginInfo();
		// Without login info, both name fields are left as they are.
		if (loginData != null) {
			tv_company_name.setText(loginData.companyName);
			tv_company_shortname.setText(loginData.shortName);
		}
		btn_colleague_info.setOnClickListener(this);
		btn_company_info.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Views are matched by id because this activity is the click listener for both buttons.
		switch (v.getId()) {
		case R.id.btn_company_info :
			showCompanyInfo();
			break;
		case R.id.btn_colleague_info :
			UIHelper.showColleagueInfoListAct(this);
			break;
		}
	}
	
	private void showCompanyInfo() {
		String companyInfoUrl = UIHelper.getWebUrlDefParams(appContext, "company_info");
		UIHelper.showBrowserAct(this, "公司信息", companyInfoUrl);
	}
}
