package belromex.fused.b4a.location;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import com.google.android.gms.location.LocationRequest;

/**
 * LocationRequest is rebuilt from mBuilder after every setter, so getters, which read the built
 * object, always see the latest setter value.
 */
@BA.ShortName("LocationRequest")
public class LocationRequestWrapper extends AbsObjectWrapper<LocationRequest>{
	
	/**
	 * This is null after the no-arg constructor until an Initialize method or another constructor
	 * sets it. Setters throw NullPointerException before then.
	 */
	private LocationRequest.Builder mBuilder;
	
	public LocationRequestWrapper() {	
	}
	
	public LocationRequestWrapper(LocationRequest objt) {
		// The builder is seeded from the given request, so later setters keep its other values.
		mBuilder = new LocationRequest.Builder(objt);
		setObject(objt);
	}
	
	public LocationRequestWrapper(LocationRequest.Builder builder) {
		mBuilder = builder;
		setObject(builder.build());
	}
	
	/**
	 * Returns the builder, in case you want to put it into a new instance, etc...
	 */
	public LocationRequest.Builder getBuilder(){
		// This is the live builder, not a copy. Changes made to it show up in getObject() only
		// after some setter rebuilds.
		return mBuilder;
	}
	
	/**
	 * Creates a new instance of the LocationRequest.Builder.
	 */
	public LocationRequestWrapper Initialize(long intervalMillis)
	{
		// A fresh builder drops every earlier setting. Only the interval given here is set; the
		// rest are builder defaults.
		mBuilder = new LocationRequest.Builder(intervalMillis);
		setObject(mBuilder.build());
		return this;
	}
	
	/**
	 * Creates a new instance of the LocationRequest.Builder.
	 */
	public LocationRequestWrapper Initialize2(int priority, long intervalMillis)
	{
		mBuilder = new LocationRequest.Builder(priority, intervalMillis);
		setObject(mBuilder.build());
		return this;
	}
	
	/**
	 * Initializes this object with the builder and the request of the given LocationRequest.
	 */
	public LocationRequestWrapper Initialize3(LocationRequestWrapper other)
	{
		// The builder instance is shared with the other wrapper. A setter on either one mutates
		// it, and the next rebuild on either picks up both sets of changes.
		mBuilder = other.getBuilder();
		setObject(other.getObject());
		return this;
	}
	
	/**
	 * Compares this LocationRequest with the given object for equality.
	 */
	public boolean Equals(Object obj)
	{
		// The wrapped LocationRequest's equals() is called with obj exactly as passed.
		return this.getObject().equals(obj);
	}

	/**
	 * Returns the duration, in milliseconds, for which to wait before finalizing location requests.
	 */
	public long GetDurationMillis()
	{
		return this.getObject().getDurationMillis();
	}
	
	/**
	 * Sets the requested duration to wait before finalizing location requests.
	 */
	public LocationRequestWrapper SetDurationMillis(long durationMillis)
	{
		mBuilder.setDurationMillis(durationMillis);
		// The rebuild is required because getObject() holds a built snapshot; without it the
		// getters would return the old value.
		this.setObject(mBuilder.build());
		return this;
	}
	
	/**
	 * Returns the desired granularity for location updates.
	 */
	public int GetGranularity()
	{
		return this.getObject().getGranularity();
	}
	
	/**
	 * Sets the desired granularity of location updates.
	 */
	public LocationRequestWrapper SetGranularity(int granularity)
	{
		mBuilder.setGranularity(granularity);
		this.setObject(mBuilder.build());
		return this;
	}
	
	/**
	 * Returns the desired interval for active location updates, in milliseconds.
	 */
	public long GetIntervalMillis()
	{
		return this.getObject().getIntervalMillis();
	}
	
	/**
	 * Sets the desired interval for active location updates.
	 */
	public LocationRequestWrapper SetIntervalMillis(long intervalMillis)
	{
		mBuilder.setIntervalMillis(intervalMillis);
		this.setObject(mBuilder.build());
		return this;
	}
	
	/**
	 * Gets the maximum age of a location.
	 */
	public long GetMaxUpdateAgeMillis()
	{
		return this.getObject().getMaxUpdateAgeMillis();
	}
	
	/**
	 * Requests a maximum age for all location updates.
	 */
	public LocationRequestWrapper SetMaxUpdateAgeMillis(long maxUpdateAgeMillis)
	{
		mBuilder.setMaxUpdateAgeMillis(maxUpdateAgeMillis);
		this.setObject(mBuilder.build());
		return this;
	}
	
