/*
 * Turns a list of group entities into a new list holding only the sub entities, with duplicates
 * removed. Each sub entity is copied into a MySubInfoBean and put in a HashSet, so what counts as
 * a duplicate is whatever MySubInfoBean's equals and hashCode treat as equal. Fresh entities are
 * then rebuilt from the set. A null or empty input gives an empty list.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import android.util.Log;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.MySubInfoBean;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceGroupSubInfoEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <ul>
 * 处理分组工具类(控制灯泡分组)
 * </ul>
 */
public class GroupingManageUtil {

    private static final String TAG = "GroupingManageUtil";



    /**
     * Returns new entity objects, not the input ones; the log line reports input and output sizes
     * so the number of dropped entries can be seen.
     */
    public static List<BluetoothDeviceGroupSubInfoEntity> getValidEntity(List<BluetoothDeviceGroupSubInfoEntity> list){
        Set<MySubInfoBean> listBean = getSetSubBeans(list);
        List<BluetoothDeviceGroupSubInfoEntity> listResult = getListSubEntitys(listBean);
        Log.i(TAG, "getValidEntity() list = " + (list == null ? "null" : list.size()) + "      result = " + listResult.size());
        return listResult;
    }

    private static List<BluetoothDeviceGroupSubInfoEntity> getListSubEntitys(Set<MySubInfoBean> setSubBeans) {
        // Output order follows the HashSet's iteration order, not the input order.
        List<BluetoothDeviceGroupSubInfoEntity> resultList = new ArrayList<BluetoothDeviceGroupSubInfoEntity>(setSubBeans.size());
        BluetoothDeviceGroupSubInfoEntity entity;
        for (MySubInfoBean bean : setSubBeans) {
            entity = new BluetoothDeviceGroupSubInfoEntity(bean.getSubChildNumber(), bean.isGroupSub(), bean.getName());
            resultList.add(entity);
        }
        return resultList;
    }

    private static Set<MySubInfoBean> getSetSubBeans(List<BluetoothDeviceGroupSubInfoEntity> list) {
        Set<MySubInfoBean> listBean = new HashSet<MySubInfoBean>();
        if (list != null && list.size() > 0) {
            MySubInfoBean subBean;
            for (BluetoothDeviceGroupSubInfoEntity entity : list) {
                // Entities that are not sub lamps are dropped before de-duplication.
                if (entity.isGroupSub()) {
                    subBean = new MySubInfoBean(entity.getSubChildNumber(), entity.isGroupSub(), entity.getName());
                    listBean.add(subBean);
                }
            }
        }
        return listBean;
    }
}
