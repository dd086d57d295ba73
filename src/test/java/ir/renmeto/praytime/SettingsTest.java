/*
 * Checks the settings screens. The options screen opened from Main's menu must hold its keys and
 * defaults, and its entries must open the right sub-screens. Changed values must reach the times
 * Main shows. The second test changes preferences through the preference objects and leaves with
 * Back. It then builds Main from the intent the screen started and compares the seven shown times
 * with a first run. Preferences are not reset between those runs within the test, so each run
 * inherits the changes of the one before.
 */
package ir.renmeto.praytime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class SettingsTest extends AppTestBase {
	/** The screens that the entries of a settings screen open, with their extras. */
	private static List<String> opened(PreferenceGroup group) {
		// Walks the tree depth first, so entries inside nested groups come out in screen order;
		// entries without an intent are skipped.
		List<String> screens = new ArrayList<String>();
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference preference = group.getPreference(i);
			if (preference instanceof PreferenceGroup) {
				screens.addAll(opened((PreferenceGroup) preference));
			} else if (preference.getIntent() != null) {
				Intent intent = preference.getIntent();
				// Every intent found must name a component, or getShortClassName throws; the short
				// name starts with a dot for classes in the app's package, and an "alarm_message"
				// extra is added after a space.
				screens.add(intent.getComponent().getShortClassName() + (intent.hasExtra("alarm_message") ? " " + intent.getStringExtra("alarm_message") : ""));
			}
		}
		return screens;
	}

	private static void assertKeys(PreferenceActivity screen, String... keys) {
		for (String key : keys) {
			assertNotNull(key, screen.findPreference(key));
		}
	}

	@Test
	public void eachSettingsScreenOpensWithItsEntries() {
		Main main = startMain();
		shadowOf(main).clickMenuItem(R.id.item1);
		Preferences options = Robolectric.buildActivity(Preferences.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertKeys(options, "city", "caltype", "asrtype", "highlatstype", "midnighttype", "timesum", "customtzone", "timezone", "themeselector", "langs", "nothification");
		// The sub-screens the options screen opens, in the order their entries appear.
		assertEquals("[.CitySelector, .AzanOptions, .AlarmOptions, .AzanTest, .AzanSelector]", opened(options.getPreferenceScreen()).toString());
		assertArrayEquals(new CharSequence[] {"Tehran", "Egypt", "Makkah", "MWL", "ISNA", "Karachi", "Jafari"}, ((ListPreference) options.findPreference("caltype")).getEntryValues());
		assertEquals("Tehran", ((ListPreference) options.findPreference("caltype")).getValue());
		// Zone values are text with a leading zero, as "04.5" is written below.
		assertEquals("03.5", ((ListPreference) options.findPreference("timezone")).getValue());
		prefs.edit().putString("cityName", "Tehran").commit();
		// A change committed while the screen is open shows this toast, so the screen reacts to
		// preference changes it did not make itself.
		assertEquals("OK", ShadowToast.getTextOfLatestToast());

		AzanOptions azan = Robolectric.buildActivity(AzanOptions.class).setup().get();
		assertKeys(azan, "azan_ok", "azantime0", "azantime2", "azantime3", "azantime5", "azantime6", "customazan");
		// The azan screen has a single entry that opens Azan with "**" as its message.
		assertEquals("[.Azan **]", opened(azan.getPreferenceScreen()).toString());

		AlarmOptions alarm = Robolectric.buildActivity(AlarmOptions.class).setup().get();
		assertKeys(alarm, "alarm_ok", "alarmtime0", "alarmtime2", "alarmtime3", "alarmtime5", "alarmtime6");
		assertEquals("15", ((ListPreference) alarm.findPreference("alarm_min")).getValue());
		assertArrayEquals(new CharSequence[] {"alarm1", "alarm2"}, ((ListPreference) alarm.findPreference("alarm_sound")).getEntryValues());
		assertEquals("alarm2", ((ListPreference) alarm.findPreference("alarm_sound")).getValue());
	}

	/** Changes settings on the screen, leaves it with Back and returns the minutes Main then shows. */
	private int[] mainAfter(String... changes) {
		PreferenceActivity options = Robolectric.buildActivity(Preferences.class).setup().get();
		// Arguments come in key and value pairs; an odd count reads past the end.
		for (int i = 0; i < changes.length; i += 2) {
			Preference preference = options.findPreference(changes[i]);
			// Checkbox values are parsed from "true" or "false"; every other key must be a
			// ListPreference or the cast fails.
			if (preference instanceof CheckBoxPreference) {
				((CheckBoxPreference) preference).setChecked(Boolean.valueOf(changes[i + 1]));
			} else {
				((ListPreference) preference).setValue(changes[i + 1]);
			}
		}
		options.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(options.isFinishing());
		// Main is built from the intent the options screen started on Back, so its times reflect
		// the saved values.
		Main main = Robolectric.buildActivity(Main.class, shadowOf(options).getNextStartedActivity()).setup().get();
		String[][] rows = rows(main);
		int[] minutes = new int[7];
		for (int i = 0; i < 7; i++) {
			minutes[i] = minutes(rows[i][1]);
		}
		return minutes;
	}

	@Test
	public void changedSettingsMoveMainsTimes() {
		// 24-hour format makes the shown times plain "HH:MM" text for minutes().
		ShadowSettings.set24HourTimeFormat(true);
		int[] plain = mainAfter();
		// Jafari's Fajr angle of 16 is smaller than Tehran's 17.7, so Fajr comes later.
		assertTrue(mainAfter("caltype", "Jafari")[0] > plain[0]);
		// "Tehran" is set again because the Jafari choice above is still stored.
		int[] hanafi = mainAfter("caltype", "Tehran", "asrtype", "Hanafi");
		assertTrue(hanafi[3] > plain[3]);
		// The Asr rule changes only Asr, so Fajr is unchanged.
		assertEquals(plain[0], hanafi[0]);
		// Shafii and "false" undo the changes of the run before, so each run differs from the
		// first by one setting.
		int[] summer = mainAfter("asrtype", "Shafii", "timesum", "true");
		int[] zone = mainAfter("timesum", "false", "customtzone", "true", "timezone", "04.5");
		for (int i = 0; i < 7; i++) {
			// Summer time and a custom zone one hour past the default 03.5 must each move every
			// time by exactly 60 minutes.
			assertEquals(plain[i] + 60, summer[i]);
			assertEquals(plain[i] + 60, zone[i]);
		}
	}
}
