/*
 * Base for every app test. Before each test it sets the default zone to Asia/Tehran, fetches the
 * application and its default preferences, and sets the clock to today at 00:00. After each test
 * it restores the zone. The static helpers compute expected times with a fresh PrayTime, turn
 * "HH:mm" strings into minutes and back into 12-hour text, register bundled sounds with the media
 * player shadow and read Main's list.
 */
package ir.renmeto.praytime;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** Runs each test on a device in Asia/Tehran whose clock reads today at a time the test picks. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Latitude and longitude joined by a comma, the same form as the "city" preference.
	 */
	static final String DEFAULT_CITY = "32.3255556,50.8644444";
	private TimeZone savedZone;
	Application app;
	SharedPreferences prefs;

	@Before
	public void setUpDevice() {
		// TimeZone.setDefault changes the whole JVM, so the old zone is kept for restoreZone.
		savedZone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		setClock(0, 0);
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(savedZone);
	}

	/** Sets the device clock to today at hour:minute, local time. */
	static long setClock(int hour, int minute) {
		long millis = today(hour, minute);
		SystemClock.setCurrentTimeMillis(millis);
		return millis;
	}

	static long today(int hour, int minute) {
		// Calendar.getInstance uses the default zone, so hour and minute are Tehran local time.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	/** Today's times for a place by the given method, as the app's defaults compute them. */
	static ArrayList<String> times(int format, int method, String city, double timeZone) {
		return times(format, method, city, timeZone, 0);
	}

	/** The times of the day that comes the given number of days after today. */
	static ArrayList<String> times(int format, int method, String city, double timeZone, int days) {
		PrayTime prayTime = new PrayTime();
		prayTime.setTimeFormat(format);
		prayTime.setCalcMethod(method);
		// High-latitude clamping here is AngleBased.
		prayTime.setAdjustHighLats(PrayTime.AngleBased);
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_MONTH, days);
		return prayTime.getPrayerTimes(date, Double.valueOf(city.split(",")[0]), Double.valueOf(city.split(",")[1]), timeZone);
	}

	static int minutes(String time24) {
		// "12:50" gives 12*60 + 50 = 770.
		return Integer.valueOf(time24.split(":")[0]) * 60 + Integer.valueOf(time24.split(":")[1]);
	}

	/** A place far enough west of the default city for Dhuhr at about 12:50: Dhuhr plus 11:15 falls just after 00:00. */
	static String lateDhuhrPlace() {
		String dhuhr = times(PrayTime.Time24, PrayTime.Tehran, DEFAULT_CITY, 3.5).get(2);
		// Moving one degree west delays every time by 4 minutes. A Dhuhr of 12:20 (740) is 30
		// minutes short of 770, so 7.5 degrees are subtracted. Dhuhr + 675 is then 1445, that is
		// 00:05.
		return "32.3255556," + (50.8644444 - (770 - minutes(dhuhr)) / 4.0);
	}

	/** Minutes of the day, from any day's start, as a 12-hour time such as "11:17 pm". */
	static String twelveHour(int minutes) {
		// 1445 wraps to 5, and (0 + 11) % 12 + 1 gives "12:05 am".
		minutes = minutes % 1440;
		return String.format("%02d:%02d %s", (minutes / 60 + 11) % 12 + 1, minutes % 60, minutes < 720 ? "am" : "pm");
	}

	/** Lets the media player shadow play the bundled sound. */
	static DataSource sound(int raw) {
		DataSource source = DataSource.toDataSource("android.resource://ir.renmeto.praytime/" + raw);
		// The info gives a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
		return source;
	}

	Main startMain() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// One second of main-looper time runs the work Main posts on start.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return main;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The label and time of each row of Main's list. */
	static String[][] rows(Main main) {
		String[][] rows = new String[main.getListAdapter().getCount()][];
		for (int i = 0; i < rows.length; i++) {
			View row = main.getListAdapter().getView(i, null, main.getListView());
			rows[i] = new String[] {text(row, R.id.textView1), text(row, R.id.textView2)};
		}
		return rows;
	}
}
