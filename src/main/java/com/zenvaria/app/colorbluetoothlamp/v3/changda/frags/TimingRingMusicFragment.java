/*
 * Lets the user pick an alarm ringtone from local music and turn weather announcements on or off
 * with a chosen city, writing both into the AlarmRingBean held by the host
 * RingtoneSelectorActivity. initBase takes that bean from the activity, and initView binds the
 * views and attaches the listeners. initData starts the local music load and shows the saved
 * weather state. The music callback builds the list with a silence entry at position 0 and
 * preselects the saved song. City choice goes through CitySelectorActivity under request code 6,
 * and onClose copies the checkbox state and the selected song back into the bean.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.frags;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.CitySelectorActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.RingtoneSelectorActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.adapter.TimingRingAdapter;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.AlarmRingBean;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.IShowContent;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.SimpleLog;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.bean.converter.Converter;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.media.MusicCallback;
import com.elvilio.musiclibrary.media.PlayerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the activity's OnActivityClose hook so that onClose can write the fragment's
 * selections into the shared bean.
 */
public class TimingRingMusicFragment extends BaseFragment implements View.OnClickListener,RingtoneSelectorActivity.OnActivityClose{
    private View layoutLocalCity;
    private TextView mSelectedCityTv;
    private CheckBox weatherCheckBox;
    private TimingRingAdapter mRingAdapter;
    private ListView ringListView;
    /**
     * The same object the host activity holds, not a copy, so every setter called here changes the
     * activity's bean directly.
     */
    private AlarmRingBean mAlarmRingBean;
    private View mWeatherLayout;

    @Override
    protected void initBase() {
        // The cast requires the fragment to be attached to a RingtoneSelectorActivity; any other
        // host throws ClassCastException.
        mAlarmRingBean = ((RingtoneSelectorActivity) getActivity()).mAlarmRingBean;
    }

    @Override
    protected void initView() {
        layoutLocalCity = findViewById(R.id.layout_loacl_city);
        mSelectedCityTv = (TextView) findViewById(R.id.tv_selected_city);
        weatherCheckBox = (CheckBox) findViewById(R.id.cb_alarm_toggle);
        ringListView = (ListView) findViewById(R.id.lv_ring_list);
        mWeatherLayout = findViewById(R.id.layout_weather);
        initListener();
    }

