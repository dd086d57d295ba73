/*
 * Activity that only logs its creation; it sets no content view, so it shows an empty screen.
 */
package ir.renmeto.praytime;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class AlarmSettings extends Activity {
	
	private static final String TAG = "InAlarmSettings";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
	}
}
