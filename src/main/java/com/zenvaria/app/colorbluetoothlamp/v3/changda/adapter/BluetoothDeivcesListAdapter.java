/*
 * Shows stored lamp records (ConnectMessage) in a ListView with two row layouts, chosen by each
 * record's own type. Plain rows show a spinning progress icon on the row being connected.
 * Saved-device rows show a connected or disconnected status and a "more" button that opens delete
 * and rename panels. Three pieces of shared state drive the rows: setItem sets clickItem and mType
 * for the spinner, setBluetooth sets device to mark the connected row, and mExpandItemView with
 * mExpandItemViewPosition tracks the one opened row. Delete and rename clicks reach onClick, which
 * opens a dialog that changes ConnectDao or renames through DeviceRenameHelper, then passes the
 * clicked view on to the listener given to setOnClickListener.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.BaseActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.BluetoothConnectionActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.connect.ConnectDao;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.connect.ConnectMessage;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.DeviceRenameHelper;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.RemoveDeviceDialog;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.RenameDialog;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;

import java.util.List;

public class BluetoothDeivcesListAdapter extends BaseAdapter implements OnClickListener{


	public static final int TYPE_CONNECT_AMDIN_GONE = 1;//不显示已连接的图标
	public static final int TYPE_CONNECT_AMDIN_VISIBLE = 2;//显示已连接/正在连接中/的图标
	/**
	 * The row whose address equals this device's address is drawn as connected; while it is null,
	 * every saved-device row reads as disconnected.
	 */
	private BluetoothDevice device;
	private List<ConnectMessage> list;
	private Context mContext;
	private LayoutInflater mInflater;
	private DeviceRenameHelper mDeviceRenameHelper;
	private ConnectDao dao;
	private OnClickListener mOnClickListener;
	/** 点击的行数 默认没选择不显示圆圈*/
	private int clickItem = -1;
	/** 显示不显示已连接/正在连接中的图标， 默认不显示 */
	private int mType = TYPE_CONNECT_AMDIN_GONE;
	private RotateAnimation anim;
	private BluetoothDeviceManager sBluetoothDeviceManager;
	/**
	 * getItemViewType returns ConnectMessage.getType() unchanged, so every record's type must be
	 * TYPE_ITEM (0) or TYPE_SEPARATOR (1) to fit the two view types reported here.
	 */
	private static final int TYPE_MAX_COUNT = 2;
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;

	/**
	 * Holder of the row whose delete and rename panels are open, plus its list position; the
	 * position -1 means no row is open.
	 */
	private ViewHolderItemConnect mExpandItemView;
	private int mExpandItemViewPosition = -1;

	/**
	 * The list is kept by reference, not copied. The application context is cast to
	 * CustomApplication to get the shared BluetoothDeviceManager, so the app must use that
	 * Application class.
	 */
	public BluetoothDeivcesListAdapter(Context context, List<ConnectMessage> list) {
		mContext = context;
		this.list = list;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dao = ConnectDao.getDao(mContext);
		sBluetoothDeviceManager = ((CustomApplication)mContext.getApplicationContext()).getBluetoothDeviceManager();

		initDeviceRenameHelper(context);
	}
	/**
	 * Only stores the values; rows pick them up on the next refresh, because no
	 * notifyDataSetChanged is called here.
	 */
	public void setItem(int potion, int type){
		clickItem = potion;
		mType = type;
	}

	/**
	 * After a successful rename, this callback clears the open-row position, asks
	 * BluetoothConnectionActivity to redraw when that is the host, and reconnects the renamed
	 * device.
	 */
	private void initDeviceRenameHelper(Context context) {
		mDeviceRenameHelper = new DeviceRenameHelper(context);
		mDeviceRenameHelper.setRunnable(new DeviceRenameHelper.OnModifiedName() {
			@Override
			public void onSuccess(BluetoothDevice bluetoothDevice) {
					Log.i("myTag",
							"mDeviceRenameHelper.setRunnable run()... " + (sBluetoothDeviceManager != null) + "   context = " + mContext);
				if (mContext instanceof BluetoothConnectionActivity) {
					mExpandItemViewPosition = -1;
					((BluetoothConnectionActivity) mContext).refreshView();
				}
				if (sBluetoothDeviceManager != null) {
					sBluetoothDeviceManager.connect(bluetoothDevice);
				}
			}
		});
	}

	/**
	 * Closes any open panel, forgets the open row and redraws, so no row comes back expanded.
	 */
	public void initExpandView() {
		mExpandItemViewPosition = -1;
		if (mExpandItemView != null) {
			mExpandItemView.deleteView.setVisibility(View.GONE);
			mExpandItemView.renameView.setVisibility(View.GONE);
		}
		mExpandItemView = null;
		notifyDataSetChanged();
	}

	/**
	 * 刷新数据源使用
	 * @param list  连接的设备集合
	 */
	public void setList(List<ConnectMessage> list){
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * 修改列表内的设备
	 * @param device 更换设备的值
	 */
	public void setBluetooth(BluetoothDevice device){
		// Does not redraw; the caller must refresh before the connected status moves to the new
		// row.
		this.device = device;
	}

	/**
	 * 添加一条设备记录并刷新
	 * @param msg
	 */
	public void setConnectMessage(ConnectMessage msg){
		// Appends to the list the adapter holds, which is the caller's list when it came from the
		// constructor or setList.
		list.add(msg);
		notifyDataSetChanged();
	}


    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
		// For example, a record whose getType() is 1 gets the saved-device layout and its holder.
		ConnectMessage msg = list.get(position);
		int type = msg.getType();
		return type;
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
		// The id is just the position, so ids shift when records are added or removed.
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ConnectMessage msg = list.get(position);
		final int type = getItemViewType(position);

		// ListView recycles only views of the same view type, so the holder cast in updateConvert
		// matches the layout built here.
		if(convertView == null){
			convertView = initConvent(convertView, msg, type, position);
		}else{
			updateConvert(convertView, msg, type, position);
		}
		return convertView;
	}


	private View initConvent(View convertView, final ConnectMessage msg,
								final int type, int position) {

		switch (type){

			case TYPE_ITEM:
				final ViewHolderItem mViewHolderItem = new ViewHolderItem();
				convertView =  mInflater.inflate(R.layout.item_listview_bluetooth_devices, null);

				mViewHolderItem.mTtextView = (TextView) convertView
						.findViewById(R.id.textview_device_name_item_listview_bluetooth_devices);

				mViewHolderItem.mConnectAmdin = (ImageView)convertView.findViewById(R.id.connect_amdin);

				// A null or empty name falls back to the device address as the row label.
				if(msg.getBluetoothName() != null
						&& !"".equals(msg.getBluetoothName())){
					mViewHolderItem.mTtextView.setText(msg.getBluetoothName());
				} else {
					mViewHolderItem.mTtextView.setText(msg.getAddress());
				}
				convertView.setTag(mViewHolderItem); //设置Item 标签

				break;

			case TYPE_SEPARATOR:
				final ViewHolderItemConnect mViewHolderItemConnect = new ViewHolderItemConnect();
				convertView =  mInflater.inflate(R.layout.item_listview_connect_bluetooth_devices, null);
				mViewHolderItemConnect.mTimeView = (TextView) convertView
						.findViewById(R.id.textview_device_name_item);
				mViewHolderItemConnect.isConnect = (TextView) convertView.findViewById(R.id.textview_device_connect);
				mViewHolderItemConnect.deleteView = convertView
						.findViewById(R.id.layout_delete_device);
				mViewHolderItemConnect.renameView = convertView
						.findViewById(R.id.layout_rename_device);
				mViewHolderItemConnect.mConnectAmdin = (ImageView)convertView.findViewById(R.id.connect_amdin);
				// The row starts as disconnected, with gray text and the normal icon, and switches
				// only when its address equals the current device's address.
				String messageConnect = mContext.getResources().getString(R.string.text_disconnected);
				boolean isConnect = false;
				if(msg.getBluetoothName() != null
						&& !"".equals(msg.getBluetoothName())){
					mViewHolderItemConnect.mTimeView.setText(msg.getBluetoothName());
				} else {
					mViewHolderItemConnect.mTimeView.setText(msg.getAddress());
				}
				int resourceId = R.drawable.btn_more_bt_more_nor;
				mViewHolderItemConnect.mCheckBoxConnect = (ImageView)convertView.findViewById(R.id.device_item_button);;
				mViewHolderItemConnect.isConnect.setTextColor(mContext.getResources().getColor(R.color.common_gray));
				if (device != null) {
					if (msg.getAddress().equals(device.getAddress())) {
						messageConnect = mContext.getResources().getString(R.string.text_connected);
						isConnect = true;
						mViewHolderItemConnect.isConnect.setTextColor(mContext.getResources().getColor(R.color.common_theme));
						resourceId = R.drawable.btn_more_bt_more_active;
					}
				}
				mViewHolderItemConnect.mCheckBoxConnect.setImageResource(resourceId);
				mViewHolderItemConnect.isConnect.setText(messageConnect);
				convertView.setTag(mViewHolderItemConnect);

				final View deleteView = mViewHolderItemConnect.deleteView;
				final View renameView = mViewHolderItemConnect.renameView;
				// Captured at bind time: tapping "more" shows the rename panel only if this row
				// was the connected one when it was drawn.
				final boolean fIsConnect = isConnect;
				// Each panel carries its record as a tag, so onClick and the dialogs know which
				// device to act on.
				deleteView.setTag(msg);
				deleteView.setOnClickListener(this);
				renameView.setTag(msg);
				renameView.setOnClickListener(this);


				mViewHolderItemConnect.mCheckBoxConnect.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Before this row opens, another row's open panels are hidden, so at most
						// one row stays expanded.
						if(mExpandItemView != null && mExpandItemView != mViewHolderItemConnect && position != mExpandItemViewPosition){
							mExpandItemView.deleteView.setVisibility(View.GONE);
							mExpandItemView.renameView.setVisibility(View.GONE);
						}
						mExpandItemView = mViewHolderItemConnect;
						// Toggles the panels: the first tap opens them and records the position,
						// the next tap closes them and resets the position to -1.
						if (deleteView.getVisibility() != View.VISIBLE) {
							mExpandItemViewPosition = position;
							deleteView.setVisibility(View.VISIBLE);
							if (fIsConnect) renameView.setVisibility(View.VISIBLE);
						} else {
							mExpandItemViewPosition = -1;
							deleteView.setVisibility(View.GONE);
							renameView.setVisibility(View.GONE);
						}
						
					}
				});
				break;
			default:
				break;
		}
		return convertView;
	}

	private void updateConvert(View convertView, final ConnectMessage msg,
								final int type, int position) {

		switch (type){
			case TYPE_ITEM:
				final ViewHolderItem mViewHolderItem = (ViewHolderItem)convertView.getTag();
				if(msg.getBluetoothName() != null
						&& !"".equals(msg.getBluetoothName())){
					mViewHolderItem.mTtextView.setText(msg.getBluetoothName());
				} else {
					mViewHolderItem.mTtextView.setText(msg.getAddress());
				}

				// The spinner shows only in VISIBLE mode on the clickItem row. Otherwise it is
				// hidden, and cancelAnim stops the most recently started rotation.
				if(mType == TYPE_CONNECT_AMDIN_VISIBLE){
					if(clickItem == position){
						mViewHolderItem.mConnectAmdin.setVisibility(View.VISIBLE);
						//执行动画
						startAnim(mViewHolderItem.mConnectAmdin);
					} else {
						mViewHolderItem.mConnectAmdin.setVisibility(View.GONE);
					}
				} else {
					mViewHolderItem.mConnectAmdin.setVisibility(View.GONE);
					cancelAnim();
				}
                break;

			case TYPE_SEPARATOR:
				final ViewHolderItemConnect mViewHolderItemConnect = (ViewHolderItemConnect)convertView.getTag();
				// The open holder may have been recycled for another position, so its panels stay
				// open only while it still shows mExpandItemViewPosition; they are hidden
				// otherwise.
				if (mExpandItemView != null && mExpandItemView == mViewHolderItemConnect) {
					if (position == mExpandItemViewPosition) {
						mExpandItemView.deleteView.setVisibility(View.VISIBLE);
						mExpandItemView.renameView.setVisibility(View.VISIBLE);
					} else {
						mExpandItemView.deleteView.setVisibility(View.GONE);
						mExpandItemView.renameView.setVisibility(View.GONE);
					}
				}

				if(msg.getBluetoothName() != null
						&& !"".equals(msg.getBluetoothName())){
					mViewHolderItemConnect.mTimeView.setText(msg.getBluetoothName());
				} else {
					mViewHolderItemConnect.mTimeView.setText(msg.getAddress());
				}
				String messageConnect = mContext.getResources().getString(R.string.text_disconnected);
				boolean isConnect = false;
				if(mType == TYPE_CONNECT_AMDIN_VISIBLE){
				if(clickItem == position){
					// On the row being connected, the spinner takes the place of the status text.
					mViewHolderItemConnect.isConnect.setVisibility(View.GONE);
						mViewHolderItemConnect.mConnectAmdin.setVisibility(View.VISIBLE);
						//执行动画
						startAnim(mViewHolderItemConnect.mConnectAmdin);
					} else {
						mViewHolderItemConnect.mConnectAmdin.setVisibility(View.GONE);
						mViewHolderItemConnect.isConnect.setVisibility(View.VISIBLE);
					}
				} else {
					mViewHolderItemConnect.mConnectAmdin.setVisibility(View.GONE);
					mViewHolderItemConnect.isConnect.setVisibility(View.VISIBLE);
					cancelAnim();
				}

				// The color, icon and text are reset to their disconnected defaults first, because
				// a recycled view may still carry the connected styling of an earlier row.
				mViewHolderItemConnect.mCheckBoxConnect = (ImageView)convertView.findViewById(R.id.device_item_button);;
				mViewHolderItemConnect.isConnect.setTextColor(mContext.getResources().getColor(R.color.common_gray));
				mViewHolderItemConnect.mCheckBoxConnect.setImageResource(R.drawable.btn_more_bt_more_nor);
				if (device != null) {
					if (msg.getAddress().equals(device.getAddress())) {
						messageConnect = mContext.getResources().getString(R.string.text_connected);
						isConnect = true;
						mViewHolderItemConnect.isConnect.setTextColor(mContext.getResources().getColor(R.color.common_theme));
						mViewHolderItemConnect.mCheckBoxConnect.setImageResource(R.drawable.btn_more_bt_more_active);
					}
				}
				mViewHolderItemConnect.isConnect.setText(messageConnect);

				final View deleteView = mViewHolderItemConnect.deleteView;
				final View renameView = mViewHolderItemConnect.renameView;
				final boolean fIsConnect = isConnect;
				deleteView.setTag(msg);
				deleteView.setOnClickListener(this);
				renameView.setTag(msg);
				renameView.setOnClickListener(this);
				// The listener is set again on every bind so that its closure holds this row's
				// current position and connected state.
				mViewHolderItemConnect.mCheckBoxConnect.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mExpandItemView != null && mExpandItemView != mViewHolderItemConnect && position != mExpandItemViewPosition){
							mExpandItemView.deleteView.setVisibility(View.GONE);
							mExpandItemView.renameView.setVisibility(View.GONE);
						}
						mExpandItemView = mViewHolderItemConnect;
						if (deleteView.getVisibility() != View.VISIBLE) {
							mExpandItemViewPosition = position;
							deleteView.setVisibility(View.VISIBLE);
							if (fIsConnect) renameView.setVisibility(View.VISIBLE);
						} else {
							mExpandItemViewPosition = -1;
							deleteView.setVisibility(View.GONE);
							renameView.setVisibility(View.GONE);
						}
						
					}
				});

				break;


		}
	}

	public void setOnClickListener(OnClickListener onClickListener){
		mOnClickListener = onClickListener;
	}

	@Override
	public void onClick(View v) {
		// Only the two panel ids are handled; other views that use this listener are ignored.
		switch(v.getId()){
			case R.id.layout_rename_device://重命名设备

				showRenameDialog(v);
				break;

			case R.id.layout_delete_device://删除设备

				showRemoveDialog(v);

				break;
			default:
				break;
		}
	}

	private void showRemoveDialog(View v) {
		final ConnectMessage msgDel = (ConnectMessage) v.getTag();
		String removeTip = mContext.getResources().getString(R.string.tip_confirm_to_remove_the_device);
		final RemoveDeviceDialog removeDeviceDialog =
				new RemoveDeviceDialog(mContext, removeTip);
		final View viewDev = v;
		removeDeviceDialog.setOnUpdateDialogClickListener(new RemoveDeviceDialog.UpdateRemoveDebiceDialogClickListener() {

			@Override
			public void ItemDialogClickListener() {
				// Deletes the stored record by address and closes the dao. If the deleted address
				// is the connected device, it disconnects it, closes any open panels, then passes
				// the tapped view (tagged with the deleted record) to the outer listener.
				dao.delete(msgDel.getAddress());
				dao.close();
				//判断是否删除的是已经连接的设备
				if(sBluetoothDeviceManager != null && sBluetoothDeviceManager.getBluetoothDeviceConnected() != null){
					if(msgDel.getAddress().equals(sBluetoothDeviceManager.getBluetoothDeviceConnected().getAddress())){
						if (sBluetoothDeviceManager != null) {
							sBluetoothDeviceManager.disconnect(sBluetoothDeviceManager.getBluetoothDeviceConnected());
						} else {
							sBluetoothDeviceManager = ((CustomApplication)mContext.getApplicationContext()).getBluetoothDeviceManager();
							sBluetoothDeviceManager.disconnect(sBluetoothDeviceManager.getBluetoothDeviceConnected());
						}
					}
				}
				if(mExpandItemView != null){
					mExpandItemView.deleteView.setVisibility(View.GONE);
					mExpandItemView.renameView.setVisibility(View.GONE);
					mExpandItemView = null;
					mExpandItemViewPosition = -1;
				}
				if(mOnClickListener != null){
					mOnClickListener.onClick(viewDev);
				}
			}
		});
		removeDeviceDialog.show();
	}

	private void showRenameDialog(final View v) {
		final ConnectMessage msg = (ConnectMessage) v.getTag();
		final RenameDialog renameDialog =
				new RenameDialog(mContext, msg.getBluetoothName(), true);
		final View viewDev = v;
		renameDialog.setOnUpdateDialogClickListener(new RenameDialog.UpdateDialogClickListener() {
			
			@Override
			public void ItemDialogClickListener() {
				if(renameDialog != null){
					// The dialog's tag holds the entered name; an empty name shows a toast
					// instead, and that needs the context to be a BaseActivity.
					String tag = renameDialog.getTag();
					if(!tag.equals("") && tag != null){
						// When the lamp supports renaming, the name is sent to the device and the
						// success callback reconnects it; otherwise only the stored name in the
						// dao is changed.
						if (LampManager.getInstance(mContext).isSupportDeviceRename()) {
							mDeviceRenameHelper.renameDevice(msg.getAddress(), tag);
						} else {
							dao.updateChangeName(msg.getAddress(), tag);
							dao.close();
						}
						if(mOnClickListener != null){
							mOnClickListener.onClick(viewDev);
						}
					} else {
						((BaseActivity)mContext).showTitleToast(R.string.text_name_cannot_be_empty);
					}
				}
			}
		});


		renameDialog.show();
	}

	/**
	 * 开启动画
	 * @param progressIv
	 */
	private void startAnim(ImageView progressIv) {
		// Spins a full turn around the view's center every 2000 ms, at a constant speed and
		// without end. Only the latest animation stays in the anim field.
		anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setInterpolator(new LinearInterpolator());// 设置插值器
		anim.setRepeatCount(Animation.INFINITE);// 重复次数
		anim.setDuration(2000);// 执行的时间
		progressIv.startAnimation(anim);// 开启动画
	}
	/**
	 * 取消动画
	 */
	private void cancelAnim() {
		// Cancels only the last animation started, not any earlier ones still bound to other rows.
		if(anim != null)
		anim.cancel();
	}

	/**
	 * Holder for plain rows: the label and the spinner icon.
	 */
	class ViewHolderItem{
		private TextView mTtextView;
		private ImageView mConnectAmdin;

	}

	/**
	 * Holder for saved-device rows: the name, the status text, both action panels, the spinner and
	 * the "more" button.
	 */
	class ViewHolderItemConnect {

		private TextView mTimeView;
		private TextView isConnect;
		private View deleteView;
		private View renameView;
		private ImageView mConnectAmdin;
		private ImageView mCheckBoxConnect;
	}

}
