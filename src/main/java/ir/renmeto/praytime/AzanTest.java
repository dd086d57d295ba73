/*
 * Plays the selected azan for testing and lets the user set the music volume. onCreate copies the
 * "custom_azan" choice into "customaudio", starts AudioPlayer and restores the saved volume. The
 * button asks AudioPlayer.isInstanceCreated() whether the service is running, then stops or starts
 * it. Back stops playback before closing. Every volume change goes straight to the music stream
 * and is saved as "CurVol".
 */
package ir.renmeto.praytime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

public class AzanTest extends Activity  implements View.OnClickListener , SeekBar.OnSeekBarChangeListener {
	private static final String TAG = "InSaveLogCat";
    private Button stopplay;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.azan_sound_select);
        

        stopplay = (Button) findViewById(R.id.button1);
		stopplay.setOnClickListener(this);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());        
	    SharedPreferences.Editor editor = settings.edit();
	    // Falls back to "az6" when no azan has been chosen, the same default the selector uses.
	    String customazan = settings.getString("custom_azan", "az6");
	    Log.i("customazan in AzanTest:",customazan);
	    editor.putString("customaudio", customazan);
	    editor.commit();
		startService(new Intent(this, AudioPlayer.class));
		
		AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = amanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// With no saved volume, the stream is set to its maximum.
		int curVolume = settings.getInt("CurVol", maxVolume);
		amanager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);
		SeekBar vol_set = (SeekBar)findViewById(R.id.volume_slider);
	    vol_set.setOnSeekBarChangeListener(this);
	    // setMax runs before setProgress so the saved level sits on the stream's own scale.
	    // setProgress then fires onProgressChanged, which writes the same value back.
	    vol_set.setMax(maxVolume);
	    vol_set.setProgress(curVolume);
    }

    @Override
	public void onClick(View v) {
    	if (v.getId()== R.id.button1){
			// The service's running state picks the action, so the label follows the service
			// rather than a local flag.
			if (AudioPlayer.isInstanceCreated()) {
				stopService(new Intent(this, AudioPlayer.class));
				stopplay.setText(getResources().getString(R.string.azan_test));
			}
			else {
				startService(new Intent(this, AudioPlayer.class));
				stopplay.setText(getResources().getString(R.string.stop_azan_play));
			}
		}
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN)
            switch(keyCode)
            {
            case KeyEvent.KEYCODE_BACK:
                if (AudioPlayer.isInstanceCreated()) {
                	stopService(new Intent(this, AudioPlayer.class));
    				stopplay.setText(getResources().getString(R.string.stop_azan_play));
                }
                super.finish();
                return true;
            }

        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());        
	    SharedPreferences.Editor editor = settings.edit();
		AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// fromUser is not checked, so changes made from code are applied and saved as well.
		amanager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), 0);
		editor.putInt("CurVol", seekBar.getProgress());
		editor.commit();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
}
