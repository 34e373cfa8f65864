package belromex.fused.b4a.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import belromex.fused.b4a.location.android.location.LocationFWrapper;

@BA.ShortName("FusedLocationProviderClient")
@BA.Author("Alex Example")
@BA.Version(1.2f)
public class FusedLocationProviderClientWrapper extends AbsObjectWrapper<FusedLocationProviderClient>{
	
	private LocationManager lManager;
	private BA mBa;
	/**
	 * Inner anonymous classes use this as the event sender, because inside them "this" would be
	 * the listener rather than the wrapper.
	 */
	private FusedLocationProviderClientWrapper mMe = this;
	private String mEventName;
	/**
	 * This flag guards against unregistering a receiver that was never registered, which makes
	 * Context.unregisterReceiver throw IllegalArgumentException.
	 */
	private boolean receiverRegistered;
	
	public FusedLocationProviderClientWrapper() {	
	}
	
	public FusedLocationProviderClientWrapper(FusedLocationProviderClient objt) {
		setObject(objt);
	}
	
	/**
	 * Initializes this object with the given parameters.
	 */
	public FusedLocationProviderClientWrapper Initialize(final BA ba, String eventName)
	{
		mBa = ba;
		// Event names are lowercased with BA.cul so they compare equal to the lowercase suffixes
		// checked with subExists.
		mEventName = eventName.toLowerCase(BA.cul);
		// Initialize must run before any other method, because mBa, lManager and the wrapped
		// client are all set here.
		setObject(LocationServices.getFusedLocationProviderClient(mBa.context));
		lManager = (LocationManager) mBa.context.getSystemService(Context.LOCATION_SERVICE);
		receiverRegistered = false;
		return this;
	}
	
