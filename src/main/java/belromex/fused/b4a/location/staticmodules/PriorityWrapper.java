package belromex.fused.b4a.location.staticmodules;

import anywheresoftware.b4a.BA;

import com.google.android.gms.location.Priority;

/**
 * Priority values taken by GetCurrentLocation, GetCurrentLocation2 and LocationRequest
 * (Initialize2, SetPriority).
 */
@BA.ShortName("Priority")
public class PriorityWrapper {
	
	/**
	 * Most accurate locations available, using GPS if needed.
	 */
	public static final int PRIORITY_HIGH_ACCURACY = Priority.PRIORITY_HIGH_ACCURACY;
	
	/**
	 * Trades some accuracy for power.
	 */
	public static final int PRIORITY_BALANCED_POWER_ACCURACY = Priority.PRIORITY_BALANCED_POWER_ACCURACY;
	
	/**
	 * Coarse locations, using little power.
	 */
	public static final int PRIORITY_LOW_POWER = Priority.PRIORITY_LOW_POWER;
	
	/**
	 * No locations of its own; only locations computed for other clients.
	 */
	public static final int PRIORITY_PASSIVE = Priority.PRIORITY_PASSIVE;
}
