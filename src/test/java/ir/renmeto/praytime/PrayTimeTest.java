/*
 * Checks PrayTime against astronomy known apart from the code, each time with a fresh instance in
 * 24-hour format at longitude 0 and zone 0. The result list holds Fajr, sunrise, Dhuhr, Asr,
 * sunset, Maghrib and Isha at indexes 0 to 6. At the equator at an equinox the sun turns 15
 * degrees an hour, so each angle of hour is four minutes: a time set by a depression d falls (90 +
 * d) * 4 minutes from noon. Times are compared in minutes within one minute, except where an
 * offset must be exact.
 */
package ir.renmeto.praytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Checked against values known apart from the code: the equation of time, and at the equator at
 * an equinox, where the sun's hour angle at a depression d below the horizon is 90 + d degrees.
 */
public class PrayTimeTest {
	/**
	 * Calendar months are zero-based, so the constant Calendar.MARCH is used and not the number 3.
	 */
	private static final Calendar EQUINOX = new GregorianCalendar(2026, Calendar.MARCH, 20);

	private static ArrayList<String> times(PrayTime prayTime, Calendar date, double latitude) {
		// Longitude 0 with zone 0 gives times in UTC on the Greenwich meridian, where Dhuhr is
		// exactly solar noon.
		return prayTime.getPrayerTimes(date, latitude, 0, 0);
	}

	private static PrayTime method(int method) {
		PrayTime prayTime = new PrayTime();
		prayTime.setTimeFormat(PrayTime.Time24);
		prayTime.setCalcMethod(method);
		return prayTime;
	}

	private static int minutes(String time) {
		// Reuses the Robolectric tests' parser, so both suites read time strings the same way.
		return AppTestBase.minutes(time);
	}

	private static void assertMinutes(double expected, int actual) {
		// One minute either way allows for the results being whole minutes.
		assertEquals(expected, actual, 1.0);
	}

	@Test
	public void dhuhrFollowsTheEquationOfTime() {
		// Solar noon on the Greenwich meridian: 12:14 in mid-February, 11:44 in early November.
		assertMinutes(12 * 60 + 14, minutes(times(method(PrayTime.MWL), new GregorianCalendar(2026, Calendar.FEBRUARY, 11), 0).get(2)));
		assertMinutes(11 * 60 + 44, minutes(times(method(PrayTime.MWL), new GregorianCalendar(2026, Calendar.NOVEMBER, 3), 0).get(2)));
	}

	@Test
	public void equatorDayAtEquinoxLastsTwelveHoursAndSevenMinutes() {
		ArrayList<String> times = times(method(PrayTime.MWL), EQUINOX, 0);
		// With the sun's disc and refraction put at 0.833 degrees below the horizon, each half of
		// the day is 90.833 * 4 ≈ 363.3 minutes, about 726.7 in all, which is 12 hours 7 minutes.
		assertMinutes(12 * 60 + 7, minutes(times.get(4)) - minutes(times.get(1)));
		// Sunrise and sunset lie symmetrically about noon, so their sum is twice Dhuhr.
		assertMinutes(minutes(times.get(2)) * 2, minutes(times.get(1)) + minutes(times.get(4)));
	}

	@Test
	public void methodsSetFajrIshaAndMaghribByTheirAngles() {
		int[] methods = {PrayTime.Tehran, PrayTime.Egypt, PrayTime.Makkah, PrayTime.MWL, PrayTime.ISNA, PrayTime.Karachi, PrayTime.Jafari};
		// Each index of these arrays belongs to the method at the same index; an Isha of 0 marks
		// Makkah, whose Isha is a fixed delay and is checked apart.
		double[] fajr = {17.7, 19.5, 18.5, 18, 15, 18, 16};
		double[] isha = {14, 17.5, 0, 17, 15, 18, 14};
		// A Maghrib of 0 means Maghrib is at sunset; otherwise it is an angle below the horizon,
		// e.g. Tehran's 4.5 gives (4.5 - 0.833) * 4 ≈ 14.7 minutes after sunset.
		double[] maghrib = {4.5, 0, 0, 0, 0, 0, 4};
		for (int i = 0; i < methods.length; i++) {
			ArrayList<String> times = times(method(methods[i]), EQUINOX, 0);
			int noon = minutes(times.get(2));
			// For example, MWL's 18 degrees puts Fajr (90 + 18) * 4 = 432 minutes before noon.
			assertMinutes((90 + fajr[i]) * 4, noon - minutes(times.get(0)));
			int sunset = minutes(times.get(4));
			int maghribTime = minutes(times.get(5));
			assertMinutes(maghrib[i] == 0 ? 0 : (maghrib[i] - 0.833) * 4, maghribTime - sunset);
			// Makkah's Isha comes 90 minutes after Maghrib, so its distance from noon is measured
			// from Maghrib rather than from an angle.
			assertMinutes(methods[i] == PrayTime.Makkah ? maghribTime + 90 - noon : (90 + isha[i]) * 4, minutes(times.get(6)) - noon);
		}
	}

