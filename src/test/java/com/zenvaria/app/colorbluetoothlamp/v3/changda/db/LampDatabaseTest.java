/*
 * Exercises the app's database helpers through the application context that Robolectric provides.
 * The helpers cover alarm lights and rings keyed by alarm id, FM favourites grouped by band, and a
 * city table searched by key or by name. Each test gets a DAO from its static getDao factory and
 * checks that what was saved comes back from a query. Alarm ids are passed to query as strings.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.AlarmLightColor;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.AlarmRingBean;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.CityBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LampDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** An alarm's light is saved once per alarm and read back as last saved. */
    @Test
    public void alarmLightIsSavedAndUpdatedPerAlarm() {
        AlarmLightColorDAO dao = AlarmLightColorDAO.getDao(context);
        AlarmLightColor light = new AlarmLightColor();
        light.setAlarm_id(7);
        light.setLampType(0);
        light.setColor(0xff0000);
        light.setBrightness(80);
        dao.saveOrUpdate(light);
        // Another alarm id returns null, so rows are looked up by alarm id and not simply returned
        // as the first row found.
        assertNull(dao.query("8"));

        // Reading the row back and saving that same object tests the update path. Lamp type and
        // colour change, brightness 80 must survive, and the id must stay the same, so no second
        // row is added.
        AlarmLightColor white = dao.query("7");
        white.setLampType(1);
        white.setColor(30);
        dao.saveOrUpdate(white);
        AlarmLightColor read = dao.query("7");
        assertEquals(1, read.getLampType());
        assertEquals(30, read.getColor());
        assertEquals(80, read.getBrightness());
        assertEquals(white.getId(), read.getId());
    }

    /** An alarm's ring setting is kept in the same database. */
    @Test
    public void alarmRingIsSavedAndReadBack() {
        AlarmRingBean ring = new AlarmRingBean();
        ring.setAlarm_id(3);
        ring.setCityName("北京");
        ring.setWeatherOpen(true);
        ring.setFmBand(1);
        ring.setFmFrequency(1017);
        AlarmRingDAO.getDao(context).saveOrUpdate(ring);
        AlarmRingBean read = AlarmRingDAO.getDao(context).query("3");
        assertEquals("北京", read.getCityName());
        assertTrue(read.isWeatherOpen());
        assertEquals(1017, read.getFmFrequency());
    }

    /** Collected FM stations are listed per band; a station equals another of the same frequency. */
    @Test
    public void fmStationsAreListedPerBand() {
        FMCollectDAO dao = FMCollectDAO.getDao(context);
        // Frequencies are stored as ints: 1017 and 886 go in band 1, and 531 in band 2.
        dao.saveOrUpdate(new FMCollectBuilder.FMBean(1017, 1));
        dao.saveOrUpdate(new FMCollectBuilder.FMBean(886, 1));
        dao.saveOrUpdate(new FMCollectBuilder.FMBean(531, 2));
        List<FMCollectBuilder.FMBean> band1 = dao.queryAll(1);
        // The test does not rely on queryAll's order; sorting by FMBean's natural order puts 886
        // before 1017.
        java.util.Collections.sort(band1);
        assertEquals(2, band1.size());
        assertEquals(886, band1.get(0).getFrequency());
        // indexOf uses equals, so a new bean with frequency 1017 matches the stored one at index
        // 1.
        assertEquals(1, band1.indexOf(new FMCollectBuilder.FMBean(1017, 1)));

        // Deleting the 886 entry leaves only 1017 in band 1 and does not touch band 2.
        dao.delete(band1.get(0));
        assertEquals(1, dao.queryAll(1).size());
        assertEquals(531, dao.queryAll(2).get(0).getFrequency());
    }

    /** The city table is filled once from the city list and searched by name or pinyin. */
    @Test
    public void citiesAreFoundByPinyinOrName() {
        CityDAO dao = CityDAO.getDao(context);
        dao.initCityData(context);
        // The second call checks that filling the table again adds no duplicates; the counts below
        // would grow if it did.
        dao.initCityData(context);
        // The pinyin key "shen" is expected to match two cities: 沈阳 first, and second the one with
        // code 101280601.
        List<CityBean> found = dao.queryListByKey("shen");
        assertEquals(2, found.size());
        assertEquals("沈阳", found.get(0).getCityName());
        assertEquals("101280601", found.get(1).getCityCode());
        assertEquals("101020100", dao.queryListByCityName("上海").get(0).getCityCode());
        // A single Chinese character also works as a key; "北" matches exactly one city.
        assertEquals(1, dao.queryListByKey("北").size());
        assertTrue(dao.queryListByCityName("nowhere").isEmpty());
    }
}
