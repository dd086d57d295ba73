/*
 * Computes the day's prayer times from saved preferences, schedules alarm broadcasts to
 * AlarmReceiver, and shows a list of eight times with a live countdown to the next one. onCreate
 * first calls onStarting. That step applies the language, reads the location and timezone, builds
 * the 24-hour prayersapp calculator, and sets or cancels up to twenty AlarmManager broadcasts:
 * azan and early alarms for today and tomorrow. onCreate then builds a second calculator in the
 * device's clock format for display and derives a midnight entry. It starts a one-second Handler
 * loop that fills ghabli and badi, which MyAdapter.getView reads to colour the previous and next
 * rows.
 */
package ir.renmeto.praytime;

import android.app.AlarmManager;
import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A ListActivity whose row labels come from R.array.Oghat and whose times come from items2. Any
 * state that later steps depend on is set in onStarting and onCreate, in that order.
 */
public class Main extends ListActivity {
	
	protected String resid = " ";
	/**
	 * 1-based list positions of the previous and the next time, written by the countdown runnable
	 * and read by MyAdapter.getView. They stay 0 until the first matching tick, so no row is
	 * coloured before then.
	 */
	private int ghabli, badi;
	private static final String TAG="InMain ";
	private double latitude;
	private double longitude;
	/**
	 * Offset from UTC in hours, possibly fractional, passed to every getPrayerTimes call.
	 */
	private double timezone;
	private boolean customtzone;
    /**
     * Row labels copied from the Oghat string array.
     */
    protected String[] items1;
    /**
     * Row times: seven display-format times from prayers, then the midnight entry at index 7.
     */
    protected String[] items2;
	private String caltype;
	private String asrtype;
	private String highlatstype;
	private boolean timesum;
	/**
	 * Screen layout and row layout chosen by the themeselector preference in onCreate; getView
	 * inflates resLay_items for every row.
	 */
	private int resLay;
	private int resLay_items;
	private ArrayAdapter<String> adapter = null;
	/**
	 * Today's times in the device's 12- or 24-hour format, for display only.
	 */
	private ArrayList<String> prayerTimes;
	/**
	 * Times in "HH:mm" 24-hour form, split on ":" everywhere they are read. onStarting leaves it
	 * holding today's list.
	 */
	private ArrayList<String> prayerTimesapp;
	private ArrayList<String> array_sort1 = new ArrayList<String>();
	private ArrayList<String> array_sort2 = new ArrayList<String>();
	// Today's prayer times, used by the countdown runnable
	private Time t1 = new Time();
	private Time t2 = new Time();
	private Time t3 = new Time();
	private Time t4 = new Time();
	private Time t5 = new Time();
	private Time t6 = new Time();
	private Time t7 = new Time();
	/**
	 * Midnight entry, which onCreate moves to the next day when it falls before t7.
	 */
	private Time t8 = new Time();
	/**
	 * Created in onCreate on the UI thread, so the runnable it posts may touch views; onDestroy
	 * clears it.
	 */
	private Handler handler;
	private SharedPreferences settings;
	/**
	 * Reused by every alarm block; it only carries the latest PendingIntent built, and no other
	 * method reads it.
	 */
	private PendingIntent pendingIntent;
	/**
	 * Base for alarm request codes and also the id of the ongoing notification; these two uses do
	 * not collide because the system keeps them apart.
	 */
	private static final int HELLO_ID = 1;
	/**
	 * Always in 24-hour format, so its strings can be parsed into hours and minutes for alarms and
	 * for t1..t8.
	 */
	private PrayTime prayersapp;
	/**
	 * Formats times for display and renders the midnight row in the same form as the other rows.
	 */
	private PrayTime prayers;