	/**
	 * Returns the maximum elapsed time in milliseconds that is desired for a location update to 
	 * be received through a location provider.
	 */
	public long GetMaxUpdateDelayMillis()
	{
		return this.getObject().getMaxUpdateDelayMillis();
	}
	
	/**
	 * Requests a maximum delay for all location updates.
	 */
	public LocationRequestWrapper SetMaxUpdateDelayMillis(long maxUpdateDelayMillis)
	{
		mBuilder.setMaxUpdateDelayMillis(maxUpdateDelayMillis);
		this.setObject(mBuilder.build());
		return this;
	}
	
	/**
	 * Returns the maximum number of updates for the specified location request.
	 */
	public int GetMaxUpdates()
	{
		return this.getObject().getMaxUpdates();
	}
	
	/**
	 * Sets the number of location updates.
	 */
	public LocationRequestWrapper SetMaxUpdates(int maxUpdates)
	{
		mBuilder.setMaxUpdates(maxUpdates);
		this.setObject(mBuilder.build());
		return this;
	}
	
	/**
	 * Returns the desired minimum displacement between location updates in meters
	 */
	public float GetMinUpdateDistanceMeters()
	{
		return this.getObject().getMinUpdateDistanceMeters();
	}
	
	/**
	 * Sets the minimum displacement between location updates in meters.
	 */
	public LocationRequestWrapper SetMinUpdateDistanceMeters(float minUpdateDistanceMeters)
	{
		mBuilder.setMinUpdateDistanceMeters(minUpdateDistanceMeters);
		this.setObject(mBuilder.build());
		return this;
	}
	
	/**
	 * Returns the fastest rate in milliseconds at which your application can handle location 
	 * updates.
	 */
	public long GetMinUpdateIntervalMillis()
	{
		return this.getObject().getMinUpdateIntervalMillis();
	}
	
	/**
	 * Sets the fastest rate for active location updates.
	 */
	public LocationRequestWrapper SetMinUpdateIntervalMillis(long minUpdateIntervalMillis)
	{
		mBuilder.setMinUpdateIntervalMillis(minUpdateIntervalMillis);
		this.setObject(mBuilder.build());
		return this;
	}
	
	/**
	 * Returns the desired priority for the location request.
	 */
	public int GetPriority()
	{
		return this.getObject().getPriority();
	}
	
	/**
	 * Sets the priority for the LocationRequest.
	 */
	public LocationRequestWrapper SetPriority(int priority)
	{
		mBuilder.setPriority(priority);
		this.setObject(mBuilder.build());
		return this;
	}
	
	/**
	 * Returns true if the location request is batched.
	 */
	public boolean IsBatched()
	{
		return this.getObject().isBatched();
	}
	
	/**
	 * Returns true if the location request is passive.
	 */
	public boolean IsPassive()
	{
		return this.getObject().isPassive();
	}
	
	/**
	 * Returns true if this LocationRequest should wait for an accurate location.
	 */
	public boolean GetWaitForAccurateLocation()
	{
		return this.getObject().isWaitForAccurateLocation();
	}
	
	/**
	 * Set to true if this LocationRequest should wait for an accurate location.
	 */
	public LocationRequestWrapper SetWaitForAccurateLocation(boolean waitForAccurateLocation)
	{
		mBuilder.setWaitForAccurateLocation(waitForAccurateLocation);
		this.setObject(mBuilder.build());
		return this;
	}
	
	/**
	 * Returns a String representation of this LocationRequest, useful for debugging.
	 */
	public String ToString()
	{
		return this.getObject().toString();
	}
	
	/**
	 * Constants that can be applied to a LocationRequest by using setMaxUpdateAgeMillis(long) 
	 * or setMinUpdateIntervalMillis(long) and LocationRequest Methods
	 */
	@BA.ShortName("#LocationRequest")
	public static class LocationRequestConstants {
		
        /**
         * Used with setMaxUpdateAgeMillis(long).
         */
        public static final long IMPLICIT_MAX_UPDATE_AGE = -1;

        /**
         * Used with setMinUpdateIntervalMillis(long).
         */
        public static final long IMPLICIT_MIN_UPDATE_INTERVAL = -1;
        
        /**
         * Long max value
         */
        public static final long MAX_VALUE_FLOAT = Long.MAX_VALUE;
        
        /**
         * Int max value
         */
        public static final int MAX_VALUE_INT = Integer.MAX_VALUE;
	}	
}
