/*
 * Adapts a platform Location for scripts: the no-argument constructor leaves the wrapper empty,
 * the other stores the given location, and the latitude and longitude getters read straight from
 * the stored instance with no check of their own.
 */
package belromex.fused.b4a.location.android.location;

import android.location.Location;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/**
 * Wraps an android.location.Location. The wrapped location may be null (a last-location request
 * that found none), so check IsInitialized before reading it.
 */
@BA.ShortName("LocationF")
public class LocationFWrapper extends AbsObjectWrapper<Location>{
	
	public LocationFWrapper() {
	}
	
	public LocationFWrapper(Location location) {
		setObject(location);
	}
	
	/**
	 * Returns the latitude, in degrees.
	 */
	public double getLatitude() {
		return getObject().getLatitude();
	}
	
	/**
	 * Returns the longitude, in degrees.
	 */
	public double getLongitude() {
		return getObject().getLongitude();
	}
	
	/**
	 * Static part of the Location type. It has no members of its own.
	 */
	@BA.ShortName("#LocationF")
	public static class LocationFStatic {
	}
}
