/*
 * Registration side of Observer: attach and deleteach manage receivers, and noticeConnectState
 * notifies them.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.listeners;

/**
 * 观察者模式 监听当前连接状态
 */
public interface Subject {
     public void attach(Observer observ);
     
     public void deleteach(Observer observ);
     
     public void noticeConnectState();
}
