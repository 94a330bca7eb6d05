/*
 * Shows the current city passed in under EXTRA_CITY_NAME, and CitySearchView supplies the list to
 * choose from. Tapping a city returns RESULT_OK with that city's name under the same key, so the
 * caller reads back the key it sent.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.CityBean;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.CitySearchView;

/**
 * 天气播报的城市选择: 显示传入的城市名, 在本地城市表中搜索, 选中的城市名以同一个 extra 返回
 */
public class CitySelectorActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Used both for the incoming current name and for the returned choice.
     */
    public static final String EXTRA_CITY_NAME = "extraCityName";

    private CitySearchView mCitySearchView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_selector;
    }

    @Override
    public void initBase() {
    }

    @Override
    public void initUI() {
        findViewById(R.id.titleView).setOnClickListener(this);
        mCitySearchView = (CitySearchView) findViewById(R.id.city_search_view);
    }

    /**
     * A missing extra leaves the label empty, because getStringExtra returns null and TextView
     * shows null as empty text.
     */
    @Override
    public void initData() {
        ((TextView) findViewById(R.id.tv_selected_city)).setText(getIntent().getStringExtra(EXTRA_CITY_NAME));
    }

    @Override
    public void initListener() {
        mCitySearchView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is the count header, so row n shows the city at index n - 1 of the adapter's data.
        if (position == 0) {
            return;
        }
        CityBean city = (CityBean) parent.getAdapter().getItem(position - 1);
        // Backing out without a tap leaves Android's default RESULT_CANCELED, with no data.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_CITY_NAME, city.getCityName()));
        finish();
    }
}
