/*
 * Numeric event IDs for version info and activity sign-up success.
 */
package com.elvatra.yimengyuan;

public class ConstEvent {
	// 事件ID定义开始=========================================================
	
	public static int SUCCESS_BBXX = 86;		//版本信息
	public static int SUCCESS_XXHDBMCG = 87;		//信息活动报名成功
}
