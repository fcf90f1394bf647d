/*
 * Bottom layer of the image chain. It downloads a URL through the service, stores the stream via
 * StreamWorker, and decodes it scaled to a target width. If the bitmap still exceeds the size box
 * it is shrunk, and then its corners are rounded. It caches nothing itself, so setImage does
 * nothing and the local check always returns false.
 */
package com.eu.exe.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.stream.StreamWorker;

import java.io.InputStream;

public class NetWorkImageOperator implements ImageOperator
{
    private final static String TAG = NetWorkImageOperator.class.getSimpleName();
    private int IMAGESIZE_WIDTH;
    private final int IMAGESIZE_HEIGHT;
    private Context context;

    public NetWorkImageOperator(Context context, int imageSize)
    {
        this.context = context;

        switch (imageSize)
        {
        case 0:
            IMAGESIZE_WIDTH = 100;
            break;
        case 1:
            IMAGESIZE_WIDTH = ImageUtil.IMAGESIZE_ORGINAL_WIDTH;
            break;
        default:
            throw new IllegalArgumentException("error params  ,the imageSize id must be a valid one of IMAGESIZE_NORMAL,IMAGESIZE_ORGINAL");
        }

        // Height keeps a 10:14 ratio after integer division; for example, width 100 gives 140.
        IMAGESIZE_HEIGHT = (IMAGESIZE_WIDTH / 10) * 14;
    }

    @Override
    public Bitmap getImage(String url)
    {
        return getImage(url, false);
    }

    @Override
    public synchronized Bitmap getImage(String url, boolean useCache)
    {
        Bitmap result = null;
        // The literal string "null" is rejected along with null and blank URLs.
        if (url != null && !url.trim().equals("") && !url.trim().equals("null"))
        {
            Bitmap bm = null;
            try
            {
                InputStream is = EhrServiceCenter.getService().read(url);
                Uri uri = StreamWorker.readStream(context, is, url, is.available());

                if (uri != null)
                {
                    bm = ImageUtil.byteScaleToBitmap(uri, IMAGESIZE_WIDTH);

                    // Downsampling by width can still leave an oversized bitmap, for example
                    // 100x200 against a 100x140 box, which is then zoomed.
                    if (bm != null && (bm.getWidth() > IMAGESIZE_WIDTH || bm.getHeight() > IMAGESIZE_HEIGHT))
                    {
                        bm = ImageUtil.zoomImage(bm, IMAGESIZE_WIDTH, IMAGESIZE_HEIGHT);
                    }
                }
            } catch (Throwable t)
            {
                // Any failure leaves bm null, and that null is still passed to getRoundBitmap.
                t.printStackTrace();
            }

            result = ImageUtil.getRoundBitmap(bm, 10f);
        }

        return result;
    }

    @Override
    public void setImage(String url, Bitmap data)
    {
    }

    @Override
    public boolean isCahceInLocal(String url)
    {
        return false;
    }
}
