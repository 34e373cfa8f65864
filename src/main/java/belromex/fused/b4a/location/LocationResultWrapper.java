package belromex.fused.b4a.location;

import android.location.Location;

import anywheresoftware.b4a.BA;

import belromex.fused.b4a.location.android.location.LocationFWrapper;

@BA.ShortName("LocationResult")
public class LocationResultWrapper {
	
	private int mStatus;
	private LocationFWrapper mLocation;
	private String mErrorMessage;
	private int mID;														
	
	/**
	 * The defaults are status 0, null message, null location and ID 0. Status 0 equals
	 * STATUS_SUCCESSFUL, so a default instance reads as successful.
	 */
	public LocationResultWrapper() {}
	
	/**
	 * 	status - can be STATUS_SUCCESSFUL, STATUS_CANCELED, or
	 * STATUS_FAILED<br>
	 *	errorMessage - a message describing the result; if status result is STATUS_FAILED,
	 *	this will contain the error message<br>
	 *	location - the location or null<br>
	 *	id - the id of the request for which this object is a response
	 */
	public LocationResultWrapper(int status, String errorMessage,  
					Location location, int id) {
		mStatus = status;
		mErrorMessage = errorMessage;
		// A null location is still wrapped, so after this constructor getLocation() never returns
		// null, but the wrapper may hold null.
		mLocation = new LocationFWrapper(location);		
		mID = id;		
	}	
	
	public String getErrorMessage(){
		return mErrorMessage;
	}
	
	public LocationFWrapper getLocation() {
		return mLocation;
	}
	
	/**
	 * Returns the ID of the request associated with this LocationResult
	 */
	public int getResponseID() {
		// This is the value the request method returned, which is the task's hashCode().
		return mID;
	}
	
	
	/**
	 * Returns the status for this LocationResult.
	 */
	public int getStatus() {
		return mStatus;
	}
	
	
	/**
	 * Gets the status for this LocationResult as string, 
	 * if status is not defined, it will return UNKNOWN
	 */
	public String getStatusString()
	{
		// Any status outside the three constants maps to "UNKNOWN".
		if(mStatus == LocationResultConstants.STATUS_SUCCESSFUL)
			return "SUCCESSFUL";
		else if(mStatus == LocationResultConstants.STATUS_CANCELED)
			return "CANCELED";
		else if(mStatus == LocationResultConstants.STATUS_FAILED)
			return "FAILED";
		else
			return "UNKNOWN";
	}
	
	
	/**
	 * LocationResultWrapper Constants that can be applied to the LocationResult by using
	 * getStatus Method.
	 */
	@BA.ShortName("#LocationResult")
	public static class LocationResultConstants {
		
		/**
         * Status code used when the location request finished successfully.
         */
        public static final int STATUS_SUCCESSFUL = 0;

        /**
         * Status code used when the location request was canceled.
         */
        public static final int STATUS_CANCELED = 1;

        /**
         * Status code used when the location request has failed. Additional information
         * can be obtained by calling getErrorMessage().
         */
        public static final int STATUS_FAILED = 2;
	}
	
}
