/*
 * Service that plays the azan once, pausing it during phone calls and resuming when the call ends.
 * onCreate picks the bundled az6 or a TimeFG file named by the custom_azan preference, falls back
 * to az6, and then registers the call-state listener. onStart starts playback. When playback
 * completes the service stops itself, and onDestroy unregisters the listener and stops and
 * releases the player. AlarmReceiver starts this service for Azan-type broadcasts.
 */
package ir.renmeto.praytime;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class AzanPlayer extends Service implements MediaPlayer.OnCompletionListener 
{
	private static final String TAG = "InAzanPlayer";
	private MediaPlayer player;
	
	private PhoneStateListener mPhoneListener = new PhoneStateListener() 
	{
		public void onCallStateChanged(int state, String incomingNumber) 
		{
			switch (state) 
			{
			// Idle is reported when the listener is registered as well as when a call ends, so
			// playback may begin here even before onStart runs.
			case TelephonyManager.CALL_STATE_IDLE:
				player.start();
				break;
			
			case TelephonyManager.CALL_STATE_RINGING:
				player.pause();
				break;
				
			case TelephonyManager.CALL_STATE_OFFHOOK:
				player.pause();
				break;
				
			default:
				Log.d(TAG, "Unknown phone state=" + state);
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
		Log.w(TAG, "onCreate");
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		// This is the same custom_azan key that Azan reads, but here the default is az6, which
		// selects the bundled sound.
		String custom_audio = settings.getString("custom_azan", "az6");
		Log.i(TAG, custom_audio);
		
		if (custom_audio.equals("az6"))
		{
			player = MediaPlayer.create(this, R.raw.az6); 
		}
		else
		{
			Uri myUri1 = Uri.parse(Environment.getExternalStorageDirectory()+"/TimeFG/"+custom_audio);
			player = MediaPlayer.create(this, myUri1);
		}
		// A file that is gone or can't be played falls back to the bundled az6.
		if (player == null)
			player = MediaPlayer.create(this, R.raw.az6);
		
		player.setLooping(false); // Set looping
		player.setOnCompletionListener(this);
		// Registered once the player exists: the current call state is reported at once.
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	@Override 
    public void onDestroy() 
	{
		Log.w(TAG, "onDestroy");
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        player.stop();
        player.release();
    }
    
	@Override 
    public void onStart(Intent intent, int startid) 
	{
		Log.d(TAG, "onStart");
		player.start();
    }
	
	public void onCompletion(MediaPlayer mp) 
	{
		// Stopping the service unregisters the listener in onDestroy, so a later idle state can't
		// restart the finished player.
		stopSelf();
	}
}
