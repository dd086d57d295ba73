/*
 * Service that plays one alarm sound, chosen from preferences, and stops itself when the sound
 * ends or a call comes. onCreate picks alarm1 or alarm2 from the alarm_sound preference and
 * registers a call-state listener. onStart starts playback, and either onCompletion or an offhook
 * or ringing call calls stopSelf. onDestroy then unregisters the listener and stops and releases
 * the player. AlarmReceiver starts this service for Alarm-type broadcasts, and AlarmStop stops it.
 */
package ir.renmeto.praytime;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class AlarmPlayer extends Service implements MediaPlayer.OnCompletionListener 
{
	private static final String TAG = "InAlarmPlayer";
	/**
	 * Created in onCreate and released in onDestroy; the listener, onStart and onDestroy all use
	 * it.
	 */
	private MediaPlayer player;
	
	private PhoneStateListener mPhoneListener = new PhoneStateListener()
	{
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state)
			{
			case TelephonyManager.CALL_STATE_IDLE:
				Log.i(TAG, "PhoneStateListener: CALL_STATE_IDLE, Alarm Player.");
				break;
			// Answering or a ringing call stops the sound and the service. A return to idle only
			// logs, so playback does not resume after the call.
			case TelephonyManager.CALL_STATE_OFFHOOK:
				player.stop();
				stopSelf();
				Log.i(TAG, "PhoneStateListener: CALL_STATE_OFFHOOK, Alarm Player Stop.");
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				player.stop();
				stopSelf();
				Log.i(TAG, "PhoneStateListener: CALL_STATE_RINGING, Alarm Player Stop.");
				break;
			default:
				Log.d(TAG, "PhoneStateListener: Unknown phone state= "+ state);
			}
		}
	};

	@Override
	public IBinder onBind(Intent arg0) 
	{
		Log.w(" ibinder ", "");
		return null;
	}
	
	@Override
	public void onCreate()
	{  
		Log.i(TAG, "onCreate");
		
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		Log.i(TAG, "onCreate: mPhoneListener");
		String alarm_sound = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("alarm_sound", "alarm2");
		Log.i(TAG, "onCreate: alarm_sound: "+alarm_sound);
		
		// Any value other than alarm2, including an unknown one, selects alarm1.
		if (alarm_sound.equals("alarm2"))
		{
			 player = MediaPlayer.create(this, R.raw.alarm2);
			 Log.i(TAG, "onCreate: MediaPlayer create alarm2");
		}
		else
		{
			 player = MediaPlayer.create(this, R.raw.alarm1);
			 Log.i(TAG, "onCreate: MediaPlayer create alarm1");
		}
		
		player.setLooping(false); // Set looping
		Log.i(TAG, "onCreate: MediaPlayer setLooping false");
		player.setOnCompletionListener(this);
	}
	
	@Override 
    public void onDestroy() 
    {
		Log.i(TAG, "onDestroy");
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        player.stop();
        player.release();
        Log.i(TAG, "onDestroy: Alarm Player Stop.");
    }
    
	@Override 
    public void onStart(Intent intent, int startid) 
    {
		Log.i(TAG, "onStart");
		player.start();
		Log.i(TAG, "onStart: Alarm Player Start.");
    }
	
	public void onCompletion(MediaPlayer pl) 
	{
		// Stopping the service leads to onDestroy, which unregisters the listener and releases the
		// player.
		stopSelf();		
	}

}
