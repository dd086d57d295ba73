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

public class WidgetTest extends AppTestBase {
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
		int midnight = minutes(times24.get(2)) + 11 * 60 + 15;
		times24.add(String.format("%02d:%02d", midnight / 60, midnight % 60));
		shown.add(hours24 ? times24.get(7) : String.format("%02d:%02d am", midnight / 60 - 12, midnight % 60));
		int before = NAMES.indexOf(text(widget, R.id.widget_before));
		int after = NAMES.indexOf(text(widget, R.id.widget_after));
		assertEquals(shown.get(before), text(widget, R.id.widget_tbefore));
		assertEquals(shown.get(after), text(widget, R.id.widget_tafter));
		assertTrue(after == before || after == (before + 1) % 8);
		// The bar runs from midnight to the next time; past the last time of the day it is Fajr's.
		ProgressBar bar = widget.findViewById(R.id.pbDefault);
		assertEquals(minutes(times24.get(after)) * 60, bar.getMax());
		assertTrue(bar.getProgress() <= bar.getMax() || after == 0);
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60, bar.getProgress(), 60);
		assertTrue(text(widget, R.id.widget_textview1).matches("\\d\\d:\\d\\d:\\d\\d"));
		String countdown = text(widget, R.id.widget_textview);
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

	@Test
	public void storedRateSetsTheUpdateAlarmAndDeletingCancelsIt() {
		int id = widgets().createWidget(Widget.class, R.layout.widget);
		SharedPreferences rates = app.getSharedPreferences("ImagesWidgetPrefs", Context.MODE_PRIVATE);
		rates.edit().putInt("UpdateRate-" + id, 60).commit();
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id});
		new Widget().onReceive(app, update);
		ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
		assertEquals(60000, alarm.interval);
		assertEquals("images_widget://widget/id/" + id, shadowOf(alarm.operation).getSavedIntent().getDataString());
		Intent deleted = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED);
		deleted.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		new Widget().onReceive(app, deleted);
		assertNull(alarms().getNextScheduledAlarm());
		assertEquals(-1, rates.getInt("UpdateRate-" + id, -1));
	}
}