    @Override
    protected void initData() {
        // The music list is delivered through mMusicCallback rather than returned, so the ringtone
        // list and mRingAdapter stay empty until onLoadMusic runs.
        PlayerManager.getInstance(getActivity().getApplicationContext()).getLocalMusics(mMusicCallback);
        // The checked-change listener is attached in initView, so if initView has already run,
        // switching the box on here fires it: the city row appears, and with a blank city the
        // selector opens at once.
        weatherCheckBox.setChecked(mAlarmRingBean.isWeatherOpen());
        mSelectedCityTv.setText(mAlarmRingBean.getCityName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_timing_ring_music;
    }

    private MusicCallback mMusicCallback = new MusicCallback() {
        @Override
        public void onLoadStart() {

        }

        @Override
        public void onLoading(int count, int total, List<? extends Music> loadedMusics) {
            //上报已加载的数据，可用于刷新数据

        }

        @Override
        public void onLoadMusic(List<? extends Music> musics, int flag) {
            // The callback can arrive after the fragment is detached, where getResources and
            // getActivity would fail, so the result is dropped.
            if (!isAdded()) {
                return;
            }
            List<Music> list = new ArrayList<>();

            // 列表第一项为静音（无音乐）
            Music music = new Music();
            music.setName(getResources().getString(R.string.text_silence_default));

            list.add(music);
            list.addAll(musics);

            // Each Music is copied into a SelectMusic so the adapter can show its name through
            // IShowContent; positions stay aligned with list.
            List<IShowContent> showContentList = CommonManager.parseToList(new Converter<Music, IShowContent>() {
                @Override
                public IShowContent convert(Music music) {
                    SelectMusic selectMusic = new SelectMusic();
                    selectMusic.setId(music.getId());
                    selectMusic.setName(music.getName());
                    selectMusic.setPath(music.getPath());
                    return selectMusic;
                }
            }, list);

            mRingAdapter = new TimingRingAdapter(getActivity().getApplicationContext(), showContentList);
            ringListView.setAdapter(mRingAdapter);
            // A bean with no saved path selects the silence entry.
            if(null==mAlarmRingBean.getMusicPath()){
                mRingAdapter.setSelectPosition(0);
            }else{
                String path = mAlarmRingBean.getMusicPath();
                int index =  getListIndex(list,path);
                mRingAdapter.setSelectPosition(index);
                ringListView.setSelection(index);
            }
        }

        // Returns the position of the first entry whose path equals path. For example, with
        // [silence(null), a.mp3, b.mp3] and path b.mp3, the loop returns 2. The silence entry
        // never matches because path.equals(null) is false. With no match, the result is
        // list.size().
        private int getListIndex(List<Music> list,String path){
            int index = 0;
            for(Music bean:list){
                if(path.equals(bean.getPath())){
                    break;
                }
                index++;

            }
            return index;
        }

        @Override
        public void onLoadCancel(int count, int total, List<? extends Music> loadedMusics) {
            //返回当前加载的musics，如果未被取消
            //使用此接口实现了取消逻辑时可以用到此数据
        }
    };

    /**
     * Inner class whose display text is the song name, so the adapter lists names.
     */
    public class SelectMusic extends Music implements IShowContent{
        @Override
        public String getShowContent() {
            return getName();
        }
    }

    private void initListener(){
        // Checking shows the city row and opens the selector only when the stored city is null or
        // blank after trimming. Unchecking hides the row but leaves the city name in the bean.
        weatherCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layoutLocalCity.setVisibility(View.VISIBLE);
                    if (mAlarmRingBean.getCityName() == null || mAlarmRingBean.getCityName().trim().equals("")) {
                        startCitySelectActivity();
                    }
                } else {
                    layoutLocalCity.setVisibility(View.GONE);
                }
            }
        });
        // Both the weather row and the city row are handled in onClick.
        mWeatherLayout.setOnClickListener(this);
        layoutLocalCity.setOnClickListener(this);
        ringListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mRingAdapter is assigned only in onLoadMusic, so it is null until the load
                // reports.
                if (mRingAdapter != null) {
                    mRingAdapter.setSelectPosition(position);
                }
            }
        });
    }

    private void startCitySelectActivity() {
        Intent intent = new Intent(getActivity(), CitySelectorActivity.class);
        // Passes the current city to the selector; request code 6 is the one onActivityResult
        // checks.
        intent.putExtra("extraCityName", mAlarmRingBean.getCityName());
        startActivityForResult(intent, 6);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SimpleLog.printLog(this, "onActivityResult() requestCode = " + (requestCode == 6) + "   resultCode = " + (resultCode == Activity.RESULT_OK));
        // A cancelled selection or any other request code leaves the city unchanged.
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            String cityName = data.getStringExtra("extraCityName");
            onLoadedCity(cityName);
            // A returned name containing "#" hides the whole weather row, and nothing in this
            // fragment shows it again.
            if (cityName != null && cityName.contains("#")) {
                if (null != mWeatherLayout) {
                    mWeatherLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_loacl_city:
                startCitySelectActivity();
                break;
            // The weather row reopens the selector only while announcements are switched on.
            case R.id.layout_weather:
                if (weatherCheckBox.isChecked()) {
                    startCitySelectActivity();
                }
                break;
        }

    }

    private void onLoadedCity(String cityName) {
        SimpleLog.printLog(this, "onLoadedCity cityName = " + cityName);
        // Stores the city and shows it exactly as stored, including null.
        if (mAlarmRingBean != null) {
            mAlarmRingBean.setCityName(cityName);
            mSelectedCityTv.setText(mAlarmRingBean.getCityName());
        }
    }

    @Override
    public void onClose() {
        // The weather flag is saved on every close, even when the music list never loaded.
        mAlarmRingBean.setWeatherOpen(weatherCheckBox.isChecked());// 是否打开天气播报
        // Without an adapter, the bean's music path and name keep their earlier values.
        if (mRingAdapter != null) {
            if (mRingAdapter.getSelectPosition() == 0) {// 第一个是无音乐
                mAlarmRingBean.setMusicPath(null);
                mAlarmRingBean.setMusicName(null);
            } else {
                List<Music> list = mRingAdapter.getData();
                int index = mRingAdapter.getSelectPosition();
                // The bounds check skips positions outside the data, such as list.size(), leaving
                // the saved song unchanged.
                if (index > 0 && index < list.size()) {
                    Music bean = list.get(index);
                    mAlarmRingBean.setMusicPath(bean.getPath());
                    mAlarmRingBean.setMusicName(bean.getName());
                }
            }

        }
        SimpleLog.printLog(this, "onClose() mAlarmRingBean = " + mAlarmRingBean.toString());
    }
}
