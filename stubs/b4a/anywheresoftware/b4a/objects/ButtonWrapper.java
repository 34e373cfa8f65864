// Part of the stand-in for the B4A runtime (outside code that no registry serves).
package anywheresoftware.b4a.objects;

public class ButtonWrapper extends TextViewWrapper<android.widget.Button> {}
