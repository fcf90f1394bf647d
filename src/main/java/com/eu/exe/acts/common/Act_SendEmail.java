/*
 * Email compose screen that is filled from the launching intent's recipient, subject, text, hint
 * and textType extras. The header button collects the edited fields and hands them to
 * DialMessageUtil.sendEmail. Recipients are shown as one comma-joined string and split back on
 * commas when sending.
 */
package com.eu.exe.acts.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.helper.HeaderController;
import com.eu.exe.utils.app.SharedPreferencesUtil;
import com.eu.exe.utils.DialMessageUtil;

import java.util.StringTokenizer;

/**
 * 发送邮件界面
 */
public class Act_SendEmail extends BaseActivity {

	private EditText emailEdit;
	private HeaderController hc;
	/**
	 * MIME type passed to sendEmail; it defaults to text/plain when the intent has no textType.
	 */
	private String textType;
	/**
	 * Intent extra key for the body hint; ApplyWorker uses it for feedback.
	 */
	public static final String TEXT_HINT = "TEXT_HINT";
	private String textHint = null;
	private String subject = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_send_email);
		textHint = getIntent().getStringExtra(TEXT_HINT);
		iniComponents();
	}

	@Override
	public void setUpHead(View v) {
		hc = new HeaderController(v);
		// subject is set in iniComponents, so the title shows it only if that has already run.
		if(subject != null){
			hc.setLongTitle(subject);
			EditText et = (EditText) findViewById(R.id.subject);
			et.setText(subject);
		}else{
			hc.setLeftTitle("发送邮件");
		}
		hc.setRigthButtonImage(getResources().getDrawable(R.drawable.ehr_btn_email), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText emails = (EditText) findViewById(R.id.emails);
				String emailStr = emails.getText().toString();
				// StringTokenizer drops empty pieces and does not trim. For example, "a@x,,b@y"
				// gives two entries, and "a@x, b@y" keeps the leading space on the second.
				StringTokenizer st = new StringTokenizer(emailStr, ",");
				String[] emails1 = new String[st.countTokens()];
				int i =0;
				while(st.hasMoreTokens()) {
					emails1[i] = st.nextToken();
					Log.v("TAG", "emails[i]" + emails1[i]);
					i++;
				}
				Log.v("TAG", emails1.toString());
				EditText text = (EditText) findViewById(R.id.text);
				String textStr = text.getText().toString();
				EditText subject = (EditText) findViewById(R.id.subject);
				String subjectStr = subject.getText().toString();
				DialMessageUtil.sendEmail(Act_SendEmail.this,
						emails1, textStr, subjectStr, textType);

			}
		});
		
	}
	
	@Override
	public void onAttachedToWindow() {
	    super.onAttachedToWindow();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // emailEdit is assigned in iniComponents during onCreate. This hides the soft keyboard
        // once the window attaches.
        imm.hideSoftInputFromWindow(emailEdit.getWindowToken(),0);
	}
	
	
	private void iniComponents() {
		Intent intent = getIntent();
		String[] emails = intent.getStringArrayExtra(Intent.EXTRA_EMAIL);
		subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
		String text = intent.getStringExtra(Intent.EXTRA_TEXT);
		textType = intent.getStringExtra("textType");
		if (textType == null) {
			textType = "text/plain";
		}
		StringBuilder emailString = new StringBuilder();
		if (emails != null) {
			// Joins without a trailing comma, so ["a","b"] becomes "a,b", which the send button
			// splits back.
			for (int i = 0, size = emails.length; i < size; i++) {
				emailString.append(emails[i]);
				if (i < size - 1)
					emailString.append(",");
			}
		}

		emailEdit = (EditText) this.findViewById(R.id.emails);
		emailEdit.setText(emailString);
		// Supplied text takes precedence, and the hint is used only when no text is given.
		if (text != null) {
			((EditText) this.findViewById(R.id.text)).setText(text);
		}else if (textHint != null) {
			((EditText) this.findViewById(R.id.text)).setHint(textHint);
		}
		TextView tv_send = (TextView) findViewById(R.id.tv_send);
		// Shows the stored userEmail, or an empty string when none is saved.
		tv_send.setText(SharedPreferencesUtil.getString(this, "userEmail", ""));
		
	}

}
