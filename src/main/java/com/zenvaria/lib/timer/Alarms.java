package com.zenvaria.lib.timer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvaria.lib.timer.alert.AlarmAlertBroadcastReciever;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The phone's alarm store (an SQLite table) and scheduler: every alarm that is on is set with
 * AlarmManager to AlarmAlertBroadcastReciever for its next ring, which hands the alarm to the
 * service given by setAllowInBack.
 */
public class Alarms {
    /** The Alarm handed to the ring service. */
    public static final String EXTRA_ALARM = "alarm";
    /** The alarm id in the broadcast AlarmManager sends. */
    public static final String EXTRA_ALARM_ID = "alarm_id";

    private static final String TABLE = "alarm";

    /**
     * A single shared instance built on the application context, so it holds no activity.
     */
    static Alarms instance;

    private final Context context;
    private final SQLiteOpenHelper dbHelper;
    private boolean allowInBack;
    private Class<?> serviceClass;

    private Alarms(Context context) {
        this.context = context;
        // Column order is _id, active (0 or 1), time in millis, days as a bit mask, tone path.
        // query reads columns by these positions, so the order must stay.
        dbHelper = new SQLiteOpenHelper(context, "alarms.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " active INTEGER, time INTEGER, days INTEGER, tone TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Synchronized so two threads cannot build two instances.
     */
    public static synchronized Alarms getInstance(Context context) {
        if (instance == null) {
            instance = new Alarms(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Whether alarms that go off are handed to the service, which rings them while the app is in
     * the background.
     */
    public void setAllowInBack(boolean allowInBack, Class<?> serviceClass) {
        this.allowInBack = allowInBack;
        this.serviceClass = serviceClass;
    }

    /** Schedules every alarm that is on. */
    public void activieAllEnable() {
        for (Alarm alarm : getAlarms()) {
            schedule(alarm);
        }
    }

    /** Stores the alarm (a new one gets its id) and schedules or unschedules it. */
    public void saveAlarm(Alarm alarm) {
        int days = 0;
        for (Alarm.Day day : alarm.getDays()) {
            // One bit per day by ordinal: Sunday is 1, Monday 2, Friday 32. Monday and Friday
            // together give 34.
            days |= 1 << day.ordinal();
        }
        ContentValues values = new ContentValues();
        values.put("active", alarm.getAlarmActive() ? 1 : 0);
        // The full time is stored, though only its hour and minute decide the next ring.
        values.put("time", alarm.getAlarmTime().getTimeInMillis());
        values.put("days", days);
        values.put("tone", alarm.getAlarmTonePath());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (alarm.id == 0) {
            // insert returns the new row id, or -1 when the insert fails.
            alarm.id = (int) db.insert(TABLE, null, values);
        } else {
            db.update(TABLE, values, "_id=?", new String[]{String.valueOf(alarm.id)});
        }
        // Scheduling follows the saved state, so saving an alarm that is off also removes its
        // pending ring.
        schedule(alarm);
    }

    public void deleteAlarm(Alarm alarm) {
        dbHelper.getWritableDatabase().delete(TABLE, "_id=?", new String[]{String.valueOf(alarm.id)});
        // Cancelling needs a PendingIntent matching the scheduled one, which pendingIntent
        // rebuilds from the same id.
        getAlarmManager().cancel(pendingIntent(alarm.id));
    }

    public List<Alarm> getAlarms() {
        return query(null, null);
    }

    public Alarm getAlarm(int id) {
        List<Alarm> alarms = query("_id=?", new String[]{String.valueOf(id)});
        return alarms.isEmpty() ? null : alarms.get(0);
    }

    /**
     * Unschedules every alarm; with {@code stopInBack} alarms are no longer handed to the service
     * until setAllowInBack is called again.
     */
    public void cancel(boolean stopInBack) {
        for (Alarm alarm : getAlarms()) {
            getAlarmManager().cancel(pendingIntent(alarm.id));
        }
        if (stopInBack) {
            allowInBack = false;
        }
    }

    /**
     * An alarm went off: one without repeat days is switched off, one with days is set for its
     * next day, and it is handed to the ring service.
     */
    public void alert(int id) {
        Alarm alarm = getAlarm(id);
        // A deleted or switched-off alarm that still fires is ignored.
        if (alarm == null || !alarm.getAlarmActive()) {
            return;
        }
        if (alarm.getDays().length == 0) {
            // A one-time alarm is switched off before saving, so saveAlarm cancels it instead of
            // setting it again.
            alarm.setAlarmActive(false);
        }
        // For a repeating alarm this sets the next ring. It is computed from now, so the ring that
        // just fired is not chosen again.
        saveAlarm(alarm);
        if (allowInBack && serviceClass != null) {
            // The Alarm itself goes to the service as a Serializable extra.
            context.startService(new Intent(context, serviceClass).putExtra(EXTRA_ALARM, alarm));
        }
    }

    private void schedule(Alarm alarm) {
        PendingIntent operation = pendingIntent(alarm.id);
        if (alarm.getAlarmActive()) {
            // RTC_WAKEUP rings at wall-clock time and wakes the device.
            getAlarmManager().setExact(AlarmManager.RTC_WAKEUP,
                    alarm.nextTime(System.currentTimeMillis()), operation);
        } else {
            getAlarmManager().cancel(operation);
        }
    }

    private PendingIntent pendingIntent(int id) {
        Intent intent = new Intent(context, AlarmAlertBroadcastReciever.class).putExtra(EXTRA_ALARM_ID, id);
        // The alarm id is the request code, so each alarm has its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one.
        return PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private AlarmManager getAlarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private List<Alarm> query(String selection, String[] args) {
        List<Alarm> alarms = new ArrayList<>();
        // Ordered by _id, so alarms come back in the order they were created.
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE, null, selection, args, null, null, "_id");
        while (cursor.moveToNext()) {
            Alarm alarm = new Alarm();
            alarm.id = cursor.getInt(0);
            alarm.setAlarmActive(cursor.getInt(1) == 1);
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(cursor.getLong(2));
            alarm.setAlarmTime(time);
            List<Alarm.Day> days = new ArrayList<>();
            for (Alarm.Day day : Alarm.Day.values()) {
                // << binds tighter than &, so this tests the bit of this day.
                if ((cursor.getInt(3) & 1 << day.ordinal()) != 0) {
                    days.add(day);
                }
            }
            alarm.setDays(days.toArray(new Alarm.Day[days.size()]));
            alarm.setAlarmTonePath(cursor.getString(4));
            alarms.add(alarm);
        }
        cursor.close();
        return alarms;
    }
}
