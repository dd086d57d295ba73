/*
 * Shows a preference screen built from the azan_options XML resource, whose values are saved in
 * the app's default shared preferences.
 */
package ir.renmeto.praytime;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class AzanOptions extends PreferenceActivity {
	
	private static final String TAG = "InSaveLogCat";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.azan_options);
		
	}
    
}
