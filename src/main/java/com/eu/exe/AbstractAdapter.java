/*
 * Base list adapter that pairs a List of items with one holder object per row. getView inflates
 * the subclass's layout once, fills a fresh holder's fields from that view through ViewInjetor,
 * and stores the holder as the view's tag, so recycled rows skip both inflation and injection.
 * Subclasses supply the layout, the holder and bindView, which getView calls for every row.
 */
package com.eu.exe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.eu.exe.injects.CustomInjector;
import com.eu.exe.injects.ViewInjetor;

import java.util.List;

public abstract class AbstractAdapter<T, K> extends BaseAdapter {
	protected Context context;
	protected String TAG;
	protected LayoutInflater layoutInflater;
	private List<T> data;
	ListView lv;

	public AbstractAdapter(Context context, List<T> data) {
		this.context = context;
		TAG = getClass().getName();
		this.data = data;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// These injectors run inside this superclass constructor, before any subclass field
		// initializers, so an initializer on an injected subclass field would overwrite the
		// injected value.
		CustomInjector injector = new CustomInjector(context);
		injector.doInjectMembers(this);
		ViewInjetor.injectResource(context, this);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	protected abstract int getItemLayout();

	protected abstract K getNewHolder();

	public abstract void bindView(K holder, T t, int position);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		K holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(getItemLayout(), null);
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
		bindView(holder, getItem(position), position);
		return convertView;
	}
}
