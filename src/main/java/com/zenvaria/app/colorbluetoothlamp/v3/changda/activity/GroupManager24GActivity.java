/*
 * Lists 2.4G lamp groups from the shared Lamp24GManager and lets the user rename one. initBase
 * registers this activity as a callback and asks for a refresh, and initData fills the adapter
 * from the manager's current list. Later onRefreshView pushes each new list into the adapter, and
 * onDestroy unregisters the callback. Renames go through LampManager with the MAC address and lamp
 * ID stored on the tapped row.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import android.view.View;
import android.widget.ListView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.adapter.GroupingManager24GAdapter;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.Lamp24GManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.RenameDialog;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.TitleView;

import java.util.List;

public class GroupManager24GActivity extends BaseActivity implements Lamp24GManager.Lamp24GCallback {
	
	private Lamp24GManager mLamp24gManager;
	private GroupingManager24GAdapter mGroupingManagerAdapter;
	private ListView mGroupListView;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_group_manager_24g;
	}

	@Override
	public void initBase() {
		mLamp24gManager = Lamp24GManager.getInstance(getApplicationContext());
		mLamp24gManager.addLamp24GCallback(this);
		// Results of this refresh come back through onRefreshView.
		mLamp24gManager.refreshGroup(0);
	}

	@Override
	public void initUI() {
		TitleView titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setOnClickListener(this);
		mGroupListView = (ListView) findViewById(R.id.lv_group_list);

	}

	@Override
	public void initData() {
		mGroupingManagerAdapter = new GroupingManager24GAdapter(this, mLamp24gManager.getLamp24GList());
		mGroupingManagerAdapter.setOnClickListener(this);
		mGroupListView.setAdapter(mGroupingManagerAdapter);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Leaving and returning to the screen drops the adapter's highlighted row.
		if(mGroupingManagerAdapter != null) {
			mGroupingManagerAdapter.clearCurrentSelectedPosi();
		}
	}
	
	@Override
	public void initListener() {

	}
	@Override
	protected void onDestroy() {
		// Unregistering before super stops the singleton manager from calling back into this
		// activity once it is gone.
		mLamp24gManager.removeLamp24GCallback(this);
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_update_groupname:
			// Each rename button carries its row's bean as its view tag. The bean supplies the
			// current name shown in the dialog and the address and ID used for the update.
			final Lamp24GManager.Lamp24GBean bean = (Lamp24GManager.Lamp24GBean) v.getTag();
			final RenameDialog renameDialog = new RenameDialog(this,bean.name);
			renameDialog.setOnUpdateDialogClickListener(new RenameDialog.UpdateDialogClickListener(){
				@Override
				public void ItemDialogClickListener() {
					if(renameDialog != null){
						String tag = renameDialog.getTag();
						// An empty name only shows a toast; no update is sent.
						if(!tag.equals("") && tag != null) {
							LampManager.getInstance(getApplicationContext()).updateGroupSubColorLamp24G(bean.macAddress, bean.colorLampID, tag);
						} else {
							showToast(R.string.text_name_cannot_be_empty);
						}
					}
				}});
			renameDialog.show();
			break;
		
		default:
			break;
		}
	}
	
	@Override
	public void onRefreshView(List<Lamp24GManager.Lamp24GBean> list) {
		// A list delivered while the adapter is still null is dropped; initData reads the
		// manager's list itself when it builds the adapter.
		if(mGroupingManagerAdapter != null) {
			mGroupingManagerAdapter.setDataAndNotify(list);
		}
	}

	@Override
	public void on24GSelectChange(List<Lamp24GManager.Lamp24GBean> list, boolean[] selects) {
		
	}

	@Override
	public void onA2DPSelectChange(List<Lamp24GManager.Lamp24GBean> list, boolean[] selects) {
	}

	@Override
	public void updateAlarm(int state) {
		// Reacts only when this is the application's current activity; 1 shows the alarm toast,
		// any other state dismisses the alarm dialog.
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
