// Part of the stand-in for the B4A runtime (outside code that no registry serves).
package anywheresoftware.b4a;

public interface B4AActivity {
	void addMenuItem(B4AMenuItem item);
}
