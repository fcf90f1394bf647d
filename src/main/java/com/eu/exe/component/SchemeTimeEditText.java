/*
 * Debounces typing: every text change reschedules a caller-supplied Runnable so it runs only after
 * the text has stayed unchanged for the set delay. afterTextChanged feeds the handler, which drops
 * any pending run and posts a new one.
 */
package com.eu.exe.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class SchemeTimeEditText extends EditText {
	private int period;  
    private Runnable willDo = null;  
    //delay表示当你停止输入后多长时间下一次事件被触发  
    public SchemeTimeEditText(Context context) {  
        super(context);  
        ini();  
    }  
    public SchemeTimeEditText(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        ini();  
    }  
    public SchemeTimeEditText(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
        ini();  
    }  
    private void ini() {  
        //为自己注册数据变化事件  
        this.addTextChangedListener(new TextWatcher() {  
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {   
            }  
            public void onTextChanged(CharSequence s, int start, int before, int count) {   
            }  
            public void afterTextChanged(Editable s) {  
                Message ms = new Message();  
                // dispatchMessage calls handleMessage at once on this thread without queueing;
                // only the posted Runnable is delayed.
                handler.dispatchMessage(ms);  
            }  
        });  
    }  
    /**
     * The no-arg Handler binds to the constructing thread's Looper, so willDo runs on that thread.
     */
    private final Handler handler = new Handler(){  
        private String textToSearch;  
  
        public void handleMessage(Message msg){  
            if (willDo != null){  
                // With period 1000, edits at 0, 400 and 900 ms leave one run at 1900 ms.
                removeCallbacks(willDo);  
                postDelayed(willDo, period);  
            }  
        }  
    };  
  
    public void setWillDo(Runnable willDo, int delay) {  
        this.willDo = willDo;  
        this.period = delay;  
    }  
  
    /**
     * Uses a default delay of 1000 ms.
     */
    public void setWillDo(Runnable willDo) {  
        this.willDo = willDo;  
        this.period = 1000;  
    }  
}
