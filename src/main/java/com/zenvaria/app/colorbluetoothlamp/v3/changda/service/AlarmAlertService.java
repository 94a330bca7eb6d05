/*
 * Runs the phone-side alarm when it is started with an alarm. It sets the lamp from the alarm's
 * stored light setting, then either plays the stored ring or first fetches and speaks the weather.
 * Both records are looked up by the alarm id as a string. The weather step runs on an AsyncTask,
 * and playRing is reached either through onPlayEnd after speech or directly when no text was
 * obtained. mRing and mMediaPlayer hold the state shared by these steps.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.AlarmLightColor;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.AlarmRingBean;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bluetooth.BluetoothDeviceManagerProxy;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.db.AlarmLightColorDAO;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.db.AlarmRingDAO;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.media.weather.ChinaWeatherUtils;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.media.weather.CityWeatherBean;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.media.weather.TTSUtils;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.NetUtils;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt.LampAdapterManager;
import com.zenvaria.lib.timer.Alarm;
import com.zenvaria.lib.timer.Alarms;

/**
 * 手机闹钟响铃: Alarms 把响起的闹钟放在 "alarm" 里交给本服务. 先按闹钟的灯光设置开灯,
 * 打开了天气播报时读出所选城市的天气, 然后播放铃声(手机上的音乐, 或把灯切到 FM).
 */
public class AlarmAlertService extends Service implements TTSUtils.OnWeatherPlayListener {

    private static final String TAG = AlarmAlertService.class.getSimpleName();
    /** 灯的收音机模式 */
    private static final int MODE_RADIO = 4;

    private AlarmRingBean mRing;
    private MediaPlayer mMediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Started without an alarm (by the main screen) the service only stays alive for the alarms
     * to come.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system may restart the service with a null intent, so a missing
        // intent is treated like a start without an alarm.
        Alarm alarm = intent == null ? null : (Alarm) intent.getSerializableExtra(Alarms.EXTRA_ALARM);
        if (alarm != null) {
            alert(alarm);
        }
        return START_STICKY;
    }

    private void alert(Alarm alarm) {
        String alarmId = String.valueOf(alarm.getId());
        // The light is set first, whether or not a ring record exists.
        turnOnLight(AlarmLightColorDAO.getDao(this).query(alarmId));
        // Releases any player left from an earlier alarm before mRing is replaced, so the earlier
        // ring stops when a new alarm arrives.
        stopRing();
        mRing = AlarmRingDAO.getDao(this).query(alarmId);
        Log.i(TAG, "alert() alarm = " + alarmId + "   ring = " + mRing);
        // With no ring record the alarm makes no sound and only the light is set.
        if (mRing != null && mRing.isWeatherOpen()) {
            new WeatherTask().execute(mRing.getCityName());
        } else {
            playRing();
        }
    }

    /**
     * 灯光类型 0 是彩色(color 为 RGB), 1 是白光(color 为冷暖白的值)
     */
    private void turnOnLight(AlarmLightColor light) {
        if (light == null) {
            return;
        }
        LampAdapterManager lampAdapterManager = LampAdapterManager.getInstance(getApplicationContext());
        int color = light.getColor();
        // Example for type 0: color 0xFF8040 splits into red 255, green 128 and blue 64, which are
        // sent with the stored brightness.
        if (light.getLampType() == 0) {
            lampAdapterManager.setColor(light.getBrightness(), Color.red(color), Color.green(color), Color.blue(color));
        } else {
            // For type 1 the lamp is turned on in its common mode first, and then the brightness
            // and the cold/warm value are sent in that order.
            lampAdapterManager.turnCommonOn();
            lampAdapterManager.setBrightness(light.getBrightness());
            lampAdapterManager.setColdAndWarmWhite(color);
        }
    }

    /**
     * 天气读完(或读失败)后响铃
     */
    @Override
    public void onPlayEnd() {
        playRing();
    }

    private void playRing() {
        if (mRing == null) {
            return;
        }
        // A music path takes precedence over FM; with no path and no positive frequency, nothing
        // plays.
        if (mRing.getMusicPath() != null) {
            mMediaPlayer = new MediaPlayer();
            try {
                mMediaPlayer.setDataSource(mRing.getMusicPath());
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            } catch (Exception e) {
                // If opening, preparing or starting the file fails, the half-built player is
                // released, so onDestroy and the next alarm find no stale instance.
                Log.w(TAG, "playRing() musicPath = " + mRing.getMusicPath(), e);
                stopRing();
            }
        } else if (mRing.getFmFrequency() > 0) {
            // For FM only the lamp's mode is switched; the stored frequency is not sent here.
            BluetoothDeviceManagerProxy.getInstance(getApplicationContext()).setMode(MODE_RADIO);
        }
    }

    private void stopRing() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        stopRing();
        super.onDestroy();
    }

    /**
     * 取城市的天气, 得到要读出的话; 取不到时为 null
     */
    private class WeatherTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... cityName) {
            try {
                // Runs off the main thread, so the blocking network fetch happens here.
                String json = NetUtils.get(ChinaWeatherUtils.getWeatherUrl(getApplicationContext(), cityName[0]));
                CityWeatherBean weather = ChinaWeatherUtils.parseWeatherText(json);
                // A null weather object throws inside the try and, like any network or parse
                // error, ends as null, which sends the caller to the plain ring.
                return getString(R.string.text_weather_report, weather.getCity(), weather.getWeather(),
                        weather.getTemp1(), weather.getTemp2());
            } catch (Exception e) {
                Log.w(TAG, "WeatherTask cityName = " + cityName[0], e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String text) {
            if (text != null) {
                TTSUtils.playText(getApplicationContext(), text, AlarmAlertService.this);
            } else {
                playRing();
            }
        }
    }
}
