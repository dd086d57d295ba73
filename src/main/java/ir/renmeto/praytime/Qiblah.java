/*
 * Draws a compass pointing toward one of several fixed targets from the stored place. The target
 * is chosen by the "Aval" extra of the launching intent; the options menu changes that extra and
 * restarts the activity with the same intent. Each orientation sensor event reads the "city"
 * preference ("lat,long"), computes the great-circle bearing to the target and passes the heading
 * plus the adjusted bearing to MyCompassView. Without an orientation sensor the activity shows a
 * toast and closes.
 */
package ir.renmeto.praytime;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.FloatMath;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

public class Qiblah extends Activity {
	private MyCompassView compassView;
	private static final String TAG = "InSaveLogCat";
	private static SensorManager sensorService;
	private Sensor sensor;
	private String bString;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		compassView = new MyCompassView(this);
		setContentView(compassView);

		Bundle b = getIntent().getExtras();
		// The launching intent must carry an extras bundle with "Aval", since both are used here
		// and in onSensorChanged without checks.
		bString = b.getString("Aval");

		sensorService = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensor = sensorService.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		if (sensor != null) {
			sensorService.registerListener(mySensorEventListener, sensor,
					SensorManager.SENSOR_DELAY_NORMAL);
			Log.i("Compass MainActivity", "Registerered for ORIENTATION Sensor");
		} else {
			Log.e("Compass MainActivity", "Registerered for ORIENTATION Sensor");
			Toast.makeText(this, "ORIENTATION Sensor not found",
					Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only when onCreate found a sensor and registered for it.
		if (sensor != null) {
			sensorService.unregisterListener(mySensorEventListener);
		}
	}

	@SuppressLint("FloatMath")
	private SensorEventListener mySensorEventListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());

			// The place is reread on every event, so a place saved by MyPlaceGPS takes effect on
			// the next reading; the default applies when none has been stored.
			String LongLat = settings.getString("city", "32.3255556,50.8644444");
			double latitude = Double.valueOf(LongLat.split(",")[0]);
			double longitude = Double.valueOf(LongLat.split(",")[1]);
			double latAval;
			double lonAval;
			 if (bString.equals(null)){
			        lonAval = 39.83;
					latAval= 21.42;	
			    }
				else if(bString.equals("a2")){
					lonAval=44.330839;
					latAval=32.00048;
				}
				else if(bString.equals("a3")){
					lonAval=44.02483;
					latAval= 32.6143;
				}
				else if(bString.equals("a4")){
					lonAval=44.314193;
					latAval=33.3611026;
				}
				else if(bString.equals("a5")){
					lonAval=44.3401358;
					latAval=33.3724244;
				}
				else if(bString.equals("a6")){
					lonAval=59.6;
					latAval=36.3;
				}
				else if(bString.equals("a7")){
					lonAval=39.62019;
					latAval=24.460899;
				}
				else{
					lonAval = 39.83;
					latAval= 21.42;		
				}
			
			
			// initial great-circle bearing from the current place to the target
			float radLong, lati;
			float kaabeLati, V, X, Y, azimuth;
			// Longitude difference from the current place to the target, in radians; both
			// latitudes are converted as well, and float precision is used for the rest.
			radLong = (float) Math.toRadians(lonAval - longitude);
			lati = (float) Math.toRadians(latitude);
			kaabeLati = (float) Math.toRadians(latAval);

			Y = FloatMath.sin(radLong) * FloatMath.cos(kaabeLati);
			X = (FloatMath.cos(lati) * FloatMath.sin(kaabeLati))
					- (FloatMath.sin(lati) * FloatMath.cos(kaabeLati) * FloatMath
							.cos(radLong));
			// atan2 gives the initial bearing measured from north, between -180 and 180 degrees;
			// e.g. from latitude 0 to a point 90 degrees east on the equator, Y = 1, X = 0 and V =
			// 90.
			V = (float) Math.atan2(Y, X);
			V=(float) Math.toDegrees(V);
			azimuth =  event.values[0];
			
			Log.i("---","D4: " +  event.values[0]);
			V=360 - V;
			 Log.i("---", "D5: " + V);
			// The value sent is heading plus 360 minus bearing: with bearing 90 (V becomes 270)
			// and heading 90, it is 360, the same angle as 0.
			compassView.updateData(azimuth+V);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menuq, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Reusing this activity's own intent keeps its other extras; only "Aval" is replaced.
		final Intent intent = getIntent();
		if (item.getItemId() == R.id.item1) {
			intent.putExtra("Aval", "a1");
		} else if (item.getItemId() == R.id.item2) {
			intent.putExtra("Aval", "a2");
		} else if (item.getItemId() == R.id.item3) {
			intent.putExtra("Aval", "a3");
		} else if (item.getItemId() == R.id.item4) {
			intent.putExtra("Aval", "a4");
		} else if (item.getItemId() == R.id.item5) {
			intent.putExtra("Aval", "a5");
		} else if (item.getItemId() == R.id.item6) {
			intent.putExtra("Aval", "a6");
		} else if (item.getItemId() == R.id.item7) {
			intent.putExtra("Aval", "a7");
		}
		// Finishing and restarting with the edited intent lets the new instance's onCreate read
		// the chosen "Aval"; an item not listed above restarts with the old value.
		finish();
		startActivity(intent);
		return super.onOptionsItemSelected(item);
	}

}
