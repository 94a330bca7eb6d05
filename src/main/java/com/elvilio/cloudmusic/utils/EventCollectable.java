package com.elvilio.cloudmusic.utils;

/**
 * <p>视图可支持的事件采集信息类型</p>
 */
public interface EventCollectable {
	/** 横条 */
	int EVENT_TYPE_BANNER = 1;
	/** 导航 */
	int EVENT_TYPE_NAVIGATION = 2;
	/** 卡片 */
	int EVENT_TYPE_CARD = 3;
	/** 资讯 */
	int EVENT_TYPE_INFORMATION = 4;

	/**
	 *
	 * @return 事件采集的ID
	 */
	String getClickEventId();
	/**
	 *
	 * @return 渠道ID
	 */
	String getChannelId();
	/**
	 *
	 * @return 事件的父级ID
	 */
	String getClickEventParentId();
	/**
	 *
	 * @return 参见{@link #EVENT_TYPE_BANNER}
	 */
	int getClickEventType();

}
