/*
 * Shared holder of two UI flags recording whether the menu view and the group view are shown;
 * reads and writes are synchronized on the single instance, so a flag set on one thread is seen by
 * another.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

public class MenuGroupManager {
    private static MenuGroupManager mInstance = null;
    
    private boolean mMenuShowing = false;   //菜单控件是否显示中
    private boolean mGroupShowing = false;  //分组控件是否显示中
    
    public static MenuGroupManager getInstance() {
	if (mInstance == null) {
	    mInstance = new MenuGroupManager();
	}
	return mInstance;
    }

    public synchronized void setMenuShowing(boolean menuShowing) {
        this.mMenuShowing = menuShowing;
    }

    public synchronized void setGroupShowing(boolean group_showing) {
        this.mGroupShowing = group_showing;
    }
    
    public synchronized boolean isMenuShowing() {
	return mMenuShowing;
    }
    
    public synchronized boolean isGroupShowing() {
	return mGroupShowing;
    }
    
    
    private MenuGroupManager(){
	
    }
}
