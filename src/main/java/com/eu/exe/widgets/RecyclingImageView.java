/*
 * Subclasses ImageView with only the three standard constructors, each passed straight through,
 * and overrides nothing.
 */
package com.eu.exe.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示 com.eu.bitmaps 加载的图片的ImageView
 */
public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
