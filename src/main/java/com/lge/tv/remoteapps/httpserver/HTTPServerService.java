/*
 * Android service that starts a new HTTP listener thread, on the port and path passed as intent
 * extras, for each start request.
 */
package com.lge.tv.remoteapps.httpserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;

public class HTTPServerService extends Service {

	@Override
	public void onStart(Intent intent, int startId) {

		int port = intent.getExtras().getInt("port");
		String path = intent.getExtras().getString("path");

		try {

			RequestListenerThread thread = new RequestListenerThread(port, path);
			thread.setDaemon(false);
			thread.start();

		} catch (IOException e) {
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// onStart is not reached from here because super is not called; an IOException while
		// opening the listener is swallowed, so nothing runs.
		int port = intent.getExtras().getInt("port");
		String path = intent.getExtras().getString("path");

		try {

			RequestListenerThread thread = new RequestListenerThread(port, path);
			thread.setDaemon(false);
			thread.start();

		} catch (IOException e) {
		}

		// The system will not recreate the service after killing it.
		return START_NOT_STICKY;    	
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
