/*
 * Computes seven daily times and returns them as formatted strings. The setters and tune only
 * store choices in fields. getPrayerTimes then sets latitude and jDate, which sunAngleTime and
 * midDay read, so those helpers give sensible results only after it has run. Each time is found
 * from the sun's declination and noon at a rough sampling hour. Times at high latitudes are
 * optionally clamped to a share of the night. All times are then moved to the zone's clock,
 * shifted by the tune offsets and formatted.
 */
package ir.renmeto.praytime;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Prayer times from the sun's position on the date: its declination and the equation of time give
 * solar noon and the hour angles at which the sun stands at each time's angle below the horizon.
 */
public class PrayTime {
	public static final int Time24 = 0, Time12 = 1;
	public static final int Tehran = 0, Egypt = 1, Makkah = 2, MWL = 3, ISNA = 4, Karachi = 5, Jafari = 6;
	public static final int Shafii = 0, Hanafi = 1;
	public static final int None = 0, MidNight = 1, OneSeventh = 2, AngleBased = 3;
	/**
	 * Per method: Fajr angle, Isha angle (for Makkah minutes after Maghrib), Maghrib angle (0 means
	 * Maghrib is sunset).
	 */
	private static final double[][] METHODS = {
		{17.7, 14, 4.5}, {19.5, 17.5, 0}, {18.5, 90, 0}, {18, 17, 0}, {15, 15, 0}, {18, 18, 0}, {16, 14, 4}};
	private int timeFormat, calcMethod, asrJuristic, adjustHighLats;
	/**
	 * Minutes added to each of the seven times in getPrayerTimes order. tune replaces the whole
	 * array, which needs at least seven entries.
	 */
	private int[] offsets = new int[7];
	private double latitude, jDate;

	public void setTimeFormat(int timeFormat) {
		this.timeFormat = timeFormat;
	}

	public void setCalcMethod(int calcMethod) {
		this.calcMethod = calcMethod;
	}

	public void setAsrJuristic(int asrJuristic) {
		this.asrJuristic = asrJuristic;
	}

	public void setAdjustHighLats(int adjustHighLats) {
		this.adjustHighLats = adjustHighLats;
	}

	public void tune(int[] offsets) {
		this.offsets = offsets;
	}

