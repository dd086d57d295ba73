/*
 * Runs Main once under Robolectric to view its screen from the command line. It optionally stores
 * a place from system properties, sets the device clock to the host's time, creates Main and lets
 * a second pass. It then prints the city line, each row's name and time, and the time line.
 */
package ir.renmeto.praytime;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start, not a test: creates Main in Robolectric with the packaged resources and prints
 * its screen. -Dcity=lat,long and -DcityName=... store another place first.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		// Only when "city" is given; "cityName" defaults to the coordinate text itself.
		if (System.getProperty("city") != null) {
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString("city", System.getProperty("city"))
					.putString("cityName", System.getProperty("cityName", System.getProperty("city"))).commit();
		}
		// The host's clock starts in 1970; the device shows today.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Runs whatever Main posted to the main looper within its first second, so the printed
		// screen shows what those tasks set.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		System.out.println(((TextView) main.findViewById(R.id.textViewCityN)).getText());
		ListAdapter rows = main.getListAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row, so every row is printed even
			// though none is laid out on a screen.
			View row = rows.getView(i, null, main.getListView());
			System.out.println(((TextView) row.findViewById(R.id.textView1)).getText() + "\t"
					+ ((TextView) row.findViewById(R.id.textView2)).getText());
		}
		System.out.println(((TextView) main.findViewById(R.id.textViewTime)).getText());
	}
}
