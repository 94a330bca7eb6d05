/*
 * Turns a Bluetooth scan result into entries for a connect list. The scanned devices are first
 * filtered in place, keeping distinct devices whose MAC passes CustomApplication.matchMACAddress.
 * Each remaining device is then matched by address against the stored ConnectInfo records. A match
 * becomes a type 1 entry with the stored name and address, and any other device becomes a type 0
 * entry with its own name and address. Finally all type 1 entries are moved to the front, and each
 * group keeps its scan order.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.connect;

import android.bluetooth.BluetoothDevice;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class StringUtil {
	public static List<ConnectMessage> getListConnectMessage(List<ConnectInfo> databaseList,List<BluetoothDevice> searchList){
		List<ConnectMessage> resultList=new ArrayList<ConnectMessage>();
		// getCleanList filters and returns the same list object, so the caller's searchList is
		// changed as well.
		searchList=getCleanList(searchList);
		for(BluetoothDevice setDevice:searchList){
			ConnectMessage msg=new ConnectMessage();
			ConnectInfo connectInfo=existDevice(databaseList, setDevice);
			if(connectInfo!=null){
				msg.setType(1);
				msg.setBluetoothName(connectInfo.getContent_name());
				msg.setAddress(connectInfo.getMac_address());
			}else{
				msg.setType(0);
				msg.setBluetoothName(setDevice.getName());
				msg.setAddress(setDevice.getAddress());
			}
			resultList.add(msg);
		}
		sortConnectMessage(resultList);
		return resultList;
	}
	/**
	 * Sorts a copied array and writes the result back through the list iterator, so the caller's
	 * list object is reordered in place, not replaced.
	 */
	public static <T extends ConnectMessage> void sortConnectMessage(List<T> list){
		Object[] array=list.toArray();
		array=mySort(array);
		int index=0;
		for(ListIterator<T> iter=list.listIterator();iter.hasNext();){
			iter.next();
			iter.set((T) array[index++]);
		}
	}
	/**
	 * Stable two-pass partition: types [0a,1b,0c,1d] come out as [1b,1d,0a,0c], and any type other
	 * than 1 falls into the second group.
	 */
	private static Object[] mySort(Object[] array){
		int length=array.length;
		Object[] temps=new Object[length];
		int tempIndex=0;
		for(int k=0;k<length;k++){
			ConnectMessage message=(ConnectMessage) array[k];
			if(message.getType()==1){//如果是已连接的设备到临时数组中
				temps[tempIndex++]=array[k];
				// Clearing the moved slot keeps the second pass from copying it again; the array
				// is a copy, so the list itself is untouched.
				array[k]=null;
			}
		}
		for(int k=0;k<length;k++){//剩余的附加到数组中
			if(array[k]!=null){
				temps[tempIndex++]=array[k];
			}
		}
		return temps;
	}
	/**
	 * Returns the first stored record whose MAC exactly equals the device address, or null if none
	 * does.
	 */
	private static ConnectInfo existDevice(List<ConnectInfo> databaseList,BluetoothDevice device){
		for(ConnectInfo info:databaseList){
			if(info.getMac_address().equals(device.getAddress())){
				return info;
			}
		}
		return null;
	}
	private static List<BluetoothDevice> getCleanList(List<BluetoothDevice> listBluetooth){
		// A list of exactly one matching device is returned as is; any other list is rebuilt,
		// including an empty list or a single non-matching device.
		if (listBluetooth.size() == 1 && CustomApplication.matchMACAddress(listBluetooth.get(0).getAddress())) {
		} else {
			Set<BluetoothDevice> set = new HashSet<BluetoothDevice>();
			List<BluetoothDevice> newList = new ArrayList<BluetoothDevice>();
			Iterator<BluetoothDevice> iter = listBluetooth.iterator();
			while (iter.hasNext()) {
				BluetoothDevice element = iter.next();
				// set.add runs first, so a repeat of a device already seen is dropped before its
				// address is checked.
				if (set.add(element)&&CustomApplication.matchMACAddress(element.getAddress())) {
					newList.add(element);
				}
			}
			// Replaces the contents of the caller's list instead of returning a new one.
			listBluetooth.clear();
			listBluetooth.addAll(newList);
		}
		return listBluetooth;
	}
}
