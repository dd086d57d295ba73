/*
 * Lets the user take a latitude and longitude from GPS and store them as the place used by other
 * screens. While the activity lives, MyLocationListener receives GPS fixes and writes them into
 * the two edit fields, where the user may also type values. Pressing Back validates both fields
 * and, if they are in range, saves them to the default shared preferences under "city" as
 * "lat,long", the string Qiblah later splits on the comma.
 */
package ir.renmeto.praytime;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

public class MyPlaceGPS extends Activity {
	private static final String TAG = "InSaveLogCat";
	private EditText lati;
	private EditText longi;
	private LocationListener mlocListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_place);

		LocationManager mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The listener is an inner class, so its callbacks write into this activity's lati and
		// longi fields and views.
		mlocListener = new MyLocationListener();
		// Zero minimum time and distance ask for every fix the GPS provider delivers; this same
		// listener object is what onDestroy removes.
		mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
				mlocListener);

	}

	@Override
	protected void onDestroy() {
		// Removes the GPS registration made in onCreate, using the listener kept in mlocListener.
		super.onDestroy();
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mlocListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				try {
					lati = (EditText) this.findViewById(R.id.editText1);
					longi = (EditText) this.findViewById(R.id.editText2);
					boolean b1, b2, b3,b4;
					b1 = !lati.getText().toString().equals(null);
					b2 = !longi.getText().toString().equals(null);
					if ((b1 & b2)) {
						
						// Bounds are strict: a latitude of 90 or -90, or a longitude of 180 or
						// -180, fails and nothing is saved; text that is not a number throws and
						// lands in the catch below.
						b1 = Double.valueOf(lati.getText().toString())<90 ;
						b2 = Double.valueOf(lati.getText().toString())>-90;
						b3 = Double.valueOf(longi.getText().toString())>-180;
						b4 = Double.valueOf(longi.getText().toString())<180;
						if(b1&b2&b3&b4){
						SharedPreferences settings = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("cityName", getResources().getString(
										R.string.cp_ok));
						// Stored as latitude, comma, longitude, e.g. "32.5,51.7"; readers take the
						// part before the comma as latitude, so the order matters.
						editor.putString(
								"city",
								lati.getText().toString() + ","
										+ longi.getText().toString());
						editor.commit();
						Toast.makeText(this,
								getResources().getString(R.string.new_set),
								Toast.LENGTH_LONG).show();
					}
					}
					// Back closes the screen whether or not values were saved.
					MyPlaceGPS.super.finish();
				} catch (Exception e) {
					MyPlaceGPS.super.finish();
				}
				// Returning true consumes the Back press so the default handling does not also
				// run.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/*********************** GPS **************************/

	public class MyLocationListener implements LocationListener {

		public void onLocationChanged(Location loc) {
			lati = (EditText) findViewById(R.id.editText1);
			longi = (EditText) findViewById(R.id.editText2);
		
			// Each fix overwrites whatever the user typed in both fields.
			lati.setText(String.valueOf(loc.getLatitude()));
			longi.setText(String.valueOf(loc.getLongitude()));

			String Text = "Your current location is: " + "Latitud = "
					+ loc.getLatitude() + "Longitud = " + loc.getLongitude();
			Toast.makeText(getApplicationContext(), Text, Toast.LENGTH_SHORT)
					.show();

		}

		public void onProviderDisabled(String provider) {
			Toast.makeText(getApplicationContext(), "Gps Disabled!",
					Toast.LENGTH_SHORT).show();

		}

		public void onProviderEnabled(String provider) {
			Toast.makeText(getApplicationContext(), "Gps Enabled!",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
}
