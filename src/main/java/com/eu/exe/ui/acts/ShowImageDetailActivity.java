/*
 * Shows a full-screen image decoded from the file path passed in the "filePath" extra, and lets
 * the user confirm its deletion through the right header button. Confirming does not touch the
 * file here. It hands the launching intent back with a "deleteOK" flag set to true and RESULT_OK,
 * then closes, so the caller learns of the choice through its result.
 */
package com.eu.exe.ui.acts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.eu.exe.BaseActivity;
import com.eu.exe.R;
import com.eu.exe.utils.StringUtils;

import roboguice.inject.InjectView;

public class ShowImageDetailActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.img_detail)
    private ImageView imgDetail;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_show_image_detail);

        btn_right.setOnClickListener(this);

        String filePath = getIntent().getStringExtra("filePath");

        // An empty or missing path leaves the image view blank, and decodeFile returns null for a
        // file it cannot read, which also clears the view.
        if (!StringUtils.isEmpty(filePath)) {
            Bitmap bm = BitmapFactory.decodeFile(filePath);
            imgDetail.setImageBitmap(bm);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_right) {
            deleteImage();
        }
    }

    private void deleteImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ShowImageDetailActivity.this);
        builder.setTitle("你确认要删除该图片吗?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ShowImageDetailActivity.this.setResult(Activity.RESULT_OK,
                        getIntent().putExtra("deleteOK", true));
                ShowImageDetailActivity.this.finish();
            }
        });
        // Cancel has a null listener, so the dialog only dismisses and the activity stays open.
        builder.setNegativeButton("取消", null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
