/*
 * Checks the azan and early alarms Main schedules, the services they start and the menu,
 * notification, exit and boot paths. Settings are written to preferences before startMain. Alarms
 * are then read from the alarm manager shadow, keyed by request code, and compared with times from
 * PrayTime. fire sends an alarm's pending intent, idles the looper so the receiver runs, and
 * builds the service the receiver asked for. Created players are collected so playback can be
 * checked.
 */
package ir.renmeto.praytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class AlarmsTest extends AppTestBase {
	private static final String[] PRAYERS = {"Fajr", "Dhuhr", "Asr", "Maghrib", "Isha"};
	/**
	 * PrayTime row of each entry in PRAYERS: Fajr 0, Dhuhr 2, Asr 3, Maghrib 5, Isha 6. These are
	 * also the indices in the "time" preference keys.
	 */
	private static final int[] ROWS = {0, 2, 3, 5, 6};
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	private Map<Integer, ScheduledAlarm> alarmsByCode() {
		// A TreeMap keeps request codes sorted, so codes() gives a stable string to compare. An
		// alarm whose code repeats would replace the earlier one.
		Map<Integer, ScheduledAlarm> alarms = new TreeMap<Integer, ScheduledAlarm>();
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			alarms.put(shadowOf(alarm.operation).getRequestCode(), alarm);
		}
		return alarms;
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private void switchOn(String prefix) {
		// "_ok" is the group's master switch. time0, time2, time3, time5 and time6 switch on the
		// five prayers by row.
		prefs.edit().putBoolean(prefix + "_ok", true).putBoolean(prefix + "time0", true).putBoolean(prefix + "time2", true)
				.putBoolean(prefix + "time3", true).putBoolean(prefix + "time5", true).putBoolean(prefix + "time6", true).commit();
	}

	private static String codes(Map<Integer, ScheduledAlarm> alarms) {
		return alarms.keySet().toString();
	}

	private static long prayerAt(int row, int day) {
		// The expected trigger is recomputed with the same defaults the app uses; day 1 adds one
		// day of milliseconds to today's clock time.
		int time = minutes(times(PrayTime.Time24, PrayTime.Tehran, DEFAULT_CITY, 3.5, day).get(row));
		return today(time / 60, time % 60) + day * 24 * 3600 * 1000L;
	}

	@Test
	public void azanAlarmsAreSetForTodayAndTomorrow() {
		switchOn("azan");
		startMain();
		Map<Integer, ScheduledAlarm> alarms = alarmsByCode();
		// Today's alarms use codes 1 to 5 and tomorrow's use the same codes times ten, Fajr
		// through Isha.
		assertEquals("[1, 2, 3, 4, 5, 10, 20, 30, 40, 50]", codes(alarms));
		for (int i = 0; i < 5; i++) {
			for (int code : new int[] {i + 1, (i + 1) * 10}) {
				ScheduledAlarm alarm = alarms.get(code);
				Intent intent = shadowOf(alarm.operation).getSavedIntent();
				assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
				assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
				assertEquals("Azan", intent.getStringExtra("alarm_type"));
				assertTrue(intent.getStringExtra("alarm_message").startsWith("Pray!"));
				// Triggers may differ from the listed minute by up to a second.
				assertEquals(prayerAt(ROWS[i], code > 5 ? 1 : 0), alarm.triggerAtTime, 1000.0);
			}
		}
	}

	@Test
	public void passedTimesGetNoAlarmTodayAndSwitchesOffCancelTheirs() {
		switchOn("azan");
		// After Dhuhr: today's Fajr and Dhuhr have passed.
		setClock(13, 0);
		startMain();
		// Fajr (1) and Dhuhr (2) are gone for today, while tomorrow's 10 and 20 remain.
		assertEquals("[3, 4, 5, 10, 20, 30, 40, 50]", codes(alarmsByCode()));
		prefs.edit().putBoolean("azantime3", false).commit();
		startMain();
		// Turning off row 3, Asr, removes both 3 and 30.
		assertEquals("[4, 5, 10, 20, 40, 50]", codes(alarmsByCode()));
		prefs.edit().putBoolean("azan_ok", false).commit();
		startMain();
		// With the master switch off, every alarm is cancelled.
		assertEquals("[]", codes(alarmsByCode()));
	}

	@Test
	public void earlyAlarmsRingTheChosenMinutesBefore() {
		switchOn("alarm");
		prefs.edit().putString("alarm_min", "20").commit();
		startMain();
		Map<Integer, ScheduledAlarm> alarms = alarmsByCode();
		// Early alarms use i*10 + 11 for today and i*100 + 101 for tomorrow: Fajr is 11 and 101,
		// Isha 51 and 501.
		assertEquals("[11, 21, 31, 41, 51, 101, 201, 301, 401, 501]", codes(alarms));
		for (int i = 0; i < 5; i++) {
			for (int code : new int[] {i * 10 + 11, i * 100 + 101}) {
				ScheduledAlarm alarm = alarms.get(code);
				assertEquals("Alarm", shadowOf(alarm.operation).getSavedIntent().getStringExtra("alarm_type"));
				// Without the azan block the seconds are left as they were.
				assertEquals(prayerAt(ROWS[i], code > 100 ? 1 : 0) - 20 * 60 * 1000, alarm.triggerAtTime, 61000.0);
			}
		}
	}

	/** Delivers the alarm as the device would and starts the service that the receiver asked for. */
	private <T extends android.app.Service> ServiceController<T> fire(ScheduledAlarm alarm, Class<T> player) throws Exception {
		// The listener is set before sending, so the player that the service creates inside
		// startCommand is captured.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(mediaPlayer));
		alarm.operation.send();
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(player.getName(), started.getComponent().getClassName());
		// Flags 0 and start id 1.
		return Robolectric.buildService(player, started).create().startCommand(0, 1);
	}

	@Test
	public void azanAlarmNotifiesAndPlaysUntilTheNotificationIsTapped() throws Exception {
		sound(R.raw.az6);
		switchOn("azan");
		startMain();
		// Code 1 is today's Fajr.
		ScheduledAlarm fajr = alarmsByCode().get(1);
		fire(fajr, AzanPlayer.class);
		Notification notification = notifications().getNotification(2);
		assertEquals("Azan time", notification.tickerText.toString());
		String message = shadowOf(fajr.operation).getSavedIntent().getStringExtra("alarm_message");
		// The title is the message's part after '!': "Pray!Fajr" gives "Fajr".
		assertEquals(message.split("!")[1], notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Stop", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(players.get(0).isPlaying());
		// Tapping the notification must stop the service and remove notification 2.
		notification.contentIntent.send();
		ShadowLooper.idleMainLooper();
		assertEquals(AzanPlayer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNull(notifications().getNotification(2));
	}

	@Test
	public void azanPausesForACallAndStopsWhenDone() throws Exception {
		sound(R.raw.az6);
		switchOn("azan");
		startMain();
		ServiceController<AzanPlayer> player = fire(alarmsByCode().get(1), AzanPlayer.class);
		MediaPlayer azan = players.get(0);
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		// A ringing call pauses the azan, and going idle resumes it.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		ShadowLooper.idleMainLooper();
		assertFalse(azan.isPlaying());
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		ShadowLooper.idleMainLooper();
		assertTrue(azan.isPlaying());
		// sound() registers a 1000 ms duration, so two more seconds let the azan finish and the
		// service stop itself.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(shadowOf(player.get()).isStoppedBySelf());
		// Once the service is gone a later call leaves its player alone.
		player.destroy();
		// ASSERT makes any call on the player in an invalid state fail the test. The calls below
		// then prove that the destroyed service's call listener no longer touches it.
		shadowOf(azan).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void azanPlaysTheChosenFileUnderTimeFGOrTheBundledSoundWhenItIsGone() throws Exception {
		String path = android.os.Environment.getExternalStorageDirectory() + "/TimeFG/Salimi.mp3";
		DataSource file = DataSource.toDataSource(path);
		// Media info is registered so the shadow can prepare the chosen file. No real file is
		// created, so the app's choice here does not hinge on the file's presence.
		ShadowMediaPlayer.addMediaInfo(file, new ShadowMediaPlayer.MediaInfo(1000, 0));
		DataSource az6 = sound(R.raw.az6);
		// The name the azan selector stores.
		prefs.edit().putString("custom_azan", "Salimi.mp3").commit();
		switchOn("azan");
		startMain();
		fire(alarmsByCode().get(1), AzanPlayer.class);
		assertEquals(file, shadowOf(players.get(0)).getDataSource());
		assertTrue(players.get(0).isPlaying());
		prefs.edit().putString("custom_azan", "Gone.mp3").commit();
		// With a name that has no media info, the newest player must fall back to az6.
		fire(alarmsByCode().get(1), AzanPlayer.class);
		assertEquals(az6, shadowOf(players.get(players.size() - 1)).getDataSource());
		assertTrue(players.get(players.size() - 1).isPlaying());
	}

	@Test
	public void earlyAlarmPlaysTheChosenSoundAndStopsForACallOrATap() throws Exception {
		DataSource alarm1 = sound(R.raw.alarm1);
		// alarm2 is registered as well, so only the data source tells which sound was chosen.
		sound(R.raw.alarm2);
		switchOn("alarm");
		prefs.edit().putString("alarm_sound", "alarm1").commit();
		startMain();
		ServiceController<AlarmPlayer> player = fire(alarmsByCode().get(11), AlarmPlayer.class);
		Notification notification = notifications().getNotification(2);
		assertEquals("Prayer time is near", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Get ready for prayer", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		MediaPlayer sound = players.get(0);
		assertEquals(alarm1, shadowOf(sound).getDataSource());
		assertTrue(sound.isPlaying());
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		// Unlike the azan, the early alarm stops for good when a call is answered, and the service
		// stops itself.
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		ShadowLooper.idleMainLooper();
		assertFalse(sound.isPlaying());
		assertTrue(shadowOf(player.get()).isStoppedBySelf());
		player.destroy();
		shadowOf(sound).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		ShadowLooper.idleMainLooper();
		notification.contentIntent.send();
		ShadowLooper.idleMainLooper();
		assertEquals(AlarmPlayer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNull(notifications().getNotification(2));
	}

	@Test
	public void alarmWithoutExtrasEndsInTheErrorToast() {
		// An intent without the alarm extras must end in the error toast, with no notification or
		// service.
		new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
		assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("Error!"));
		assertTrue(notifications().getAllNotifications().isEmpty());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void mainKeepsItsNotificationOnlyWhileSwitchedOn() {
		startMain();
		// Notification 1 is shown with default preferences, and its text names both alarm groups.
		assertEquals("Azan and prayer alarms are on", notifications().getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		prefs.edit().putBoolean("nothification", false).commit();
		startMain();
		assertTrue(notifications().getAllNotifications().isEmpty());
	}

	@Test
	public void menuOpensEachScreen() {
		// item2 is left out because it exits; it is checked in
		// exitCancelsEveryAlarmAndNotification.
		int[] items = {R.id.item1, R.id.item3, R.id.item4, R.id.item5, R.id.item6};
		Class<?>[] screens = {Preferences.class, About.class, Help.class, CitySelector.class, Qiblah.class};
		for (int i = 0; i < items.length; i++) {
			Main main = startMain();
			shadowOf(main).clickMenuItem(items[i]);
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			if (screens[i] == Qiblah.class) {
				assertEquals("S", started.getStringExtra("Aval"));
			}
		}
	}

	@Test
	public void exitCancelsEveryAlarmAndNotification() {
		switchOn("azan");
		switchOn("alarm");
		Main main = startMain();
		assertEquals(20, alarmsByCode().size());
		SecurityManager saved = System.getSecurityManager();
		// The manager turns System.exit into an exception the test can catch. checkPermission
		// allows everything else, including putting the old manager back.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			shadowOf(main).clickMenuItem(R.id.item2);
			// Reaching this line means the click returned without calling exit.
			throw new AssertionError("Exit did not exit");
		} catch (SecurityException expected) {
			assertEquals("exit 0", expected.getMessage());
		} finally {
			System.setSecurityManager(saved);
		}
		// Alarms and notifications must already be gone when exit is called.
		assertTrue(alarmsByCode().isEmpty());
		assertTrue(notifications().getAllNotifications().isEmpty());
	}

	@Test
	public void bootStartsMainWhichSetsTheAlarmsAgain() {
		switchOn("azan");
		// Robolectric only records the activity started by the boot receiver, so Main is built
		// from that intent. Ten alarms are the azan group alone.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Main.class.getName(), started.getComponent().getClassName());
		Robolectric.buildActivity(Main.class, started).setup();
		assertEquals(10, alarmsByCode().size());
	}
}
