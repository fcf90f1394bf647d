package com.eu.exe.component.helper;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eu.exe.R;
import com.eu.exe.utils.image.ImageCenter;
import com.eu.exe.utils.image.ImageOperator;

import java.lang.ref.WeakReference;

/**
 * Presents a loading mask while an image is loaded from the Internet; just call the method
 * {@linkplain #update()} after setting the net url and the image will be loaded from the cache
 * or requested from the internet. When the URL's image can not be loaded or it is damaged,
 * a default picture is shown in the ImageView.
 */
public class NetWorkImageViewController {
    private final static String TAG = NetWorkImageViewController.class.getSimpleName();
    private final ImageView iv;
    private final View loadPanel;
    /**
     * manage the update async task ,make sure that there is one and only one update process running at a time
     */
    private UpdateImageTask t = null;
    /**
     * Defaults to true: clicking the image reloads it and bypasses the cache.
     */
    private boolean selfRefresh = true;
    private String netUrl;

    /**
     * you should only give the system a {@link RelativeLayout} at first,then 2 of them an
     * {@link ImageView} and the othey a FrameLayout will be put into it,like below. <pre>
     * {@code
     * <XXXLayout>
     *
     *     <ImageView ,,,>    ← 相当于隐藏控件,用作占位符标识图片可自刷新控件出现位置，并且显示控件宽高与其一致
     *
     *     <RelativeLayout  id="RootView" >
     *
     *          <ImageView id="iv" ,,>          ← 显示图片背景的控件,用作异步加载，图片显示等
     *
     *          <FrameLayout  id="loadPanel" ,,> ← 显示加载中动画的控件,由图片加载触发
     *
     *     </RelativeLayout>
     *
     * </XXXLayout>}</pre>
     */
    public NetWorkImageViewController(View view) {
        this.iv = (ImageView) view.findViewById(R.id.iv);
        this.loadPanel = view.findViewById(R.id.loadpanel);
        // Puts the image above the load panel until a load starts.
        iv.bringToFront();
        // The root must be a RelativeLayout holding both the iv and loadpanel ids; anything else
        // throws IllegalArgumentException.
        if (!(view instanceof RelativeLayout)
                || iv == null
                || loadPanel == null) {
            throw new IllegalArgumentException("error params  ,the ImageView_NetWork "
                    + "only accept special view  ");
        }
        iv.setOnClickListener(new ImageViewClickListener());
    }

    /**
     * call this method to set the image's net url.
     * call {@linkplain #update()} after this method for loading the image .
     *
     * @param netUrl .
     */
    public void setNetUrl(String netUrl) {
        // Does not reload; update() must be called for the new URL to show.
        this.netUrl = netUrl;
    }

    /**
     * @return the real ImageView for showing the serverSide pic.
     */
    public ImageView getImageView() {
        return iv;
    }

    public void update() {
        update(true);
    }

    /**
     * @param useCache whether should use the cache or not ,if false ,the method will get the pic form server side again.
     */
    public void update(boolean useCache) {
        // A new task starts only if none is running. A call made during a load is dropped,
        // including click reloads, so a URL set meanwhile shows only on the next update.
        if (t == null || t.getStatus() != AsyncTask.Status.RUNNING) {
            // Size code 1 selects the original-size image operator; the URL is passed here, not
            // through execute().
            t = new UpdateImageTask(iv, loadPanel, netUrl, 1, useCache);
            t.execute((String[]) null);
        }
    }

    /**
     * to make the NetworkImageView can be refreshed when clicking it.
     * <p>
     * the default state is "allowed".
     *
     * @param allow .
     */
    public void allowSelfRefresh(boolean allow) {
        this.selfRefresh = allow;
    }

    /**
     * loads the pic from the cache or from the Internet in the background.
     */
    private class UpdateImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Weak references let the views be released while a download is still running.
         */
        private final WeakReference<ImageView> imageViewReference;
        private final WeakReference<View> loadPanelReference;
        private final ImageOperator imageOperator;
        private final String url;
        private final boolean useCache;

        /**
         * used to download the bitmap from the specified URL asynchronously
         *
         * @param imageView
         * @param url
         * @param imageSize 0 for the normal size, 1 for the original size; anything else
         *                  will throw IllegalArgumentException.
         * @throws IllegalArgumentException
         */
        public UpdateImageTask(ImageView imageView, View loadPanel,
                               String url, final int imageSize, final boolean useCache) {
            this.imageViewReference = new WeakReference<>(imageView);
            this.loadPanelReference = new WeakReference<>(loadPanel);
            // 0 selects the normal-size operator and 1 the original-size one; any other value
            // throws before the task can run.
            switch (imageSize) {
                case 0:
                    this.imageOperator = ImageCenter.getNormalImageOperator(imageView.getContext());
                    break;
                case 1:
                    this.imageOperator = ImageCenter.getOriginalImageOperator(imageView.getContext());
                    break;
                default:
                    throw new IllegalArgumentException("error params  ,the imageSize id must be a "
                            + "valid one of IMAGESIZE_NORMAL,IMAGESIZE_SMALL,IMAGESIZE_ORGINAL");
            }
            this.url = url;
            this.useCache = useCache;
        }

        @Override
        protected void onPreExecute() {
            // Hides the image and puts the loading panel on top for the duration of the load.
            iv.setVisibility(View.GONE);
            if (loadPanelReference.get() != null) {
                loadPanelReference.get().setVisibility(View.VISIBLE);
                loadPanelReference.get().bringToFront();
            }
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Runs off the UI thread. A null result is handled in onPostExecute by showing the
            // default image.
            Bitmap result = imageOperator.getImage(url, useCache);
            return result;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            loadPanelReference.get().setVisibility(View.GONE);
            if (isCancelled()) {
                bitmap = null;
            }
            if (imageViewReference != null) {
                ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.bringToFront();
                    // fall back to the default head image when no usable bitmap was loaded
                    if (bitmap == null || bitmap.getWidth() <= 1 || bitmap.getHeight() <= 1) {
                        // Reached for a null bitmap or one with width or height of 1 or less, e.g.
                        // 1x200.
                        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(R.drawable.ehr_user_head));
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }

    /**
     * the way to update a image
     */
    private class ImageViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (selfRefresh) {
                // reload the image bypassing the cache when the user clicks it
                update(false);
            }
        }
    }
}
