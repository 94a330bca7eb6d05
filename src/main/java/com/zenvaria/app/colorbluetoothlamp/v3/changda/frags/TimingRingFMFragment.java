/*
 * Lists the FM stations saved in the collection table for the alarm's band, lets the user pick
 * one, and writes the pick back to the alarm. initBase takes the DAO and the host activity's alarm
 * bean, initView sets up toggle selection, and initData loads, sorts and preselects the list. The
 * host calls onClose, which copies the selected station's frequency and band into the shared alarm
 * bean.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.frags;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.RingtoneSelectorActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.adapter.TimingRingAdapter;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.AlarmRingBean;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.db.FMCollectBuilder;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.db.FMCollectDAO;

import java.util.Collections;
import java.util.List;

/**
 * FM收音机的本地收藏列表
 */
public class TimingRingFMFragment extends BaseFragment implements RingtoneSelectorActivity.OnActivityClose {
    private ListView ringListView;
    private TimingRingAdapter<FMCollectBuilder.FMBean> mRingAdapter;

    private FMCollectDAO mFmCollectDAO;// 收藏表
    private List<FMCollectBuilder.FMBean> mListFM;
    private AlarmRingBean mAlarmRingBean;// 点闹钟

    @Override
    protected void initBase() {
        mFmCollectDAO = FMCollectDAO.getDao(getActivity().getApplicationContext());
        // The cast requires the host to be RingtoneSelectorActivity.
        mAlarmRingBean = ((RingtoneSelectorActivity)getActivity()).mAlarmRingBean;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_timing_ring_fm;
    }

    @Override
    protected void initView() {
        ringListView = (ListView) findViewById(R.id.lv_fm_list);
        ringListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the selected row clears the selection to -1. Tapping any other row
                // selects it.
                if ( mRingAdapter != null )
                if( mRingAdapter.getSelectPosition() == position )
                    mRingAdapter.setSelectPosition( -1 );
                else
                    mRingAdapter.setSelectPosition( position );
            }
        });
    }

    @Override
    protected void initData() {
        mListFM = mFmCollectDAO.queryAll(mAlarmRingBean.getFmBand());
        // Sorts by FMBean's own natural ordering.
        Collections.sort(mListFM);
        mRingAdapter = new TimingRingAdapter<>(getContext(),mListFM);
        ringListView.setAdapter(mRingAdapter);
        // 默认选中点闹钟的数据
        FMCollectBuilder.FMBean bean = new FMCollectBuilder.FMBean(mAlarmRingBean.getFmFrequency(),
                mAlarmRingBean.getFmBand());
        // Matching uses FMBean equality on frequency and band. If the alarm's station is not
        // saved, this gives -1 and nothing is selected.
        int startIndex  = mListFM.indexOf(bean);
        mRingAdapter.setSelectPosition( startIndex);
    }

    @Override
    public void onClose() {
        if (mRingAdapter != null) {
            int selectIndex = mRingAdapter.getSelectPosition();
            // The range check skips -1 (no selection), so the alarm keeps its previous station.
            if (selectIndex >= 0 && selectIndex < mListFM.size()) {
                FMCollectBuilder.FMBean selectBean = mListFM.get(selectIndex);
                mAlarmRingBean.setFmFrequency( selectBean.getFrequency() );
                mAlarmRingBean.setFmBand( selectBean.getBand() );
            }
        }
    }
}
