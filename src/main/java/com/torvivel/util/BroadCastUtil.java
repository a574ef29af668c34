/*
 * Holds one broadcast action string shared by senders and receivers.
 */
package com.torvivel.util;

/**
 * 广播的工具类
 * @className:BroadCastUtil
 */
public class BroadCastUtil {

    public final static String ACTION_REFRESH_HEADIMAGE = "com.meishiwang.head_image";//刷新头像广播,主要在个人信息中

}
