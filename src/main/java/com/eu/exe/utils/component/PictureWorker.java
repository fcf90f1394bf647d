/*
 * Lets the user capture or pick a picture into a MediaStore image Uri and turns the activity
 * result into a Bitmap. The constructor restores a Uri from a string, and showDialog makes sure a
 * target Uri exists before it opens the picker. doResult must be called from the activity's result
 * callback with the same request codes. A large camera shot goes through a crop activity that
 * writes back into the same Uri and reports back as SELECT_PICTURE, so one capture can pass
 * through doResult twice. After a successful decode the MediaStore entry is deleted and the Uri is
 * cleared.
 */
package com.eu.exe.utils.component;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import com.eu.exe.component.CustomDialog;
import com.eu.exe.utils.log.EHRLog;
import com.eu.exe.utils.mobile.MobileUtils;

import java.io.FileNotFoundException;

public class PictureWorker
{
    public static final int TAKE_PICTURE_CAMERA = 110; // 拍照上传
    public static final int SELECT_PICTURE = 111; // 从相册中选取图片

    private final FragmentActivity act;
    /**
     * Target that the camera or cropper writes to; it is null until showDialog creates it, and
     * becomes null again after clearTempImage. Both branches of doResult read it.
     */
    private Uri imageUri;

    public PictureWorker(FragmentActivity act, String imagePathString)
    {
        this.act = act;
        try
        {
            // Any parse failure leaves imageUri null, so showDialog creates a fresh MediaStore
            // entry instead.
            imageUri = Uri.parse(imagePathString);
        } catch (Throwable e)
        {
            EHRLog.e("TAG", "Uri.parse error :" + imagePathString);
            imageUri = null;
        }
    }

    public void showDialog()
    {
        if (!MobileUtils.checkSDCardAvailable())
        {
            CustomDialog.showMessageDialog(act, "提示", "请插入SD卡，才能抓取图片");
        } else
        {
            if (imageUri == null)
            {
                // Inserting an empty row into external images yields a new content Uri, which is
                // passed to the picker as the output location.
                imageUri = act.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            }

            DialogCenter.showPicturePickerDialog(act, imageUri);
        }
    }

    public Bitmap doResult(int requestCode, int resultCode, Intent data)
    {
        Bitmap bm = null;

        // A cancelled or failed result returns null and leaves imageUri untouched.
        if (resultCode == FragmentActivity.RESULT_OK)
        {
            switch (requestCode)
            {
                case PictureWorker.TAKE_PICTURE_CAMERA:
                    try
                    {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A bounds-only decode fills outWidth and outHeight and returns null, so
                        // bm stays null after the next call.
                        options.inJustDecodeBounds = true;

                        try
                        {
                            bm = BitmapFactory.decodeStream(act.getContentResolver().openInputStream(imageUri), null, options);
                            // Both sides must be under 600x840. For example, a 480x640 shot is
                            // decoded directly, while a 1200x1600 shot leaves bm null and goes to
                            // cropping.
                            if (options.outWidth < 600 && options.outHeight < 840)
                            {
                                options.inJustDecodeBounds = false;
                                bm = BitmapFactory.decodeStream(act.getContentResolver().openInputStream(imageUri), null, options);
                                // Deleting the entry also clears imageUri, so the next showDialog
                                // inserts a new one.
                                clearTempImage();
                            }

                        } catch (FileNotFoundException e)
                        {
                            e.printStackTrace();
                        }

                        // Reached for oversized images and also when the Uri could not be opened.
                        if (bm == null)
                        {
                            Intent intent = new Intent("com.android.camera.action.CROP");
                            intent.setDataAndType(imageUri, "image/*"); // imageUri是已经选择的图片Uri
                            intent.putExtra("outputX", 600);
                            intent.putExtra("outputY", 840);
                            intent.putExtra("aspectX", 10);
                            intent.putExtra("aspectY", 14);
                            // The crop result overwrites the same Uri, which the SELECT_PICTURE
                            // branch then decodes; this call returns null in the meantime.
                            intent.putExtra("output", imageUri);
                            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                            intent.putExtra("scale", true);
                            act.startActivityForResult(Intent.createChooser(intent, "剪切图片"), PictureWorker.SELECT_PICTURE);
                        }
                    } catch (Throwable e)
                    {
                        e.printStackTrace();
                        // Errors other than a missing file, including failing to launch the
                        // cropper, show a retry message.
                        CustomDialog.showMessageDialog(act, "抓图出错", "图片抓取异常， 请重试!");
                    }
                    break;

                case PictureWorker.SELECT_PICTURE:
                    try
                    {
                        // Full decode with no size limit, after which the temporary entry is
                        // removed.
                        bm = BitmapFactory.decodeStream(act.getContentResolver().openInputStream(imageUri));
                        clearTempImage();
                    } catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                    } catch (Throwable e)
                    {
                        e.printStackTrace();
                        CustomDialog.showMessageDialog(act, "抓图出错", "图片抓取异常， 请重试!");
                    }
                    break;
            }
        }

        return bm;
    }

    private void clearTempImage()
    {
        if (imageUri != null)
        {
            act.getContentResolver().delete(imageUri, null, null);
        }

        imageUri = null;
    }

    /**
     * Returns the form the constructor accepts, or null once the temporary image has been cleared.
     */
    public String getImageUriString()
    {
        String temp;

        if (imageUri == null)
        {
            temp = null;
        } else
        {
            temp = imageUri.toString();
        }

        return temp;
    }
}
