package com.torvivel.ui.mInterface;

import com.amap.api.location.AMapLocation;

/**
 * 定位接口
 *
 */
public interface OnLocationListence {
	/**
	 * 定位成功返回信息
	 * @param amapLocation  定位数据
	 */
	void SuccessLocation(AMapLocation amapLocation);
	
	/**
	 * 定位失败返回消息
	 * @param amapLocation 定位数据
	 */
	void ErrorLocation(AMapLocation amapLocation);
}
