/*
 * An image view that clips its drawing to a rounded rectangle before the parent class draws. It
 * uses a software layer on API 11 and above, because Canvas.clipPath is not supported on
 * hardware-accelerated canvases on some API levels. One Path is reused and rebuilt on each draw to
 * match the current size.
 */
package com.eu.exe.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

/**
 * 圆角图片ImageView
 * 带缓存
 */
public class RoundCornerImageView extends RecyclingImageView {
    /**
     * Created once in ini and reset on every onDraw.
     */
    Path clipPath;

    public RoundCornerImageView(Context context) {
        super(context);
        ini();
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ini();
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ini();
    }


    @SuppressLint("NewApi")
    private void ini() {
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        clipPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // start from an empty path so rects from earlier draws don't pile up
        clipPath.reset();
        // The radius is 10 raw pixels on both axes, not scaled by density.
        clipPath.addRoundRect(new RectF(0, 0, w, h), 10, 10, Path.Direction.CW);
        // If clipping fails, the stack trace is printed and the image is drawn unclipped.
        try {
            canvas.clipPath(clipPath);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        super.onDraw(canvas);
    }
}
