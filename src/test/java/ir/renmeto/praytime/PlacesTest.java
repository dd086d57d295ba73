/*
 * Drives the app's place-picking screens under Robolectric and checks what each one saves under
 * the "city" and "cityName" preferences. The city list is opened from Main's menu and filtered by
 * typing, and its chosen row is followed back into the times Main shows. The GPS screen gets a
 * simulated fix or typed coordinates. The place-name screen gets a geocoder shadow that answers
 * from a static map each test fills. Every screen is left with Back before the preferences are
 * read, because the screens store the place only then.
 */
package ir.renmeto.praytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registers the shadow, so every Geocoder built during these tests answers from PLACES and no real
 * lookup is made.
 */
@Config(shadows = PlacesTest.PlaceNames.class)
public class PlacesTest extends AppTestBase {
	/** The device's geocoder: it knows the places a test gives it. */
	@Implements(Geocoder.class)
	public static class PlaceNames {
		/**
		 * Static, so it is shared by every Geocoder instance and survives between tests unless
		 * reset() runs; keys must match the typed name exactly.
		 */
		static final Map<String, Address> PLACES = new HashMap<String, Address>();

		/**
		 * The whole name must match a key exactly, case included, to give a one-element list;
		 * anything else gives an empty list, never null, and maxResults is ignored.
		 */
		@Implementation
		protected List<Address> getFromLocationName(String name, int maxResults) {
			List<Address> found = new ArrayList<Address>();
			if (PLACES.containsKey(name)) {
				found.add(PLACES.get(name));
			}
			return found;
		}

		@Resetter
		public static void reset() {
			PLACES.clear();
		}
	}

	/**
	 * The view must be an EditText or the cast fails; setText notifies the field's TextWatchers,
	 * so a screen that filters as the user types reacts before the next assertion.
	 */
	private static void type(Activity activity, int field, String text) {
		((EditText) activity.findViewById(field)).setText(text);
	}

	private static void back(Activity activity) {
		// Only ACTION_DOWN is sent, so the screen must act on the key-down event alone.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A screen that takes Back but does not finish fails here rather than in a later
		// assertion.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cityListFiltersAndTheChosenCityReachesMain() {
		ActivityController<Main> screen = Robolectric.buildActivity(Main.class).setup();
		Main main = screen.get();
		// The shadow records the started intent instead of launching it, so the selector is built
		// by hand from that intent below.
		shadowOf(main).clickMenuItem(R.id.item5);
		// Main is paused and stopped as it would be behind the selector, so that restart() later
		// is a legal lifecycle step.
		screen.pause().stop();
		CitySelector selector = Robolectric.buildActivity(CitySelector.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Ten cities with an empty filter; "q" then matches none, and with "Sh" Shiraz is the
		// second row, index 1, so another match sorts before it.
		assertEquals(10, selector.getListView().getAdapter().getCount());
		type(selector, R.id.editText1, "q");
		assertEquals(0, selector.getListView().getAdapter().getCount());
		type(selector, R.id.editText1, "Sh");
		assertEquals("Shiraz", selector.getListView().getAdapter().getItem(1));
		shadowOf(selector.getListView()).performItemClick(1);
		// The choice is stored as "latitude,longitude" text, not as the city's name.
		assertEquals("29.6036,52.5388", prefs.getString("city", null));
		assertEquals("New place saved", ShadowToast.getTextOfLatestToast());
		assertTrue(selector.isFinishing());
		// The user comes back to the same Main.
		screen.restart().start().resume();
		// Runs whatever resume posted to the main looper before the views are read.
		ShadowLooper.idleMainLooper();
		main = screen.get();
		assertEquals("City: Shiraz", text(main.getWindow().getDecorView(), R.id.textViewCityN));
		// The first row must equal PrayTime's first time for the stored coordinates with the
		// Tehran method, 12-hour format and zone 3.5.
		assertEquals(times(PrayTime.Time12, PrayTime.Tehran, "29.6036,52.5388", 3.5).get(0), rows(main)[0][1]);
	}

	@Test
	public void gpsFixIsSavedOnBackWhenInRange() {
		ActivityController<MyPlaceGPS> screen = Robolectric.buildActivity(MyPlaceGPS.class).setup();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(35.7);
		fix.setLongitude(51.4);
		ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		// The fix reaches the listeners the screen registered; idling the looper lets any update
		// it posted run before Back is sent.
		location.simulateLocation(fix);
		ShadowLooper.idleMainLooper();
		back(screen.get());
		// Doubles are written with their plain toString, so 35.7 and 51.4 give "35.7,51.4", and
		// the name is always "My place" for a GPS fix.
		assertEquals("35.7,51.4", prefs.getString("city", null));
		assertEquals("My place", prefs.getString("cityName", null));
		// The closed screen no longer listens to the GPS.
		screen.pause().stop().destroy();
		// An empty listener list shows the screen removed its GPS updates somewhere between pause
		// and destroy.
		assertTrue(location.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void gpsEntryOutOfRangeOrNotANumberSavesNothing() {
		// Latitude 90, longitude -180 and non-numeric text must all be refused; preferences are
		// not cleared inside the loop, so a save by any entry fails every later one as well.
		String[][] entries = {{"90", "51"}, {"35", "-180"}, {"north", "51"}};
		for (String[] entry : entries) {
			MyPlaceGPS gps = Robolectric.buildActivity(MyPlaceGPS.class).setup().get();
			type(gps, R.id.editText1, entry[0]);
			type(gps, R.id.editText2, entry[1]);
			back(gps);
			assertFalse(entry[0], prefs.contains("city"));
		}
	}

	@Test
	public void placeNameLookUpIsSavedOnlyWhenFound() {
		Address tehran = new Address(Locale.ENGLISH);
		tehran.setLatitude(35.69);
		tehran.setLongitude(51.42);
		PlaceNames.PLACES.put("Tehran", tehran);
		// Makes AsyncTask background work run at once on the calling thread, so the search is done
		// inside performClick; its result is posted to the main looper, which the idle below
		// drains.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		CustomP place = Robolectric.buildActivity(CustomP.class).setup().get();
		type(place, R.id.editText1, "Tehran");
		place.findViewById(R.id.button1).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Search finished", ShadowToast.getTextOfLatestToast());
		// The found Address's coordinates are shown as text, latitude then longitude.
		assertEquals("35.69", text(place.getWindow().getDecorView(), R.id.textView2));
		assertEquals("51.42", text(place.getWindow().getDecorView(), R.id.textView3));
		back(place);
		assertEquals("35.69,51.42", prefs.getString("city", null));
		assertEquals("Tehran", prefs.getString("cityName", null));

		CustomP missed = Robolectric.buildActivity(CustomP.class).setup().get();
		// Cleared after the second screen is set up, so only a save from this failed search could
		// bring "city" back.
		prefs.edit().clear().commit();
		type(missed, R.id.editText1, "Nowhere");
		missed.findViewById(R.id.button1).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Search finished", ShadowToast.getTextOfLatestToast());
		// On a miss the latitude field stays empty, while the toast is the same as on a hit.
		assertEquals("", text(missed.getWindow().getDecorView(), R.id.textView2));
		back(missed);
		assertFalse(prefs.contains("city"));
	}
}