	@Test
	public void hanafiAsrComesWhenTheShadowIsTwiceTheObject() {
		PrayTime prayTime = method(PrayTime.MWL);
		ArrayList<String> shafii = times(prayTime, EQUINOX, 0);
		prayTime.setAsrJuristic(PrayTime.Hanafi);
		ArrayList<String> hanafi = times(prayTime, EQUINOX, 0);
		int noon = minutes(shafii.get(2));
		// At the equator at noon on an equinox there is no shadow: the sun is 45 degrees (Shafii)
		// or arccot(2) degrees (Hanafi) high at Asr.
		assertMinutes(45 * 4, minutes(shafii.get(3)) - noon);
		// Hanafi Asr: arccot(2) = atan(0.5) ≈ 26.57 degrees high, so the hour angle is about 63.43
		// degrees, about 253.7 minutes after noon, against 180 for Shafii.
		assertMinutes((90 - Math.toDegrees(Math.atan(0.5))) * 4, minutes(hanafi.get(3)) - noon);
	}

	@Test
	public void tuneAddsEachOffsetToItsTime() {
		PrayTime prayTime = method(PrayTime.Tehran);
		ArrayList<String> plain = times(prayTime, EQUINOX, 30);
		// Seven offsets in minutes, one for each time in list order; latitude 30 keeps all times
		// apart from the equator's symmetry, and the check is exact.
		prayTime.tune(new int[] {1, 2, 3, 4, 5, 6, 60});
		ArrayList<String> tuned = times(prayTime, EQUINOX, 30);
		int[] offsets = {1, 2, 3, 4, 5, 6, 60};
		for (int i = 0; i < 7; i++) {
			assertEquals(offsets[i], minutes(tuned.get(i)) - minutes(plain.get(i)));
		}
	}

	@Test
	public void time12GivesTwoDigitHoursWithAmOrPm() {
		PrayTime prayTime = method(PrayTime.MWL);
		ArrayList<String> times24 = prayTime.getPrayerTimes(EQUINOX, 0, 0, 0);
		prayTime.setTimeFormat(PrayTime.Time12);
		ArrayList<String> times12 = prayTime.getPrayerTimes(EQUINOX, 0, 0, 0);
		// MWL Fajr at the equator is before 10:00, so the hour must keep its leading zero; 12-hour
		// format only appends " am".
		assertTrue(times24.get(0), times24.get(0).matches("0\\d:\\d\\d"));
		assertEquals(times24.get(0) + " am", times12.get(0));
		int isha = minutes(times24.get(6)) - 12 * 60;
		// Isha is after noon, so 12 hours are taken off and " pm" appended, keeping the two-digit
		// hour.
		assertEquals(String.format("%02d:%02d pm", isha / 60, isha % 60), times12.get(6));
		// Dhuhr falls in the noon hour, which must read "12", not "00", and count as pm.
		assertEquals("12:", times12.get(2).substring(0, 3));
		assertTrue(times12.get(2), times12.get(2).endsWith(" pm"));
	}

	@Test
	public void highLatitudesHoldIshaAndFajrWithinTheirPortionOfTheNight() {
		Calendar midsummer = new GregorianCalendar(2026, Calendar.JUNE, 21);
		PrayTime prayTime = method(PrayTime.MWL);
		ArrayList<String> none = times(prayTime, midsummer, 60);
		// The sun stays less than 17 degrees below the horizon all night.
		assertEquals("-----", none.get(6));
		// The three rules and the share of the night each gives to Isha and to Fajr; for
		// AngleBased the share is the method's angle over 60, 17/60 for Isha and 18/60 for Fajr.
		int[] adjustments = {PrayTime.MidNight, PrayTime.OneSeventh, PrayTime.AngleBased};
		double[] portions = {1 / 2.0, 1 / 7.0, 17 / 60.0};
		double[] fajrPortions = {1 / 2.0, 1 / 7.0, 18 / 60.0};
		for (int i = 0; i < adjustments.length; i++) {
			prayTime.setAdjustHighLats(adjustments[i]);
			ArrayList<String> times = times(prayTime, midsummer, 60);
			// The night runs from sunset to the next sunrise, so a day is added to sunrise.
			int night = minutes(times.get(1)) + 24 * 60 - minutes(times.get(4));
			// floorMod keeps the span right when Isha falls after midnight, e.g. 00:30 after a
			// 21:30 sunset gives 180 minutes, not -1260.
			assertMinutes(night * portions[i], Math.floorMod(minutes(times.get(6)) - minutes(times.get(4)), 24 * 60));
			assertMinutes(night * fajrPortions[i], minutes(times.get(1)) - minutes(times.get(0)));
		}
	}
}
