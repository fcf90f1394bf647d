/*
 * Lets the app start under Robolectric with its own services reachable. It reports external
 * storage as mounted. For each of three service classes it builds a controller and registers that
 * service's binder with the application shadow, so the app's bindService calls for that class
 * receive it. All registration happens before super.onCreate, and the services are created only
 * after it.
 */
package com.eu.exe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;

import com.eu.exe.services.ChatService;
import com.eu.exe.services.LocalService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app as the test host runs it (robolectric.properties): the host hands the app's own services
 * to its bindService calls, as Android does, and its external storage is mounted; the app's code is unchanged.
 */
public class HostedAppContext extends AppContext {

	@Override
	public void onCreate() {
		// External storage is mounted, as on the phone the app starts on (image caches live there).
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ServiceController<LocalService> local = bindable(LocalService.class);
		ServiceController<ChatService> chat = bindable(ChatService.class);
		ServiceController<com.eu.exe.service.local.LocalService> reminders = bindable(com.eu.exe.service.local.LocalService.class);
		// Must come after the three registrations: a bind request made while the app initialises
		// can resolve only to a binder that is already registered.
		super.onCreate();
		local.create();
		chat.create();
		reminders.create();
	}

	private <S extends Service> ServiceController<S> bindable(Class<S> type) {
		ServiceController<S> controller = Robolectric.buildService(type);
		Intent intent = new Intent(this, type);
		// onBind runs on a service instance whose onCreate has not been called yet. The binder it
		// returns is what the shadow hands out for a bindService with this explicit intent.
		shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(this, type),
				controller.get().onBind(intent));
		return controller;
	}
}
