/*
 * Lets an Activity get a bitmap from the gallery or the camera through a two-item chooser dialog,
 * keeping one content Uri as the shared target for the picked, captured or cropped image.
 * showDialog creates that Uri in the media store if none was given, then starts a pick-and-crop or
 * a capture activity with its request code. The Activity must pass its onActivityResult arguments
 * to doResult, which decodes the image from the Uri and deletes the temporary entry. A camera shot
 * that is not smaller than 600 by 840 is sent to a crop activity instead, which reports back under
 * the gallery request code, so doResult runs a second time.
 */
package com.eu.exe.utils.component;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.eu.exe.component.CustomDialog;
import com.eu.exe.component.helper.MenuListItemAdapter;
import com.eu.exe.utils.app.StaticValues;
import com.eu.exe.utils.log.EHRLog;
import com.eu.exe.utils.mobile.MobileUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CopyOfPictureWorker {
	/**
	 * Request codes that doResult matches; the crop started after a camera shot also reuses
	 * SELECT_PICTURE.
	 */
	private static final int SELECT_PICTURE = 111;
	private static final int TAKE_PICTURE_CAMERA = 110;

	private final Activity act;
	/**
	 * Target of every pick, capture and crop: set by the constructor, created on a menu tap if
	 * still null, and reset to null by clearTempImage.
	 */
	private Uri imageUri;

	public CopyOfPictureWorker(Activity act, String imagePathString) {
		this.act = act;

		// If parsing throws, imageUri stays null and a new media store entry is created on the
		// next menu tap.
		try {
			imageUri = Uri.parse(imagePathString);
		} catch (Throwable e) {
			EHRLog.e("TAG", "Uri.parse error :" + imagePathString);
			imageUri = null;
		}

	}

	public void showDialog() {

		final CustomDialog d = new CustomDialog(act, "图片来源选择", "", null);
		d.setCanceledOnTouchOutside(true);

		List<Map<String, Object>> catogary = new ArrayList<Map<String, Object>>(
				2);
		String[] array = new String[] { "从图库选取", "摄像头拍摄" };
		// Entries 0 and 1 correspond to the gallery and camera cases in the click handler below.
		for (int i = 0; i < 2; i++) {
			Map<String, Object> temp = new HashMap<String, Object>();
			temp.put("id", i);
			temp.put("name", array[i]);
			catogary.add(temp);
		}

		MenuListItemAdapter sa = new MenuListItemAdapter(act, catogary);

		d.setMenuAdapter(sa, new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				d.dismiss();
				// Nothing is launched without an SD card, because the output Uri is created in
				// external media storage.
				if (!MobileUtils.checkSDCardAvailable()) {
					CustomDialog.showMessageDialog(act, "提示", "请插入SD卡，才能抓取图片");
				} else {
					// 先提前初始化图片
					if (imageUri == null) {
						ContentValues values = new ContentValues();
						imageUri = act.getContentResolver().insert(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}

					switch ((int) id) {
					case 0:// 从图库中选择图像
					{
						Intent intentPick = new Intent(
								Intent.ACTION_GET_CONTENT);
						intentPick.setType("image/*");
						// The crop extras ask for a 600 by 840 result; an aspect of 10:14 gives
						// the same ratio.
						intentPick.putExtra("crop", "true");

						intentPick.putExtra("outputX", 600);
						intentPick.putExtra("outputY", 840);

						intentPick.putExtra("aspectX",
								StaticValues.PHOTO_CORNER_SIZE);
						intentPick.putExtra("aspectY", 14);

						intentPick.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						intentPick.putExtra("outputFormat",
								Bitmap.CompressFormat.JPEG.toString());
						intentPick.putExtra("scale", true);

						act.startActivityForResult(Intent.createChooser(
								intentPick, "选择图片"), SELECT_PICTURE);
					}
						break;
					case 1:// 从相机拍照
					{
						Intent intentCamera = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
								imageUri);
						intentCamera.putExtra("outputFormat",
								Bitmap.CompressFormat.JPEG.toString());
						act.startActivityForResult(intentCamera,
								TAKE_PICTURE_CAMERA);
					}
						break;
					}

				}
			}
		});
		d.show();

	}

	public Bitmap doResult(int requestCode, int resultCode, Intent data) {
		Bitmap bm = null;
		// A result other than RESULT_OK, or an unknown request code, returns null.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SELECT_PICTURE: {
				try {
					try {
						bm = BitmapFactory.decodeStream(act.getContentResolver()
								.openInputStream(imageUri));
						// The media entry is deleted right after decoding and imageUri becomes
						// null, so the next dialog tap creates a new one.
						clearTempImage();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}

					return bm;
				} catch (Throwable e) {
					e.printStackTrace();
					CustomDialog.showMessageDialog(act, "抓图出错", "图片抓取异常， 请重试!");
				}
			}
				break;
			case TAKE_PICTURE_CAMERA: {
				try {
					BitmapFactory.Options opt = new BitmapFactory.Options();
					// This first pass reads only the dimensions; with inJustDecodeBounds set, the
					// returned bitmap is null.
					opt.inJustDecodeBounds = true;
					try {
						bm = BitmapFactory.decodeStream(act
								.getContentResolver().openInputStream(
										imageUri), null, opt);
						// Only images smaller than 600 wide and 840 high are decoded here: a
						// 480x640 shot is decoded and returned, while a 1200x1600 shot leaves bm
						// null and goes to the crop step.
						if (opt.outWidth < 600 && opt.outHeight < 840) {
							opt.inJustDecodeBounds = false;
							bm = BitmapFactory.decodeStream(act
									.getContentResolver().openInputStream(
											imageUri), null, opt);
							clearTempImage();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}

					// The crop writes back to the same Uri and reports under SELECT_PICTURE, so
					// the next doResult call decodes the cropped file and clears the entry.
					if (bm == null) {
						Intent intentPick = new Intent("com.android.camera.action.CROP");

						intentPick.setDataAndType(imageUri, "image/*");
						intentPick.putExtra("outputX", 600);
						intentPick.putExtra("outputY", 840);

						intentPick.putExtra("aspectX",
								StaticValues.PHOTO_CORNER_SIZE);
						intentPick.putExtra("aspectY", 14);

						intentPick.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						intentPick.putExtra("outputFormat",
								Bitmap.CompressFormat.JPEG.toString());
						intentPick.putExtra("scale", true);

						act.startActivityForResult(Intent.createChooser(
								intentPick, "剪切图片"), SELECT_PICTURE);
					}

					// A null return here means a crop was started and the image arrives with the
					// next result.
					return bm;
				} catch (Throwable e) {
					e.printStackTrace();
					CustomDialog.showMessageDialog(act, "抓图出错", "图片抓取异常， 请重试!");
				}
			}
			}
		}
		return bm; // 有可能返回null
	}

	/**
	 * Deletes the media store entry behind the Uri and forgets it.
	 */
	private void clearTempImage() {
		if (this.imageUri != null)
			act.getContentResolver().delete(this.imageUri, null, null);

		this.imageUri = null;
	}

	/**
	 * Returns the current target in the same string form the constructor accepts, or null once it
	 * has been cleared.
	 */
	public String getImageUriString() {
		return this.imageUri == null ? null : this.imageUri.toString();
	}

}
