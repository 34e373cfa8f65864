package belromex.fused.b4a.location.staticmodules;

import anywheresoftware.b4a.BA;

import com.google.android.gms.location.Granularity;

/**
 * Granularity values taken by GetCurrentLocation2, GetLastLocation2 and LocationRequest.SetGranularity.
 */
@BA.ShortName("Granularity")
public class GranularityWrapper {
	
	/**
	 * Granularity follows the location permission the app holds (fine or coarse).
	 */
	public static final int GRANULARITY_PERMISSION_LEVEL = Granularity.GRANULARITY_PERMISSION_LEVEL;
	
	/**
	 * Coarse locations only, whatever the permission.
	 */
	public static final int GRANULARITY_COARSE = Granularity.GRANULARITY_COARSE;
	
	/**
	 * Fine locations; needs the fine location permission.
	 */
	public static final int GRANULARITY_FINE = Granularity.GRANULARITY_FINE;
}
