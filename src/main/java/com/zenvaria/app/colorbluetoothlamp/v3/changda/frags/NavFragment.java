/*
 * Builds the sidebar menu as a list of MoreBean entries and opens a screen when one is tapped.
 * initBase fills the list and registers for lamp type changes, initView binds the list to a
 * ListView, and onDestroy unregisters. Each entry carries a fixed menu code, and a tap is routed
 * by that code and then passed on to the listener set through setOnItemClickListener. When the
 * lamp type changes, the group entry is removed and added again, and the adapter that initView
 * created is refreshed.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.frags;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.BluetoothConnectionActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.FeedbackActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.GroupManager24GActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.GroupManagerRF433Activity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.MainActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.WakeupSettingActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.adapter.SidebarNavListAdapter;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.CommonUtil;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt.LampAdapterManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 侧边导航菜单界面
 */
public class NavFragment extends BaseFragment implements CustomApplication.OnLampTypeChange {
    private List<MoreBean> moreList;
    private SidebarNavListAdapter mNavAdapter;
    /**
     * One menu row. Here position is a menu code, not a list index: 0 device connection, 1 device
     * group, 2 feedback, 3 version, 4 wake-up word. A code stays the same whichever entries are
     * present.
     */
    public class MoreBean {
        public int position;
        public int iconRes;
        public int textRes;
        /** 附加显示文字，用于显示版本号 */
        public String detail;

        public MoreBean() {
        }

        public MoreBean(int position , int icon , int title , String detail) {
            this.position = position;
            this.iconRes = icon;
            this.textRes = title;
            this.detail = detail;
        }
    }


    @Override
    protected void initBase() {
        mLampAdapterManager = LampAdapterManager.getInstance(getContext().getApplicationContext());
        moreList = new ArrayList<>();
        // 设备连接
        moreList.add(new MoreBean(0 ,R.drawable.ic_more_siderbar_bt ,R.string.title_bluetooth_connection ,null));
        // 唤醒词设置( 只在中文环境)
        if (MainActivity.isZhLanguage(getContext())) {
            // This entry gets code 4 even though it is shown second, because codes do not give
            // display order.
            moreList.add(new MoreBean( 4,R.drawable.ic_more_siderbar_voice ,R.string.title_speech_wakeup_word_setting ,null));
        }
        // 设备组
        addLampGroupItem();

        // 意见反馈
        moreList.add(  new MoreBean( 2,R.drawable.ic_more_siderbar_feedback ,R.string.text_help_and_feedback ,null));
        // 版本号
        String sdkVerCode = CommonUtil.getAppVersionName(getContext());
        moreList.add(  new MoreBean( 3,R.drawable.ic_more_siderbar_update ,R.string.text_version_code , "V "+sdkVerCode));
        // 灯类型变化注册
        CustomApplication.addLampTypeChange(this);
    }

    /**
     * Works out where to insert by counting the entries with code 0 or 4, so the group entry goes
     * right after them. For example, in a Chinese locale both are present, so index is 2 and the
     * group entry is third. Otherwise index is 1. Feedback and version are not counted, so the
     * result is the same when this runs again from onTypeChange. RF433 support is checked first
     * for the label. If neither mode is supported, no group entry is added.
     */
    private void addLampGroupItem(){
        // 设备组插在设备连接和唤醒词设置之后
        int index = 0;
        for (MoreBean bean : moreList) {
            if (bean.position == 0 || bean.position == 4) index++;
        }
        if(mLampAdapterManager.isSupportRF433()){
            moreList.add( index,new MoreBean( 1,R.drawable.ic_more_siderbar_group ,R.string.text_group_management ,null));
        }else if(mLampAdapterManager.isSupport24G()){
            moreList.add( index,new MoreBean( 1,R.drawable.ic_more_siderbar_group ,R.string.title_sub_lamp_management ,null));
        }
    }

    private LampAdapterManager mLampAdapterManager;//灯库管理类


    @Override
    protected int getLayoutId() {
        return R.layout.frag_nav_layout;
    }

    @Override
    protected void initView() {
        // On KitKat and later, pads the layout top by the status bar height.
        setMarginTopHight();// 解决4.4版本(透明状态栏)
        ListView navLv = (ListView) findViewById(R.id.nav_list);
        mNavAdapter = new SidebarNavListAdapter(getActivity() ,moreList);
        navLv.setAdapter(mNavAdapter);
        navLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends the entry's menu code rather than the row index, so the switch below does
                // not depend on which optional rows exist.
                onNavagationItemClick( ((MoreBean) parent.getItemAtPosition(position)).position);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroy() {
        CustomApplication.removeLampTypeChange(this);
        super.onDestroy();
    }

    /**
     * 解决4.4版本问题
     */
    private void setMarginTopHight() {
        LinearLayout titleRl = (LinearLayout) findViewById(R.id.layout_nav);
        if(titleRl != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            titleRl.setPadding(0, getStatusBarHeight(), 0, 0);
    }

    public int getStatusBarHeight(){
        int result = 0;
        // Looks up the platform dimension by name. A returned id of 0 means it was not found, and
        // the method then gives 0 padding.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 侧边点击事件
     *
     * @param position 菜单项编号
     */
    private void onNavagationItemClick(int position) {
        // Code 3 (version) has no case. Tapping it opens nothing and only reaches the listener
        // below.
        switch (position) {
            case 0://设备连接
                startActivity(BluetoothConnectionActivity.class);
                break;
            case 4:// 唤醒词设置界面(只在中文环境)
                startActivity(WakeupSettingActivity.class);
                break;
            case 1://设备组
                // For the group entry, 2.4G support is checked first. Any other case opens the
                // RF433 screen.
                if(mLampAdapterManager.isSupport24G()){
                    startActivity( GroupManager24GActivity.class);
                }else {
                    startActivity(GroupManagerRF433Activity.class);
                }
                break;
            case 2:// 反馈界面
                startActivity(FeedbackActivity.class);
                break;
        }

        // 最后处理回调事件
        if(mNavItemClickListener != null)
            mNavItemClickListener.onItemClick(position ,null);
    }

    @Override
    public void onTypeChange() {
        // Removes entries through the iterator, because removing inside a for-each over moreList
        // would throw ConcurrentModificationException.
        Iterator<MoreBean> iterator = moreList.iterator();
        while (iterator.hasNext()){
            MoreBean item = iterator.next();
            if(item.position == 1){// 设备组
                iterator.remove();
            }
        }
        addLampGroupItem();
        // Relies on initView having already created mNavAdapter.
        mNavAdapter.setDataAndNotify(moreList);
    }

    private OnNavItemClickListener mNavItemClickListener;

    /**
     * Receives the menu code. This class always passes null for positionStr.
     */
    public interface OnNavItemClickListener {
        void onItemClick(int position, String positionStr);
    }

    public void setOnItemClickListener(OnNavItemClickListener listener) {
        this.mNavItemClickListener = listener;
    }

}
