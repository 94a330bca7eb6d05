/*
 * Manages RF433 lamp groups: reads the group slots from LampManager, shows the valid ones in a
 * list, and lets the user create, rename, delete, reset or add lamps through GroupManagerView and
 * dialogs. refreshGroup names this activity as the listener, so replies reach
 * onBluetoothDeviceColorLampGroupChildInfoListener. That method stores the raw slots for picking a
 * free ID, filters them for display, keeps or clears the selection and shows or hides the create
 * row. The group selection copied from GroupingRF433PopupWindow at start is kept here; after a
 * sent change it is updated and sent again through LampManager.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.adapter.GroupingManagerRF433Adapter;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.GroupingManageUtil;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.SimpleLog;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.DeleteGroupDialog;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.GroupManagerView;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.GroupingRF433PopupWindow;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.RenameDialog;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.TitleView;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceGroupSubInfoEntity;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceColorLampManager;

import java.util.ArrayList;
import java.util.List;

public class GroupManagerRF433Activity extends BaseActivity implements BluetoothDeviceColorLampManager.OnBluetoothDeviceColorLampGroupChildInfoListener {

	private GroupManagerView mGroupManagerView;
	private LampManager mLampManager;
	private GroupingManagerRF433Adapter mGroupingManagerAdapter;
	private ListView mGroupListView;
	private Button resetBtn;
	/**
	 * Replaced by the filtered list on each group info reply; it starts empty so the adapter has a
	 * list before the first reply.
	 */
	private List<BluetoothDeviceGroupSubInfoEntity> mGroupNames = new ArrayList<BluetoothDeviceGroupSubInfoEntity>(9);
	private List<BluetoothDeviceGroupSubInfoEntity> mSubInfoList;
	private View footerView;
	/**
	 * Index 0 marks the main lamp and each later index a sub-group number, as read by
	 * getGroupNumbers and recoverSelectedGroups.
	 */
	private boolean[] mOrginSelectedGroup;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_group_manager;
	}

	@Override
	public void initBase() {
		//分组按钮选择状态记录
		mOrginSelectedGroup = (boolean[]) GroupingRF433PopupWindow.getSelectedGroups().clone();
		mLampManager = LampManager.getInstance(getApplicationContext());
		refreshGroup(0);
	}
    
    private void refreshGroup(int delayMillis) {
		// Zero asks at once; any other value posts the request on a Handler after that many
		// milliseconds.
		if(delayMillis == 0) {
			mLampManager.getGroupSubRF433CurrentInfo(this);
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mLampManager.getGroupSubRF433CurrentInfo(GroupManagerRF433Activity.this);
				}
	        }, delayMillis);
		}
	}

	@Override
	public void initUI() {
		mGroupManagerView = (GroupManagerView) findViewById(R.id.groupManagerView);
		TitleView titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setOnClickListener(this);
		mGroupListView = (ListView) findViewById(R.id.lv_group_list);
		resetBtn = (Button) findViewById(R.id.btn_reset_child_lamp);
		resetBtn.setOnClickListener(this);
		footerView = getLayoutInflater().inflate(R.layout.patch_grouping_manager_footer, null);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleLog.printLog(GroupManagerRF433Activity.this, "onclick");
				// A new group takes the first free slot number from the raw list, or -1 if none is
				// known.
				mGroupManagerView.setNewAddId(getNewAddId());
				mGroupManagerView.show(GroupManagerView.GroupOption.CREATE_GROUP, null);
			}
		});
		mGroupListView.addFooterView(footerView);
	}
	
	/**
	 * Returns the sub-child number of the first slot not used as a group, or -1 when no reply has
	 * arrived yet or every slot is in use.
	 */
	private int getNewAddId() {
		if(mSubInfoList != null) {
			for (BluetoothDeviceGroupSubInfoEntity entity : mSubInfoList) {
				if(!entity.isGroupSub()) {
					return entity.getSubChildNumber();
				}
			}
		}
		return -1;
	}

	@Override
	public void initData() {
		mGroupingManagerAdapter = new GroupingManagerRF433Adapter(this, mGroupNames);
		mGroupingManagerAdapter.setOnClickListener(this);
		mGroupListView.setAdapter(mGroupingManagerAdapter);
	}

	@Override
	public void initListener() {
		mGroupManagerView.setOnRetryListener(new GroupManagerView.OnRetryListener() {

			@Override
			public void onRetry(GroupManagerView.GroupOption opt, BluetoothDeviceGroupSubInfoEntity bean) {
			}
			
		});
		mGroupManagerView.setOnDismissListener(new GroupManagerView.OnDismissListener() {
			@Override
			public void onDismiss(GroupManagerView groupView, GroupManagerView.GroupOption opt, BluetoothDeviceGroupSubInfoEntity bean, int groupID, boolean isSended) {
				// The groups are reread after every dismissal, and the saved selection is then
				// restored if a command was sent.
				refreshGroup(0);
				recoverGroup(opt, bean, groupID, isSended);
			}
		});
		mGroupManagerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getId() == R.id.btn_my_feedback) {
					startActivity(FeedbackActivity.class);
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// The activity closes only when backPage returns true; on false, the view has handled back
		// itself.
		if(mGroupManagerView.backPage())
			finish();
	}
	
	@Override
	protected void onDestroy() {
		// Hands the manager a null listener in place of this activity before destruction.
		mLampManager.getGroupSubRF433CurrentInfo(null);
		super.onDestroy();
	}
	
	private void recoverSelectedGroups(boolean[] booleans) {
		if(booleans != null) {
			// Example: {true, false, true, true} gives [2, 3] with the main flag set, so
			// setGroupMainSubColorLampRF433 is sent; {false, true} gives [1] and
			// setGroupSubColorLampRF433.
			int[] arrs = getGroupNumbers(booleans);
			if(booleans[0]) {
				if(arrs.length == 0) {
					mLampManager.setGroupMainColorLampRF433();
				} else {
					mLampManager.setGroupMainSubColorLampRF433(arrs);
				}
			} else {
				mLampManager.setGroupSubColorLampRF433(arrs);
			}
		}
	}
	
	private int[] getGroupNumbers(boolean[] booleans) {
		List<Integer> arrs = new ArrayList<Integer>();
		// Starts at 1 because index 0 is the main-lamp flag; {false, true, false, true} yields [1,
		// 3].
		for (int i = 1; i < booleans.length; i++) {
			if(booleans[i]) {
				arrs.add(i);
			}
		}
		final int[] resultArrs = new int[arrs.size()];
		for (int i = 0; i < resultArrs.length; i++) {
			resultArrs[i] = arrs.get(i);
		}
		return resultArrs;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_reset_child_lamp:
			mGroupManagerView.show(GroupManagerView.GroupOption.RESET_CHILD_LAMP, null);
			break;
		case R.id.btn_update_groupname:
			final BluetoothDeviceGroupSubInfoEntity bean = (BluetoothDeviceGroupSubInfoEntity) v.getTag();
			final RenameDialog renameDialog = new RenameDialog(this,bean.getName());
			renameDialog.setOnUpdateDialogClickListener(new RenameDialog.UpdateDialogClickListener(){
				@Override
				public void ItemDialogClickListener() {
					if(renameDialog != null){
						String tag = renameDialog.getTag();
						if(!tag.equals("") && tag != null) {
							// The slot number is passed as both arguments, and the list is reread
							// after a one-second delay rather than at once.
							LampManager.getInstance(getApplicationContext()).updateGroupSubColorLampRF433(bean.getSubChildNumber(), bean.getSubChildNumber(), tag);
							refreshGroup(1000);
						} else {
							showToast(R.string.text_name_cannot_be_empty);
						}
					}
				}});
			renameDialog.show();
			break;
		case R.id.btn_add_lamp_togroup:
			mGroupManagerView.show(GroupManagerView.GroupOption.ADD_CHILD_LAMP, (BluetoothDeviceGroupSubInfoEntity) v.getTag());
			
			break;
		case R.id.btn_delete_groupname:
			final BluetoothDeviceGroupSubInfoEntity delBean = (BluetoothDeviceGroupSubInfoEntity) v.getTag();
			DeleteGroupDialog deleteGroupDialog = new DeleteGroupDialog(this, null){
				@Override
				protected void onPositionButtonClick(View v) {
					super.onPositionButtonClick(v);
					LampManager.getInstance(getContext()).deleteGroupSubColorLampRF433(delBean.getSubChildNumber());
					refreshGroup(0);
				}
			};
			deleteGroupDialog.show();
		
		default:
			break;
		}
	}

	@Override
	public void onBluetoothDeviceColorLampGroupChildInfoListener(List<BluetoothDeviceGroupSubInfoEntity> list) {
		// mSubInfoList keeps the raw slots for getNewAddId, while mGroupNames holds only what
		// getValidEntity keeps for display.
		mSubInfoList = list;
		mGroupNames = GroupingManageUtil.getValidEntity(list);
		if(mGroupingManagerAdapter != null) {
			//keep the selection only if it still points at the same group
			clearSelectedPosition();
			addGroupLimit();
			mGroupingManagerAdapter.setDataAndNotify(mGroupNames);
		}
	}
	
	private void addGroupLimit() {
		// With 7 or more valid groups the create footer is removed; below that it is added back if
		// absent, so deleting a group reopens creation.
		if(mGroupNames != null && mGroupNames.size() >= 7) {
			if(mGroupListView.getFooterViewsCount() > 0) {
				mGroupListView.removeFooterView(footerView);
			}
		} else {
			if(mGroupListView.getFooterViewsCount() == 0) {
				mGroupListView.addFooterView(footerView);
			}
		}
	}
	
	private void clearSelectedPosition() {
		int selPos = mGroupingManagerAdapter.getCurrentSelectedPosi();
		// Example: row 2 selected while showing group 5 stays selected if the new list has group 5
		// at row 2. It is cleared if row 2 now holds group 6 or the new list is shorter.
		if(selPos != -1) {
			List<BluetoothDeviceGroupSubInfoEntity> adapterData = mGroupingManagerAdapter.getData();
			if(adapterData != null && selPos < adapterData.size()) {
				int groupId = adapterData.get(selPos).getSubChildNumber();
				if(mGroupNames != null
						&& mGroupNames.size() > selPos
						&& mGroupNames.get(selPos).getSubChildNumber() == groupId) {
					return;
				}
			}
		}
		mGroupingManagerAdapter.clearSelectedPosition();
	}
	
	private void recoverGroup(GroupManagerView.GroupOption opt, BluetoothDeviceGroupSubInfoEntity bean, int groupID, boolean isSended) {
		// Nothing is restored unless the dialog reports that the command was sent.
		if(isSended) {
			switch (opt) {
			// ADD_CHILD_LAMP has no break and shares the RESET_CHILD_LAMP path, which reapplies
			// the saved selection unchanged.
			case ADD_CHILD_LAMP:
				
			case RESET_CHILD_LAMP:
				recoverSelectedGroups(
						mOrginSelectedGroup);
				break;

			case REMOVE_GROUP:
				// The saved array is changed in place, so a removed group stays deselected, and a
				// created one selected, in later recoveries; the index must lie within the array.
				mOrginSelectedGroup[bean.getSubChildNumber()] = false;
				recoverSelectedGroups(
						mOrginSelectedGroup);
				break;
			case CREATE_GROUP:
				mOrginSelectedGroup[groupID] = true;
				recoverSelectedGroups(
						mOrginSelectedGroup);
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void updateAlarm(int state) {
		if(CustomApplication.getActivity()==this){
			if(state == 1){
				createAlarmToast();
			}else if(state == 0){
				dismissAlarmDialog();
			}else{
				dismissAlarmDialog();
			}
		}
	}
	
}
