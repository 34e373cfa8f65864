// Part of the stand-in for the B4A runtime (outside code that no registry serves).
package anywheresoftware.b4a;

/** An options menu item added by Activity.AddMenuItem. */
public class B4AMenuItem {
	public CharSequence title;
	public android.graphics.drawable.Drawable drawable;
	public String eventName;
	public boolean addToBar;
}
