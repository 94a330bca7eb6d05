/*
 * Checks the city picker. Given a name in the extraCityName extra, it shows that name as selected.
 * It lets the user search, and hands the picked city back to its caller under the same extra with
 * RESULT_OK. The city table is filled first through CityDAO so that the search has rows to find.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.db.CityDAO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CitySelectorActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** The city searched for and picked goes back to the ring page under the same extra. */
    @Test
    public void aSearchedCityIsHandedBack() {
        Application app = RuntimeEnvironment.getApplication();
        CityDAO.getDao(app).initCityData(app);
        Intent intent = new Intent(app, CitySelectorActivity.class).putExtra("extraCityName", "北京");
        CitySelectorActivity screen = Screens.open(CitySelectorActivity.class, intent);
        assertEquals("北京", ((TextView) screen.findViewById(R.id.tv_selected_city)).getText().toString());

        EditText key = (EditText) screen.findViewById(R.id.et_search_key);
        key.setText("hangzhou");
        // Sends the search action from the key field; the key hangzhou yields two rows.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView cities = (ListView) screen.findViewById(R.id.lv_citys);
        assertEquals(2, cities.getAdapter().getCount());
        // Rows 0 and 1 are tapped in turn. The asserts below check only the end state: a finished
        // screen whose result holds 杭州.
        cities.performItemClick(null, 0, 0);
        cities.performItemClick(null, 1, 1);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The key typed was pinyin, but the extra handed back holds the city's Chinese name.
        assertEquals("杭州", shadowOf(screen).getResultIntent().getStringExtra("extraCityName"));
    }
}
