/*
 * Service that plays one azan recording once and tracks whether it is running through a static
 * instance field. onCreate picks the bundled az6 or a file under TimeFG on external storage, based
 * on the customaudio preference. onStart sets the instance and starts playback, and onDestroy
 * clears it and releases the player. No completion listener is set, so the service stays running
 * after playback ends until something stops it.
 */
package ir.renmeto.praytime;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

public class AudioPlayer extends Service
{
	private static final String TAG = "InAudioPlayer";
	private MediaPlayer aplayer;
	/**
	 * This field is set in onStart, not in onCreate, so it means a start command was handled since
	 * the last destroy.
	 */
	private static AudioPlayer instance = null;
	
	public static boolean isInstanceCreated()
	{
		Log.i(TAG, "isInstanceCreated:"+instance);
		return instance != null;
	}

	
	@Override
	public IBinder onBind(Intent arg0) 
	{
		Log.i(TAG, " ibinder ");
		return null;
	}
	
	@Override
	public void onCreate()
	{  
		Log.i(TAG, "onCreate");
		String custom_audio = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("customaudio", "az6");
		Log.i(TAG, "onCreate: custom_audio= "+custom_audio);
		if (custom_audio.equals("az6"))
		{
			aplayer = MediaPlayer.create(this, R.raw.az6);
			Log.i(TAG, "onCreate: az6 created.");
		}
		else
		{
			// The preference value is a file name relative to the TimeFG folder; for example,
			// x.mp3 becomes the storage root followed by /TimeFG/x.mp3.
			Uri myUri1 = Uri.parse(Environment.getExternalStorageDirectory()+"/TimeFG/"+custom_audio);
			aplayer = MediaPlayer.create(this, myUri1);
			Log.i(TAG, "onCreate: else created.");
		}
		// A file that is gone or can't be played falls back to the bundled az6.
		if (aplayer == null)
			aplayer = MediaPlayer.create(this, R.raw.az6);
		aplayer.setLooping(false); // Set looping
		Log.i(TAG, "onCreate: Set looping false.");
	}
	
	@Override 
    public void onDestroy() 
    {
		Log.i(TAG, "onDestroy");
		instance = null;
        aplayer.stop();
        aplayer.release();
        Log.i(TAG, "onDestroy: Set player stop.");
    }
    
	@Override 
    public void onStart(Intent intent, int startId) 
    {
		Log.i(TAG, "onStart");
		instance = this;
		aplayer.start();
		Log.i(TAG, "onDestroy: Set player start.");
    }
}
