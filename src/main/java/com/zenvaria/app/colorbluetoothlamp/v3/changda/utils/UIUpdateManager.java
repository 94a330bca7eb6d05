/*
 * Keeps static timestamps that decide whether UI refreshes may happen. A single mark, written by
 * both the color and the white setters, makes isUpdateColorUI and isUpdateWhiteUI true only once
 * 1000 ms have passed since it. The other two marks give the remaining wait after Bluetooth became
 * ready (up to 2000 ms) and after a color/white switch (up to 1000 ms).
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

public class UIUpdateManager {

    //彩光/白光UI状态允许更新前需等待的时间
    private static final int MAX_UPDATEUI_TIME=1000;
    private static final int COLOR_WHITE_INTERVAL_TIME=1000;//彩光切白光设定的时间间隔 时间小于这个数值就等待时间差处
    private static final int UI_DELAY_TIME=2000;//蓝牙ready后 添加到这个数的延时

    private static long sLastColorLeaveTime=0;//从ColorFragment离开时记录的时间
    private static long sLastBTReadyTime=0;//蓝牙准备好了时的时间
    private static long sLastSwitchColorWhiteTime = 0;

    /**
     * 在灯条切白光或者彩光的时候会记录当前的更新的时间 然后将时间取允许更新彩光白光UI状态的时间
     */
    //记录灯条正常关闭时彩光UI的数据修改时间
    public static void setColorCurrentTime(){
        sLastColorLeaveTime=System.currentTimeMillis();
    }
    //当ColorFragment进入后台后 isUpdateColor返回都是false
    public static void setColorMaxTime(){
        // Long.MAX_VALUE makes the elapsed time negative, so both update checks return false until
        // the mark is cleared or set again. Clearing it to 0 makes them return true at once.
        sLastColorLeaveTime=Long.MAX_VALUE;
    }
    //当ColorFragment进入前台后 isUpdateColor返回都是true
    public static void clearColorTime(){
        sLastColorLeaveTime=0;
    }

    //记录灯条正常关闭时白光UI的数据修改时间
    public static void setWhiteCurrentTime(){
        sLastColorLeaveTime=System.currentTimeMillis();
    }
    //当ColorFragment进入后台后 isUpdateColor返回都是false
    public static void setWhiteMaxTime(){
        sLastColorLeaveTime=Long.MAX_VALUE;
    }
    //当ColorFragment进入前台后 isUpdateColor返回都是true
    public static void clearWhiteTime(){
        sLastColorLeaveTime=0;
    }

    //返回是否能更新彩光UI界面
    public static boolean isUpdateColorUI(){
        // For example, a mark set 400 ms ago gives false, while 1000 ms or more gives true.
        return System.currentTimeMillis()-sLastColorLeaveTime >= MAX_UPDATEUI_TIME;
    }

    //返回是否能更新白光UI界面
    public static boolean isUpdateWhiteUI(){
        return System.currentTimeMillis()-sLastColorLeaveTime >= MAX_UPDATEUI_TIME;
    }

    /**
     * 蓝牙准备好的时候保存当前的时间
     */
    public static void setLastBTReadyTime(){
        sLastBTReadyTime=System.currentTimeMillis();
    }
    /**
     * 返回蓝牙准备好后UI更新还需延时的时间
     */
    public static int getUIUpdateDelayTime(){
        // Ready 500 ms ago gives 1500, and after 2000 ms it gives 0. Before any ready mark, the
        // start value 0 makes the elapsed time huge, so the result is 0.
        return System.currentTimeMillis()-sLastBTReadyTime <=UI_DELAY_TIME? (int)(UI_DELAY_TIME-(System.currentTimeMillis()-sLastBTReadyTime)):0;
    }

    public static long getSwitchColorWhiteTime(){
        long resultTime = 0;
        // A switch 300 ms ago gives 700 ms still to wait; once 1000 ms have passed it gives 0.
        if(System.currentTimeMillis()-sLastSwitchColorWhiteTime <= COLOR_WHITE_INTERVAL_TIME){
            resultTime = COLOR_WHITE_INTERVAL_TIME-(System.currentTimeMillis()-sLastSwitchColorWhiteTime);
        }
        return resultTime;
    }
    public static void setSwitchColorWhiteTime(){
        sLastSwitchColorWhiteTime=System.currentTimeMillis();
    }
}
