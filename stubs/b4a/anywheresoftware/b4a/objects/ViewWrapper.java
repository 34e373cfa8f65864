// Part of the stand-in for the B4A runtime (outside code that no registry serves).
package anywheresoftware.b4a.objects;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;

/** Base of the view wrappers. Position and size are read from and written to the layout params. */
@SuppressWarnings("deprecation")
public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;

	private ViewGroup.LayoutParams lp() {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		if (lp == null)
			lp = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
		return lp;
	}

	public void SetLayout(int left, int top, int width, int height) {
		ViewGroup.LayoutParams lp = lp();
		if (lp instanceof AbsoluteLayout.LayoutParams) {
			((AbsoluteLayout.LayoutParams) lp).x = left;
			((AbsoluteLayout.LayoutParams) lp).y = top;
		} else if (lp instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) lp).leftMargin = left;
			((ViewGroup.MarginLayoutParams) lp).topMargin = top;
		}
		lp.width = width;
		lp.height = height;
		getObject().setLayoutParams(lp);
		getObject().requestLayout();
	}

	public int getLeft() {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		if (lp instanceof AbsoluteLayout.LayoutParams)
			return ((AbsoluteLayout.LayoutParams) lp).x;
		if (lp instanceof ViewGroup.MarginLayoutParams)
			return ((ViewGroup.MarginLayoutParams) lp).leftMargin;
		return getObject().getLeft();
	}

	public int getTop() {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		if (lp instanceof AbsoluteLayout.LayoutParams)
			return ((AbsoluteLayout.LayoutParams) lp).y;
		if (lp instanceof ViewGroup.MarginLayoutParams)
			return ((ViewGroup.MarginLayoutParams) lp).topMargin;
		return getObject().getTop();
	}

	public int getWidth() {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		return lp != null && lp.width >= 0 ? lp.width : getObject().getWidth();
	}

	public int getHeight() {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		return lp != null && lp.height >= 0 ? lp.height : getObject().getHeight();
	}

	public void setLeft(int v) {
		SetLayout(v, getTop(), getWidth(), getHeight());
	}

	public void setTop(int v) {
		SetLayout(getLeft(), v, getWidth(), getHeight());
	}

	public void setWidth(int v) {
		SetLayout(getLeft(), getTop(), v, getHeight());
	}

	public void setHeight(int v) {
		SetLayout(getLeft(), getTop(), getWidth(), v);
	}

	public boolean getVisible() {
		return getObject().getVisibility() == View.VISIBLE;
	}

	public void setVisible(boolean v) {
		getObject().setVisibility(v ? View.VISIBLE : View.GONE);
	}

	public boolean getEnabled() {
		return getObject().isEnabled();
	}

	public void setEnabled(boolean v) {
		getObject().setEnabled(v);
	}

	public Object getTag() {
		return getObject().getTag();
	}

	public void setTag(Object tag) {
		getObject().setTag(tag);
	}

	public int getColor() {
		return getObject().getBackground() instanceof ColorDrawable ? ((ColorDrawable) getObject().getBackground()).getColor() : 0;
	}

	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}

	public boolean RequestFocus() {
		return getObject().requestFocus();
	}
}
