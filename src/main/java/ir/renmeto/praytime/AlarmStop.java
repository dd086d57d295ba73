/*
 * Broadcast receiver, used as the alarm notification's target, that stops AlarmPlayer and removes
 * the notification posted under the id AlarmReceiver uses. Stopping a service that isn't running
 * has no effect.
 */
package ir.renmeto.praytime;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmStop extends BroadcastReceiver {

	private static final String TAG = "InAlarmStop";
	private static final int HELLO_ID = 2;

	@Override
	public void onReceive(Context context, Intent intent) 
	{	
		Log.i(TAG, "onReceive");
		context.stopService(new Intent(context, AlarmPlayer.class));
		
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
		mNotificationManager.cancel(HELLO_ID); 
		Log.i(TAG, "onReceive: mNotificationManager canceled.");
	}
}
