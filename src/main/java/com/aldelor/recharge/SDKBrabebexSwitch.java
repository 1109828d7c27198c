package com.aldelor.recharge;

/*
 * SDK跟踪模式开关，为true时打开跟踪模式
 */
public class SDKBrabebexSwitch {
	
	// 警告信息打印开关,为true的时候显示debug信息
	public static boolean bDebugManager = false;
	
	// 用于记录SDK内部时间运行状态的打印开关,为true的时候会打印各种时间耗时运行情况
	public static boolean bPrintTimer = false;
	
	// 输出SDK运行时的变量内容
	public static boolean bLife = false;
}
