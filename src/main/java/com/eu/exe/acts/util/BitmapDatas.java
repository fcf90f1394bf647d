/*
 * Hands a bitmap array from one screen to the next; get clears the slot, so it returns an array
 * only once.
 */
package com.eu.exe.acts.util;

import android.graphics.Bitmap;

/**
 *  图片传递仓库 
 */
public class BitmapDatas
{

    private static Bitmap[] bitmaps;

    public static void set(Bitmap[] bmaps)
    {
        bitmaps = bmaps;
    }

    public static Bitmap[] get()
    {
        Bitmap[] temp = bitmaps;
        bitmaps = null;
        return temp;
    }
}