	/**
	 * Returns true if location setting is enabled in system settings.
	 */
	public boolean getIsLocationEnabledInSettings() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
			return lManager.isLocationEnabled();
		else{
			int locationMode = 0;
	        try {
	            locationMode = Settings.Secure.getInt(BA.applicationContext.getContentResolver(), Settings.Secure.LOCATION_MODE);            
	        } catch (Settings.SettingNotFoundException e) {
	            // Without a LOCATION_MODE setting, only the GPS provider's state is reported.
	            return lManager.isProviderEnabled(LocationManager.GPS_PROVIDER); 
	        }
	        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
		}
	}
	
	private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver re-reads and raises the current enabled state; it carries no before or
			// after value.
			if(LocationManager.MODE_CHANGED_ACTION.equals(intent.getAction())) {
				if(mBa.subExists(mEventName + "_locationenabledinsettingschanged"))
				{
					mBa.raiseEvent(mMe, mEventName + "_locationenabledinsettingschanged", getIsLocationEnabledInSettings());
				}
			}
		}
	};
	
	private final IntentFilter mIntentFilter = new IntentFilter(LocationManager.MODE_CHANGED_ACTION);
	
	/**
	 * This one callback instance serves every RequestLocationUpdates call, and
	 * RemoveLocationUpdates removes updates by this same instance.
	 */
	private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
        	if(mBa.subExists(mEventName + "_locationavailabilitychanged"))
        	{
				mBa.raiseEvent(mMe, mEventName + "_locationavailabilitychanged",
        			locationAvailability.isLocationAvailable());
        	}
            super.onLocationAvailability(locationAvailability);
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
        	if(mBa.subExists(mEventName + "_locationchanged"))
        	{
				// Only the last location of a batch is raised; earlier locations in the same
				// LocationResult are not reported.
				LocationFWrapper lWrap = new LocationFWrapper(locationResult.getLastLocation());					
				mBa.raiseEvent(mMe, mEventName + "_locationchanged",
					lWrap);
        	}
            super.onLocationResult(locationResult);
        }
    };
    
    /**
	 * Flushes any batched locations to listeners.
	 */
	public void FlushLocations()
	{
		getObject().flushLocations();
	}
	
	/**
	 * Gets the most accurate and up-to-date location available.
	 * Returns the ID of the request, which is reported back in the LocationRequestCompleted event.
	 */
	public int GetCurrentLocation(int priority)
	{
		// The cancellation token is null, so this request cannot be canceled from here. The
		// canceled listener is still attached.
		Task<Location> task = getObject().getCurrentLocation(priority, null);
		addListenersToTask(task);
		// The request ID is the task's hashCode(). addListenersToTask passes the same value into
		// LocationResultWrapper, so the caller matches a completion event to its request by this
		// number.
		return task.hashCode();
	}

	/**
	 * Gets the most accurate and up-to-date location available.
	 * Returns the ID of the request, which is reported back in the LocationRequestCompleted event.
	 */
	public int GetCurrentLocation2(long durationMillis, int granularity, int priority, 
			long maxUpdateAgeMillis)
	{
		CurrentLocationRequest.Builder builder = new CurrentLocationRequest.Builder();
		builder.setDurationMillis(durationMillis).setGranularity(granularity).setPriority(priority)
			.setMaxUpdateAgeMillis(maxUpdateAgeMillis);
		Task<Location> task = getObject().getCurrentLocation(builder.build(), null); 
		addListenersToTask(task);
		return task.hashCode();
	}
	
	/**
	 * Gets a location object with the best-known location information. 
	 * Returns the ID of the request, which is reported back in the LocationRequestCompleted event.
	 */
	public int GetLastLocation()
	{
		Task<Location> task = getObject().getLastLocation();
		addListenersToTask(task);
		return task.hashCode();
	}
	
	/**
	 * Gets a location object with the best-known location information. 
	 * Returns the ID of the request, which is reported back in the LocationRequestCompleted event.
	 */
	public int GetLastLocation2(int granularity, long maxUpdateAgeMillis)
	{
		LastLocationRequest.Builder builder = new LastLocationRequest.Builder();
		builder.setGranularity(granularity).setMaxUpdateAgeMillis(maxUpdateAgeMillis);
		Task<Location> task = getObject().getLastLocation(builder.build());
		addListenersToTask(task);
		return task.hashCode();
	}
	
	/**
	 * Gets current availability of location data.
	 */
	public void GetLocationAvailability()
	{
		getObject().getLocationAvailability().addOnCompleteListener(new OnCompleteListener<LocationAvailability>() {			
			@Override
			public void onComplete(Task<LocationAvailability> task) {
				if(mBa.subExists(mEventName + "_locationavailabilityrequestcompleted")){
					// A failed or canceled task is reported as false, so the event cannot tell
					// "unavailable" apart from "query failed".
					if(task != null && task.isSuccessful())
						mBa.raiseEvent(mMe, mEventName + "_locationavailabilityrequestcompleted", 
								task.getResult().isLocationAvailable());
					else
						mBa.raiseEvent(mMe, mEventName + "_locationavailabilityrequestcompleted", false);
				}
			}
		});
	}
	
	/**
	 * Removes all location updates for the location callback of this object.
	 */
	public void RemoveLocationUpdates()
	{
		getObject().removeLocationUpdates(locationCallback);
		// The receiver is unregistered only if it was registered. The flag is then reset, so
		// calling this twice or before any request is harmless.
		if(receiverRegistered)
			mBa.context.unregisterReceiver(mBroadcastReceiver);
		receiverRegistered = false;
	}
	
	/**
	 * Requests location updates.
	 */
	public void RequestLocationUpdates(LocationRequestWrapper locReq)
	{
		// A null looper makes callbacks run on the calling thread's looper, so this must be called
		// from a thread that has one.
		getObject().requestLocationUpdates(locReq.getObject(), locationCallback, null);
		// The receiver is registered alongside the updates, once, so the settings-changed event only
		// fires while updates are requested.
		if(!receiverRegistered)
			mBa.context.registerReceiver(mBroadcastReceiver, mIntentFilter);
		receiverRegistered = true;
	}
	
	/**
	 * Sets a mock location to be dispatched to all listeners.
	 */
	public FusedLocationProviderClientWrapper SetMockLocation(LocationFWrapper location)
	{
		getObject().setMockLocation(location.getObject());
		return this;
	}
	
	/**
	 * sets whether a mock location provider is used while location updates are enabled.
	 */
	public FusedLocationProviderClientWrapper SetMockMode(boolean enabled)
	{
		getObject().setMockMode(enabled);
		return this;
	}
	
	/**
	 * Helper intent to set the GPS from system settings.
	 */
	public IntentWrapper getLocationSettingsIntent()
	{
		IntentWrapper w = new IntentWrapper();
		// This only builds the intent; the caller has to start it.
		w.setObject(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		return w;
	}
	
	/**
	 * Helper method that adds listeners to the given task.
	 */
	private void addListenersToTask(final Task<Location> task){
		
		// Exactly one of these three listeners fires per task, and all raise the same event with a
		// different status. Each one checks subExists, so nothing is built when the event has no
		// handler.
		task.addOnCanceledListener(new OnCanceledListener() {
			@Override
			public void onCanceled() {
	            if(mBa.subExists(mEventName + "_locationrequestcompleted")){
					LocationResultWrapper lWrap = new LocationResultWrapper(
						LocationResultWrapper.LocationResultConstants.STATUS_CANCELED, "Canceled", 
						null, task.hashCode());
					mBa.raiseEvent(mMe, mEventName + "_locationrequestcompleted", 
						lWrap);
				}
			}
		});
			
		task.addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
	            if(mBa.subExists(mEventName + "_locationrequestcompleted")){
					LocationResultWrapper lWrap = new LocationResultWrapper(
						LocationResultWrapper.LocationResultConstants.STATUS_FAILED, e == null ? "Unknown Error" : e.getMessage(),
						null, task.hashCode());
					mBa.raiseEvent(mMe, mEventName + "_locationrequestcompleted", 
						lWrap);
				}
			}
		});
		
		task.addOnSuccessListener(new OnSuccessListener<Location>() {
			@Override
			public void onSuccess(Location location) {
	            if(mBa.subExists(mEventName + "_locationrequestcompleted")){
					// Location may be null on success, for example when no last location is known.
					// It is still wrapped.
					LocationResultWrapper lWrap = new LocationResultWrapper(
						LocationResultWrapper.LocationResultConstants.STATUS_SUCCESSFUL, "No Error",
						location, task.hashCode());
					mBa.raiseEvent(mMe, mEventName + "_locationrequestcompleted", 
						lWrap);
	            }
			}				
		});
	}
}
