/*
 * Keeps a bounded set of bitmaps as JPEG files in an external-storage directory, each named by the
 * decimal hashCode of its URL. An in-memory list of CacheInfomation records mirrors the files and
 * carries hit counts. Lookups, inserts and existence checks all scan that list under a read/write
 * lock. When the list is full, inserting evicts the first entry with the fewest hits, deletes its
 * file and reuses its record. The constructor seeds the list from files already in the directory,
 * so cached files stay usable across restarts.
 */
package com.eu.exe.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.eu.exe.utils.lock.MultiReadOneWriteLock;
import com.eu.exe.utils.lock.ReadWriteLock;
import com.eu.exe.utils.mobile.MobileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileImagePool implements ImagePool
{
    private static final String TAG = FileImagePool.class.getSimpleName();
    /**
     * Index of the cached files. Its size equals currentCacheCount, and neither addImage nor the
     * constructor grows it past MaxCacheCount.
     */
    private final List<CacheInfomation> keys;
    private File pictures;
    private String imagePath;
    private boolean mExternalStorageAvailable = false;
    private boolean mExternalStorageWriteable = false;
    /**
     * Replaced in the constructor by 50 or 20; the initial 100 only sizes the list.
     */
    private int MaxCacheCount = 100;

    private int currentCacheCount;

    private ReadWriteLock lock;

    public FileImagePool(int imageSize)
    {
        keys = new ArrayList<CacheInfomation>(MaxCacheCount);

        // imageSize 0 selects the normal/ subdirectory with 50 files, and 1 selects orginal/ with
        // 20; any other value throws.
        switch (imageSize)
        {
        case 0:
            imagePath = ImageUtil.CACHEIMAGEFILEDIRECTORY + "normal/";
            MaxCacheCount = 50;
            break;
        case 1:
            imagePath = ImageUtil.CACHEIMAGEFILEDIRECTORY + "orginal/";
            MaxCacheCount = 20;
            break;
        default:
            throw new IllegalArgumentException("error params  ,the imageSize id must be a valid one of IMAGESIZE_NORMAL,IMAGESIZE_SMALL,IMAGESIZE_ORGINAL");
        }

        currentCacheCount = 0;

        lock = new MultiReadOneWriteLock(10);// 读写锁，写互斥，读共享

        if (currentCacheCount < MaxCacheCount)
        {
            // Get the external storage state
            String state = Environment.getExternalStorageState();

            if (Environment.MEDIA_MOUNTED.equals(state))
            {
                // We can read and write the media
                mExternalStorageWriteable = true;
                mExternalStorageAvailable = true;
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
            {
                // We can only read the media
                mExternalStorageAvailable = true;
                mExternalStorageWriteable = false;
            } else
            {
                // Something else is wrong. It may be one of many other states, but all we need
                // to know is we can neither read nor write
                mExternalStorageWriteable = false;
                mExternalStorageAvailable = false;
            }

            // Only a writable mount creates the directory and builds the index; otherwise pictures
            // stays null and the list stays empty.
            if (mExternalStorageAvailable && mExternalStorageWriteable)
            {
                pictures = new File(Environment.getExternalStorageDirectory(), imagePath);// 获取存储图片数据的目录

                if (!pictures.exists())
                {
                    pictures.mkdirs(); // 如果目录不存在，就创建它
                }

                if (pictures.isDirectory())
                {
                    String[] ss = pictures.list();// 列出目录中的所有文件
                    // Existing files are indexed in directory order until the limit is reached;
                    // files beyond it are not tracked.
                    for (String name : ss)
                    {
                        keys.add(new CacheInfomation(name));
                        currentCacheCount++;

                        if (currentCacheCount >= MaxCacheCount)
                        {
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public Bitmap getImage(String url)
    {
        if (!MobileUtils.checkSDCardAvailable() || MaxCacheCount == 0)
        {
            return null;
        }

        Bitmap result = null;
        lock.lockRead();
        try
        {
            // Keys are hash codes, so the URL "a" maps to the file name 97.
            String urlHashCode = String.valueOf(url.hashCode());
            for (CacheInfomation key : keys)
            {
                if (urlHashCode.equals(key.getKey()))
                {
                    key.hit();

                    if (mExternalStorageAvailable)
                    {
                        result = BitmapFactory.decodeFile(new File(pictures, key.getKey()).toString());
                        // Corners are rounded with radius 10 on every disk hit.
                        result = ImageUtil.getRoundBitmap(result, 10f);
                    }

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

        return result;
    }

    @Override
    public void addImage(String url, Bitmap data)
    {
        if (!MobileUtils.checkSDCardAvailable() || MaxCacheCount == 0)
        {
            return;
        }

        lock.lockWrite();
        try
        {
            String urlKey = String.valueOf(url.hashCode());
            int index = -1;
            int totalhit = 0;
            // A URL that is already present is overwritten in place; totalhit stays 0, so its hit
            // count is reset to 0 below.
            for (int i = 0; i < currentCacheCount; i++)
            {
                if (urlKey.equals(keys.get(i).getKey()))
                {
                    index = i;
                    break;
                }
            }

            // The eviction scan uses strict <, so the first entry among ties wins. For example,
            // hits 5, 2, 2 choose index 1, and totalhit becomes 9.
            if (index == -1 && currentCacheCount >= MaxCacheCount)
            {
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
                CacheInfomation info = new CacheInfomation(urlKey);
                keys.add(info);
                currentCacheCount++;
            } else
            {
                CacheInfomation info = keys.get(index);
                // The old file is deleted before the new one is written under the new name.
                deleteFile(info.getKey());
                info.setKey(urlKey);
                // The newcomer gets the integer average, 9 / 3 = 3 in the example, which is never
                // below the smallest count in the list.
                info.setHitCount(totalhit / currentCacheCount);
            }

            // The file is written while the write lock is still held, so readers wait until it is
            // finished.
            addFile(urlKey, data);
        } catch (Throwable t)
        {
            Log.e(TAG, "ERROR in addImage" + url + t.getMessage());
        } finally
        {
            lock.releaseWrite();
        }
    }

    private void deleteFile(String fileName)
    {
        // Files change only when storage is mounted read-write, but addImage updates the index
        // either way.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            File f = new File(pictures, fileName);
            f.delete();
        }
    }

    private void addFile(String fileName, Bitmap data)
    {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            File f = new File(pictures, fileName);
            try
            {
                FileOutputStream fos = new FileOutputStream(f);
                ByteArrayOutputStream bs = new ByteArrayOutputStream();

                // The bitmap is compressed at JPEG quality 100 into memory and then written in one
                // call.
                data.compress(Bitmap.CompressFormat.JPEG, 100, bs);
                fos.write(bs.toByteArray());
                bs.close();
                fos.close();

            } catch (FileNotFoundException e)
            {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }

    }

    @Override
    public boolean isCacheHit(String url)
    {
        // Unlike getImage, this checks only the index, not SD card availability or whether the
        // file still exists.
        if (MaxCacheCount == 0)
        {
            return false;
        }

        boolean result = false;
        lock.lockRead();
        try
        {
            String urlHashCode = String.valueOf(url.hashCode());
            for (CacheInfomation key : keys)
            {
                if (urlHashCode.equals(key.getKey()))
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
