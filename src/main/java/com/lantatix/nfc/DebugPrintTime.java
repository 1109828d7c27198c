/*
 * Logs wall-clock timings to standard output using two independent start/end pairs that keep their
 * times in static fields, and also provides a fixed busy-wait. Each end call reports the gap since
 * its matching start call, so start runs first. Only calls made while
 * SDKBrabebexSwitch.bPrintTimer is true record anything.
 */
package com.lantatix.nfc;

import com.lantatix.util.SDKBrabebexSwitch;

import java.util.Date;

public class DebugPrintTime {
	// 计时使用
	private static long mStartTime, mEndTime, mTotalTime,
						mtStartTime,mtEndTime,mtTotalTime;
	
	/**
	 * 记录当前的时间，备注开始时间供计算使用
	 */
	public static void printlnStartTime()
	{
		if(SDKBrabebexSwitch.bPrintTimer == true)
		{
			
			Date dt = new Date();
			mStartTime = dt.getTime();
			
			System.out.println("开始时间：" + mStartTime);
		}
	}
	
	/**
	 * 记录当前的时间，备注结束时间供计算使用
	 */
	public static void printlnEndTime()
	{
		if(SDKBrabebexSwitch.bPrintTimer == true)
		{
			
			Date dt = new Date();
			mEndTime = dt.getTime();
			// If the switch was off at start, mStartTime still holds an older value or 0, and the
			// total is measured from that.
			mTotalTime = mEndTime - mStartTime;
			System.out.println("结束时间：" + mEndTime);
			System.out.println("总共时间：" + mTotalTime);
		}
	}
	
	/**
	 * 记录当前的时间，备注开始时间供计算使用
	 */
	public static void printlnTStartTime()
	{
		if(SDKBrabebexSwitch.bPrintTimer == true)
		{
			
			Date dt = new Date();
			mtStartTime = dt.getTime();
			System.out.println("总计时开始时间：" + mtStartTime);
		}
	}
	
	/**
	 * 记录当前的时间，备注结束时间供计算使用
	 */
	public static void printlnTEndTime()
	{
		if(SDKBrabebexSwitch.bPrintTimer == true)
		{
			
			Date dt = new Date();
			mtEndTime = dt.getTime();
			mtTotalTime = mtEndTime - mtStartTime;
			System.out.println("总计时结束时间：" + mtEndTime);
			System.out.println("总计时总共时间：" + mtTotalTime);
		}
	}
	/**
	 * 延迟10秒的时间
	 */
	public static void delayTime10s(){
		
		Date dt = new Date();
		
		//大于当前时间进行延时
		long delayStartTime = dt.getTime() + 10000;
		long delayNowTime;
		do{
			dt = new Date();
			delayNowTime = dt.getTime();
			
		}while(delayStartTime >= delayNowTime);
	}

}
