/*
 * Builds a horizontal row holding an EditText that takes the spare width and, to its right, an
 * image that empties the field when tapped. The constructor reads the text colour, size,
 * background, initial text, delete icon and hint from styleable attributes by index. It then
 * attaches an internal TextWatcher that shows the delete icon once the text is non-empty and
 * forwards every callback to one optional outside watcher. getText and setText pass straight
 * through to the inner field.
 */
package com.eu.exe.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eu.exe.R;

public class ClearableEditText extends LinearLayout{
	
    private final EditText et;
    private final ImageView delete;
    /**
     * Outside listener that receives each text callback after the internal handling. Only one is
     * held at a time, and null means callbacks are not forwarded.
     */
    private TextWatcher watcher;
    
    public ClearableEditText(Context context)
    {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        // Indices 0 to 5 must match the attribute order of this styleable. With no attributes, the
        // colour falls back to opaque red and the size to 30sp converted to pixels for the current
        // display.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ehr_styles);
        int text_color = a.getColor(0, 0xFFFF0000);
        float text_size = a.getDimension(1, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 30, context.getResources().getDisplayMetrics()));
        String text = a.getString(3);
        Drawable bg_drawable = a.getDrawable(2);
        Drawable icon_delete = a.getDrawable(4);
        String hint = a.getString(5);
        a.recycle();
          
        // Calls super because this class's own setOrientation always throws.
        super.setOrientation(LinearLayout.HORIZONTAL);
        
        et = new EditText(context);
        et.setTextColor(text_color);
        // text_size is already in pixels, whether it came from the attribute or from the
        // conversion above, so the pixel unit keeps it from being scaled twice.
        et.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
        if(bg_drawable != null)
            et.setBackgroundDrawable(bg_drawable);
        delete = new ImageView(context);
        // The text is set before the watcher below is attached, so a non-empty initial text leaves
        // the delete icon hidden.
        et.setText(text);
        
        LayoutParams lp_edittext = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With weight 1, the field grows to fill whatever width the delete icon leaves free.
        lp_edittext.weight = 1;   
        lp_edittext.gravity = Gravity.CENTER; 
        et.setHint(hint);
        et.setGravity(Gravity.RIGHT);
        et.setLayoutParams(lp_edittext);
        super.addView(et);
        
        LayoutParams lp_delete = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
        
        lp_delete.gravity = Gravity.CENTER;
        delete.setLayoutParams(lp_delete);
        delete.setImageDrawable(icon_delete);
        delete.setVisibility(View.GONE);
        
        super.addView(delete);
        
        delete.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Emptying the text runs afterTextChanged with length 0, which never hides the
                // icon, so it is hidden here.
                et.setText("");
                delete.setVisibility(View.GONE);
            }
        });
        et.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
                if (watcher != null)
                    watcher.onTextChanged(s, start, before, count);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
                if (watcher != null)
                    watcher.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Only this branch makes the icon visible. Removing the text by typing leaves it
                // shown; only the click handler hides it.
                if (s.length() > 0)
                {
                    delete.setVisibility(View.VISIBLE);
                }

                if (watcher != null)
                    watcher.afterTextChanged(s);
            }
        });
        
        requestLayout(); 
    }
    
    public Editable getText()
    {
        return et != null ? et.getText() : null;
    }
    
    public void setText(String text)
    {
        if (et != null)
            et.setText(text);
    }

    /**
     * The layout is fixed to horizontal, and any call to this override throws.
     */
    @Override
    public void setOrientation(int orientaition)
    {
        throw new UnsupportedOperationException(
                "setOrientation(orientaition) is not supported in ClearableEditText");
    }

    /**
     * Replaces any earlier watcher; passing null stops forwarding.
     */
    public void setTextWatcher(TextWatcher watcher)
    {
        this.watcher = watcher;
    }
}
