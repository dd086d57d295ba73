/*
 * Receives the scheduled azan or pre-azan alarm broadcast, posts a notification and starts the
 * matching sound service. The extras alarm_message and alarm_type drive it. Type Azan makes
 * AzanStop the notification's broadcast target and starts AzanPlayer, and type Alarm makes
 * AlarmStop the target and starts AlarmPlayer. Tapping the notification sends a broadcast to that
 * target. Any exception in these steps is caught and reported with a short toast.
 */
package ir.renmeto.praytime;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

public class AlarmReceiver extends BroadcastReceiver 
{
	private static final String TAG = "InAlarmReceiver";
	/**
	 * The same id is used by AlarmStop to cancel the notification, and a new alarm replaces a
	 * notification that is still shown.
	 */
	private static final int HELLO_ID = 2;

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		try
		{
			Log.i(TAG, "onReceive: starting OnReceive.");
					
			// These texts remain only when alarm_type matches neither Azan nor Alarm.
			CharSequence tickerText = "a";
			CharSequence contentTitle = "b";
			CharSequence contentText = "c";
			Intent notificationIntent = null;
		
			// If the extras or alarm_type are missing, a call on null throws here or below, and
			// the catch handles it.
			Bundle bundle = intent.getExtras();
			String message = bundle.getString("alarm_message");
			String alarm_type = bundle.getString("alarm_type");
			Log.i(TAG, "onReceive: message: "+message);
			Log.i(TAG, "onReceive: alarm_type: "+alarm_type);	
			
			if (alarm_type.equals("Azan"))
			{
				Log.i(TAG, "onReceive: On Azan Type");
				tickerText = context.getResources().getString(R.string.azan_times);
				// The title is the part after the first '!': "x!Fajr" gives "Fajr". A message with
				// no '!' throws an index exception, which the catch handles.
				contentTitle = message.split("!")[1];
				contentText = context.getResources().getString(R.string.stop_azan_play);
				Log.i(TAG, "onReceive: On Azan Type: tickerText="+tickerText+"/contentTitle="+contentTitle+"/contentText="+contentText);
			}
			else if (alarm_type.equals("Alarm"))
			{
				Log.i(TAG, "onReceive: On else Type");
				tickerText = context.getResources().getString(R.string.azan_times_before);
				contentTitle = context.getResources().getString(R.string.azan_times_before);
				contentText = context.getResources().getString(R.string.pre_for_pray);
				Log.i(TAG, "onReceive: On else Type: tickerText="+tickerText+"/contentTitle="+contentTitle+"/contentText="+contentText);
			}
			
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
			int icon = R.drawable.iconnot;
			long when = System.currentTimeMillis();
			Log.i(TAG, "onReceive: NotificationManager on (when):"+when);
			
			Notification notification = new Notification(icon, tickerText, when);
			
			if (alarm_type.equals("Azan"))
			{
				Log.i(TAG, "onReceive: On Azan Type");
				notificationIntent = new Intent(context, AzanStop.class);
				Log.i(TAG, "onReceive: On Azan Type: notificationIntent=AzanStop");
			}
			else if (alarm_type.equals("Alarm"))
			{
				Log.i(TAG, "onReceive: On else Type");
				notificationIntent = new Intent(context, AlarmStop.class);
				Log.i(TAG, "onReceive: On else Type: notificationIntent=AlarmStop");
			}
			PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, 0);
	
			notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent); // set the latest event information and pass it back to the notification
			mNotificationManager.notify(HELLO_ID, notification); // make the notification update		
	
			if (alarm_type.equals("Azan"))
			{
				Log.i(TAG, "onReceive: On Azan Type");
				// The sound starts only after the notification is posted, so an exception earlier
				// in this method leaves no sound playing.
				context.startService(new Intent(context, AzanPlayer.class));
				Log.i(TAG, "onReceive: On Azan Type: context.startService=AzanPlayer");
			}
			else if (alarm_type.equals("Alarm"))
			{
				Log.i(TAG, "onReceive: On else Type");
				context.startService(new Intent(context, AlarmPlayer.class));
				Log.i(TAG, "onReceive: On else Type: context.startService=AlarmPlayer");
			}
		}
		catch(Exception e)
		{
			Toast.makeText(context, "Error! Please send log files to support@praytime.example", Toast.LENGTH_SHORT).show();
			Log.i(TAG, "There was an error somewhere, but we still received an azan or alarm");
			e.printStackTrace();
		}

	}
}
