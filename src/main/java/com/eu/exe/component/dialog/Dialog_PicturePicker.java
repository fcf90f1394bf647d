/*
 * Offers a camera capture or a gallery pick for an image, both aimed at the Uri passed under
 * IMAGEURI. Each request is started from the hosting activity with its own request code, 110 for
 * the camera and 111 for the gallery, so the activity's onActivityResult must tell them apart by
 * that code. Every button dismisses the dialog.
 */
package com.eu.exe.component.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.eu.exe.R;

public class Dialog_PicturePicker extends DialogFragment {
    public static final String IMAGEURI = "IMAGEURI";
    /**
     * Output target for both intents; if the arguments lack IMAGEURI it is null and the extra is
     * sent empty.
     */
    private Uri imageUri;

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_dlg_camera:
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent.putExtra("outputFormat", "JPEG");

                    // Started on the activity rather than the fragment, so the result goes to the
                    // activity's onActivityResult.
                    getActivity().startActivityForResult(intent, 110);
                    break;

                case R.id.btn_dlg_photoLib:
                    Intent photoIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    photoIntent.setType("image/*");
                    // The crop extras only take effect if the chosen app supports them. 600 by 840
                    // matches the 10:14 aspect, since 600/10 and 840/14 both equal 60.
                    photoIntent.putExtra("crop", "true");
                    photoIntent.putExtra("outputX", 600);
                    photoIntent.putExtra("outputY", 840);
                    photoIntent.putExtra("aspectX", 10);
                    photoIntent.putExtra("aspectY", 14);
                    photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    photoIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    photoIntent.putExtra("scale", true);
                    // Wrapping the intent in a chooser makes the system list every app that can
                    // supply an image, under the given title.
                    getActivity().startActivityForResult(Intent.createChooser(photoIntent, "选择图片"), 111);


                    break;
            }

            // Runs after either intent starts, so the dialog is gone when the camera or gallery
            // returns.
            dismiss();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUri = getArguments().getParcelable(IMAGEURI);
        setStyle(STYLE_NO_TITLE, R.style.framentDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dlg_picture_picker, container, false);
        Button camera = (Button) v.findViewById(R.id.btn_dlg_camera);
        Button photoLib = (Button) v.findViewById(R.id.btn_dlg_photoLib);
        View btn_dlg_close = v.findViewById(R.id.btn_dlg_close);

        camera.setOnClickListener(listener);
        photoLib.setOnClickListener(listener);
        btn_dlg_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return v;
    }
}
