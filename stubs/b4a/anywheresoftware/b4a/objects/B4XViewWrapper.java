// Part of the stand-in for the B4A runtime (outside code that no registry serves).
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

/** Cross-platform view: any view; text members apply to text views, LoadLayout to panels. */
public class B4XViewWrapper extends ViewWrapper<View> {
	public void LoadLayout(String name, BA ba) throws Exception {
		PanelWrapper.loadLayout((ViewGroup) getObject(), name, ba);
	}

	/**
	 * Ignores duration and moves at once, unlike B4A, which animates.
	 */
	public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
		SetLayout(left, top, width, height);
	}

	public String getText() {
		return ((TextView) getObject()).getText().toString();
	}

	public void setText(CharSequence text) {
		((TextView) getObject()).setText(text);
	}

	public void setTextColor(int color) {
		((TextView) getObject()).setTextColor(color);
	}

	public void setTextSize(float size) {
		((TextView) getObject()).setTextSize(size);
	}

	public static class XUI {
		/**
		 * eventName is ignored, so the panel raises no events, unlike B4A.
		 */
		public B4XViewWrapper CreatePanel(BA ba, String eventName) {
			Activity a = BA.currentActivity(ba);
			B4XViewWrapper p = new B4XViewWrapper();
			p.setObject(new BALayout(a != null ? a : ba.context));
			return p;
		}

		public CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
			return Common.LoadBitmap(dir, fileName);
		}

		public int Color_ARGB(int a, int r, int g, int b) {
			return Common.Colors.ARGB(a, r, g, b);
		}
	}
}
