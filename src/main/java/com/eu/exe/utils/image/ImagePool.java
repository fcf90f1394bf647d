/*
 * Storage backend of a layer: looks up, adds and tests for bitmaps by URL.
 */
package com.eu.exe.utils.image;

import android.graphics.Bitmap;

public interface ImagePool
{
    Bitmap getImage(String url);

    void addImage(String url, Bitmap data);

    boolean isCacheHit(String url);
}
