/*
 * Holds up to a fixed number of bitmaps in a HashMap keyed by the raw URL, alongside a list of
 * CacheInfomation records used for hit counting. Every access scans the list under a read/write
 * lock. When the pool is full, addImage replaces the first least-hit record and its map entry.
 * Values may be null, and a null value still counts as present for isCacheHit.
 */
package com.eu.exe.utils.image;

import android.graphics.Bitmap;
import android.util.Log;

import com.eu.exe.utils.lock.MultiReadOneWriteLock;
import com.eu.exe.utils.lock.ReadWriteLock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MemoryImagePool implements ImagePool
{
    private final static String TAG = MemoryImagePool.class.getSimpleName();
    /**
     * Set by the constructor: 20 for size 0 and 0 for size 1.
     */
    private static int MaxCacheCount = 0;

    private final Map<String, Bitmap> map;
    private final List<CacheInfomation> keys;

    private final ReadWriteLock lock = new MultiReadOneWriteLock(10);// 读写锁，写互斥，读共享

    private int currentCacheCount = 0;

    public MemoryImagePool(int imageSize)
    {
        switch (imageSize)
        {
        case 0:
            MaxCacheCount = 20;
            break;
        case 1:
            MaxCacheCount = 0;
            break;
        default:
            throw new IllegalArgumentException("error params  ,the imageSize id must be a valid one of IMAGESIZE_NORMAL,IMAGESIZE_SMALL,IMAGESIZE_ORGINAL");
        }

        map = new HashMap<String, Bitmap>(MaxCacheCount);
        keys = new ArrayList<CacheInfomation>(MaxCacheCount);
    }

    @Override
    public Bitmap getImage(String url)
    {
        Bitmap result = null;
        lock.lockRead();
        try
        {
            for (CacheInfomation key : keys)
            {
                // Matches by the exact URL string, unlike the file pool's hash-code names.
                if (url.equals(key.getKey()))
                {
                    key.hit();
                    result = map.get(key.getKey());

                    break;
                }
            }

        } catch (Throwable t)
        {
            Log.e(TAG, "ERROR in getImage" + url + t.getMessage());
        } finally
        {
            lock.releaseRead();
        }

        if (url.equalsIgnoreCase("/upload/temp/c3ce3291-73a3-4538-9d88-639a126cf150.jpg"))
            Log.e(TAG, "url:" + url + ",result:" + result);
        return result;
    }

    @Override
    public void addImage(String url, Bitmap data)
    {
        lock.lockWrite();
        try
        {
            int index = -1;
            int totalhit = 0;
            // An existing URL is replaced in place, and because totalhit is still 0, its hit count
            // drops to 0.
            for (int i = 0; i < currentCacheCount; i++)
            {
                if (url.equals(keys.get(i).getKey()))
                {
                    index = i;
                    break;
                }
            }

            if (index == -1 && currentCacheCount >= MaxCacheCount)
            {
                // Picks the first entry with the lowest hit count; for hits 4, 1, 3 that is index
                // 1, and totalhit becomes 8.
                int minhit = Integer.MAX_VALUE;
                for (int i = 0; i < currentCacheCount; i++)
                {
                    boolean marked = false;
                    CacheInfomation cacheInfo = keys.get(i);

                    long hitCount = cacheInfo.getHitCount();
                    totalhit += hitCount;
                    if (hitCount < minhit)
                    {
                        marked = true;
                    }

                    if (marked)
                    {
                        index = i;
                        minhit = cacheInfo.getHitCount();
                    }
                }
            }

            if (index == -1)
            {
                CacheInfomation info = new CacheInfomation(url);
                keys.add(info);
                map.put(url, data);
                currentCacheCount++;
            } else
            {
                CacheInfomation info = keys.get(index);
                // The old bitmap is dropped from the map before the record is renamed.
                map.remove(info.getKey());
                info.setKey(url);
                // The replacement starts at the integer average, 8 / 3 = 2 in the example.
                info.setHitCount(totalhit / currentCacheCount);
                map.put(url, data);
            }
        } catch (Throwable t)
        {
            Log.e(TAG, "ERROR in addImage" + url + t.getMessage());
        } finally
        {
            lock.releaseWrite();
        }
    }

    @Override
    public boolean isCacheHit(String url)
    {
        // A zero limit reports every URL as absent, which also turns off the remembered-null
        // shortcut in MemoryImageOperator.
        if (MaxCacheCount == 0)
        {
            return false;
        }

        boolean result = false;
        lock.lockRead();
        try
        {
            for (CacheInfomation key : keys)
            {
                if (key.getKey().equals(url))
                {
                    result = true;
                    break;
                }
            }

        } catch (Throwable t)
        {
            Log.e(TAG, "ERROR in isCacheHit" + url + t.getMessage());
        } finally
        {
            lock.releaseRead();
        }

        return result;
    }

}
