/*
 * Starts screens directly by intent under Robolectric and checks what they show or return: the
 * bulletin list and detail for a seeded company, and the image viewer given a file path. The image
 * test writes a real PNG into the cache directory first, because the viewer is handed only its
 * path.
 */
package com.eu.exe.ui.acts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.eu.exe.AppHost;
import com.eu.exe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.ZxlServer;

/** Screens nothing in the app opens, as the host opens them by intent. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {

	@Test
	public void theBulletinListShowsTheCompanysBulletinsAndOpensOne() throws Exception {
		ZxlServer server = AppHost.start();
		server.addCompany("测试科技", "cskj", "王芳", "13800000001", "secret1");
		server.addBulletin("13800000001", "放假通知", "元旦放假三天");
		server.addBulletin("13800000001", "年会", "周五晚上六点");
		AppHost.logIn("13800000001", "secret1");
		BulletinListActivity list = Robolectric.buildActivity(BulletinListActivity.class).setup().get();
		ListView bulletins = (ListView) list.findViewById(R.id.lvCommon);
		// Two bulletins are seeded, so the list waits for two rows; clicking row 1 must open the
		// second bulletin seeded.
		AppHost.waitForRows(bulletins, 2);
		bulletins.performItemClick(bulletins.getChildAt(1), 1, 1);
		BulletinDetailActivity detail = AppHost.next(list, BulletinDetailActivity.class);
		assertEquals("年会", AppHost.text(detail, R.id.title));
		assertEquals("周五晚上六点", AppHost.text(detail, R.id.text));
	}

	@Test
	public void anImageIsShownAndItsDeletionIsReported() throws Exception {
		// A 30 by 20 bitmap is written as PNG so the viewer has a file it can decode; the stream
		// is closed before the activity opens the file.
		File image = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
		FileOutputStream out = new FileOutputStream(image);
		Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Intent intent = new Intent().putExtra("filePath", image.getPath());
		intent.setClassName("com.eu.exe", ShowImageDetailActivity.class.getName());
		ShowImageDetailActivity show = Robolectric.buildActivity(ShowImageDetailActivity.class, intent).setup().get();
		assertTrue(((ImageView) show.findViewById(R.id.img_detail)).getDrawable() instanceof BitmapDrawable);
		// Deleting asks for confirmation; after the positive button the activity must set
		// RESULT_OK with deleteOK true in its result intent.
		show.findViewById(R.id.btn_right).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		assertEquals(Activity.RESULT_OK, shadowOf(show).getResultCode());
		assertTrue(shadowOf(show).getResultIntent().getBooleanExtra("deleteOK", false));
	}
}
