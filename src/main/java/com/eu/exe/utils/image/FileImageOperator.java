/*
 * Disk-cache layer of an image lookup chain. Reads go to a FileImagePool first and fall through to
 * the next operator, whose non-null result is written to disk on a new background thread. Writes
 * go to disk asynchronously and are forwarded down the chain. The local-cache check asks the pool
 * first, then the next layer.
 */
package com.eu.exe.utils.image;

import android.graphics.Bitmap;

public class FileImageOperator implements ImageOperator
{
    private final ImageOperator nextOperator;
    private ImagePool pool;

    public FileImageOperator(ImageOperator nextOperator, int imageSize)
    {
        this.nextOperator = nextOperator;
        if (pool == null)
        {
            pool = new FileImagePool(imageSize);
        }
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
        // With useCache false the pool is not read, but a fetched result is still stored.
        if (useCache)
        {
            if (pool != null)
            {
                result = pool.getImage(url);
            }

            if (result != null)
            {
                return result;
            }
        }

        if (nextOperator != null)
        {
            result = nextOperator.getImage(url, useCache);
            if (result != null)
            {
                // 网络获取后，存入本地
                AddCacheThread t = new AddCacheThread(url, result);
                // The method returns without waiting for the disk write, so an immediate
                // isCahceInLocal may still report false.
                new Thread(t).start();
            }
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

    /**
     * Carries the url and bitmap so the write runs off the calling thread against the shared pool.
     */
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
