/*
 * Clears LocalService's alarm through a short-lived bind; the work happens later in
 * onServiceConnected on the main thread, after resetTaskNotify has returned.
 */
package com.eu.exe.utils.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.eu.exe.service.local.LocalService;
import com.eu.exe.utils.log.EHRLog;

public class NotifyUtils {
	
	public static void resetTaskNotify(final Context context) {
		// bind to the local service, clear its alarm, then unbind
		Intent intent = new Intent(context , LocalService.class) ;
		// BIND_AUTO_CREATE creates the service if it is not running, and the binding lasts until
		// the unbind inside the callback.
		context.bindService(intent , new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName className, IBinder service) {
				EHRLog.e("ServiceConnection", "onServiceConnected") ;
				LocalService.LocalBinder binder = (LocalService.LocalBinder) service ;
				LocalService mService = binder.getService();
				mService.clearAlarm();
				// Unbinding here releases the service right after clearAlarm;
				// onServiceDisconnected is not called for a normal unbind.
				context.unbindService(this);
			}
			@Override
			public void onServiceDisconnected(ComponentName className) {
				EHRLog.e("ServiceConnection", "onServiceDisconnected") ;
			}
			
		}, Context.BIND_AUTO_CREATE) ;
	}
}
