/*
 * Renders a home-screen widget that shows the current time, the previous and next entries of the
 * day's prayer schedule, and a countdown to the next entry, and it keeps itself refreshed through
 * repeating alarms. When a system update broadcast arrives, onReceive schedules one repeating
 * alarm per widget. onDeleted cancels that alarm and drops the widget's stored rate, and both
 * build the same per-widget data URI so the alarm can be found again. onUpdate stores the context
 * in a static field and then calls ThisTime. ThisTime reads that field, computes the schedule from
 * shared preferences through PrayTime and returns five strings that onUpdate maps onto the layout.
 */
package ir.renmeto.praytime;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Widget extends AppWidgetProvider {
    private static final String TAG = "InWidget";
    /**
     * Scheme of the per-widget data URI on alarm intents. onReceive tests it to tell its own alarm
     * broadcasts from system ones, so every place that builds or tests the URI must use it
     * unchanged.
     */
    public static final String URI_SCHEME = "images_widget";
    /**
     * Set by onUpdate and read by ThisTime, so ThisTime must run only after onUpdate has stored
     * it. Being static, it holds the last context passed to any instance.
     */
    private static Context widgetContext;
    /**
     * ThisTime's result as an array, kept so the progress bar can read the next boundary at index
     * 2.
     */
    private String[] items;
    private DateFormat df;
    private RemoteViews remoteViews;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        Log.i(TAG, "onUpdate");
        widgetContext = context;
        ComponentName thisWidget = new ComponentName(context, Widget.class);
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

        // Every instance of this provider is redrawn, not only the ids passed in, so one widget's
        // alarm refreshes all of them.
        for (int widgetId : allWidgetIds) {

            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
            // Each ThisTime call recomputes the whole schedule from preferences; the calls below
            // each repeat that work.
            items = ThisTime().toArray(new String[ThisTime().size()]);
            remoteViews.setTextViewText(R.id.widget_textview, ThisTime().get(0));
            // Indexes 3 and 4 are "label#time" pairs for the previous and next entry: the part
            // before '#' is the name and the part after it is the shown clock time.
            remoteViews.setTextViewText(R.id.widget_before, ThisTime().get(3).split("#")[0]);
            remoteViews.setTextViewText(R.id.widget_tbefore, ThisTime().get(3).split("#")[1]);
            remoteViews.setTextViewText(R.id.widget_after, ThisTime().get(4).split("#")[0]);
            remoteViews.setTextViewText(R.id.widget_tafter, ThisTime().get(4).split("#")[1]);
            // The bar runs from 0 to the next entry's seconds since midnight, and progress is the
            // present time in the same unit at minute resolution. With Asr next at 15:30 the max
            // is 55800, and at 14:00 the progress is 50400.
            remoteViews.setInt(R.id.pbDefault, "setMax",  Math.abs((Integer.valueOf(items[2]))));
            Date now = new Date();
            int nowsec =Math.abs((now.getHours() * 3600)+(now.getMinutes()*60));
            remoteViews.setInt(R.id.pbDefault, "setProgress",nowsec );
            Log.i(TAG,"af="+items[2]+"/be="+items[1]+"/pos="+nowsec+"/Max="+ Math.abs((Integer.valueOf(items[2]))));
            // Shows the refresh moment down to the second, while every computed value uses whole
            // minutes.
            df = new SimpleDateFormat("HH:mm:ss");
            remoteViews.setTextViewText(R.id.widget_textview1, df.format(now));
            Intent intent = new Intent(context, Main.class);
            // A tap opens Main. Request code 0 with no flags gives all widgets the same
            // PendingIntent.
            PendingIntent pendingintent = PendingIntent.getActivity(context, 0, intent, 0);
            remoteViews.setOnClickPendingIntent(R.id.wid_small1, pendingintent);
            appWidgetManager.updateAppWidget(widgetId, remoteViews);

        }
    }

    /**
     * Undoes what onReceive set up for each deleted widget: it cancels that widget's repeating
     * alarm and removes its stored update rate.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // Intent matching the alarm set for this widget
            Intent widgetUpdate = new Intent();

            widgetUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            widgetUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            // PendingIntent matching compares action and data but not extras. This intent
            // therefore finds the alarm set in onReceive even though that one carries
            // EXTRA_APPWIDGET_IDS rather than EXTRA_APPWIDGET_ID, as long as the URI is built
            // exactly as it is there.
            widgetUpdate.setData(Uri.withAppendedPath(Uri.parse(URI_SCHEME + "://widget/id/"), String.valueOf(appWidgetId)));
            // FLAG_UPDATE_CURRENT hands back the existing matching PendingIntent, which is what
            // cancel needs in order to find the scheduled alarm.
            PendingIntent newPending = PendingIntent.getBroadcast(context, 0, widgetUpdate, PendingIntent.FLAG_UPDATE_CURRENT);

            // Cancel the alarm for this widget
            AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarms.cancel(newPending);

            // Delete the widget's stored update rate
            SharedPreferences config = context.getSharedPreferences("ImagesWidgetPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor configEditor = config.edit();
            // The key format must match the one read in onReceive, or the rate would stay stored
            // after the widget is gone.
            configEditor.remove(String.format("UpdateRate-%d", appWidgetId));
            // commit writes synchronously; its boolean result is not checked.
            configEditor.commit();
        }

        super.onDeleted(context, appWidgetIds);
    }

    /**
     * Receives intent and initiates updates.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        final String action = intent.getAction();

        // Deletion is handled here, and the base class is not called for it, so onDeleted is not
        // dispatched a second time.
        if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
            // This intent is passed when a widget is deleted
            final int appWidgetId = intent.getExtras().getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);

            // The intent is expected to carry extras; one that lacks the id extra yields
            // INVALID_APPWIDGET_ID and is skipped.
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                this.onDeleted(context, new int[] { appWidgetId });
            }

        } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            // This intent is passed when a widget needs to be updated

            if (!URI_SCHEME.equals(intent.getScheme())) {
                // Only update intents without this widget's scheme, which are the system's
                // broadcasts, set alarms. The alarm broadcasts carry the scheme, so a firing alarm
                // does not schedule itself again and restart its period.
                int[] appWidgetIds = intent.getExtras().getIntArray(
                        AppWidgetManager.EXTRA_APPWIDGET_IDS);

                for (int appWidgetId : appWidgetIds) {
                    SharedPreferences config = context.getSharedPreferences("ImagesWidgetPrefs", Context.MODE_PRIVATE);
                    // With no rate stored for this widget it updates each minute. The key format
                    // must stay identical to the one removed in onDeleted.
                    int updateRateSeconds = config.getInt(String.format("UpdateRate-%d", appWidgetId), 60);
                    // A stored rate of -1 turns the alarm off for that widget.
                    if (updateRateSeconds != -1) {
                        // Intent fired on each update interval
                        Intent widgetUpdate = new Intent();

                        widgetUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        // A single-id array lets the base class pass just this widget to onUpdate
                        // when the alarm fires.
                        widgetUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { appWidgetId });

                        // Distinct data per widget keeps their PendingIntents apart. If they
                        // shared one, setRepeating for the next widget would replace the previous
                        // widget's alarm.
                        widgetUpdate.setData(Uri.withAppendedPath(Uri.parse(URI_SCHEME + "://widget/id/"), String.valueOf(appWidgetId)));

                        // Wrap in a broadcast
                        PendingIntent newPending = PendingIntent.getBroadcast(context, 0, widgetUpdate, PendingIntent.FLAG_UPDATE_CURRENT);

                        // Create a new alarm for the widget using the desired update rate
                        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // ELAPSED_REALTIME counts from boot and does not wake the device. The
                        // first run is immediate and the period is in milliseconds, so the default
                        // of 60 gives 60000. A new alarm for the same PendingIntent replaces the
                        // old one.
                        alarms.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), updateRateSeconds * 1000, newPending);
                    }
                }
            }
            // The base class reads EXTRA_APPWIDGET_IDS and calls onUpdate, for system and alarm
            // broadcasts alike.
            super.onReceive(context, intent);

        } else {
            super.onReceive(context, intent);
        }
    }

    /**
     * Builds five strings for the display: the main text, then the previous and next boundary as
     * seconds since midnight, then the previous and next boundary as "label#time". The boundaries
     * are PrayTime's seven times plus a computed midnight. The main text is a countdown to the
     * next boundary, or just its label when now falls exactly on one.
     */
    public ArrayList<String> ThisTime() {
        String txtTime = null;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(widgetContext.getApplicationContext());
        // The "city" value is "latitude,longitude" in decimal degrees, and each half must parse as
        // a double.
        String LongLat = settings.getString("city", "32.3255556,50.8644444");
        double latitude = Double.valueOf(LongLat.split(",")[0]);
        double longitude = Double.valueOf(LongLat.split(",")[1]);
        Date now = new Date();
        double timezone = 0;
        Calendar cal = Calendar.getInstance();
        boolean customtzone = settings.getBoolean("customtzone", false);
        if (customtzone) {
            String timezones = settings.getString("timezone", "03.5");
            // A custom zone string such as "03.5" becomes 3.5 hours.
            timezone = Double.valueOf(timezones);
        } else {
            // The raw offset leaves out daylight saving, so 12600000 ms gives 3.5 hours in any
            // season.
            TimeZone tz = cal.getTimeZone();
            // Raw offset in hours
            timezone = (Double.valueOf(tz.getRawOffset()) / 3600000.0);
        }
        cal.setTime(now);


        PrayTime prayers = new PrayTime();
        // The display strings follow the device clock setting; the 24-hour copy used for
        // arithmetic is fetched separately below.
        if (android.text.format.DateFormat.is24HourFormat(widgetContext.getApplicationContext())) {
            prayers.setTimeFormat(prayers.Time24);
        } else {
            prayers.setTimeFormat(prayers.Time12);
        }
        String caltype = settings.getString("caltype", "Tehran");
        // A preference value matching none of the names in this chain, or in the asr and
        // high-latitude chains below, skips the setter and leaves PrayTime as it was constructed.
        if (caltype.equals("Tehran")) {
            prayers.setCalcMethod(prayers.Tehran);
        } else if (caltype.equals("Egypt")) {
            prayers.setCalcMethod(prayers.Egypt);
        } else if (caltype.equals("Makkah")) {
            prayers.setCalcMethod(prayers.Makkah);
        } else if (caltype.equals("MWL")) {
            prayers.setCalcMethod(prayers.MWL);
        } else if (caltype.equals("ISNA")) {
            prayers.setCalcMethod(prayers.ISNA);
        } else if (caltype.equals("Karachi")) {
            prayers.setCalcMethod(prayers.Karachi);
        } else if (caltype.equals("Jafari")) {
            prayers.setCalcMethod(prayers.Jafari);
        }
        String asrtype = settings.getString("asrtype", "Shafii");
        if (asrtype.equals("Shafii")) {
            prayers.setAsrJuristic(prayers.Shafii);
        } else if (asrtype.equals("Hanafi")) {
            prayers.setAsrJuristic(prayers.Hanafi);
        }
        String highlatstype = settings.getString("highlatstype", "AngleBased");
        if (highlatstype.equals("None")) {
            prayers.setAdjustHighLats(prayers.None);
        } else if (highlatstype.equals("MidNight")) {
            prayers.setAdjustHighLats(prayers.MidNight);
        } else if (highlatstype.equals("OneSeventh")) {
            prayers.setAdjustHighLats(prayers.OneSeventh);
        } else if (highlatstype.equals("AngleBased")) {
            prayers.setAdjustHighLats(prayers.AngleBased);
        }
        boolean timesum = settings.getBoolean("timesum", false);
        // With "timesum" on, each of the seven tune entries is 60; otherwise all are zero.
        if (timesum) {
            int[] offsets = {60, 60, 60, 60, 60, 60, 60};
            prayers.tune(offsets);
        } else {
            int[] offsets = {0, 0, 0, 0, 0, 0, 0};
            prayers.tune(offsets);
        }
        // Display strings in the user's format. By the labels paired with them below, indexes 0 to
        // 6 are fajr, sunrise, zohr, asr, ghoroob, maghrib and isha.
        ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal, latitude, longitude, timezone);
        // time1..time8 are seconds of the day, so they and midnight are read from 24-hour times
        // whatever the shown strings' format.
        prayers.setTimeFormat(prayers.Time24);
        // Each 24-hour string must split on ':' into integer hours and minutes for the parsing
        // below.
        ArrayList<String> prayerTimes24 = prayers.getPrayerTimes(cal, latitude, longitude, timezone);
        String prayerTimes7 = "";
        // Zohr feeds midnight type ty2, while ghoroob and fajr feed the other midnight type.
        String prayerTimes2 = prayerTimes24.get(2);
        String prayerTimes4 = prayerTimes24.get(4);
        String prayerTimes0 = prayerTimes24.get(0);
        int H = 0;
        int startTimeH = 0;
        if (settings.getString("midnighttype", "ty2").equals("ty2")) {

            // For midnight type ty2, midnight is zohr plus 11 h 15 min. Zohr at 12:10 gives 23:25,
            // and zohr at 12:50 gives 24:05, which wraps to 00:05.
            H = (H + (Integer.valueOf(prayerTimes2.split(":")[0]))) + 11;
            int M = (Integer.valueOf(prayerTimes2.split(":")[1])) + 15;
            if (M > 59) {
                H = H + 1;
                M = M - 60;
            }
            if (H > 23) {
                H = H - 24;
            }
            String HS = String.valueOf(H);
            String MS = String.valueOf(M);
            if (HS.length() < 2) {
                HS = "0" + HS;
            }
            if (MS.length() < 2) {
                MS = "0" + MS;
            }

            prayerTimes7 = HS + ":" + MS + prayerTimes7;
        } else {
            // For any other midnight type, midnight is the midpoint between ghoroob and the next
            // day's fajr, taken as fajr plus 24 h. Ghoroob at 18:00 (64800 s) and fajr at 04:30
            // (102600 s as 28:30) give 64800 + 18900 = 83700 s, shown as 23:15.
            startTimeH += (Integer.valueOf(prayerTimes4.split(":")[0]));
            int startTimeM = (Integer.valueOf(prayerTimes4.split(":")[1]));

            int endTimeH = (Integer.valueOf(prayerTimes0.split(":")[0])) + 24;
            int endTimeM = (Integer.valueOf(prayerTimes0.split(":")[1]));

            long seconds1 = (startTimeH * 3600) + (startTimeM * 60);
            long seconds2 = (endTimeH * 3600) + (endTimeM * 60);

            long diff = seconds1 + (seconds2 - seconds1) / 2;
            long hours = diff / 3600;
            // A midpoint past 24:00 wraps: ghoroob at 20:00 and fajr at 04:00 give 86400 s, which
            // becomes 00:00.
            if (hours > 23) {
                hours = hours - 24;
            }
            long minutes = (diff % 3600) / 60;
            if (minutes > 59) {
                hours = hours + 1;
                minutes = minutes - 60;
            }
            String hoursS = String.valueOf(hours);
            String minutesS = String.valueOf(minutes);

            if (hoursS.length() < 2) {
                hoursS = "0" + hoursS;
            }
            if (minutesS.length() < 2) {
                minutesS = "0" + minutesS;
            }
            prayerTimes7 = hoursS + ":" + minutesS + prayerTimes7;
        }

        // Each boundary becomes seconds since midnight at minute resolution, so 04:30 gives 16200.
        // The comparisons with nowsec below need this shared unit.
        int time1 = (Integer.valueOf(prayerTimes24.get(0).split(":")[0]) * 3600) + (Integer.valueOf(prayerTimes24.get(0).split(":")[1]) * 60);
        int time2 = (Integer.valueOf(prayerTimes24.get(1).split(":")[0]) * 3600) + (Integer.valueOf(prayerTimes24.get(1).split(":")[1]) * 60);
        int time3 = (Integer.valueOf(prayerTimes24.get(2).split(":")[0]) * 3600) + (Integer.valueOf(prayerTimes24.get(2).split(":")[1]) * 60);
        int time4 = (Integer.valueOf(prayerTimes24.get(3).split(":")[0]) * 3600) + (Integer.valueOf(prayerTimes24.get(3).split(":")[1]) * 60);
        int time5 = (Integer.valueOf(prayerTimes24.get(4).split(":")[0]) * 3600) + (Integer.valueOf(prayerTimes24.get(4).split(":")[1]) * 60);
        int time6 = (Integer.valueOf(prayerTimes24.get(5).split(":")[0]) * 3600) + (Integer.valueOf(prayerTimes24.get(5).split(":")[1]) * 60);
        int time7 = (Integer.valueOf(prayerTimes24.get(6).split(":")[0]) * 3600) + (Integer.valueOf(prayerTimes24.get(6).split(":")[1]) * 60);
        // Parsed from the 24-hour midnight string before that string may be replaced by its
        // 12-hour form below, which could not be split this way.
        int time8 = (Integer.valueOf(prayerTimes7.split(":")[0]) * 3600) + (Integer.valueOf(prayerTimes7.split(":")[1]) * 60);
        if (!android.text.format.DateFormat.is24HourFormat(widgetContext.getApplicationContext())) {
            // The midnight shown takes the 12-hour form of the other times: "23:17" shows "11:17 pm".
            prayers.setTimeFormat(prayers.Time12);
            // format takes fractional hours, so 83820 s becomes 23.283 h.
            prayerTimes7 = prayers.format(time8 / 3600.0);
        }
        // A midnight after 00:00 still comes after Isha, so it counts from the end of this day.
        if (time8 < time7) {
            // Midnight at 00:05 becomes 86700, which sorts after an isha at 20:00 (72000).
            time8 += 86400;
        }

        // These defaults remain only if no branch below matches.
        String Tbe = "0";
        String Taf = "0";
        String Sbe = "0";
        String Saf = "0";
        Date now1 = new Date();
        // Present time in the same unit as the boundaries, with seconds dropped, so a boundary
        // matches for its whole minute.
        int nowsec = (now1.getHours() * 3600)+(now1.getMinutes()*60);
        // When the current minute equals a boundary, only its name is shown, with no countdown.
        // Both neighbours then show that name and time.
        if (nowsec == time1) {
            txtTime = widgetContext.getResources().getString(R.string.fajrTime);
            Saf = txtTime + "#" + prayerTimes.get(0);
            Sbe = Saf;
            Taf=String.valueOf(time1);
            Tbe=String.valueOf(time1);
        } else if (nowsec == time2) {
            txtTime = widgetContext.getResources().getString(R.string.sunriseTime);
            Saf = txtTime + "#" + prayerTimes.get(1);
            Sbe = Saf;
            Taf=String.valueOf(time2);
            Tbe=Taf;
        } else if (nowsec == time3) {
            txtTime = widgetContext.getResources().getString(R.string.zohrTime);
            Saf = txtTime + "#" + prayerTimes.get(2);
            Sbe = Saf;
            Taf=String.valueOf(time3);
            Tbe=Taf;
        } else if (nowsec == time4) {
            txtTime = widgetContext.getResources().getString(R.string.asrTime);
            Saf = txtTime + "#" + prayerTimes.get(3);
            Sbe = Saf;
            Taf=String.valueOf(time4);
            Tbe=Taf;

        } else if (nowsec == time5) {
            txtTime = widgetContext.getResources().getString(R.string.ghoroobTime);
            Saf = txtTime + "#" + prayerTimes.get(4);
            Sbe = Saf;
            Taf=String.valueOf(time5);
            Tbe=Taf;
        } else if (nowsec == time6) {
            txtTime = widgetContext.getResources().getString(R.string.maghribTime);
            Saf = txtTime + "#" + prayerTimes.get(5);
            Sbe = Saf;
            Taf=String.valueOf(time6);
            Tbe=Taf;
        } else if (nowsec == time7) {
            txtTime = widgetContext.getResources().getString(R.string.ishaTime);
            Saf = txtTime + "#" + prayerTimes.get(6);
            Sbe = Saf;
            Taf=String.valueOf(time7);
            Tbe=Taf;
        } else if (nowsec == time8) {
            txtTime = widgetContext.getResources().getString(R.string.midnight);
            Saf = txtTime + "#" + prayerTimes7;
            Sbe = Saf;
            Taf=String.valueOf(time8);
            Tbe=Taf;
        } else if (nowsec < time1) {
            // Before fajr, the previous boundary is midnight and the countdown runs to fajr. This
            // branch is tested before the between-boundary ones, so it also applies while a
            // wrapped midnight after 00:00 has not yet come.
            Tbe=String.valueOf(time8);
            Taf=String.valueOf(time1);
            Sbe = widgetContext.getResources().getString(R.string.midnight)+"#"+prayerTimes7;
            Saf = widgetContext.getResources().getString(R.string.fajrTime)+"#"+prayerTimes.get(0);
            // The countdown is split into whole hours and leftover minutes. 5400 s left gives 1
            // hour and 30 minutes, and 1500 s gives an empty hour part and 25 minutes.
            String RTime = (String.valueOf(((time1 - nowsec) % 3600) / 60));
            String HTime = String.valueOf((time1 - nowsec) / 3600) + " " + widgetContext.getResources().getString(R.string.bala_t1) + " ";
            if ((time1 - nowsec) / 3600 == 0) {
                HTime = "";
            }
            // Each interval has its own string resource, and the minute count is formatted into it
            // after the optional hour part.
            String forMat1 = widgetContext.getResources().getString(R.string.remaning_time1);
            txtTime = HTime + String.format(forMat1, RTime);

        } else if (nowsec < time2 & nowsec > time1) {
            // Now lies strictly between two neighbouring boundaries; exact matches were already
            // taken by the equality branches above.
            Tbe=String.valueOf(time1);
            Taf=String.valueOf(time2);
            Sbe = widgetContext.getResources().getString(R.string.fajrTime)+"#"+prayerTimes.get(0);
            Saf = widgetContext.getResources().getString(R.string.sunriseTime)+"#"+prayerTimes.get(1);
            String RTime = (String.valueOf(((time2 - nowsec) % 3600) / 60));
            String HTime = String.valueOf((time2 - nowsec) / 3600) + " " + widgetContext.getResources().getString(R.string.bala_t1) + " ";
            if ((time2 - nowsec) / 3600 == 0) {
                HTime = "";
            }
            String forMat2 = widgetContext.getResources().getString(R.string.remaning_time2);
            txtTime = HTime + String.format(forMat2, RTime);
        } else if (nowsec < time3 & nowsec > time2) {
            Tbe=String.valueOf(time2);
            Taf=String.valueOf(time3);
            Sbe = widgetContext.getResources().getString(R.string.sunriseTime)+"#"+prayerTimes.get(1);
            Saf = widgetContext.getResources().getString(R.string.zohrTime)+"#"+prayerTimes.get(2);
            String RTime = (String.valueOf(((time3 - nowsec) % 3600) / 60));
            String HTime = String.valueOf((time3 - nowsec) / 3600) + " " + widgetContext.getResources().getString(R.string.bala_t1) + " ";
            if ((time3 - nowsec) / 3600 == 0) {
                HTime = "";

            }
            String forMat3 = widgetContext.getResources().getString(R.string.remaning_time3);
            txtTime = HTime + String.format(forMat3, RTime);
        } else if (nowsec < time4 & nowsec > time3) {
            Tbe=String.valueOf(time3);
            Taf=String.valueOf(time4);
            Sbe = widgetContext.getResources().getString(R.string.zohrTime)+"#"+prayerTimes.get(2);
            Saf = widgetContext.getResources().getString(R.string.asrTime)+"#"+prayerTimes.get(3);
            String RTime = (String.valueOf(((time4 - nowsec) % 3600) / 60));
            String HTime = String.valueOf((time4 - nowsec) / 3600) + " " + widgetContext.getResources().getString(R.string.bala_t1) + " ";
            if ((time4 - nowsec) / 3600 == 0) {
                HTime = "";

            }
            String forMat4 = widgetContext.getResources().getString(R.string.remaning_time4);
            txtTime = HTime + String.format(forMat4, RTime);
        } else if (nowsec < time5 & nowsec > time4) {
            Tbe=String.valueOf(time4);
            Taf=String.valueOf(time5);
            Sbe = widgetContext.getResources().getString(R.string.asrTime)+"#"+prayerTimes.get(3);
            Saf = widgetContext.getResources().getString(R.string.ghoroobTime)+"#"+prayerTimes.get(4);
            String RTime = (String.valueOf(((time5 - nowsec) % 3600) / 60));
            String HTime = String.valueOf((time5 - nowsec) / 3600) + " " + widgetContext.getResources().getString(R.string.bala_t1) + " ";
            if ((time5 - nowsec) / 3600 == 0) {
                HTime = "";

            }
            String forMat5 = widgetContext.getResources().getString(R.string.remaning_time5);
            txtTime = HTime + String.format(forMat5, RTime);
        } else if (nowsec < time6 & nowsec > time5) {
            Tbe=String.valueOf(time5);
            Taf=String.valueOf(time6);
            Sbe = widgetContext.getResources().getString(R.string.ghoroobTime)+"#"+prayerTimes.get(4);
            Saf = widgetContext.getResources().getString(R.string.maghribTime)+"#"+prayerTimes.get(5);
            String RTime = (String.valueOf(((time6 - nowsec) % 3600) / 60));
            String HTime = String.valueOf((time6 - nowsec) / 3600) + " " + widgetContext.getResources().getString(R.string.bala_t1) + " ";
            if ((time6 - nowsec) / 3600 == 0) {
                HTime = "";

            }
            String forMat6 = widgetContext.getResources().getString(R.string.remaning_time6);
            txtTime = HTime + String.format(forMat6, RTime);
        } else if (nowsec < time7 & nowsec > time6) {
            Tbe=String.valueOf(time6);
            Taf=String.valueOf(time7);
            Sbe = widgetContext.getResources().getString(R.string.maghribTime)+"#"+prayerTimes.get(5);
            Saf = widgetContext.getResources().getString(R.string.ishaTime)+"#"+prayerTimes.get(6);
            String RTime = (String.valueOf(((time7 - nowsec) % 3600) / 60));
            String HTime = String.valueOf((time7 - nowsec) / 3600) + " " + widgetContext.getResources().getString(R.string.bala_t1) + " ";
            if ((time7 - nowsec) / 3600 == 0) {
                HTime = "";

            }
            String forMat7 = widgetContext.getResources().getString(R.string.remaning_time7);
            txtTime = HTime + String.format(forMat7, RTime);
        } else if (nowsec < time8 & nowsec > time7) {
            Tbe=String.valueOf(time7);
            // Taf can exceed 86400 when midnight wrapped, and onUpdate then uses that value as the
            // progress bar maximum.
            Taf=String.valueOf(time8);
            Sbe = widgetContext.getResources().getString(R.string.ishaTime)+"#"+prayerTimes.get(6);
            Saf = widgetContext.getResources().getString(R.string.midnight)+"#"+prayerTimes7;
            String RTime = (String.valueOf(((time8 - nowsec) % 3600) / 60));
            String HTime = String.valueOf((time8 - nowsec) / 3600) + " " + widgetContext.getResources().getString(R.string.bala_t1) + " ";
            if ((time8 - nowsec) / 3600 == 0) {
                HTime = "";

            }
            String forMat8 = widgetContext.getResources().getString(R.string.remaning_time8);
            txtTime = HTime + String.format(forMat8, RTime);
        } else if (nowsec > time8) {
            // After a midnight that fell before 24:00, the next boundary is tomorrow's fajr.
            Tbe=String.valueOf(time8);
            Taf=String.valueOf(time1);
            Sbe = widgetContext.getResources().getString(R.string.midnight)+"#"+prayerTimes7;
            Saf = widgetContext.getResources().getString(R.string.fajrTime)+"#"+prayerTimes.get(0);
            // Adding a day gives the wait until tomorrow's fajr. With now at 23:40 (85200) and
            // fajr at 05:00 (18000), 19200 s are left, shown as 5 hours and 20 minutes.
            String RTime = (String.valueOf((((time1 - nowsec) + 86400) % 3600) / 60));
            String HTime = String.valueOf(((time1 - nowsec) + 86400) / 3600) + " " + widgetContext.getResources().getString(R.string.bala_t1) + " ";
            if (((time1 - nowsec) + 86400) / 3600 == 0) {
                HTime = "";
            }
            String forMat1 = widgetContext.getResources().getString(R.string.remaning_time1);
            txtTime = HTime + String.format(forMat1, RTime);

        }
        // onUpdate relies on this order: 0 is the text, 1 and 2 are the previous and next seconds,
        // and 3 and 4 are the previous and next "label#time".
        ArrayList<String> s = new ArrayList<String>();
        s.add(txtTime);
        s.add(Tbe);
        s.add(Taf);
        s.add(Sbe);
        s.add(Saf);
        return s;

    }

}
