/*
 * Supplies gallery item views for the birthday screen. Each view is a picture card built once in
 * the constructor: the employee photo, or the default head image, scaled to fit a third of the
 * screen, with the name and organisation drawn above it and a fading mirrored reflection below.
 * createReflectedImages fills mImages with one ImageView per data row in list order, so getView
 * returns the prebuilt view for a position and ignores convertView. getOrignalBitmapWithTitle uses
 * width_picture and textSize, so the size fields must be set before the cards are built.
 */
package com.eu.exe.acts.overview.birthstaff;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.eu.exe.R;
import com.eu.exe.utils.image.ImageCenter;
import com.eu.exe.utils.image.ImageUtil;

import java.util.List;
import java.util.Map;

public class ImageAdapter extends BaseAdapter {

    private static final String TAG = ImageAdapter.class.getSimpleName();

    private final Context mContext;

    private final List<Map> data;

    SimpleAdapter sa;

    int mGalleryItemBackground;

    /**
     * Prebuilt views, one per data row at the same index. The array is sized from the list in the
     * constructor, so the list must not grow afterwards.
     */
    private final ImageView[] mImages;

    private int width_picture;
    private int height_picture;
    private final int textSize;

    public ImageAdapter(Context c, List data) {
        mContext = c;
        mImages = new ImageView[data.size()];
        this.data = data;

        DisplayMetrics dm = c.getResources().getDisplayMetrics();

        // Worked example: a 720 x 1280 screen gives 240 x 426. Since 426 / 14 * 10 = 300 is not
        // below 240, the height becomes 240 / 10 * 14 = 336 and the picture is 240 x 336. Integer
        // division rounds each step down.
        width_picture = dm.widthPixels / 3;
        height_picture = dm.heightPixels / 3;

        // keep a 10:14 aspect ratio within a third of the screen
        if (width_picture > height_picture / 14 * 10) {
            width_picture = height_picture / 14 * 10;
        } else {
            height_picture = (width_picture / 10) * 14;
        }

        textSize = (int) c.getResources().getDimension(
                R.dimen.ehr_btn_text_size);

        // Runs last because it needs width_picture, height_picture and textSize.
        createReflectedImages();
    }

    private boolean createReflectedImages() {

        final int reflectionGap = 4;

        int index = 0;

        for (Map map : data) {

            // String.valueOf turns a missing photo into the text "null". Any key the image
            // operator returns no bitmap for falls back to the default head bitmap.
            String s = String.valueOf(map.get("photo"));

            Bitmap originalImage = ImageCenter.getOriginalImageOperator(
                    mContext).getImage(s);

            if (originalImage == null) {
                originalImage = ((BitmapDrawable) (mContext.getResources()
                        .getDrawable(R.drawable.ehr_user_head))).getBitmap();
            }

            originalImage = ImageUtil.zoomImage(originalImage, width_picture,
                    height_picture);

            // Adds the title band above the scaled photo, so the reflection below mirrors the
            // lower half of the whole card.
            originalImage = getOrignalBitmapWithTitle(originalImage, map);

            int width = originalImage.getWidth();
            int height = originalImage.getHeight();

            Matrix matrix = new Matrix();

            // Flips the image vertically. The reflection is made from the bottom half of the
            // titled card, so a 240 x 400 card becomes a 240 x 600 bitmap.
            matrix.preScale(1, -1);

            Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
                    height / 2, width, height / 2, matrix, false);

            Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height + height / 2,
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmapWithReflection);
            canvas.drawBitmap(originalImage, 0, 0, null);

            // The reflection starts 4 pixels below the card, leaving a gap between them.
            canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);

            Paint paint = new Paint();
            paint.setAntiAlias(false);

            // With DST_IN, the reflection is kept only as far as the gradient is opaque, so it
            // fades from alpha 0x70 at the card's bottom edge down to transparent.
            LinearGradient shader = new LinearGradient(0,
                    originalImage.getHeight(), 0, bitmapWithReflection.getHeight()
                    + reflectionGap, 0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR);

            paint.setShader(shader);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            canvas.drawRect(0, height, width,
                    bitmapWithReflection.getHeight() + reflectionGap, paint);

            ImageView imageView = new ImageView(mContext);
            imageView.setImageBitmap(bitmapWithReflection);
            imageView.setLayoutParams(new Gallery.LayoutParams(
                    bitmapWithReflection.getWidth(), bitmapWithReflection
                            .getHeight()));
            // Stored by list position so that getView can look the view up by position.
            mImages[index++] = imageView;
        }

        return true;
    }

    public int getCount() {
        return (data.size());
    }

    public Object getItem(int position) {
        return (data.get(position));
    }

    public long getItemId(int position) {
        return (position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns the view built for this position; convertView is not reused because each card is
        // a distinct prebuilt view.
        return (mImages[position]);
    }

    /**
     * Halves the scale for each step away from the centre: offset 0 gives 1, offset 1 gives 0.5,
     * offset 2 gives 0.25.
     */
    public float getScale(boolean focused, int offset) {
        return (Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset))));
    }

    private Resources getResources() {
        return null;
    }

    /**
     * Returns a new bitmap of the same width with a text band on top. A textSize of 30 gives
     * padding 5 and a title height of 65, so 75 pixels are added and the photo is drawn from y =
     * 75.
     */
    private Bitmap getOrignalBitmapWithTitle(Bitmap orginalBitmap, Map map) {

        String[] values = new String[3];

        if (map.get("employeeName") != null) {
            values[0] = map.get("employeeName").toString();
        }

        if (map.get("orgName") != null) {
            values[1] = map.get("orgName").toString();
        }

        int length = values.length;

        int padding = textSize / 10 + 2;

        int titleHeight = padding + textSize * 2;

        // Create a new bitmap
        Bitmap result = Bitmap.createBitmap(orginalBitmap.getWidth(),
                orginalBitmap.getHeight() + titleHeight + padding * 2,
                Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(result);

        c.drawBitmap(orginalBitmap, 0, padding * 2 + titleHeight, null);

        Paint deafaultPaint = new Paint();
        deafaultPaint.setAntiAlias(true);
        deafaultPaint.setTextSize(textSize);

        Rect rect = new Rect();
        // Draw the text into result
        int y = 0;

        int x = 0;

        // A missing name is drawn as empty text. Names longer than 5 characters are cut to 5 plus
        // two dots, and organisation names longer than 6 to 6 plus two dots.
        String value = values[0] == null ? "" : values[0];

        if (value.length() > 5) {
            value = value.substring(0, 5) + "..";
        }

        deafaultPaint.getTextBounds(value, 0, value.length(), rect);

        deafaultPaint.setColor(Color.BLUE);

        // Centres the name horizontally on width_picture. y is the text baseline, one padding plus
        // the text height below the top.
        x = (width_picture - rect.width()) / 2;

        y = padding + rect.height();

        c.drawText(value, x, y, deafaultPaint);

        // The second baseline sits one name-height and one padding below the first.
        y = y + rect.height() + padding;

        value = values[1];

        if (value != null && value.length() > 6) {
            value = value.substring(0, 6) + "..";
        }

        // A missing organisation name leaves the second line blank.
        if (value != null) {
            deafaultPaint.getTextBounds(value, 0, value.length(), rect);

            deafaultPaint.setColor(Color.BLUE);

            x = (result.getWidth() - rect.width()) / 2;

            c.drawText(value, x, y, deafaultPaint);
        }

        return result;
    }

}
