package ir.renmeto.praytime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;

import java.util.ArrayList;
import java.util.TimeZone;

public class MainTest extends AppTestBase {
	@Test
	public void mainScreenShowsTheStoredCitysTimesAndTheCountdown() {
		String tehran = "35.6944,51.4215";
		prefs.edit().putString("city", tehran).putString("cityName", "Tehran").commit();
		Main main = startMain();
		assertEquals("City: Tehran", text(main.getWindow().getDecorView(), R.id.textViewCityN));
		String[][] rows = rows(main);
		assertEquals(8, rows.length);
		ArrayList<String> expected = times(PrayTime.Time12, PrayTime.Tehran, tehran, 3.5);
		String[] labels = {"Fajr", "Sunrise", "Dhuhr", "Asr", "Sunset", "Maghrib", "Isha", "Midnight"};
		for (int i = 0; i < 7; i++) {
			assertArrayEquals(new String[] {labels[i], expected.get(i)}, rows[i]);
		}
		// Midnight by the default rule: Dhuhr plus 11:15.
		int dhuhr = minutes(times(PrayTime.Time24, PrayTime.Tehran, tehran, 3.5).get(2));
		assertEquals("Midnight", rows[7][0]);
		assertEquals(String.format("%02d:%02d am", (dhuhr + 675) / 60 - 12, (dhuhr + 675) % 60), rows[7][1]);
		// At 00:00 the next time is Fajr.
		int fajr = minutes(times(PrayTime.Time24, PrayTime.Tehran, tehran, 3.5).get(0));
		assertEquals(fajr / 60 + " h and " + fajr % 60 + " min to Fajr", text(main.getWindow().getDecorView(), R.id.textViewTime));
	}

	@Test
	public void timesFollowTheDevicesZoneWithoutDaylightSaving() {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		Main main = startMain();
		assertEquals(times(PrayTime.Time12, PrayTime.Tehran, DEFAULT_CITY, 5.5).get(2), rows(main)[2][1]);
	}

	@Test
	public void themeSelectorPicksTheLayout() {
		String[] themes = {"1", "2", "3", "4"};
		// main2, main1, main3 and main4 backgrounds
		int[] backgrounds = {0xFF0D47A1, 0xFF4A148C, 0xFF212121, 0xFFFAFAFA};
		for (int i = 0; i < themes.length; i++) {
			prefs.edit().putString("themeselector", themes[i]).commit();
			View root = (View) startMain().findViewById(R.id.textViewCityN).getParent();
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
	}
}
