/*
 * Lets the user edit one text value handed in through the launching intent and hands the trimmed
 * text back as the activity result. onCreate sets up in a fixed order. First come the title, the
 * confirm button, and the height and digits-only options from intent extras. Then the initial
 * text, the cursor and the length filter are applied, and last the soft keyboard opens. The
 * confirm button checks the length against MAXSIZE and finishes with RESULT_OK, carrying the text
 * under the same CONTENT key the caller used to pass it in.
 */
package com.eu.exe.ui.acts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eu.exe.BaseActivity;
import com.eu.exe.R;
import com.eu.exe.ui.UIHelper;
import com.eu.exe.utils.KeyBoardUtils;

import roboguice.inject.InjectView;

/**
 * 编辑文本界面
 */
public class EditActivity extends com.eu.exe.BaseActivity {
    /**
     * Extra keys shared by the caller and this activity. CONTENT names both the incoming text and
     * the returned text.
     */
    public static String CONTENT = "content";
    public static String TITLE = "title";

    /**
     * MAXSIZE is read as an int that defaults to Integer.MAX_VALUE, so leaving it out removes the
     * limit. ISLONGTEXT defaults to true and ISNUM defaults to false.
     */
    public static String MAXSIZE = "MAXSIZE";
    public static String ISLONGTEXT = "ISLONGTEXT";
    public static String ISNUM = "ISNUM";
    @InjectView(R.id.content_et)
    EditText content_et;// 文本输入框
    

    /**
     * 组件类
     */
    class ViewHolder {
        Button btn_back;
        Button btn_done;
        TextView tv_title;
        EditText et_information;
        View iv_speek;
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_edit);
        initComponent();
        getDataFromIntent();
        initListener();
        showKeyBoard();
    }

    /**
     * 显示软键盘
     */
    private void showKeyBoard() {
        // 显示软键盘
        KeyBoardUtils.showKeyBoard(this);
    }

    private void closeKeyBoard() {
        // 关闭软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is hidden through the input box's window token, so the box must
        // already be attached to a window.
        imm.hideSoftInputFromWindow(content_et.getWindowToken(), 0);
    }

    /**
     * view初始化
     */
    private void initComponent() {
        tv_title.setText(getIntent().getStringExtra(TITLE));
        btn_right.setText("确定");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndReturn();
            }
        });
        // 该文本输入框的高度
        boolean isLongText = getIntent().getBooleanExtra(ISLONGTEXT, true);
        // For short text the box's minimum height drops to 20 pixels instead of the layout's
        // taller default.
        if (!isLongText) {
            content_et.setMinimumHeight(20);
            content_et.setMinHeight(20);
        }
        // 只允许数字输入
        boolean isNum = getIntent().getBooleanExtra(ISNUM, false);
        if (isNum) {
            // TYPE_CLASS_NUMBER switches the keyboard to digits.
            content_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    /**
     * 从intent中获得数据
     */
    private void getDataFromIntent() {
        content_et.setText(getIntent().getStringExtra(CONTENT));
        // The cursor is placed at the length of the trimmed text, so trailing spaces are skipped:
        // "ab  " puts the cursor at 2.
        content_et.setSelection(content_et.getText().toString().trim().length());// 设置光标位置
        // The filter is installed after setText, so an initial text longer than the limit is kept
        // whole. saveAndReturn checks the length again for that case.
        content_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getIntent().getIntExtra(MAXSIZE, Integer.MAX_VALUE))});
        // Long lines wrap instead of scrolling sideways.
        content_et.setHorizontallyScrolling(false);
    }

    /**
     * 监听器
     */
    private void initListener() {
    }

    /**
     * 返回前一个activity
     */
    private void saveAndReturn() {
        // The text is trimmed before the check, so outer spaces don't count: with MAXSIZE 5,
        // "hello  " passes.
        String content = content_et.getText().toString().trim();
        // 判断是否超过了最大字数
        int MAXSIZE = getIntent().getIntExtra(EditActivity.MAXSIZE, Integer.MAX_VALUE);
        if (content.length() > MAXSIZE) {
            // Over the limit, a toast is shown and the screen stays open with no result set.
            UIHelper.showToast(this, "该文本最多允许输入" + MAXSIZE + "个字符，请修正.");
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT, content);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
