/*
 * Measures elapsed milliseconds and prints them when SDKBrabebexSwitch.bPrintTimer is on. Two
 * independent timers are kept in static fields: printlnStartTime and printlnEndTime for one step,
 * and printlnTStartTime and printlnTEndTime for an overall total. Each end call must follow its
 * start call, because the total is the end time minus the last stored start.
 */
package com.lantatix.util;

import java.util.Date;

public class DebugPrintTime {
	private static long mStartTime;
	private static long mEndTime;
	private static long mTotalTime;
	
	private static long mtStartTime;
	private static long mtEndTime;
	private static long mtTotalTime;
	
	public static void printlnStartTime(){
		if(SDKBrabebexSwitch.bPrintTimer){
			Date dt = new Date();
			mStartTime = dt.getTime();
			System.out.println("开始时间："+mStartTime);
		}
	}
	
	public static void printlnEndTime(){
		if(SDKBrabebexSwitch.bPrintTimer){
			Date dt = new Date();
			mEndTime = dt.getTime();
			mTotalTime = mEndTime - mStartTime;
			System.out.println("结束时间："+mEndTime);
			System.out.println("总共时间："+mTotalTime);
		}
	}
	
	public static void printlnTStartTime(){
		if(SDKBrabebexSwitch.bPrintTimer){
			Date dt = new Date();
			mtStartTime = dt.getTime();
			System.out.println("总计时开始时间："+mtStartTime);
		}
	}
	
	public static void printlnTEndTime(){
		if(SDKBrabebexSwitch.bPrintTimer){
			Date dt = new Date();
			mtEndTime = dt.getTime();
			mtTotalTime = mtEndTime - mtStartTime;
			System.out.println("总计时结束时间："+mtEndTime);
			System.out.println("总计时总共时间："+mtTotalTime);
		}
	}
	
	/**
	 * Busy-waits on the system clock until more than 10 seconds have passed, blocking the calling
	 * thread whether or not bPrintTimer is set.
	 */
	public static void delayTime10s(){
		Date dt = new Date();
		long delayStartTime = dt.getTime() + 10000;
		long delayNowTime = 0;
		do{
			Date nowDate = new Date();
			delayNowTime = nowDate.getTime();
		}while(delayStartTime >= delayNowTime); 
	}
}
