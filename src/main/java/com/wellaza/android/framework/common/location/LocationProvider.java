/*
 * Requests updates from every enabled provider on the main looper and keeps the newest fix in a
 * volatile field, so another thread can poll getResult while the callbacks write. getLocation
 * turns that fix into an SItude and reverse-geocodes it. Updates continue until stopListener is
 * called.
 */
package com.wellaza.android.framework.common.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.Locale;

/**
 * 用系统LocationManager定位。取到位置或超时后getResult()为true；超时无位置时getLocation()为null，
 * 由调用方使用默认位置。
 */
public class LocationProvider implements LocationListener {
	/**
	 * Milliseconds after startLocation during which getResult waits for a fix.
	 */
	private static final long TIMEOUT = 2000;
	private final Context context;
	private final LocationManager locationManager;
	private volatile Location location;
	private long startTime;

	public LocationProvider(Context context) {
		this.context = context;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void startLocation() {
		// Recorded before the null check, so getResult still times out when there is no
		// LocationManager.
		startTime = SystemClock.uptimeMillis();
		if (locationManager == null) {
			return;
		}
		try {
			for (String provider : locationManager.getProviders(true)) {
				Location last = locationManager.getLastKnownLocation(provider);
				// A cached fix lets getResult turn true at once; each later provider's cached fix
				// overwrites the earlier one.
				if (last != null) {
					location = last;
				}
				// A minimum time and distance of zero ask for every update.
				locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			// 无定位权限：按无位置处理
		}
	}

	public void stopListener() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	public LocationInfo.SItude getLocation() {
		// Read once into a local so that the fix checked for null is the one used.
		Location current = location;
		if (current == null) {
			return null;
		}
		LocationInfo.SItude station = new LocationInfo.SItude();
		station.latitude = current.getLatitude();
		station.longitude = current.getLongitude();
		try {
			// Geocoder lookups are synchronous and may go to the network, so this call can block;
			// only one result is requested.
			List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(station.latitude, station.longitude, 1);
			if (list != null && !list.isEmpty()) {
				station.city = list.get(0).getLocality();
				station.address = list.get(0).getAddressLine(0);
			}
		} catch (Exception e) {
			// 地址解析失败：只有坐标
		}
		return station;
	}

	public boolean getResult() {
		// e.g. if started at uptime 10000 with no fix, this turns true once uptime passes 12000.
		return location != null || SystemClock.uptimeMillis() - startTime > TIMEOUT;
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
