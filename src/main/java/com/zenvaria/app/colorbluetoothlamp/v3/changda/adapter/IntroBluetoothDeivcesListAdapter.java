/*
 * Lists discovered Bluetooth devices on the connection screen and can show a spinning progress
 * icon on the row being connected. A ViewHolder is built when a row view is first inflated and
 * reused later. Each item comes from a ConnectMessage, and the caller marks the connecting row
 * with setItem before refreshing. The list shows the device name, or its address when the name is
 * empty. A rename helper, on success, refreshes the hosting connection activity and asks the
 * application's Bluetooth manager to connect the renamed device.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.BluetoothConnectionActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.connect.ConnectDao;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.connect.ConnectMessage;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.DeviceRenameHelper;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;

import java.util.List;

/**
 * 连接界面中蓝牙设备显示的列表
 */
public class IntroBluetoothDeivcesListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Values for setItem's type: only TYPE_CONNECT_AMDIN_VISIBLE shows the spinner on the clicked
     * row, and any other value shows the connect tip on every recycled row and stops the
     * animation.
     */
    public final static int TYPE_CONNECT_AMDIN_GONE = 1;
    public final static int TYPE_CONNECT_AMDIN_VISIBLE = 2;

    /**
     * Remember our context so we can use it when constructing views.
     **/
    private Context mContext;

    // 设置显示的内容
    private List<ConnectMessage> list;
    private BluetoothDevice device;
    private LayoutInflater mInflater;
    private ConnectDao dao;

    private BluetoothDeviceManager sBluetoothDeviceManager;

    // 正在连接的项的位置，该项显示连接动画
    private int clickItem = -1;
    /**
     * Starts hidden, so no row shows a spinner until setItem switches to the visible mode.
     */
    private int mType = TYPE_CONNECT_AMDIN_GONE;

    private DeviceRenameHelper mDeviceRenameHelper;

    /**
     * ListView中项的布局类型
     **/
    private static final int TYPE_ITEM = 0;

    /**
     * The list reference is kept as given, so later additions through setConnectMessage also
     * change the caller's list. The Bluetooth manager comes from the application context, which
     * must be a CustomApplication.
     */
    public IntroBluetoothDeivcesListAdapter(Context context, List<ConnectMessage> list) {
        super();
        this.mContext = context;
        this.list = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dao = ConnectDao.getDao(mContext);

        sBluetoothDeviceManager = ((CustomApplication)mContext.getApplicationContext()).getBluetoothDeviceManager();

        initDeviceRenameHelper(context);
    }

    /**
     * Only records the connecting position and display mode; call notifyDataSetChanged or setList
     * afterwards so rows repaint.
     */
    public void setItem(int potion, int type) {
        clickItem = potion;
        mType = type;
    }

    private void initDeviceRenameHelper(Context context) {
        mDeviceRenameHelper = new DeviceRenameHelper(context);
        // After a successful rename the connection screen is refreshed when it hosts this adapter,
        // then the device is connected if a manager is present.
        mDeviceRenameHelper.setRunnable(new DeviceRenameHelper.OnModifiedName(){

            @Override
            public void onSuccess(BluetoothDevice dev) {

                Log.i("myTag", "mDeviceRenameHelper.setRunnable run()... " + (sBluetoothDeviceManager != null) + "   context = " + mContext);

                if(mContext instanceof BluetoothConnectionActivity)
                    ((BluetoothConnectionActivity)mContext).refreshView();

                if(sBluetoothDeviceManager != null)
                    sBluetoothDeviceManager.connect(dev);
            }
        });
    }

    public void initExpandView() {
        notifyDataSetChanged();
    }


    /**
     * Replaces the backing list and redraws.
     */
    public void setList(List<ConnectMessage> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setBluetooth(BluetoothDevice device) {
        this.device = device;
    }


    /**
     * Appends to the current list, so the list must accept additions.
     */
    public void setConnectMessage(ConnectMessage connectMessage) {
        list.add(connectMessage);
        notifyDataSetChanged();
    }


    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * The row type is the type stored on the ConnectMessage, and the builders below handle
     * TYPE_ITEM (0).
     */
    @Override
    public int getItemViewType(int position) {
        ConnectMessage stMessage = list.get(position);
        int iType = stMessage.getType();
        return iType;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is built and filled in initConvent; a recycled row gets its name and connect
        // state refreshed in updateConvert.
        ConnectMessage stMessage = (ConnectMessage) list.get(position);
        int iType = getItemViewType(position);
        if (convertView == null) {
            convertView = initConvent(convertView, stMessage, iType, position);
        } else {
            updateConvert(convertView, stMessage, iType, position);
        }
        return convertView;
    }

    private View initConvent(View mConvertView, ConnectMessage stMessage, int iType, int position) {
        switch (iType) {
            case TYPE_ITEM: {
                ViewHolderItem mViewHolderItem = new ViewHolderItem();
                // Inflated with a null parent, so the ListView supplies the layout params when it
                // adds the row.
                mConvertView = mInflater.inflate(R.layout.item_listview_bluetooth_devices_intro, null);
                mViewHolderItem.mTtextView = (TextView) mConvertView.findViewById(R.id.textview_device_name_item_listview_bluetooth_devices);
                mViewHolderItem.tvTipActivate = (TextView) mConvertView.findViewById(R.id.textview_device_connect);
                mViewHolderItem.mConnectAmdin = (ImageView) mConvertView.findViewById(R.id.connect_amdin);

                // A null or empty Bluetooth name falls back to the device address.
                if (stMessage.getBluetoothName() == null || "".equals(stMessage.getBluetoothName())) {
                    mViewHolderItem.mTtextView.setText(stMessage.getAddress());
                } else {
                    mViewHolderItem.mTtextView.setText(stMessage.getBluetoothName());
                }
                // The holder stored as the tag lets updateConvert reach the row's views without
                // looking them up again.
                mConvertView.setTag(mViewHolderItem);
            }
            break;
        }
        return mConvertView;
    }

    private void updateConvert(View mConvertView, ConnectMessage stMessage, int iType, int position) {
        switch (iType) {
            case TYPE_ITEM: {
                ViewHolderItem mViewHolderItem = (ViewHolderItem) mConvertView.getTag();


                if (stMessage.getBluetoothName() == null || "".equals(stMessage.getBluetoothName())) {
                    mViewHolderItem.mTtextView.setText(stMessage.getAddress());
                } else {
                    mViewHolderItem.mTtextView.setText(stMessage.getBluetoothName());
                }

                // Example: with mode VISIBLE and clickItem 2, row 2 hides its tip and spins the
                // icon while every other row shows the tip.
                if (mType == TYPE_CONNECT_AMDIN_VISIBLE) {

                    if (clickItem == position) {
                        mViewHolderItem.tvTipActivate.setVisibility(View.GONE);
                        mViewHolderItem.mConnectAmdin.setVisibility(View.VISIBLE);
                        // 开启动画
                        startAnim(mViewHolderItem.mConnectAmdin);
                    } else {
                        mViewHolderItem.tvTipActivate.setVisibility(View.VISIBLE);
                        mViewHolderItem.mConnectAmdin.setVisibility(View.GONE);
                    }
                } else {
                    // In the hidden mode the tip shows and the animation is cancelled.
                    mViewHolderItem.tvTipActivate.setVisibility(View.VISIBLE);
                    mViewHolderItem.mConnectAmdin.setVisibility(View.GONE);
                    // 关闭动画
                    cancelAnim();
                }
            }
            break;
        }
    }

    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener l) {
        this.mOnClickListener = l;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Cached child views of one device row.
     */
    class ViewHolderItem {
        private TextView mTtextView;
        private TextView tvTipActivate;
        private ImageView mConnectAmdin;
    }

    /**
     * Last animation started; cancelAnim can only stop this one.
     */
    private RotateAnimation anim;

    private void startAnim(ImageView progressIv) {
        // Pivots at half the view's width and height, so the icon spins on its center, one full
        // turn every 2000 ms, forever, at even speed.
        RotateAnimation anim = new android.view.animation.RotateAnimation(
                0.0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        this.anim = anim;
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(2000);
        progressIv.startAnimation(anim);
    }

    private void cancelAnim() {
        if (anim != null) {
            anim.cancel();
        }
    }

}
