package com.elvilio.commonlibrary.dialog;

/**
 * Only dismissal, showing state and message text are exposed, so a caller can update a dialog
 * without knowing its concrete type.
 */
public interface BaseMessageDialog {

    /**
     * 关闭 MessageDialog
     *
     * @param animation 是否需要有关闭动画
     * @param immediate 是否需要立即关闭
     */
    public void dismiss(boolean animation, int immediate);

    /**
     * 获取 Dialog 是否正在显示
     *
     * @return true：dialog正在显示；false：dialog不在显示
     */
    public boolean isShowing();

    /**
     * update the message for dialog
     * @param msg 更新消息
     */
    public void updateMessage(String msg);
}