	/**
	 * Loads settings, location and timezone, and schedules alarms. onCreate needs settings,
	 * latitude, longitude, timezone and prayerTimesapp set here before it runs.
	 */
	private void onStarting() {
		super.onStart();
		Log.i(TAG,"OnStart");
		// The default shared preferences, written by the Preferences and CitySelector screens, are
		// the single source of every setting read here.
		settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(System.currentTimeMillis());
		// Applaying language
        Resources res = this.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // The language code is lowercased before it becomes the app locale; updateConfiguration
        // makes later getString calls use it.
        conf.locale = new Locale(settings.getString("langs", "en").toLowerCase());
        res.updateConfiguration(conf, dm);
		//Make Directory
		File folder = new File(Environment.getExternalStorageDirectory() + "/TimeFG");
		// mkdir makes only the last folder level, and its result is ignored.
		if (!folder.exists()) {
			folder.mkdir();
		}
		//Set location and timezone info
		String LongLat = settings.getString("city", "32.3255556,50.8644444");
		// The "city" preference holds "latitude,longitude" as one string. Part 0 is latitude and
		// part 1 is longitude; a value without a comma makes index 1 throw.
		latitude = Double.valueOf(LongLat.split(",")[0]);
		longitude = Double.valueOf(LongLat.split(",")[1]);
		customtzone = settings.getBoolean("customtzone", false);
		if (customtzone) {
			// The custom offset is a decimal string of hours, so "03.5" parses to 3.5.
			timezone = Double.valueOf(settings.getString("timezone", "03.5"));
		} else {
			TimeZone tz = cal1.getTimeZone();
			// The raw offset is in milliseconds and leaves out daylight saving. For example,
			// 12600000 / 3600000 = 3.5. The timesum setting below adds the summer hour instead.
			timezone = Double.valueOf(tz.getRawOffset())/3600000.0;
			// Kept as a guard so a NaN offset is never passed to the calculator.
			if (Double.isNaN(timezone)){
				timezone=3.5;
			}
		}
		//Alarm setup
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);		
		// A single Intent serves every alarm below, with its extras rewritten before each
		// getBroadcast. PendingIntents match on request code and intent but not on extras, so the
		// request code alone tells the alarms apart. FLAG_UPDATE_CURRENT swaps the extras of an
		// existing match.
		Intent intent = new Intent(this, AlarmReceiver.class);
		// Make Prayer Times
		prayersapp = new PrayTime();
		// 24-hour output is needed because every time string below is read as hour and minute
		// through split(":").
		prayersapp.setTimeFormat(prayersapp.Time24);
		// A value that matches none of these names leaves the calculator's own default method in
		// place; the same holds for asrtype and highlatstype.
		caltype=settings.getString("caltype", "Tehran");
		if(caltype.equals("Tehran")){
			prayersapp.setCalcMethod(prayersapp.Tehran);
		} else if (caltype.equals("Egypt")){
			prayersapp.setCalcMethod(prayersapp.Egypt);
		} else if (caltype.equals("Makkah")){
			prayersapp.setCalcMethod(prayersapp.Makkah);
		} else if (caltype.equals("MWL")){
			prayersapp.setCalcMethod(prayersapp.MWL);
		} else if (caltype.equals("ISNA")){
			prayersapp.setCalcMethod(prayersapp.ISNA);
		} else if (caltype.equals("Karachi")){
			prayersapp.setCalcMethod(prayersapp.Karachi);
		} else if (caltype.equals("Jafari")){
			prayersapp.setCalcMethod(prayersapp.Jafari);
		}
		asrtype=settings.getString("asrtype", "Shafii");
		if(asrtype.equals("Shafii")){
			prayersapp.setAsrJuristic(prayersapp.Shafii);
		} else if (asrtype.equals("Hanafi")){
			prayersapp.setAsrJuristic(prayersapp.Hanafi);
		}
		highlatstype=settings.getString("highlatstype", "AngleBased");
		if(highlatstype.equals("None")){
			prayersapp.setAdjustHighLats(prayersapp.None);
		} else if (highlatstype.equals("MidNight")){
			prayersapp.setAdjustHighLats(prayersapp.MidNight);
		} else if (highlatstype.equals("OneSeventh")){
			prayersapp.setAdjustHighLats(prayersapp.OneSeventh);
		} else if (highlatstype.equals("AngleBased")){
			prayersapp.setAdjustHighLats(prayersapp.AngleBased);
		}
		timesum = settings.getBoolean("timesum", false);
		// The summer-time switch shifts all seven times 60 minutes later through tune; when it is
		// off, zero offsets are passed.
		if(timesum){
			int[] offsets = {60, 60, 60, 60, 60, 60, 60};
			prayersapp.tune(offsets);
		} else {
			int[] offsets = {0, 0, 0, 0, 0, 0, 0};
			prayersapp.tune(offsets);
		}
		// Get prayer times
		prayerTimesapp = prayersapp.getPrayerTimes(cal1, latitude, longitude, timezone);
		// ct1..ct5 hold list entries 0, 2, 3, 5 and 6, dated today with second 0. They only decide
		// whether a time has already passed.
		Time ct1 = new Time();
		Time ct2 = new Time();
		Time ct3 = new Time();
		Time ct4 = new Time();
		Time ct5 = new Time();
		Time ct_now = new Time();
		// Time.set takes second, minute, hour, day, month and year. The month from Calendar is
		// 0-based, which is what Time expects.
		ct1.set(0,Integer.valueOf(prayerTimesapp.get(0).split(":")[1]),Integer.valueOf(prayerTimesapp.get(0).split(":")[0]),cal1.get(Calendar.DAY_OF_MONTH),cal1.get(Calendar.MONTH),cal1.get(Calendar.YEAR));
		ct2.set(0,Integer.valueOf(prayerTimesapp.get(2).split(":")[1]),Integer.valueOf(prayerTimesapp.get(2).split(":")[0]),cal1.get(Calendar.DAY_OF_MONTH),cal1.get(Calendar.MONTH),cal1.get(Calendar.YEAR));
		ct3.set(0,Integer.valueOf(prayerTimesapp.get(3).split(":")[1]),Integer.valueOf(prayerTimesapp.get(3).split(":")[0]),cal1.get(Calendar.DAY_OF_MONTH),cal1.get(Calendar.MONTH),cal1.get(Calendar.YEAR));
		ct4.set(0,Integer.valueOf(prayerTimesapp.get(5).split(":")[1]),Integer.valueOf(prayerTimesapp.get(5).split(":")[0]),cal1.get(Calendar.DAY_OF_MONTH),cal1.get(Calendar.MONTH),cal1.get(Calendar.YEAR));
		ct5.set(0,Integer.valueOf(prayerTimesapp.get(6).split(":")[1]),Integer.valueOf(prayerTimesapp.get(6).split(":")[0]),cal1.get(Calendar.DAY_OF_MONTH),cal1.get(Calendar.MONTH),cal1.get(Calendar.YEAR));
		ct_now.setToNow();
		//Azan and alarm settings
		boolean azan = settings.getBoolean("azan_ok", false);
		// Each key ends in the list index it refers to: azantime0 for entry 0, azantime2 for entry
		// 2, and so on. The alarmtime keys follow the same rule.
		boolean azt1 = settings.getBoolean("azantime0", false);
		boolean azt2 = settings.getBoolean("azantime2", false);
		boolean azt3 = settings.getBoolean("azantime3", false);
		boolean azt4 = settings.getBoolean("azantime5", false);
		boolean azt5 = settings.getBoolean("azantime6", false);
		// A single Calendar is shared by all the blocks below. Each block overwrites only the hour
		// and minute, so the date stays today until the add further down.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// Today's azan alarms use request codes 1 to 5, one for each of entries 0, 2, 3, 5 and 6.
		if(azan){ // Set Azan Alarams for today prayer times
			int curentday = cal.get(Calendar.DAY_OF_MONTH); // Get today days number
			cal.set(Calendar.SECOND, 0);
			intent.putExtra("alarm_type", "Azan");
			if(azt1){
				// A time already passed schedules nothing today. Tomorrow's block below still sets
				// its alarm under a separate code.
				if (!ct1.before(ct_now)) {	//This prayer time not passed
					cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(prayerTimesapp.get(0).split(":")[0]));
					cal.set(Calendar.MINUTE, Integer.valueOf(prayerTimesapp.get(0).split(":")[1]));
					intent.putExtra("alarm_message", "Pray!"+getString(R.string.azantime1_pref));
					pendingIntent = PendingIntent.getBroadcast(this, HELLO_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
				}
			} else {
				pendingIntent = PendingIntent.getBroadcast(this, HELLO_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
			if(azt2) {
				if (!ct2.before(ct_now)) {	//This prayer time not passed
					cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(prayerTimesapp.get(2).split(":")[0]));
					cal.set(Calendar.MINUTE, Integer.valueOf(prayerTimesapp.get(2).split(":")[1]));
					intent.putExtra("alarm_message", "Pray!"+getString(R.string.azantime2_pref));
					pendingIntent = PendingIntent.getBroadcast(this, HELLO_ID+1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
				}
			} else {
				pendingIntent = PendingIntent.getBroadcast(this, HELLO_ID+1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
			if (azt3) {
				if (!ct3.before(ct_now)) {	//This prayer time not passed
					cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(prayerTimesapp.get(3).split(":")[0]));
					cal.set(Calendar.MINUTE, Integer.valueOf(prayerTimesapp.get(3).split(":")[1]));
					intent.putExtra("alarm_message", "Pray!"+getString(R.string.azantime3_pref));
					pendingIntent = PendingIntent.getBroadcast(this, HELLO_ID+2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
				}
			} else {
				pendingIntent = PendingIntent.getBroadcast(this, HELLO_ID+2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
			if (azt4) {
				if (!ct4.before(ct_now)) {	//This prayer time not passed
					cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(prayerTimesapp.get(5).split(":")[0]));
					cal.set(Calendar.MINUTE, Integer.valueOf(prayerTimesapp.get(5).split(":")[1]));
					intent.putExtra("alarm_message", "Pray!"+getString(R.string.azantime4_pref));
					pendingIntent = PendingIntent.getBroadcast(this, HELLO_ID+3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
				}
			} else {
				pendingIntent = PendingIntent.getBroadcast(this, HELLO_ID+3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
			if (azt5) {
				if (!ct5.before(ct_now)) {	//This prayer time not passed
					cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(prayerTimesapp.get(6).split(":")[0]));
					cal.set(Calendar.MINUTE, Integer.valueOf(prayerTimesapp.get(6).split(":")[1]));
					intent.putExtra("alarm_message", "Pray!"+getString(R.string.azantime5_pref));
					pendingIntent = PendingIntent.getBroadcast(this, HELLO_ID+4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
				}
			} else {
				pendingIntent = PendingIntent.getBroadcast(this, HELLO_ID+4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
		} else if(!azan){ //Cancel all azan alarams for today
			for (int i=1; i<6;i++) {
				pendingIntent = PendingIntent.getBroadcast(this, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
		}
		boolean alarm = settings.getBoolean("alarm_ok", false);
		boolean ala1 = settings.getBoolean("alarmtime0", false);
		boolean ala2 = settings.getBoolean("alarmtime2", false);
		boolean ala3 = settings.getBoolean("alarmtime3", false);
		boolean ala4 = settings.getBoolean("alarmtime5", false);
		boolean ala5 = settings.getBoolean("alarmtime6", false);
		// Minutes before a prayer at which the early alarm fires, stored as a string preference.
		int alarm_delay_time = Integer.valueOf(settings.getString("alarm_min", "15"));
		// Today's early alarms use request codes 11, 21, 31, 41 and 51.
		if (alarm) { //Set Alarams for today prayer times
			intent.putExtra("alarm_type", "Alarm");
			intent.putExtra("alarm_message", "Pray!");
			if (ala1) {
				// The passed check looks at the prayer time, not at the earlier alarm time. At
				// 05:00 with a prayer at 05:10 and a 15-minute lead, the alarm time 04:55 is
				// already past, and AlarmManager fires a past trigger at once.
				if (!ct1.before(ct_now)) {	//This prayer time not passed
					cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(prayerTimesapp.get(0).split(":")[0]));
					// Subtracting can make the minute negative, and lenient Calendar carries it
					// back: prayer 05:10 with lead 15 gives minute -5, which normalises to 04:55.
					cal.set(Calendar.MINUTE, Integer.valueOf(prayerTimesapp.get(0).split(":")[1])-alarm_delay_time);
					pendingIntent = PendingIntent.getBroadcast(this, HELLO_ID*10+1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
				}
			} else {
				pendingIntent = PendingIntent.getBroadcast(this, HELLO_ID*10+1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
			if(ala2) {
				if (!ct2.before(ct_now)) {	//This prayer time not passed
					cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(prayerTimesapp.get(2).split(":")[0]));
					cal.set(Calendar.MINUTE, Integer.valueOf(prayerTimesapp.get(2).split(":")[1])-alarm_delay_time);
					pendingIntent = PendingIntent.getBroadcast(this, HELLO_ID*10+11, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
				}
			} else {
				pendingIntent = PendingIntent.getBroadcast(this, HELLO_ID*10+11, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
			if (ala3) {
				if (!ct3.before(ct_now)) {	//This prayer time not passed
					cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(prayerTimesapp.get(3).split(":")[0]));
					cal.set(Calendar.MINUTE, Integer.valueOf(prayerTimesapp.get(3).split(":")[1])-alarm_delay_time);
					pendingIntent = PendingIntent.getBroadcast(this, HELLO_ID*10+21, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
				}
			} else {
				pendingIntent = PendingIntent.getBroadcast(this, HELLO_ID*10+21, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
			if (ala4) {
				if (!ct4.before(ct_now)) {	//This prayer time not passed
					cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(prayerTimesapp.get(5).split(":")[0]));
					cal.set(Calendar.MINUTE, Integer.valueOf(prayerTimesapp.get(5).split(":")[1])-alarm_delay_time);
					pendingIntent = PendingIntent.getBroadcast(this, HELLO_ID*10+31, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
				}
			} else {
				pendingIntent = PendingIntent.getBroadcast(this, HELLO_ID*10+31, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
			if (ala5) {
				if (!ct5.before(ct_now)) {	//This prayer time not passed
					cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(prayerTimesapp.get(6).split(":")[0]));
					cal.set(Calendar.MINUTE, Integer.valueOf(prayerTimesapp.get(6).split(":")[1])-alarm_delay_time);
					pendingIntent = PendingIntent.getBroadcast(this, HELLO_ID*10+41, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
				}
			} else {
				pendingIntent = PendingIntent.getBroadcast(this, HELLO_ID*10+41, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
	    } else if(!alarm){ //Cancel all noti alarams for today
			// Clears 11, 21, 31, 41 and 51, because i*10+1 runs through exactly those codes.
			for (int i=1; i<6;i++) {
				pendingIntent = PendingIntent.getBroadcast(this, i*10+1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
	    }		
		//set alarams for next day
		cal.add(Calendar.DAY_OF_MONTH,1);
		// Moves cal one day ahead. Every block below sets hour and minute again, so only the new
		// date matters.
		cal.set(Calendar.HOUR,1);
		cal.set(Calendar.MINUTE,0);
		cal.set(Calendar.SECOND,0);
		//Prayer times used for the next day alarms
		prayerTimesapp = prayersapp.getPrayerTimes(cal,latitude,longitude,timezone);
		// Tomorrow's azan alarms use codes 10, 20, 30, 40 and 50 and have no passed check, since
		// every time of tomorrow is still ahead.
		if(azan){
			intent.putExtra("alarm_type", "Azan");
			if(azt1){				
				cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(prayerTimesapp.get(0).split(":")[0]));
				cal.set(Calendar.MINUTE, Integer.valueOf(prayerTimesapp.get(0).split(":")[1]));
				intent.putExtra("alarm_message", "Pray!"+getString(R.string.azantime1_pref));
				pendingIntent = PendingIntent.getBroadcast(this, HELLO_ID*10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
			} else if(!azt1) {
				pendingIntent = PendingIntent.getBroadcast(this, HELLO_ID*10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
			if(azt2){				
				cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(prayerTimesapp.get(2).split(":")[0]));
				cal.set(Calendar.MINUTE, Integer.valueOf(prayerTimesapp.get(2).split(":")[1]));
				intent.putExtra("alarm_message", "Pray!"+getString(R.string.azantime2_pref));
				pendingIntent = PendingIntent.getBroadcast(this, (HELLO_ID+1)*10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
			} else if(!azt2) {
				pendingIntent = PendingIntent.getBroadcast(this, (HELLO_ID+1)*10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
			if(azt3){				
				cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(prayerTimesapp.get(3).split(":")[0]));
				cal.set(Calendar.MINUTE, Integer.valueOf(prayerTimesapp.get(3).split(":")[1]));
				intent.putExtra("alarm_message", "Pray!"+getString(R.string.azantime3_pref));
				pendingIntent = PendingIntent.getBroadcast(this, (HELLO_ID+2)*10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
			} else if(!azt3) {
				pendingIntent = PendingIntent.getBroadcast(this, (HELLO_ID+2)*10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
			if(azt4){				
				cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(prayerTimesapp.get(5).split(":")[0]));
				cal.set(Calendar.MINUTE, Integer.valueOf(prayerTimesapp.get(5).split(":")[1]));
				intent.putExtra("alarm_message", "Pray!"+getString(R.string.azantime4_pref));
				pendingIntent = PendingIntent.getBroadcast(this, (HELLO_ID+3)*10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
			} else if(!azt4) {
				pendingIntent = PendingIntent.getBroadcast(this, (HELLO_ID+3)*10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
			if(azt5){				
				cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(prayerTimesapp.get(6).split(":")[0]));
				cal.set(Calendar.MINUTE, Integer.valueOf(prayerTimesapp.get(6).split(":")[1]));
				intent.putExtra("alarm_message", "Pray!"+getString(R.string.azantime5_pref));
				pendingIntent = PendingIntent.getBroadcast(this, (HELLO_ID+4)*10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
			} else if(!azt5) {
				pendingIntent = PendingIntent.getBroadcast(this, (HELLO_ID+4)*10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
			
		} else if(!azan){ //Cancel all azan alarams for next day
			// i*10 clears 10 to 50, the next-day azan codes.
			for (int i=1; i<6;i++) {
				pendingIntent = PendingIntent.getBroadcast(this, i*10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
		}
		// Tomorrow's early alarms use codes 101, 201, 301, 401 and 501, so they never share a code
		// with today's.
		if(alarm){
			intent.putExtra("alarm_type", "Alarm");
			intent.putExtra("alarm_message", "Pray!");
			if (ala1){				
				cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(prayerTimesapp.get(0).split(":")[0]));
				cal.set(Calendar.MINUTE, Integer.valueOf(prayerTimesapp.get(0).split(":")[1])-alarm_delay_time);
				pendingIntent = PendingIntent.getBroadcast(this, HELLO_ID*100+1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
			} else if(!ala1) {
				pendingIntent = PendingIntent.getBroadcast(this, HELLO_ID*100+1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
			if (ala2){				
				cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(prayerTimesapp.get(2).split(":")[0]));
				cal.set(Calendar.MINUTE, Integer.valueOf(prayerTimesapp.get(2).split(":")[1])-alarm_delay_time);
				pendingIntent = PendingIntent.getBroadcast(this, (HELLO_ID+1)*100+1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
			} else if(!ala2) {
				pendingIntent = PendingIntent.getBroadcast(this, (HELLO_ID+1)*100+1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
			if (ala3){				
				cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(prayerTimesapp.get(3).split(":")[0]));
				cal.set(Calendar.MINUTE, Integer.valueOf(prayerTimesapp.get(3).split(":")[1])-alarm_delay_time);
				pendingIntent = PendingIntent.getBroadcast(this, (HELLO_ID+2)*100+1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
			} else if(!ala3) {
				pendingIntent = PendingIntent.getBroadcast(this, (HELLO_ID+2)*100+1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
			if (ala4){				
				cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(prayerTimesapp.get(5).split(":")[0]));
				cal.set(Calendar.MINUTE, Integer.valueOf(prayerTimesapp.get(5).split(":")[1])-alarm_delay_time);
				pendingIntent = PendingIntent.getBroadcast(this, (HELLO_ID+3)*100+1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
			} else if(!ala4) {
				pendingIntent = PendingIntent.getBroadcast(this, (HELLO_ID+3)*100+1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
			if (ala5){				
				cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(prayerTimesapp.get(6).split(":")[0]));
				cal.set(Calendar.MINUTE, Integer.valueOf(prayerTimesapp.get(6).split(":")[1])-alarm_delay_time);
				pendingIntent = PendingIntent.getBroadcast(this, (HELLO_ID+4)*100+1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
			} else if(!ala5) {
				pendingIntent = PendingIntent.getBroadcast(this, (HELLO_ID+4)*100+1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
	    } else if(!alarm){ //Cancel all noti alarams for next day
			// i*100+1 clears 101 to 501.
			for (int i=1; i<6;i++) {
				pendingIntent = PendingIntent.getBroadcast(this, i*100+1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
	    }
		// onCreate reads today's times from prayerTimesapp.
		prayerTimesapp = prayersapp.getPrayerTimes(cal1,latitude,longitude,timezone);
	}
	
	/**
	 * Minutes from now to t, both read as times of the day; a time earlier in the day counts to
	 * its hour and minute tomorrow.
	 */
	private static int minutesLeft(Time t, Time now) {
		// Adding 1440 before the modulo keeps the result in 0..1439. For example, t 05:10 and now
		// 23:50 give (310 - 1430 + 1440) % 1440 = 320 minutes, which is 5 h 20 m.
		return (t.hour*60+t.minute-now.hour*60-now.minute+1440)%1440;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before anything that reads settings, the location, the timezone or
		// prayerTimesapp, since onStarting sets all of them.
		super.onCreate(savedInstanceState);
		onStarting();
		// Theme "2" maps to main1, "3" to main3 and "4" to main4. Any other value, including the
		// default "1", maps to main2.
		String theme=settings.getString("themeselector", "1");
		if (theme.equals("3")){
			resLay=R.layout.main3;
			resLay_items=R.layout.main3_items;
		} else if(theme.equals("2")){
			resLay=R.layout.main1;
			resLay_items=R.layout.main1_items;
		} else if(theme.equals("4")){
			resLay=R.layout.main4;
			resLay_items=R.layout.main4_items;
		}else {
			resLay=R.layout.main2;
			resLay_items=R.layout.main2_items;
		}		
        setContentView(resLay);        
        Toast.makeText(Main.this, R.string.hello, 3000).show();
        // desc_city is a format string whose one placeholder takes the saved city name, or
        // def_city when none is stored.
        TextView citynt = (TextView) findViewById(R.id.textViewCityN);
        citynt.setText(String.format(getResources().getString(R.string.desc_city), settings.getString("cityName", getResources().getString(R.string.def_city))));
		// Make Prayer Times
		prayers = new PrayTime();
		// Follows the device's 12/24-hour setting, so the displayed rows match the system clock
		// format.
		if(DateFormat.is24HourFormat(getApplicationContext())) {
			prayers.setTimeFormat(prayers.Time24);
		} else {
			prayers.setTimeFormat(prayers.Time12);
		}
		caltype=settings.getString("caltype", "Tehran");
		if(caltype.equals("Tehran")){
			prayers.setCalcMethod(prayers.Tehran);
		} else if (caltype.equals("Egypt")){
			prayers.setCalcMethod(prayers.Egypt);
		} else if (caltype.equals("Makkah")){
			prayers.setCalcMethod(prayers.Makkah);
		} else if (caltype.equals("MWL")){
			prayers.setCalcMethod(prayers.MWL);
		} else if (caltype.equals("ISNA")){
			prayers.setCalcMethod(prayers.ISNA);
		} else if (caltype.equals("Karachi")){
			prayers.setCalcMethod(prayers.Karachi);
		} else if (caltype.equals("Jafari")){
			prayers.setCalcMethod(prayers.Jafari);
		}
		asrtype=settings.getString("asrtype", "Shafii");
		if(asrtype.equals("Shafii")){
			prayers.setAsrJuristic(prayers.Shafii);
		} else if (asrtype.equals("Hanafi")){
			prayers.setAsrJuristic(prayers.Hanafi);
		}
		highlatstype=settings.getString("highlatstype", "AngleBased");
		if(highlatstype.equals("None")){
			prayers.setAdjustHighLats(prayers.None);
		} else if (highlatstype.equals("MidNight")){
			prayers.setAdjustHighLats(prayers.MidNight);
		} else if (highlatstype.equals("OneSeventh")){
			prayers.setAdjustHighLats(prayers.OneSeventh);
		} else if (highlatstype.equals("AngleBased")){
			prayers.setAdjustHighLats(prayers.AngleBased);
		}
		timesum = settings.getBoolean("timesum", false);
		if(timesum){
			int[] offsets = {60, 60, 60, 60, 60, 60, 60};
			prayers.tune(offsets);
		} else {
			int[] offsets = {0, 0, 0, 0, 0, 0, 0};
			prayers.tune(offsets);
		}
		// Display times and the t1..t8 dates both come from this moment.
		Calendar cal2 = Calendar.getInstance();
		cal2.setTimeInMillis(System.currentTimeMillis());
		prayerTimes = prayers.getPrayerTimes(cal2,latitude,longitude,timezone);
		//Build list items
		String[] oghat = getResources().getStringArray(R.array.Oghat);
		// The labels decide the row count, because MyAdapter counts strings1. items2 must
		// therefore hold at least as many entries as Oghat.
		for (int i = 0; i < oghat.length; i++) {
			array_sort1.add(oghat[i]);
		}
		int H = 0;
		int M = 0;
		int startTimeH = 0;
		int startTimeM = 0;
		int endTimeH = 0;
		int endTimeM = 0;
		String prayerTimes7 = "";
		// Midnight is computed from the 24-hour times and shown in the device's format below.
		String prayerTimes2 = prayerTimesapp.get(2);
		// These read the 24-hour list, because the display list may carry am/pm text that the
		// split could not parse.
		String prayerTimes4 = prayerTimesapp.get(4);
		String prayerTimes0 = prayerTimesapp.get(0);
		String HS;
		String MS;
		String midnighttype = settings.getString("midnighttype", "ty2");
		if (midnighttype.equals("ty2")) {
			// Places midnight 11h15m after entry 2. Example: "12:05" gives H=23, M=20, so "23:20";
			// "12:50" gives 24:05, which wraps to "00:05".
			H = H+Integer.valueOf(prayerTimes2.split(":")[0])+11;
			M = Integer.valueOf(prayerTimes2.split(":")[1])+15;
			// Carries whole hours out of the minutes before the 24-hour wrap.
			if (M > 59) {
				H = H+1;
				M = M-60;
			}
			if (H > 23) {
				H = H-24;
			}
			HS = String.valueOf(H);
			MS = String.valueOf(M);
			if (HS.length()<2) {
				HS = "0"+HS;
			}
			if (MS.length()<2) {
				MS = "0"+MS;
			}
			prayerTimes7 = HS+":"+MS+prayerTimes7;
		} else {
			// This branch puts midnight halfway between entry 4 and the next day's entry 0. With
			// 19:30 and 04:40, the values are 70200 s and 103200 s; the midpoint is 70200 + 16500
			// = 86700 s, which is hour 24, wrapped to 0, with minute 5, giving "00:05".
			startTimeH = startTimeH+Integer.valueOf(prayerTimes4.split(":")[0]);
			startTimeM = Integer.valueOf(prayerTimes4.split(":")[1]);
			// The 24 added hours place entry 0 on the following day, so the end always comes after
			// the start.
			endTimeH = Integer.valueOf(prayerTimes0.split(":")[0])+24;
			endTimeM = Integer.valueOf(prayerTimes0.split(":")[1]);
			long seconds1 = (startTimeH*60*60)+(startTimeM*60);
			long seconds2 = (endTimeH*60*60)+(endTimeM*60);
			//Now add half of the difference to start
			long finaltime = seconds1+((seconds2-seconds1)/2);
			long hours = finaltime/3600;
			if(hours >23) {
				hours = hours-24;
			}
			long minutes = (finaltime%3600)/60;
			if(minutes>59) {
				hours = hours+1;
				minutes =  minutes-60;
			}
			String hoursS = String.valueOf(hours);
			String minutesS =  String.valueOf(minutes);
			if(hoursS.length()<2){
				hoursS = "0"+hoursS;
			}
			if(minutesS.length()<2){
				minutesS = "0"+minutesS;
			}
			prayerTimes7 = hoursS+":"+minutesS+prayerTimes7;    			
		}
		// The first seven display times, followed by midnight at index 7, give eight entries in
		// items2.
		for (int i = 0; i < 7; i++) {
			array_sort2.add(prayerTimes.get(i));
		}
		array_sort2.add(prayerTimes7);
		items1 = array_sort1.toArray(new String[array_sort1.size()]);
		items2 = array_sort2.toArray(new String[array_sort2.size()]);
		// t1..t7 take the 24-hour entries 0..6 in order, and t8 takes the midnight string, all
		// dated cal2's day with second 0, as the countdown requires.
		t1.set(0,Integer.valueOf(prayerTimesapp.get(0).split(":")[1]),Integer.valueOf(prayerTimesapp.get(0).split(":")[0]),cal2.get(Calendar.DAY_OF_MONTH),cal2.get(Calendar.MONTH),cal2.get(Calendar.YEAR));
		t2.set(0,Integer.valueOf(prayerTimesapp.get(1).split(":")[1]),Integer.valueOf(prayerTimesapp.get(1).split(":")[0]),cal2.get(Calendar.DAY_OF_MONTH),cal2.get(Calendar.MONTH),cal2.get(Calendar.YEAR));
		t3.set(0,Integer.valueOf(prayerTimesapp.get(2).split(":")[1]),Integer.valueOf(prayerTimesapp.get(2).split(":")[0]),cal2.get(Calendar.DAY_OF_MONTH),cal2.get(Calendar.MONTH),cal2.get(Calendar.YEAR));
		t4.set(0,Integer.valueOf(prayerTimesapp.get(3).split(":")[1]),Integer.valueOf(prayerTimesapp.get(3).split(":")[0]),cal2.get(Calendar.DAY_OF_MONTH),cal2.get(Calendar.MONTH),cal2.get(Calendar.YEAR));
		t5.set(0,Integer.valueOf(prayerTimesapp.get(4).split(":")[1]),Integer.valueOf(prayerTimesapp.get(4).split(":")[0]),cal2.get(Calendar.DAY_OF_MONTH),cal2.get(Calendar.MONTH),cal2.get(Calendar.YEAR));
		t6.set(0,Integer.valueOf(prayerTimesapp.get(5).split(":")[1]),Integer.valueOf(prayerTimesapp.get(5).split(":")[0]),cal2.get(Calendar.DAY_OF_MONTH),cal2.get(Calendar.MONTH),cal2.get(Calendar.YEAR));
		t7.set(0,Integer.valueOf(prayerTimesapp.get(6).split(":")[1]),Integer.valueOf(prayerTimesapp.get(6).split(":")[0]),cal2.get(Calendar.DAY_OF_MONTH),cal2.get(Calendar.MONTH),cal2.get(Calendar.YEAR));
		t8.set(0,Integer.valueOf(prayerTimes7.split(":")[1]),Integer.valueOf(prayerTimes7.split(":")[0]),cal2.get(Calendar.DAY_OF_MONTH),cal2.get(Calendar.MONTH),cal2.get(Calendar.YEAR));
		// The midnight row takes the form of the other rows: "23:17" shows "11:17 pm" on a 12-hour device.
		items2[7] = prayers.format(t8.hour+t8.minute/60.0);
		// A midnight after 00:00 still comes after Isha, so it is tomorrow's.
		if (t8.before(t7)) {
			// normalize carries a day past the month's end into the next month, for example the
			// 31st plus one into the 1st.
			t8.monthDay++;
			t8.normalize(true);
		}
		// Each post runs on the UI thread, so the runnable may set text and redraw the list.
		handler = new Handler();
		// Once a second, picks the first matching case in order. An exact hit on one of the eight
		// times shows that time's message. Otherwise it finds the interval now falls in, records
		// its previous and next rows, and shows the hours and minutes to the next time.
		Runnable r = new Runnable() {
			TextView txtTime = (TextView) findViewById(R.id.textViewTime);
			Time t_now = new Time();
			String HTime,RTime;
			Calendar calDiff = Calendar.getInstance();
			public void run() {	
				t_now.setToNow();
				calDiff.setTimeInMillis(System.currentTimeMillis());
				// Time.compare returns 0 only when every field down to the second matches. The
				// stored times have second 0, so these messages appear only on a tick inside that
				// exact second.
				if (Time.compare(t1, t_now)==0) {
					resid = getResources().getString(R.string.fajr);
					txtTime.setText(R.string.fajrTime);
				} else if (Time.compare(t2, t_now)==0) {
					resid = getResources().getString(R.string.sunrise);
					txtTime.setText(R.string.sunriseTime);
				} else if (Time.compare(t3, t_now)==0) {
					resid = getResources().getString(R.string.zohr);
					txtTime.setText(R.string.zohrTime);
				} else if (Time.compare(t4, t_now)==0) {
					resid = getResources().getString(R.string.asr);
					txtTime.setText(R.string.asrTime);
				} else if (Time.compare(t5, t_now)==0) {
					resid = getResources().getString(R.string.ghoroob);
					txtTime.setText(R.string.ghoroobTime);
				} else if (Time.compare(t6, t_now)==0) {
					resid = getResources().getString(R.string.maghrib);
					txtTime.setText(R.string.maghribTime);
				} else if (Time.compare(t7, t_now)==0) {
					resid = getResources().getString(R.string.isha);
					txtTime.setText(R.string.ishaTime);
				} else if (Time.compare(t8, t_now)==0) {
					resid = getResources().getString(R.string.midnight);
					txtTime.setText(R.string.midnightTime);
				} else if (t1.after(t_now)) {
					ghabli = 8;
					badi = 1;
					Time t81 = new Time();
					// Time.set is used only to hold the hours and minutes of the wait. For
					// example, 135 minutes gives hour 2, minute 15.
					t81.set(0, minutesLeft(t1, t_now)%60, minutesLeft(t1, t_now)/60, calDiff.get(Calendar.DAY_OF_MONTH), calDiff.get(Calendar.MONTH), calDiff.get(Calendar.YEAR));
					RTime = ""+t81.minute;
                    HTime = ""+t81.hour+" "+getResources().getString(R.string.bala_t1)+" ";
					// Under an hour left, the hours part is dropped and only the minutes are
					// shown.
					if (t81.hour==0)
						HTime = "";
                    txtTime.setText(HTime+String.format(getResources().getString(R.string.remaning_time1), RTime));
				} else if (t1.before(t_now)&t2.after(t_now)) {
					ghabli = 1;
					badi = 2;
					Time t12 = new Time();
					t12.set(0, minutesLeft(t2, t_now)%60, minutesLeft(t2, t_now)/60, calDiff.get(Calendar.DAY_OF_MONTH), calDiff.get(Calendar.MONTH), calDiff.get(Calendar.YEAR));
					RTime = ""+t12.minute;
                    HTime = ""+t12.hour+" "+getResources().getString(R.string.bala_t1)+" ";
					if (t12.hour==0)
						HTime = "";
                    txtTime.setText(HTime+String.format(getResources().getString(R.string.remaning_time2), RTime));
				} else if (t2.before(t_now)&t3.after(t_now)) {
					ghabli = 2;
					badi = 3;
					Time t23 = new Time();
					t23.set(0, minutesLeft(t3, t_now)%60, minutesLeft(t3, t_now)/60, calDiff.get(Calendar.DAY_OF_MONTH), calDiff.get(Calendar.MONTH), calDiff.get(Calendar.YEAR));
					RTime = ""+t23.minute;
                    HTime = ""+t23.hour+" "+getResources().getString(R.string.bala_t1)+" ";
					if (t23.hour==0)
						HTime = "";
                    txtTime.setText(HTime+String.format(getResources().getString(R.string.remaning_time3), RTime));
				} else if (t3.before(t_now)&t4.after(t_now)) {
					ghabli = 3;
					badi = 4;
					Time t34 = new Time();
					t34.set(0, minutesLeft(t4, t_now)%60, minutesLeft(t4, t_now)/60, calDiff.get(Calendar.DAY_OF_MONTH), calDiff.get(Calendar.MONTH), calDiff.get(Calendar.YEAR));
					RTime = ""+t34.minute;
                    HTime = ""+t34.hour+" "+getResources().getString(R.string.bala_t1)+" ";
					if (t34.hour==0)
						HTime = "";
                    txtTime.setText(HTime+String.format(getResources().getString(R.string.remaning_time4), RTime));
				} else if (t4.before(t_now)&t5.after(t_now)) {
					ghabli = 4;
					badi = 5;
					Time t45 = new Time();
					t45.set(0, minutesLeft(t5, t_now)%60, minutesLeft(t5, t_now)/60, calDiff.get(Calendar.DAY_OF_MONTH), calDiff.get(Calendar.MONTH), calDiff.get(Calendar.YEAR));
					RTime = ""+t45.minute;
                    HTime = ""+t45.hour+" "+getResources().getString(R.string.bala_t1)+" ";
					if (t45.hour==0)
						HTime = "";
                    txtTime.setText(HTime+String.format(getResources().getString(R.string.remaning_time5), RTime));
				} else if (t5.before(t_now)&t6.after(t_now)) {
					ghabli = 5;
					badi = 6;
					Time t56 = new Time();
					t56.set(0, minutesLeft(t6, t_now)%60, minutesLeft(t6, t_now)/60, calDiff.get(Calendar.DAY_OF_MONTH), calDiff.get(Calendar.MONTH), calDiff.get(Calendar.YEAR));
					RTime = ""+t56.minute;
                    HTime = ""+t56.hour+" "+getResources().getString(R.string.bala_t1)+" ";
					if (t56.hour==0)
						HTime = "";
                    txtTime.setText(HTime+String.format(getResources().getString(R.string.remaning_time6), RTime));
				} else if (t6.before(t_now)&t7.after(t_now)) {
					ghabli = 6;
					badi = 7;
					Time t67 = new Time();
					t67.set(0, minutesLeft(t7, t_now)%60, minutesLeft(t7, t_now)/60, calDiff.get(Calendar.DAY_OF_MONTH), calDiff.get(Calendar.MONTH), calDiff.get(Calendar.YEAR));
					RTime = ""+t67.minute;
                    HTime = ""+t67.hour+" "+getResources().getString(R.string.bala_t1)+" ";
					if (t67.hour==0)
						HTime = "";
                    txtTime.setText(HTime+String.format(getResources().getString(R.string.remaning_time7), RTime));
				} else if (t7.before(t_now)&t8.after(t_now)) {
					ghabli = 7;
					badi = 8;
					Time t78 = new Time();
					t78.set(0, minutesLeft(t8, t_now)%60, minutesLeft(t8, t_now)/60, calDiff.get(Calendar.DAY_OF_MONTH), calDiff.get(Calendar.MONTH), calDiff.get(Calendar.YEAR));
					RTime = ""+t78.minute;
					HTime = ""+t78.hour+" "+getResources().getString(R.string.bala_t1)+" ";
					if (t78.hour==0)
						HTime = "";
                    txtTime.setText(HTime+String.format(getResources().getString(R.string.remaning_time8), RTime));
				} else if (t8.before(t_now)) {
					ghabli = 8;
					badi = 1;
					Time t81 = new Time();
					// The added day changes only the date fields of t81, and those are never
					// displayed.
					calDiff.add(Calendar.DAY_OF_MONTH,1);
					t81.set(0, minutesLeft(t1, t_now)%60, minutesLeft(t1, t_now)/60, calDiff.get(Calendar.DAY_OF_MONTH), calDiff.get(Calendar.MONTH), calDiff.get(Calendar.YEAR));
                    RTime = ""+t81.minute;
					HTime = ""+t81.hour+" "+getResources().getString(R.string.bala_t1)+" ";
					if (t81.hour==0)
						HTime = "";
					txtTime.setText(HTime+String.format(getResources().getString(R.string.remaning_time1), RTime));
				}
				// Redraws the rows so getView repaints their colours from the new ghabli and badi.
				getListView().invalidateViews();
				// Reposts itself, so the countdown refreshes once a second until onDestroy.
				handler.postDelayed(this, 1000);					
			}
		};
		// The first run comes one second after creation and then repeats through its own re-post.
		handler.postDelayed(r, 1000);
		// When notifications are enabled, a persistent notification with id HELLO_ID is posted;
		// tapping it reopens Main.
		if (settings.getBoolean("nothification", true)) {
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
			int icon = R.drawable.iconnot;
			CharSequence tickerText = getResources().getString(R.string.hello);
			long when = System.currentTimeMillis();
			Notification notification = new Notification(icon, tickerText, when);
			notification.flags = Notification.FLAG_NO_CLEAR;
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			Context context = getApplicationContext();
			CharSequence contentTitle = getResources().getString(R.string.app_name);
			CharSequence contentText = getResources().getString(R.string.azan_notic);
			Intent notificationIntent = new Intent(this, Main.class);
			// Request code 0 and no flags; this PendingIntent opens Main, separate from the
			// broadcast ones above.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
			notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
			mNotificationManager.notify(HELLO_ID, notification);
		}else{
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
			// cancelAll removes every notification this app has posted, not only HELLO_ID.
			mNotificationManager.cancelAll();
		}
		// items1 sets the row count and items2 supplies the time shown in each row.
		adapter = new MyAdapter(this,android.R.layout.simple_list_item_1,R.id.textView1,items1,items2);
		setListAdapter(adapter);
	}

	/** Back from another screen, such as a place chosen from the menu: rebuilt with the current settings. */
	@Override
	protected void onRestart() {
		// recreate reruns onCreate, which calls onStarting again, so settings changed elsewhere
		// also reschedule the alarms.
		super.onRestart();
		recreate();
	}

	/**
	 * Removes every pending post of the countdown. Without this, the runnable keeps re-posting
	 * itself and holding this activity after it is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

    /**
     * Inflates R.menu.menu; onOptionsItemSelected handles its items by id.
     */
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}
	/**
	 * item1 closes this screen before opening Preferences, so the main screen is built anew when
	 * it is next started.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		if (item.getItemId() == R.id.item1) {
			finish();
			startActivity(new Intent(this, Preferences.class));
		} else if (item.getItemId() == R.id.item2) {
			// The exit item cancels all four request-code sets: i, i*10, i*10+1 and i*100+1 for i
			// from 1 to 5. That covers every alarm onStarting can set.
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			Intent intent = new Intent(this, AlarmReceiver.class);
			for (int i=1; i<6;i++) {
				pendingIntent = PendingIntent.getBroadcast(this, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
				pendingIntent = PendingIntent.getBroadcast(this, i*10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
				pendingIntent = PendingIntent.getBroadcast(this, i*10+1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
				pendingIntent = PendingIntent.getBroadcast(this, i*100+1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
			}
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
			mNotificationManager.cancelAll();
			// Stops the whole process once the alarms and notifications are cleared.
			System.exit(0);
		} else if (item.getItemId() == R.id.item3) {
			startActivity(new Intent(this, About.class));
		} else if (item.getItemId() == R.id.item4) {
			startActivity(new Intent(this, Help.class));
		} else if (item.getItemId() == R.id.item5) {
			startActivity(new Intent(this, CitySelector.class));
		} else if (item.getItemId() == R.id.item6) {
			// Qiblah is started with the extra "Aval" set to "S".
			Intent intent = new Intent(this, Qiblah.class);
			intent.putExtra("Aval", "S");
			startActivity(intent);
		}
		// Each handled item still falls through to the superclass, which returns false for items
		// it does not know.
		return super.onOptionsItemSelected(item);
	}  
    /**
     * Shows a label and a time in each row, coloured by the activity's ghabli and badi.
     */
    private class MyAdapter extends ArrayAdapter<String> {
        private final String[] strings1;
        private String[] strings2;
        public MyAdapter(Context context, int resource, int textViewResourceId,
                String[] strings1, String[] strings2) {
            // Only strings1 goes to the superclass, so the row count is the label count, and
            // strings2 must have an entry for each position.
            super(context, resource, textViewResourceId, strings1);
            this.strings1 = strings1;
            this.strings2 = strings2;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated from the theme's item layout on every call; convertView is not
            // used.
            View row=inflater.inflate(resLay_items, parent, false);
            TextView tv = (TextView) row.findViewById(R.id.textView1);
            TextView tvno = (TextView) row.findViewById(R.id.textView2);
            tv.setText(strings1[position]);
            tvno.setText(strings2[position]);
            // position is 0-based and ghabli and badi are 1-based. With ghabli 3 and badi 4, row 2
            // turns red and row 3 turns green.
            if (position+1==ghabli) {
            	tv.setTextColor(Color.RED);
            	tvno.setTextColor(Color.RED);
            }
            if (position+1==badi) {
            	tv.setTextColor(Color.rgb(39, 151, 12));
            	tvno.setTextColor(Color.rgb(39, 151, 12));
            }
            return row;
        }
    }
}
