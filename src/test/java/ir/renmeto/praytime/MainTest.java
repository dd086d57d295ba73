/*
 * Checks Main's screen: the stored city's name, eight rows (the seven PrayTime times plus
 * Midnight), the countdown to the next time, its stop with the screen, the zone, theme and
 * language. Expected values come from PrayTime through AppTestBase.times, and the clock is set
 * before startMain so the countdown is read at a chosen minute.
 */
package ir.renmeto.praytime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class MainTest extends AppTestBase {
	private static String left(int minutes, String next) {
		// Below an hour only minutes are shown: 125 gives "2 h and 5 min to Fajr", 5 gives "5 min
		// to Maghrib".
		return (minutes < 60 ? "" : minutes / 60 + " h and ") + minutes % 60 + " min to " + next;
	}

	private String countdownAt(int hour, int minute) {
		setClock(hour, minute);
		return text(startMain().getWindow().getDecorView(), R.id.textViewTime);
	}

	@Test
	public void mainScreenShowsTheStoredCitysTimesAndTheCountdown() {
		String tehran = "35.6944,51.4215";
		prefs.edit().putString("city", tehran).putString("cityName", "Tehran").commit();
		Main main = startMain();
		assertEquals("City: Tehran", text(main.getWindow().getDecorView(), R.id.textViewCityN));
		String[][] rows = rows(main);
		assertEquals(8, rows.length);
		// The screen shows 12-hour times, so the expected rows use Time12.
		ArrayList<String> expected = times(PrayTime.Time12, PrayTime.Tehran, tehran, 3.5);
		String[] labels = {"Fajr", "Sunrise", "Dhuhr", "Asr", "Sunset", "Maghrib", "Isha", "Midnight"};
		for (int i = 0; i < 7; i++) {
			assertArrayEquals(new String[] {labels[i], expected.get(i)}, rows[i]);
		}
		// Midnight by the default rule: Dhuhr plus 11:15.
		int dhuhr = minutes(times(PrayTime.Time24, PrayTime.Tehran, tehran, 3.5).get(2));
		assertEquals("Midnight", rows[7][0]);
		// 675 minutes is 11:15, so a Dhuhr at 12:20 puts Midnight at 11:35 pm.
		assertEquals(twelveHour(dhuhr + 675), rows[7][1]);
		// At 00:00 the next time is Fajr.
		int fajr = minutes(times(PrayTime.Time24, PrayTime.Tehran, tehran, 3.5).get(0));
		assertEquals(left(fajr, "Fajr"), text(main.getWindow().getDecorView(), R.id.textViewTime));
	}

	@Test
	public void countdownShowsTheRealTimeLeft() {
		ArrayList<String> day = times(PrayTime.Time24, PrayTime.Tehran, DEFAULT_CITY, 3.5);
		int fajr = minutes(day.get(0));
		int maghrib = minutes(day.get(5));
		// The clock's minute is past Fajr's minute.
		assertEquals(left(fajr - (fajr / 60 - 3) * 60 - 59, "Fajr"), countdownAt(fajr / 60 - 3, 59));
		assertEquals(left(5, "Maghrib"), countdownAt((maghrib - 5) / 60, (maghrib - 5) % 60));
		// After the midnight row the next time is tomorrow's Fajr.
		assertEquals(left(fajr + 10, "Fajr"), countdownAt(23, 50));
	}

	@Test
	public void countdownStopsWithTheScreen() {
		ActivityController<Main> screen = Robolectric.buildActivity(Main.class).setup();
		View main = screen.get().getWindow().getDecorView();
		// No looper time passes before the screen is torn down. The two seconds idled afterwards
		// must leave the countdown text empty.
		screen.pause().stop().destroy();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("", text(main, R.id.textViewTime));
	}

	@Test
	public void midnightRowTakesTheDevicesFormatAndComesAfterIsha() {
		ArrayList<String> day = times(PrayTime.Time24, PrayTime.Tehran, DEFAULT_CITY, 3.5);
		// Between sunset and Fajr, on a 12-hour device.
		prefs.edit().putString("midnighttype", "ty1").commit();
		// Midnight is the midpoint from sunset to the next Fajr: sunset 18:00 (1080) and Fajr
		// 05:00 (300) give (1080 + 300 + 1440) / 2 = 1410, that is 23:30.
		int midnight = (minutes(day.get(4)) + minutes(day.get(0)) + 1440) / 2;
		setClock((midnight - 100) / 60, (midnight - 100) % 60);
		Main main = startMain();
		assertEquals(twelveHour(midnight), rows(main)[7][1]);
		assertEquals(left(100, "midnight"), text(main.getWindow().getDecorView(), R.id.textViewTime));
		String west = lateDhuhrPlace();
		// The "ty2" rule is Dhuhr + 11:15, and the late-Dhuhr place pushes it past midnight. At
		// 23:50 (1430), a midnight of 1445 leaves 15 minutes.
		prefs.edit().putString("city", west).putString("midnighttype", "ty2").commit();
		midnight = minutes(times(PrayTime.Time24, PrayTime.Tehran, west, 3.5).get(2)) + 675;
		setClock(23, 50);
		main = startMain();
		assertEquals(twelveHour(midnight), rows(main)[7][1]);
		assertEquals(left(midnight - 1430, "midnight"), text(main.getWindow().getDecorView(), R.id.textViewTime));
	}

	@Test
	public void timesFollowTheDevicesZoneWithoutDaylightSaving() {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		Main main = startMain();
		// Kolkata's offset of 5.5 hours must be the zone PrayTime receives.
		assertEquals(times(PrayTime.Time12, PrayTime.Tehran, DEFAULT_CITY, 5.5).get(2), rows(main)[2][1]);
	}

	@Test
	public void themeSelectorPicksTheLayout() {
		String[] themes = {"1", "2", "3", "4"};
		// main2, main1 (green), main3 and main4 backgrounds
		int[] backgrounds = {0xFF0D47A1, 0xFF2E7D32, 0xFF212121, 0xFFFAFAFA};
		for (int i = 0; i < themes.length; i++) {
			prefs.edit().putString("themeselector", themes[i]).commit();
			View root = (View) startMain().findViewById(R.id.textViewCityN).getParent();
			// The theme id is the message, so a failure names the theme.
			assertEquals(themes[i], backgrounds[i], ((ColorDrawable) root.getBackground()).getColor());
		}
	}

	@Test
	public void persianShowsTheScreenInPersian() {
		prefs.edit().putString("langs", "fa").commit();
		Main main = startMain();
		assertEquals("شهر: شهرکرد", text(main.getWindow().getDecorView(), R.id.textViewCityN));
		assertEquals("اذان صبح", rows(main)[0][0]);
		assertEquals("نیمه شب", rows(main)[7][0]);
		// The right-aligned Persian label keeps a gap before the time.
		View row = main.getListAdapter().getView(0, null, main.getListView());
		// The row is measured at an exact width of 480 and laid out, so getLeft and getRight give
		// real positions.
		row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		row.layout(0, 0, 480, row.getMeasuredHeight());
		assertTrue(row.findViewById(R.id.textView2).getLeft() > row.findViewById(R.id.textView1).getRight());
	}
}
