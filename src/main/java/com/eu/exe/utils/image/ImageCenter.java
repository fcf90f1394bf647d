/*
 * Lazily builds and keeps two shared operator chains. The normal chain tries memory, then disk,
 * then network at size 0. The original-size chain tries disk, then network at size 1, with no
 * memory layer. The network layer keeps the Context from the first call.
 */
package com.eu.exe.utils.image;

import android.content.Context;

public class ImageCenter
{
    private static ImageOperator NormalImageOperator = null;
    private static ImageOperator OriginalImageOperator = null;

    // 内存 -> 文件 -> 网络 逐级取图
    public static ImageOperator getNormalImageOperator(Context context)
    {
        if (NormalImageOperator == null)
        {
            NetWorkImageOperator nr = new NetWorkImageOperator(context, 0);
            FileImageOperator fio = new FileImageOperator(nr, 0);
            NormalImageOperator = new MemoryImageOperator(fio, 0);
        }

        return NormalImageOperator;
    }

    public static ImageOperator getOriginalImageOperator(Context context)
    {
        if (OriginalImageOperator == null)
        {
            NetWorkImageOperator nr = new NetWorkImageOperator(context, 1);
            OriginalImageOperator = new FileImageOperator(nr, 1);
        }

        return OriginalImageOperator;
    }

    public static ImageOperator getOperator(Context context)
    {
        return getNormalImageOperator(context);
    }

}
