/*
 * In-memory top layer of the image chain, placed in front of a MemoryImagePool. Reads return a
 * pooled bitmap, or a remembered null, before asking the next operator. Whatever the next operator
 * returns, even null, is stored in the pool on a background thread. Writes are cached and
 * forwarded, and the local check falls through to the next layer.
 */
package com.eu.exe.utils.image;

import android.graphics.Bitmap;

public class MemoryImageOperator implements ImageOperator
{
    private final ImageOperator nextOperator;
    private final ImagePool pool;

    public MemoryImageOperator(ImageOperator nextOperator, int imageSize)
    {
        this.nextOperator = nextOperator;
        pool = new MemoryImagePool(imageSize);
    }

    @Override
    public Bitmap getImage(String url)
    {
        return getImage(url, true);
    }

    @Override
    public Bitmap getImage(String url, boolean useCache)
    {
        Bitmap result = null;

        // Null or blank URLs return null without touching the pool or the chain.
        if (url == null || url.trim().equals(""))
        {
            return null;
        }

        if (useCache)
        {
            if (pool != null)
            {
                result = pool.getImage(url);
            }
            // 命中或命中但是对应的是缓存为null，直接返回
            if (result != null || (result == null && pool.isCacheHit(url)))
            {
                return result;
            }
        }

        if (nextOperator != null)
        {
            result = nextOperator.getImage(url, useCache);

            // 网络获取后，存入本地
            AddCacheThread t = new AddCacheThread(url, result);
            new Thread(t).start();
        }

        return result;
    }

    @Override
    public void setImage(String url, Bitmap data)
    {
        AddCacheThread t = new AddCacheThread(url, data);
        new Thread(t).start();

        if (nextOperator != null)
        {
            nextOperator.setImage(url, data);
        }
    }

    @Override
    public boolean isCahceInLocal(String url)
    {
        boolean result = pool.isCacheHit(url);

        if (!result && nextOperator != null)
        {
            result = nextOperator.isCahceInLocal(url);
        }

        return result;
    }

    private class AddCacheThread implements Runnable
    {
        private final String url;
        private final Bitmap data;

        public AddCacheThread(String url, Bitmap data)
        {
            this.url = url;
            this.data = data;
        }

        @Override
        public void run()
        {
            pool.addImage(url, data);
        }

    }

}
