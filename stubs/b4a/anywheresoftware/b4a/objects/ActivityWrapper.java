// Part of the stand-in for the B4A runtime (outside code that no registry serves).
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

/** The Activity object of a module: a panel over the activity's root BALayout. */
public class ActivityWrapper extends PanelWrapper {
	private final BA ba;

	public ActivityWrapper(BA ba, String eventName) {
		this.ba = ba;
		setObject(ba.vg);
	}

	public void reinitializeForShell(BA ba, String eventName) {
	}

	public void Finish() {
		ba.activity.finish();
	}
}
