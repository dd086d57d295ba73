/*
 * Declares a started service that only writes lifecycle messages to the log under TAG; onBind
 * returns null, so clients cannot bind to it, and onStart does no other work.
 */
package ir.renmeto.praytime;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class SaveLog extends Service {
	private static final String TAG = "InSaveLogCat";
	static final int BUFFER_SIZE = 1024;

	@Override
	public IBinder onBind(Intent intent) {
		Log.w(" ibinder ", "");
		return null;
	}

	@Override
	public void onCreate() {
		Log.i(TAG, "onCreate SaveLogCat");

	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
	}

	@Override
	public void onStart(Intent intent, int startid) {
		Log.d(TAG, "onStart");

	}
}
