/*
 * When the screen is created, switches the lamp to radio through BluetoothDeviceManagerProxy, then
 * lists the favourite stations of band BAND from FMCollectDAO. The adapter sends its clicks to
 * this activity. A delete icon carries its FMBean as the view tag; that bean is removed from the
 * database, and the list is then reloaded from it.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import android.view.View;
import android.widget.ListView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.adapter.FMCollectAdapter;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bluetooth.BluetoothDeviceManagerProxy;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.db.FMCollectBuilder;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.db.FMCollectDAO;

/**
 * FM 收音机: 把灯切到收音模式, 列出收藏的电台, 可删除收藏
 */
public class FMActivity extends BaseActivity {

    /** The lamp's radio mode. */
    private static final int MODE_RADIO = 4;
    /** The band of the stations kept here, the same default band as an alarm's FM ring. */
    private static final int BAND = 0;

    private FMCollectDAO mFMCollectDAO;
    private FMCollectAdapter mFMCollectAdapter;
    private ListView mFMListView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fm;
    }

    @Override
    public void initBase() {
        mFMCollectDAO = FMCollectDAO.getDao(getApplicationContext());
        // The mode is sent once per creation of the screen; coming back to an existing instance
        // does not send it again.
        BluetoothDeviceManagerProxy.getInstance(getApplicationContext()).setMode(MODE_RADIO);
    }

    @Override
    public void initUI() {
        findViewById(R.id.titleView).setOnClickListener(this);
        mFMListView = (ListView) findViewById(R.id.lv_fm_list);
    }

    @Override
    public void initData() {
        mFMCollectAdapter = new FMCollectAdapter(this, mFMCollectDAO.queryAll(BAND));
        mFMCollectAdapter.setOnClickListener(this);
        mFMListView.setAdapter(mFMCollectAdapter);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
        // Title-bar back handling comes from super; delete clicks fall through to the id check
        // below.
        super.onClick(v);
        if (v.getId() == R.id.iv_fm_delete) {
            mFMCollectDAO.delete((FMCollectBuilder.FMBean) v.getTag());
            // The list is reloaded from the database rather than edited in memory, so it shows
            // what is actually stored.
            mFMCollectAdapter.setDataAndNotify(mFMCollectDAO.queryAll(BAND));
        }
    }
}
