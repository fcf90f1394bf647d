/*
 * Base for plain view-wrapping controllers: the constructor runs RoboGuice injection, then
 * CustomInjector, then binds annotated view fields from the given view, turning any binding
 * failure into a RuntimeException.
 */
package com.eu.exe;

import android.content.Context;
import android.view.View;

import com.eu.exe.injects.CustomInjector;
import com.eu.exe.injects.ViewInjetor;

import roboguice.RoboGuice;
import roboguice.inject.RoboInjector;

public class AbstractViewController {

	private Context context;

	public AbstractViewController(View view) {
		this.context = view.getContext();
		RoboInjector injector = RoboGuice.getInjector(context);
		injector.injectMembers(this);
		CustomInjector costomInjector = new CustomInjector(context);
		costomInjector.doInjectMembers(this);
		try {
			ViewInjetor.injectView(this, view);
		} catch (Throwable e) {
			throw new RuntimeException("bind error");
		}
	}

}
