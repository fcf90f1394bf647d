/*
 * Cursor-backed counterpart of the list adapter base. getView skips CursorAdapter's
 * newView/bindView path and uses getItem instead, which moves the cursor to the row and is cast
 * unchecked to T. A new row view gets its layout from that item plus an injected holder stored as
 * its tag. A recycled view keeps its layout and holder, and bindView fills it.
 */
package com.eu.exe;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eu.exe.injects.CustomInjector;
import com.eu.exe.injects.ViewInjetor;

public abstract class AbstractMyCurosrAdapter<T, K> extends CursorAdapter {
	protected Context context;
	protected String TAG;
	protected LayoutInflater layoutInflater;

	public AbstractMyCurosrAdapter(Context context, Cursor cursor) {
		super(context, cursor, 0);
		this.context = context;
		TAG = getClass().getName();
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		CustomInjector injector = new CustomInjector(context);
		injector.doInjectMembers(this);
		ViewInjetor.injectResource(context, this);
	}

	protected abstract int getItemLayout(T o);

	protected abstract K getNewHolder();

	public abstract void bindView(K holder, T t, int position);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		K holder;
		if (convertView == null) {
			// The layout is chosen only when a row is first inflated, from the item shown at that
			// moment. Later items bound into the same recycled view do not change it.
			convertView = layoutInflater.inflate(
					getItemLayout((T) getItem(position)), null);
			holder = getNewHolder();
			try {
				ViewInjetor.injectView(holder, convertView);
			} catch (Throwable e) {
				throw new RuntimeException(e.getLocalizedMessage());
			}
			convertView.setTag(holder);
		} else {
			holder = (K) convertView.getTag();
		}
		bindView(holder, (T) getItem(position), position);
		return convertView;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		return null;
	}

	@Override
	public void bindView(View holder, Context context, Cursor cursor) {

	}

}
