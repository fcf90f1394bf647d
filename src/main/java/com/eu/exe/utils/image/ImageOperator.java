/*
 * One layer in a chain of image sources that can read, store and report locally cached bitmaps by
 * URL.
 */
package com.eu.exe.utils.image;

import android.graphics.Bitmap;

public interface ImageOperator
{
    Bitmap getImage(String url);

    Bitmap getImage(String url, boolean useCache);

    void setImage(String url, Bitmap data);

    boolean isCahceInLocal(String url);
}
