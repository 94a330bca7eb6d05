/*
 * Lets a component ask whether its window has already been destroyed.
 */
package com.elvilio.cloudmusic.utils;

/**
 * <p>窗体的{@code Activity#onDestroy()}的状态临共享标记对象</p>
 *
 */
public interface WindowCycle {
    boolean isWindowDestroy();
}
