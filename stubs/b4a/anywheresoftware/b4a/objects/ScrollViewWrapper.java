// Part of the stand-in for the B4A runtime (outside code that no registry serves).
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.BALayout;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
	/** The inner panel (a BALayout child), created on first use. */
	public PanelWrapper getPanel() {
		ScrollView sv = getObject();
		if (sv.getChildCount() == 0) {
			ViewGroup.LayoutParams lp = sv.getLayoutParams();
			sv.addView(new BALayout(sv.getContext()), new FrameLayout.LayoutParams(
					lp != null && lp.width >= 0 ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT,
					lp != null && lp.height >= 0 ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT));
		}
		PanelWrapper p = new PanelWrapper();
		p.setObject((ViewGroup) sv.getChildAt(0));
		return p;
	}
}
