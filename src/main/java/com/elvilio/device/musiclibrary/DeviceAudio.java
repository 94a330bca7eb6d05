package com.elvilio.device.musiclibrary;

import com.elvilio.musiclibrary.bean.Music;

/**
 * 设备（TF卡、U盘）里的一首歌. It carries the fields of the music library's track: the player fills
 * id, name, classname (the artist) and path from the lamp's song list.
 */
public class DeviceAudio extends Music {
}
