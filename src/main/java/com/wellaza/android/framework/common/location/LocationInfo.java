/*
 * Holds the nested SItude value that LocationProvider fills.
 */
package com.wellaza.android.framework.common.location;

/**
 * 定位信息
 */
public class LocationInfo {
	/** 一次定位结果：城市（带"市"）、经纬度、地址 */
	public static class SItude {
		/**
		 * Null when reverse geocoding fails or returns no address.
		 */
		public String city;
		public double latitude;
		public double longitude;
		public String address;
	}
}
