/*
 * Checks the home-screen widget. Each widget is created through the widget-manager shadow, and its
 * views are compared with PrayTime's times for the default city with the Tehran method and zone
 * 3.5. Those times are followed by a midnight entry 11 hours 15 minutes after Dhuhr. Two tests set
 * the default time zone so the host clock falls on a chosen minute. The last test calls the
 * receiver by hand through update, one alarm tick and deletion.
 */
package ir.renmeto.praytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class WidgetTest extends AppTestBase {
	/**
	 * Labels the widget shows, in the same order as PrayTime's list plus Midnight eighth, so
	 * indexOf turns a shown label into an index into the times.
	 */
	private static final List<String> NAMES = Arrays.asList("Fajr time", "Sunrise time", "Dhuhr time", "Asr time", "Sunset time", "Maghrib time", "Isha time", "Midnight");

	private ShadowAppWidgetManager widgets() {
		return shadowOf(AppWidgetManager.getInstance(app));
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** Creates a widget on the home screen and checks what it shows against the day's times. */
	private void assertWidgetShowsTheDay(boolean hours24) {
		ShadowSettings.set24HourTimeFormat(hours24);
		View widget = widgets().getViewFor(widgets().createWidget(Widget.class, R.layout.widget));
		ArrayList<String> shown = times(hours24 ? PrayTime.Time24 : PrayTime.Time12, PrayTime.Tehran, DEFAULT_CITY, 3.5);
		ArrayList<String> times24 = times(PrayTime.Time24, PrayTime.Tehran, DEFAULT_CITY, 3.5);
		// Midnight is Dhuhr plus 675 minutes.
		int midnight = minutes(times24.get(2)) + 11 * 60 + 15;
		times24.add(String.format("%02d:%02d", midnight / 60, midnight % 60));
		// The eighth shown time uses the same 12- or 24-hour form as the other seven.
		shown.add(hours24 ? times24.get(7) : twelveHour(midnight));
		int before = NAMES.indexOf(text(widget, R.id.widget_before));
		int after = NAMES.indexOf(text(widget, R.id.widget_after));
		assertEquals(shown.get(before), text(widget, R.id.widget_tbefore));
		assertEquals(shown.get(after), text(widget, R.id.widget_tafter));
		// The following time equals the previous one at a prayer's own minute, or is the next in
		// the list, wrapping from Midnight (7) to Fajr (0).
		assertTrue(after == before || after == (before + 1) % 8);
		// The bar runs from midnight to the next time; past the last time of the day it is Fajr's.
		ProgressBar bar = widget.findViewById(R.id.pbDefault);
		// The bar's maximum is the following time in seconds since midnight.
		assertEquals(minutes(times24.get(after)) * 60, bar.getMax());
		Calendar now = Calendar.getInstance();
		// Past the last time of the day the bar stays full.
		assertEquals(Math.min(now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60, bar.getMax()), bar.getProgress(), 60);
		assertTrue(text(widget, R.id.widget_textview1).matches("\\d\\d:\\d\\d:\\d\\d"));
		String countdown = text(widget, R.id.widget_textview);
		// The countdown reads "N min to <name>", or only the label when the current minute is that
		// time's.
		assertTrue(countdown, countdown.contains(" min to ") || NAMES.get(after).equals(countdown));
		widget.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void widgetShowsTheNeighbouringTimesIn24HourMode() {
		assertWidgetShowsTheDay(true);
	}

	@Test
	public void widgetShowsTheNeighbouringTimesIn12HourMode() {
		assertWidgetShowsTheDay(false);
	}

	/**
	 * The widget reads the host's clock, so the device's zone is picked to put it at the given
	 * minute of the day, with at least five seconds of that minute left; the times stay those of the
	 * chosen zone, +03.5.
	 */
	private void hostClockAt(int minute) throws InterruptedException {
		prefs.edit().putBoolean("customtzone", true).commit();
		// If fewer than five seconds of the current minute are left, it waits for the next minute,
		// so the chosen minute cannot pass before the widget reads the clock.
		long into = System.currentTimeMillis() % 60000;
		if (into > 55000) {
			Thread.sleep(60000 - into);
		}
		// Target minus the current UTC minute of the day, moved into [-720, 720); e.g. target 1200
		// at UTC minute 300 gives (1200 - 300 + 2160) % 1440 - 720 = -540, and 300 - 540 wraps to
		// 1200.
		int offset = (minute - (int) (System.currentTimeMillis() / 60000 % 1440) + 2160) % 1440 - 720;
		// Builds an ID such as "GMT-09:00" from the offset's sign, hours and minutes.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
	}

	@Test
	public void atAPrayersMinuteBothNeighboursShowIt() throws InterruptedException {
		// Twice: the second time takes Isha on the date of the zone that the first picked.
		for (int i = 0; i < 2; i++) {
			hostClockAt(minutes(times(PrayTime.Time24, PrayTime.Tehran, DEFAULT_CITY, 3.5).get(6)));
		}
		View widget = widgets().getViewFor(widgets().createWidget(Widget.class, R.layout.widget));
		String isha = times(PrayTime.Time12, PrayTime.Tehran, DEFAULT_CITY, 3.5).get(6);
		// At Isha's own minute the countdown shows only the label, and both neighbours are Isha.
		assertEquals("Isha time", text(widget, R.id.widget_textview));
		assertEquals("Isha time " + isha, text(widget, R.id.widget_before) + " " + text(widget, R.id.widget_tbefore));
		assertEquals("Isha time " + isha, text(widget, R.id.widget_after) + " " + text(widget, R.id.widget_tafter));
	}

	@Test
	public void midnightAfterTheDaysEndComesAfterIsha() throws InterruptedException {
		String west = lateDhuhrPlace();
		prefs.edit().putString("city", west).commit();
		// 23:50 local time puts the clock after Isha but before this place's midnight.
		hostClockAt(23 * 60 + 50);
		// The same Dhuhr-plus-675 midnight as above; here it falls past 24:00, on the next day.
		int midnight = minutes(times(PrayTime.Time24, PrayTime.Tehran, west, 3.5).get(2)) + 675;
		View widget = widgets().getViewFor(widgets().createWidget(Widget.class, R.layout.widget));
		assertEquals("Isha time", text(widget, R.id.widget_before));
		assertEquals("Midnight", text(widget, R.id.widget_after));
		assertEquals(twelveHour(midnight), text(widget, R.id.widget_tafter));
		// The countdown is midnight's minutes less the clock's, followed by " min to midnight" in
		// lower case.
		assertEquals(midnight - minutes(text(widget, R.id.widget_textview1)) + " min to midnight", text(widget, R.id.widget_textview));
	}

	@Test
	public void updateBroadcastSetsAMinuteAlarmThatUpdatesTheWidgetAndDeletingCancelsIt() {
		int id = widgets().createWidget(Widget.class, R.layout.widget);
		// Per-widget update rates are kept in this file under "UpdateRate-" plus the widget ID.
		SharedPreferences rates = app.getSharedPreferences("ImagesWidgetPrefs", Context.MODE_PRIVATE);
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id});
		new Widget().onReceive(app, update);
		ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		// A repeating alarm on elapsed realtime that does not wake the device, every 60000 ms.
		assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
		assertEquals(60000, alarm.interval);
		// The widget ID is in the intent's data, so each widget's PendingIntent differs from
		// another widget's.
		assertEquals("images_widget://widget/id/" + id, shadowOf(alarm.operation).getSavedIntent().getDataString());
		// Each tick goes to the widget, as the manifest routes it, and updates it.
		Intent tick = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(Widget.class.getName(), app.getPackageManager().queryBroadcastReceivers(tick, 0).get(0).activityInfo.name);
		((TextView) widgets().getViewFor(id).findViewById(R.id.widget_textview1)).setText("");
		new Widget().onReceive(app, tick);
		assertTrue(text(widgets().getViewFor(id), R.id.widget_textview1).matches("\\d\\d:\\d\\d:\\d\\d"));
		Intent deleted = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED);
		deleted.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		new Widget().onReceive(app, deleted);
		// After deletion no alarm is left and the stored rate is gone, so the default -1 comes
		// back.
		assertNull(alarms().getNextScheduledAlarm());
		assertEquals(-1, rates.getInt("UpdateRate-" + id, -1));
	}
}
