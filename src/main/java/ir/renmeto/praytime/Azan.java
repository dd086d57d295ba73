/*
 * Activity that shows an azan message, plays an azan recording and lets the user set the music
 * volume with a slider. The recording comes from TimeFG/azan.mp3 when the customazan flag is set
 * and the file exists. Otherwise it comes from the file named by custom_azan, with the bundled az6
 * as the fallback. Moving the slider sets the music stream volume and saves it as CurVol, which
 * the next onCreate restores. The stop button and the back key halt playback and leave, and the
 * back key also returns to Main.
 */
package ir.renmeto.praytime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class Azan extends Activity implements  View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
	/**
	 * Created in onCreate and released in onDestroy; onClick, onKeyDown and onProgressChanged
	 * assume it is set.
	 */
	MediaPlayer mediaPlayer;
       	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.azan_sound_select);
		
		TextView azan_title = (TextView) findViewById(R.id.textView2);
		Bundle bundle = this.getIntent().getExtras();
		// The alarm_message extra is required; without it the equals check at the end of onCreate
		// throws on null.
		String message = bundle.getString("alarm_message");
		azan_title.setText(message);
		
		Button stop = (Button) findViewById(R.id.button1);	
		stop.setOnClickListener(this);
		SharedPreferences settings = 	PreferenceManager.getDefaultSharedPreferences	(getApplicationContext());
		boolean custom_azan = settings.getBoolean("customazan", false);
		File file = new File(Environment.getExternalStorageDirectory()+"/TimeFG/azan.mp3");
		
		// The single & evaluates both sides, and azan.mp3 is used only when both the file exists
		// and the flag is true.
		if (file.exists() & custom_azan) 
		{ 
		//Read mp3 file from the SDCard
			try 
			{
				String path = Environment.getExternalStorageDirectory() + "/TimeFG/azan.mp3";
				Uri myUri = Uri.parse(path);
				mediaPlayer = MediaPlayer.create(this, myUri); 
				Toast.makeText(this, "Reading file OK!", Toast.LENGTH_LONG).show();
				Log.i("---", "Reading file OK!");
			} 
			catch (Exception e) 
			{
				Log.i("---", "Error!");
				Toast.makeText(this, "Error!", Toast.LENGTH_LONG).show();
				// A player that can't be created, by an exception or a null from create, falls back
				// to the bundled az6.
				mediaPlayer = MediaPlayer.create(this, R.raw.az6); // if there is an error with the main azan, it will revert to default azan
			}
		}
	else
	{
		try 
		{
			// The default file name is looked up under TimeFG. MediaPlayer.create returns null
			// rather than throwing when the file can't be opened, so the null check below covers
			// that case too.
			String customazan = settings.getString("custom_azan", "Aghati.mp3");
			Log.i("mp3 azan", Environment.getExternalStorageDirectory()+"/TimeFG/"+customazan);
			Uri myUri1 = Uri.parse(Environment.getExternalStorageDirectory()+"/TimeFG/"+customazan);
			mediaPlayer = MediaPlayer.create(this, myUri1); 
		} 
		catch (Exception e) 
		{
			Log.i("---", "Error!");
			Toast.makeText(this, "Error!", Toast.LENGTH_LONG).show();
			mediaPlayer = MediaPlayer.create(this, R.raw.az6);
		}
	}
	if (mediaPlayer == null)
		mediaPlayer = MediaPlayer.create(this, R.raw.az6);
	AudioManager amanager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
	int maxVolume = amanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); //get max vol
	// The saved CurVol is applied to the stream before playback, or the maximum if nothing is
	// saved yet: with a maximum of 15 and nothing saved, it plays at 15.
	int curVolume = settings.getInt("CurVol", maxVolume); //get saver vol
	amanager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);
	mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	SeekBar vol_set = (SeekBar) findViewById(R.id.volume_slider);
	vol_set.setOnSeekBarChangeListener(this);
	vol_set.setMax(maxVolume); //set seekbar max vol
	vol_set.setProgress(curVolume); //set seekbar saver vol
	// A message of exactly ** opens the screen silent, so only the slider and the stop button act.
	if (!message.equals("**"))
		mediaPlayer.start();	
	}

      
	public void onClick(View v) 
	{
		if(v.getId() == R.id.button1)
		{
			if (mediaPlayer.isPlaying()) 
	        {
	            mediaPlayer.stop();
	         }
	        this.finish();
	    }
	}         
    	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    // On the back key, playback stops, this activity finishes and Main opens. Any exception is
	    // swallowed, and the key is consumed either way.
	    if (event.getAction() == KeyEvent.ACTION_DOWN) 
	    {
	        switch (keyCode) 
	        {
	        case KeyEvent.KEYCODE_BACK:
	            try
	            {
	            	if (mediaPlayer.isPlaying()) 
	            	{
	                    mediaPlayer.stop();
	            	}
	            	Intent intent = new Intent(this, Main.class);
	                  super.finish();
	                  startActivityForResult(intent, 0);
	            }
	            catch (Exception e){}
	        return true; 
	        }   
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onProgressChanged(SeekBar v, int progress, boolean fromUser) 
	{
		SharedPreferences settings = PreferenceManager	.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = settings.edit();
		AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		// Every change, whether from the user or from the setProgress call in onCreate, sets the
		// stream volume and saves CurVol at once with commit.
		amanager.setStreamVolume(AudioManager.STREAM_MUSIC, v.getProgress(), 0); //set stream vol to progress
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		editor.putInt("CurVol", v.getProgress());
		editor.commit();		
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// After this call the player must not be used again.
		mediaPlayer.release();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
