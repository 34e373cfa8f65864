// Part of the stand-in for the B4A runtime (outside code that no registry serves).
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
	public boolean Check(String permission) {
		return BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Granted: raises activity_permissionresult(permission, true) in a later message. Otherwise asks
	 * the current activity, whose onRequestPermissionsResult raises the event (false at once when
	 * there is no activity to ask from).
	 */
	public void CheckAndRequest(BA ba, String permission) {
		Activity a = BA.currentActivity(ba);
		if (Check(permission) || a == null)
			ba.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", false, new Object[] {permission, Check(permission)});
		else
			a.requestPermissions(new String[] {permission}, 1);
	}
}
