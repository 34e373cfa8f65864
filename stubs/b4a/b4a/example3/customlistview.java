// Part of the stand-in for the B4A runtime (outside code that no registry serves): B4X CustomListView.
package b4a.example3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.B4XViewWrapper;

/** A vertical list: rows are stacked top to bottom in a ScrollView filling the layout's base view. */
@SuppressWarnings("deprecation")
public class customlistview {
	public BA ba;
	public Object _callback;
	public String _eventname = "";
	public ScrollView _sv;
	/** The ScrollView's inner panel; row i is its child i. */
	public BALayout _panel;
	private final java.util.ArrayList<Object> values = new java.util.ArrayList<Object>();

	public String _initialize(BA _ba, Object _callback, String _eventname) {
		ba = _ba;
		this._callback = _callback;
		this._eventname = _eventname;
		return "";
	}

	/** Creates the list inside the layout's view (LoadLayout calls it for a customlistview field). */
	public String _designercreateview(Object _base, Object _lbl, Object _props) {
		ViewGroup base = (ViewGroup) _base;
		_sv = new ScrollView(base.getContext());
		_panel = new BALayout(base.getContext());
		_sv.addView(_panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		base.addView(_sv, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
		return "";
	}

	public String _clear() {
		_panel.removeAllViews();
		values.clear();
		_panel.getLayoutParams().height = 0;
		_panel.requestLayout();
		return "";
	}

	/** Adds item as the last row, keeping its height, at the full width of the list. */
	public String _add(B4XViewWrapper _item, Object _value) {
		int top = _panel.getLayoutParams().height;
		int h = _item.getHeight();
		_panel.addView(_item.getObject(), new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h, 0, top));
		values.add(_value);
		_panel.getLayoutParams().height = top + h;
		_panel.requestLayout();
		return "";
	}

	public int _getsize() {
		return values.size();
	}

	public B4XViewWrapper _getpanel(int _index) {
		B4XViewWrapper w = new B4XViewWrapper();
		w.setObject(_panel.getChildAt(_index));
		return w;
	}

	public Object _getvalue(int _index) {
		return values.get(_index);
	}
}
