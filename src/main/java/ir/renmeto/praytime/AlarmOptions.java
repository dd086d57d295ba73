/*
 * Shows a preference screen built from the alarm_options XML resource, whose choices are saved in
 * the app's default shared preferences.
 */
package ir.renmeto.praytime;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.util.Log;

public class AlarmOptions extends PreferenceActivity
{
	private static final String TAG = "InAlarmOptions";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		addPreferencesFromResource(R.xml.alarm_options);
	}
}
