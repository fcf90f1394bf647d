/*
 * A LinearLayout that turns an array of strings into centered, red-backed TextView items, building
 * them lazily during measurement once setMenu supplies the array.
 */
package com.eu.exe.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eu.exe.R;

public class MenuLinearLayout extends LinearLayout {

    private String[] menus;

    TextView[] tvs;
    public MenuLinearLayout(Context context) {
        super(context);
        iniView();
    }

    public MenuLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    private void iniView(){
    }
    
    /**
     * Stores the array and requests layout so the next onMeasure builds the items; once tvs is
     * set, a later array does not rebuild them.
     */
    public void setMenu(String[] menus){
        this.menus=menus;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Items are created on the first measure pass that finds a non-null menu array. Each is
        // inflated from a layout, given full width and wrapped height, and added in array order
        // before the superclass measures the children.
        if(tvs==null&&menus!=null){
            final int len = menus.length;
            tvs = new TextView[menus.length];
            LayoutInflater ll = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < len; i++) {
                TextView tv=(TextView)ll.inflate(R.layout.view_menu_item_text, null);
                LayoutParams lp =new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
                lp.gravity=Gravity.CENTER;
                tv.setLayoutParams(lp);
                addView(tv);
                tv.setText(menus[i]);
                tv.setBackgroundColor(Color.RED);
                tv.setGravity(Gravity.CENTER);
                tvs[i]=tv;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    
}
