/*
 * Declares one method through which an object supplies the text it displays.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

public interface IShowContent {
    /**
     * 返回显示的内容
     * @return
     */
    String getShowContent();
}