	/**
	 * Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib and Isha on the calendar's date; timeZone in hours.
	 */
	public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double timeZone) {
		this.latitude = latitude;
		// Subtracting longitude/360 of a day moves the date's start to the place's meridian, so
		// jDate + hour/24 samples the sun near that local hour.
		jDate = julianDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH)) - longitude / (15 * 24);
		double[] method = METHODS[calcMethod];
		double[] times = new double[7];
		// The second argument is only the rough hour at which the sun's position is sampled for
		// that time: 5 for Fajr, 6 for sunrise, 13 for Asr and 18 for the evening times.
		times[0] = sunAngleTime(method[0], 5, true);
		times[1] = sunAngleTime(0.833, 6, true);
		times[2] = midDay(12);
		double decl = sunPosition(jDate + 13 / 24.0)[0];
		// The Asr shadow is asrJuristic + 1 (1 for Shafii, 2 for Hanafi) plus the noon shadow
		// tan|lat - decl|. The sun's altitude is atan(1/shadow), negated because sunAngleTime
		// takes angles below the horizon. With lat equal to decl and Shafii, atan(1) gives 45, so
		// -45 is passed.
		times[3] = sunAngleTime(-Math.toDegrees(Math.atan(1 / (asrJuristic + 1 + Math.tan(Math.toRadians(Math.abs(latitude - decl)))))), 13, false);
		times[4] = sunAngleTime(0.833, 18, false);
		times[5] = method[2] > 0 ? sunAngleTime(method[2], 18, false) : times[4];
		// For Makkah the table's Isha entry is minutes, so 90/60 puts Isha 1.5 hours after
		// Maghrib.
		times[6] = calcMethod == Makkah ? times[5] + method[1] / 60 : sunAngleTime(method[1], 18, false);
		if (adjustHighLats != None) {
			// The night runs from sunset to the next sunrise, so 24 hours are added to sunrise.
			double night = times[1] + 24 - times[4];
			// Fajr counts back (-1) from sunrise. Isha and an angle-based Maghrib count forward
			// (+1) from sunset. Makkah's fixed-minute Isha is left as it is.
			times[0] = adjustHighLat(times[0], times[1], method[0], night, -1);
			if (calcMethod != Makkah) {
				times[6] = adjustHighLat(times[6], times[4], method[1], night, 1);
			}
			if (method[2] > 0) {
				times[5] = adjustHighLat(times[5], times[4], method[2], night, 1);
			}
		}
		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0; i < 7; i++) {
			// Adding timeZone - longitude/15 moves a time from the place's meridian to the zone's
			// clock. For longitude 50.8644444 and zone 3.5 that is 3.5 - 3.391 = 0.109 h, about
			// 6.5 minutes.
			result.add(format(times[i] + timeZone - longitude / 15 + offsets[i] / 60.0));
		}
		return result;
	}

	/** Holds a time within its portion of the night, counted from base in the direction given. */
	private double adjustHighLat(double time, double base, double angle, double night, int direction) {
		// MidNight allows half the night and OneSeventh a seventh. AngleBased allows angle/60 of
		// it: Fajr at 17.7 degrees in a 10-hour night may lie at most 2.95 h before sunrise.
		double portion = night * (adjustHighLats == MidNight ? 1 / 2.0 : adjustHighLats == OneSeventh ? 1 / 7.0 : angle / 60);
		// NaN arises when the sun never reaches the angle, because acos gets a value outside
		// -1..1. That time, or one further from base than its portion, is pinned to the portion's
		// edge.
		if (Double.isNaN(time) || (time - base) * direction > portion) {
			return base + direction * portion;
		}
		return time;
	}

	/** Universal time, in hours, at which the sun is the given angle below the horizon. */
	private double sunAngleTime(double angle, double hour, boolean beforeNoon) {
		double decl = sunPosition(jDate + hour / 24)[0];
		double lat = Math.toRadians(latitude);
		double cosT = (-Math.sin(Math.toRadians(angle)) - Math.sin(Math.toRadians(decl)) * Math.sin(lat))
				/ (Math.cos(Math.toRadians(decl)) * Math.cos(lat));
		// The hour angle in degrees divided by 15 gives hours from noon.
		double t = Math.toDegrees(Math.acos(cosT)) / 15;
		return midDay(hour) + (beforeNoon ? -t : t);
	}

	private double midDay(double hour) {
		return fix(12 - sunPosition(jDate + hour / 24)[1], 24);
	}

	/** Declination in degrees and the equation of time in hours. */
	private static double[] sunPosition(double jd) {
		double d = jd - 2451545.0;
		// Both angles grow linearly with the days since the reference day d and are wrapped into
		// 0..360 by fix.
		double g = Math.toRadians(fix(357.529 + 0.98560028 * d, 360));
		double q = fix(280.459 + 0.98564736 * d, 360);
		double l = Math.toRadians(fix(q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g), 360));
		double e = Math.toRadians(23.439 - 0.00000036 * d);
		double ra = fix(Math.toDegrees(Math.atan2(Math.cos(e) * Math.sin(l), Math.cos(l))) / 15, 24);
		double eqt = q / 15 - ra;
		// Returns declination in degrees and the equation of time. Subtracting the nearest
		// multiple of 24 keeps the latter within about plus or minus 12 hours, so a right
		// ascension that wrapped past 24 does not add a day.
		return new double[] {Math.toDegrees(Math.asin(Math.sin(e) * Math.sin(l))), eqt - 24 * Math.round(eqt / 24)};
	}

	private static double julianDate(int year, int month, int day) {
		// January and February are counted as months 13 and 14 of the previous year, as the Julian
		// day formula needs.
		if (month <= 2) {
			year -= 1;
			month += 12;
		}
		double a = Math.floor(year / 100.0);
		return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + 2 - a + Math.floor(a / 4) - 1524.5;
	}

	private static double fix(double value, double range) {
		// Java's % keeps the dividend's sign, so a negative remainder gets range added: fix(-30,
		// 360) is 330. NaN stays NaN.
		value = value % range;
		return value < 0 ? value + range : value;
	}

	/** A time in hours as the times are given: "HH:mm", or "hh:mm am" and "hh:mm pm" in Time12. */
	String format(double time) {
		// Minutes are truncated below, so half a minute is added to round: 5.9958 h (5:59.75)
		// becomes 6.0042 and prints 06:00. The result is then wrapped into 0..24.
		time = fix(time + 0.5 / 60, 24);
		if (Double.isNaN(time)) {
			return "-----";
		}
		int hours = (int) time;
		int minutes = (int) ((time - hours) * 60);
		if (timeFormat == Time12) {
			// (hours + 11) % 12 + 1 maps 0 to 12, 12 to 12 and 13 to 1.
			return twoDigits((hours + 11) % 12 + 1) + ":" + twoDigits(minutes) + (hours < 12 ? " am" : " pm");
		}
		return twoDigits(hours) + ":" + twoDigits(minutes);
	}

	private static String twoDigits(int number) {
		return (number < 10 ? "0" : "") + number;
	}
}
