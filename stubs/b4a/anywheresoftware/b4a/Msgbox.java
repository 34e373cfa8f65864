// Part of the stand-in for the B4A runtime (outside code that no registry serves).
package anywheresoftware.b4a;

/** Modal dialogs: this app shows none, so there is nothing to dismiss. */
public class Msgbox {
	public static boolean isDismissing;

	/**
	 * Does nothing here, unlike B4A, where it closes open dialogs.
	 */
	public static void dismiss(boolean onlyDialogs) {
	}
}
