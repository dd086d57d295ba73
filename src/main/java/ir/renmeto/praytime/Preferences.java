/*
 * Shows the settings screen built from the options XML and listens for preference changes while it
 * exists, registering in onCreate and unregistering in onDestroy. A change to cityName, made here
 * or by another screen while this one is alive, shows an "OK" toast. Back closes this screen and
 * opens Main.
 */
package ir.renmeto.praytime;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.Toast;

public class Preferences extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	private static final String TAG = "InSaveLogCat";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.options);

		// register for changes in preferences
		final SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		settings.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences settings, String key) {
		if (key.equals("cityName")) {
			Toast.makeText(this, "OK", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {

				Preferences.this.finish();
				// Main is started right after finish(), so Back from settings always leads to a
				// newly started Main.
				startActivity(new Intent(Preferences.this, Main.class));
				return true;
			}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
