/*
 * A dialog fragment, anchored to the bottom of the screen, lets the user take a photo with the
 * camera or pick an image through a chooser. It then crops or shrinks the image and passes the
 * resulting Uri to a listener before dismissing itself. onCreate prepares a save directory on
 * external storage and two timestamped file Uris, one for the original and one for the crop, and
 * onSaveInstanceState keeps them across recreation. onActivityResult routes each result by request
 * code to the system crop activity, to createImageThumbnail, or straight to returnData. The static
 * helpers compute and apply the thumbnail's final size.
 */
package com.eu.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PicturePicker extends DialogFragment
{
	public final static String TAG = PicturePicker.class.getName();
	/**
	 * Evaluated once when the class loads; the trailing slash lets file names be appended directly
	 * to build the crop path.
	 */
	private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sd2/Portrait/";

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * the camera, gallery and crop results apart.
	 */
	public static final int TAKE_PICTURE_CROP = 2455;
	public static final int TAKE_PICTURE_CAMERA = 2456;
	public static final int TAKE_PICTURE_GALARY = 2457;

	/**
	 * An instance made by a factory never keeps 10:14. newPictureInstance overwrites both values
	 * with 0, and newPhotoInstance sets 10:10. They are sent as the crop intent's aspect extras.
	 */
	private int aspectX = 10;
	private int aspectY = 14;
	/**
	 * Used in three places: as max-width/max-height for cropping, as the size threshold for camera
	 * shots, and through Math.max as the thumbnail's longest side.
	 */
	private int outputX = 800;
	private int outputY = 800;
	/**
	 * When false, startActionCrop shrinks the image with createImageThumbnail instead of launching
	 * the crop activity.
	 */
	private boolean doCrop = true;
	/**
	 * The camera writes its shot to origUri. cropUri is where the crop activity writes its result,
	 * and it is the Uri normally reported to the listener.
	 */
	private Uri origUri;
	private Uri cropUri;

	/**
	 * 回调监听
	 */
	public static interface OnPictureFetchedListener
	{
		/**
		 * @Description 图片选中回调
		 * @param imgUri
		 */
		public void onPictureFetched(Uri imgUri);
	}

	/**
	 * 构造
	 */
	public static PicturePicker newPictureInstance(Context cxt) {
		return newPictureInstance(cxt, true);
	}
	
	/**
	 * 构造
	 */
	public static PicturePicker newPictureInstance(Context cxt, boolean doCrop) {
		return newPictureInstance(cxt, doCrop, -1, -1, null);
	}

	/**
	 * 构造
	 */
	public static PicturePicker newPictureInstance(Context cxt, boolean doCrop, int width, int height) {
		return newPictureInstance(cxt, doCrop, width, height, null);
	}

	/**
	 * 构造
	 */
	public static PicturePicker newPictureInstance(Context cxt, boolean doCrop, int width, int height, OnPictureFetchedListener onFetchLISNR) {
		// Width and height replace the screen size only when neither is -1. For example, width 640
		// with height -1 still uses the display's pixel dimensions for both.
		PicturePicker dialog = new PicturePicker();
		dialog.aspectX = 0;
		dialog.aspectY = 0;
		dialog.doCrop = doCrop;
		if (width != -1 && height != -1) {
			dialog.outputX = width;
			dialog.outputY = height;
		} else {
			DisplayMetrics dm = cxt.getApplicationContext().getResources().getDisplayMetrics();
			dialog.outputX = dm.widthPixels;
			dialog.outputY = dm.heightPixels;
		}

		// The listener may be null here; onCreate then falls back to the hosting activity if it
		// implements OnPictureFetchedListener.
		dialog.listener = onFetchLISNR;
		return dialog;
	}

	/**
	 * new Instance
	 */
	public static PicturePicker newPhotoInstance(Context cxt) {
		return newPhotoInstance(cxt, null);
	}

	/**
	 * new Instance
	 */
	public static PicturePicker newPhotoInstance(Context cxt, OnPictureFetchedListener onFetchLISNR) {
		// Produces a fixed square 300x300 output with a 10:10 aspect, and doCrop keeps its default
		// of true.
		PicturePicker dialog = new PicturePicker();
		dialog.aspectX = 10;
		dialog.aspectY = 10;
		dialog.outputX = 300;
		dialog.outputY = 300;

		dialog.listener = onFetchLISNR;
		return dialog;
	}

	public static class Builder
	{
		int outputX;
		int outputY;
		int aspectX;
		int aspectY;
		Uri sourceUri;
		Uri imageUri;
		String pictureFormate;

		public Builder(Context context)
		{
		}

		public Builder(int width, int height, Uri sourceUri)
		{
		}

		public void setOutputX(int x)
		{
		}

		public void setOutputY(int y)
		{
		}

		public void setAspectX(int x)
		{
		}

		public void setAspectY(int x)
		{
		}

		public void setSourceImage(Uri data)
		{
			this.imageUri = data;
		}

		/**
		 * Builds a crop intent from the fields as they stand. sourceUri is the image to crop, and
		 * imageUri goes into the "output" extra.
		 */
		public Intent getIntent(Context context)
		{
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(sourceUri, "image/*");
			intent.putExtra("output", imageUri);

			intent.putExtra("crop", "true");
			intent.putExtra("scaleUpIfNeeded", true); // 去黑边
			intent.putExtra("aspectX", aspectX);
			intent.putExtra("aspectY", aspectY);
			intent.putExtra("max-width", outputX);
			intent.putExtra("max-height", outputY);

			return intent;
		}
	}

	private OnPictureFetchedListener listener;

	/**
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 添加自定义样式
		setStyle(STYLE_NO_TITLE, R.style.com_eu_dialogs_framentDialog);

		// An explicitly supplied listener takes precedence over the activity.
		if (listener == null && getActivity() instanceof OnPictureFetchedListener)
		{
			listener = (OnPictureFetchedListener) getActivity();
		}

		// If storage is not mounted, dismiss() does not stop this method, so the Uris below are
		// still built.
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
		{
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists())
			{
				savedir.mkdirs();
			}
		}
		else
		{
			Toast.makeText(getActivity(), "无法保存上传的头像，请检查SD卡是否挂载", Toast.LENGTH_LONG).show();
			dismiss();
		}

		// Second resolution only, so two instances created within the same second produce the same
		// file names.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());

		// 照片命名
		String origFileName = "sd2_" + timeStamp + ".jpg";

		// 裁切照片命名
		String cropFileName = "sd2_crop_" + timeStamp + ".jpg";

		// 裁切照片存放路径
		String protraitPath = FILE_SAVEPATH + cropFileName;

		File protraitFile = new File(protraitPath);

		origUri = Uri.fromFile(new File(FILE_SAVEPATH, origFileName));
		cropUri = Uri.fromFile(protraitFile);

		// Restored Uris replace the new timestamps. This way, a result that arrives after
		// recreation still points at the files the earlier launch was told to write.
		if (savedInstanceState != null && savedInstanceState.getParcelable("origUri") != null)
		{
			origUri = savedInstanceState.getParcelable("origUri");
			cropUri = savedInstanceState.getParcelable("cropUri");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putParcelable("origUri", origUri);
		outState.putParcelable("cropUri", cropUri);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View dialog = inflater.inflate(R.layout.com_eu_dialogs_picture_picker, null);
		// Pins the dialog window to the bottom edge, so it appears as a bottom sheet of two
		// buttons.
		getDialog().getWindow().setGravity(Gravity.BOTTOM);
		TextView camera = (TextView) dialog.findViewById(R.id.com_eu_dialogs_btn_dlg_camera);
		TextView photoLib = (TextView) dialog.findViewById(R.id.com_eu_dialogs_btn_dlg_photoLib);

		camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both buttons pass origUri, so the camera and the picker are given the same
				// target file.
				startActionCamera(origUri);
			}
		});
		photoLib.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActionPick(origUri);
			}
		});

		return dialog;
	}

	/**
	 * 调用图库
	 * 
	 * @param resultUri
	 */
	private void startActionPick(Uri resultUri)
	{
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

		intent.setType("image/*");
		intent.putExtra("return-data", false);
		// Whether a picker honours EXTRA_OUTPUT is up to that app. The gallery branch of
		// onActivityResult therefore prefers the returned data Uri and falls back to origUri.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, resultUri);

		startActivityForResult(Intent.createChooser(intent, "选择图片"), TAKE_PICTURE_GALARY);
	}

	/**
	 * 调用相机
	 */
	private void startActionCamera(Uri resultUri)
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, resultUri);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, TAKE_PICTURE_CAMERA);
	}

	/** 剪裁拍摄的图片
	 *   (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult----resultCode:" + resultCode + ", data:" + (data != null ? data.getData() : "data==null"));
		// Cancelled or failed results are ignored, and the dialog stays open so the user can try
		// again.
		if (resultCode != Activity.RESULT_OK)
		{
			return;
		}

		switch (requestCode)
		{
		case TAKE_PICTURE_CAMERA:
        	BitmapFactory.Options options = new BitmapFactory.Options() ;
            // Reads only the image dimensions into options, without allocating pixels.
            options.inJustDecodeBounds = true ;
            try
			{
				BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(origUri), null, options) ;
				// Both sides must be strictly smaller. With 800x800 bounds, a 640x480 shot is
				// returned as is, while 1024x768 goes to startActionCrop.
				if (options.outWidth < outputX && options.outHeight < outputY) {
					// cropUri now aliases origUri, so a later save stores the original file as the
					// crop.
					cropUri = origUri;
					returnData(cropUri);
				}else{
					startActionCrop(origUri, cropUri);
				}
			}
			catch (FileNotFoundException e)
			{
				Toast.makeText(getActivity(), "图片解析失败， 请重试", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}

			break;
		case TAKE_PICTURE_GALARY:
			// 从相册选择图片
			if (data == null || data.getData() == null)
			{
				// No Uri came back, so the file at origUri, which was handed over as EXTRA_OUTPUT,
				// is used as the source.
				startActionCrop(origUri, cropUri);
			}
			else
			{
				startActionCrop(data.getData(), cropUri);
			}
			break;
		// The crop activity wrote to cropUri, so the returned intent's data is not consulted.
		case TAKE_PICTURE_CROP:
			// 返回剪裁后的图片
			returnData(cropUri);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		Log.d("onDismiss", "onDismiss");
		super.onDismiss(dialog);
	}
	
	@Override
	public void onDestroy()
	{
		Log.d("onDestroy", "onDestroy");
		super.onDestroy();
	}

	/**
	 * 剪切图片
	 * @param data
	 */
	private void startActionCrop(Uri data, Uri output)
	{
		// The thumbnail's longest side is the larger output bound, for example 1920 for a
		// 1080x1920 screen, at JPEG quality 80. If anything is thrown, the method falls through
		// and launches the crop activity instead.
		if(!doCrop){
			try
			{
				createImageThumbnail(getActivity(), data, output, Math.max(outputX, outputY), 80);
				returnData(output);
				return;
			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}
			
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		// MediaStore.EXTRA_OUTPUT is the key "output", the same key Builder.getIntent uses.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.putExtra("crop", "true");
		intent.putExtra("scaleUpIfNeeded", true); // 去黑边
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("max-width", outputX);
		intent.putExtra("max-height", outputY);

		startActivityForResult(intent, TAKE_PICTURE_CROP);

	}

	/**
	 * 选择图片回调接口
	 * @param uri
	 */
	private void returnData(Uri uri)
	{
		// dismiss runs even when no listener is set, so the result is then silently dropped.
		if (listener != null)
		{
			listener.onPictureFetched(uri);
		}
		dismiss();
	}
	
	
	///////////////////////////////////
	// 圖片壓縮
	//////////////////////////////////
	
	/**
	 * 将一张图片生成指定最大边的缩略图
	 * 
	 * @param context
	 *            上下文
	 * @param source
	 *            源图片路径
	 * @param result
	 *            输出图片路径
	 * @param square_size
	 *            生成正方形缩略图的大小
	 * @param quality
	 *            生成图片的品质 1-100
	 * @throws IOException
	 */
	public static void createImageThumbnail(Context context, Uri source, Uri result, int square_size, int quality) throws IOException {
		// Decodes in two passes: the first reads only the bounds to choose inSampleSize, and the
		// second decodes the subsampled pixels.
		Bitmap cur_bitmap = null;
		try {
			// 解析源图片
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// 为了计算缩放比率，此处先读取图片大小，但是并不做真正的读取
			options.inJustDecodeBounds = true;

			InputStream is = context.getContentResolver().openInputStream(source);
			cur_bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();

			int width = options.outWidth;
			int height = options.outHeight;
			Log.i("orignal imageSize", "imageSize： =width:" + width + ",height:" + height);
			// 计算缩放比
			int be = 1;
			if (width > square_size || height > square_size)
			{
				// Integer division truncates. With a square_size of 1920, a 4000x3000 image gives
				// be=2, but a 3000x2000 image gives 3000/1920=1 and is decoded at full size.
				be = Math.max(width, height) / square_size;
			}
			// Must be reset, otherwise the second decode would again return only bounds and leave
			// cur_bitmap null.
			options.inJustDecodeBounds = false;
			if (be > 1)
			{
				options.inSampleSize = be;
			}

			is = context.getContentResolver().openInputStream(source);
			// The stream is reopened because the first decode consumed the earlier one.
			cur_bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();

		}
		catch (OutOfMemoryError e)
		{
			Log.e("图片处理", "source=" + source + "| OutOfMemoryError:" + e.getMessage());
			e.printStackTrace();
		}
		catch (Exception e)
		{
			Log.e("图片处理", "thumbfilePath=" + result + "|Exception:" + e.getMessage());
			e.printStackTrace();
		}

		// If decoding failed, cur_bitmap is null: nothing is written to result and an IOException
		// is thrown.
		if (cur_bitmap != null)
		{
			int[] cur_img_size = { cur_bitmap.getWidth(), cur_bitmap.getHeight() };
			Log.i("cur_img_size", "cur_img_size--width:" + cur_img_size[0] + ",height:" + cur_img_size[1]);

			int[] new_img_size = scaleImageSize(cur_img_size, square_size);
			Log.i("new_img_size", "new_img_size--width:" + new_img_size[0] + ",height:" + new_img_size[1]);

			Bitmap thb_bitmap = zoomBitmap(cur_bitmap, new_img_size[0], new_img_size[1]);

			// The JPEG is compressed into memory first and then written to result in one call.
			OutputStream os = context.getContentResolver().openOutputStream(result);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			thb_bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
			byte[] bytes = stream.toByteArray();
			os.write(bytes);
			os.close();

			// Bitmap.createBitmap may return the source itself when no scaling is needed.
			// Recycling cur_bitmap first then makes thb_bitmap report isRecycled, so it is not
			// recycled twice.
			if (cur_bitmap != null && !cur_bitmap.isRecycled())
			{
				cur_bitmap.recycle();
				cur_bitmap = null;
			}
			if (thb_bitmap != null && !thb_bitmap.isRecycled())
			{
				thb_bitmap.recycle();
				thb_bitmap = null;
			}
		}
		else
		{
			throw new IOException("decode failed: " + source);
		}
	}

	/**
	 * * 获取适当缩放的缩略图大小 *
	 * 
	 * @param img_size
	 *            原图片大小
	 * @param square_size
	 *            正方形大小
	 * @return int[] （width,height）
	 */
	public static int[] scaleImageSize(final int[] img_size, int square_size)
	{
		// Returns the caller's own array when both sides already fit. Otherwise, for example,
		// 2000x1500 with 1920 gives a ratio of 0.96 and a result of 1920x1440.
		int[] ret_size = img_size;
		if (img_size[0] > square_size || img_size[1] > square_size)
		{
			double sq = ((double) square_size) / Math.max(img_size[0], img_size[1]);
			ret_size = new int[] { (int) (img_size[0] * sq), (int) (img_size[1] * sq) };
		}
		return ret_size;
	}

	/**
	 * 放大缩小图片
	 * 
	 * @param bitmap
	 * @param w
	 * @param h
	 * @return
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h)
	{
		Bitmap newbmp = null;
		if (bitmap != null)
		{
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Matrix matrix = new Matrix();
			// The two axes are scaled independently. Because scaleImageSize keeps the aspect
			// ratio, the factors differ only by truncation.
			float scaleWidht = ((float) w / width);
			float scaleHeight = ((float) h / height);
			matrix.postScale(scaleWidht, scaleHeight);
			// The filter flag true smooths the result when scaling.
			newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		}
		return newbmp;
	}
}
