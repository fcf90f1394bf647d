/*
 * Adapts the provider's contacts to grid cells: each cell is inflated from the given layout once,
 * with a holder for its name and photo views stored in the view's tag, and recycled cells reuse
 * that holder. Binding goes through the inherited positionMap, which turns a shown position into
 * an index of the provider's full list. The name comes from "employeeName" and the photo is loaded
 * from the "photo" URL, falling back to the default head drawable.
 */
package com.eu.exe.acts.contact;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.utils.component.ComponentUtils;

import java.util.Map;

public class GridContactAdapter extends AbstractFilterAdapter {

    private final LayoutInflater mInflater;
    private final int layout;
    private final DataProvider dp;
    private final Bitmap user_head;
    private static final String TAG = GridContactAdapter.class.getSimpleName();
    /**
     * A single shared holder, reassigned in createViewFromResource just before bindView reads it,
     * so binding has to follow in the same call.
     */
    private ViewHolder viewHolder = null;

    public GridContactAdapter(Context context, DataProvider dp, int layout) {
        super(dp);
        this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
        this.layout = layout;
        this.dp = dp;
        user_head = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ehr_user_head)).getBitmap();
    }



    private View createViewFromResource(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = mInflater.inflate(layout, parent,false);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.photo = (ImageView) view.findViewById(R.id.iv_head);
            view.setTag(viewHolder);

        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        bindView(view, position);


        return view;
    }

    private void bindView(View view, int position) {

        // A null row is left unbound, so a recycled cell keeps the text and image of whatever row
        // it showed before.
        Map map = (Map) dp.getData().get(positionMap[position]);

        if (map != null) {
            // String.valueOf shows "null" when the row has no name.
            viewHolder.name.setText(String.valueOf(map.get(ContactViewUtil.SORTKEYFIELD)));
            Object obj = map.get("photo");
            ComponentUtils.bindImageViewWithUrl(viewHolder.photo, obj == null ? null : obj.toString(), R.drawable.ehr_user_head, 0);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        return createViewFromResource(position, convertView, parent);
    }

    @Override
    protected DataProvider getDataProvider() {
        return dp;
    }

    public class ViewHolder
    {
        public TextView name;
        public ImageView photo;
    }
}
