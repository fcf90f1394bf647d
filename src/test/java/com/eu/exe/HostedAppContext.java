package com.eu.exe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.eu.exe.services.ChatService;
import com.eu.exe.services.LocalService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * The app as the test host runs it (robolectric.properties): the host hands the app's own services
 * to its bindService calls, as Android does; the app's code is unchanged.
 */
public class HostedAppContext extends AppContext {

	@Override
	public void onCreate() {
		ServiceController<LocalService> local = bindable(LocalService.class);
		ServiceController<ChatService> chat = bindable(ChatService.class);
		ServiceController<com.eu.exe.service.local.LocalService> reminders = bindable(com.eu.exe.service.local.LocalService.class);
		super.onCreate();
		local.create();
		chat.create();
		reminders.create();
	}

	private <S extends Service> ServiceController<S> bindable(Class<S> type) {
		ServiceController<S> controller = Robolectric.buildService(type);
		Intent intent = new Intent(this, type);
		shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(this, type),
				controller.get().onBind(intent));
		return controller;
	}
}
