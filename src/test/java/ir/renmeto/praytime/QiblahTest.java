/*
 * Checks the Qiblah compass. One orientation event is sent to the screen, and the needle angle on
 * its compass view must equal the heading plus 360, less the initial great-circle bearing from the
 * default city to the target. The first target comes from Main's menu. The second is picked from
 * the Qiblah menu, which finishes the screen and starts it again with a new extra. Without an
 * orientation sensor the screen must close with a toast.
 */
package ir.renmeto.praytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

public class QiblahTest extends AppTestBase {
	/**
	 * Sent as the first value of the orientation event, the azimuth.
	 */
	private static final float HEADING = 10;

	private ShadowSensorManager sensors() {
		return shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
	}

	/** Starts Qiblah with the intent, sends one heading and returns the needle's angle. */
	private float needle(Intent intent) {
		Qiblah qiblah = Robolectric.buildActivity(Qiblah.class, intent).setup().get();
		// The sensor must be added before this is called, or get(0) fails on an empty list.
		Sensor sensor = sensors().getSensorList(Sensor.TYPE_ORIENTATION).get(0);
		sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {HEADING, 0, 0}).setTimestamp(1).build());
		return ((MyCompassView) shadowOf(qiblah).getContentView()).position;
	}

	/** Heading plus 360 less the initial great-circle bearing from the default city. */
	private static double expected(double targetLatitude, double targetLongitude) {
		// Standard initial bearing formula; the fixed longitude and latitude are those of the
		// default city, and atan2 gives a bearing in (-180, 180], so the expected angle is not
		// reduced to 0..360.
		double dLon = Math.toRadians(targetLongitude - 50.8644444);
		double lat1 = Math.toRadians(32.3255556);
		double lat2 = Math.toRadians(targetLatitude);
		double bearing = Math.toDegrees(Math.atan2(Math.sin(dLon) * Math.cos(lat2),
				Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon)));
		return HEADING + 360 - bearing;
	}

	@Test
	public void needlePointsFromTheStoredCityToMakkahAndToAChosenTarget() {
		sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		Main main = startMain();
		shadowOf(main).clickMenuItem(R.id.item6);
		Intent started = shadowOf(main).getNextStartedActivity();
		// A tolerance of 0.01 degrees needs the screen to use this same formula, not only a close
		// one.
		assertEquals(expected(21.42, 39.83), needle(started), 0.01);
		// Makkah lies to the south-west, about 225 degrees: the needle, drawn counterclockwise,
		// points there less the heading.
		assertEquals(225 - HEADING, Math.floorMod(-Math.round(needle(started)), 360), 2);

		// A fresh screen from the same intent, so the menu is clicked on an instance that has not
		// had the earlier event.
		Qiblah qiblah = Robolectric.buildActivity(Qiblah.class, started).setup().get();
		shadowOf(qiblah).clickMenuItem(R.id.item7);
		assertTrue(qiblah.isFinishing());
		Intent madinah = shadowOf(qiblah).getNextStartedActivity();
		// The restart carries "a7" in "Aval", which picks the second target.
		assertEquals("a7", madinah.getStringExtra("Aval"));
		assertEquals(expected(24.460899, 39.62019), needle(madinah), 0.01);
	}

	@Test
	public void withoutAnOrientationSensorTheScreenCloses() {
		// No sensor is added in this test, so the list is empty and the screen must finish already
		// during setup.
		Qiblah qiblah = Robolectric.buildActivity(Qiblah.class, new Intent().putExtra("Aval", "S")).setup().get();
		assertTrue(qiblah.isFinishing());
		assertEquals("ORIENTATION Sensor not found", ShadowToast.getTextOfLatestToast());
	}
}
