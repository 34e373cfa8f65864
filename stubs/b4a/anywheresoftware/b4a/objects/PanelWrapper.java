// Part of the stand-in for the B4A runtime (outside code that no registry serves).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
	public void LoadLayout(String name, BA ba) throws Exception {
		loadLayout(getObject(), name, ba);
	}

	/**
	 * Inflates res/layout/<name lower-cased>.xml into parent; each view with an id is bound to the
	 * module field _<id> and its events are wired to the module's existing subs _<id>_<event>.
	 */
	public static void loadLayout(ViewGroup parent, String name, BA ba) throws Exception {
		Context c = parent.getContext();
		// Looks up an Android layout resource, unlike B4A, which reads a designer .bal file from
		// the assets; a name without such a resource throws.
		int id = c.getResources().getIdentifier(name.toLowerCase(BA.cul), "layout", c.getPackageName());
		if (id == 0)
			throw new RuntimeException("Layout not found: " + name);
		int first = parent.getChildCount();
		LayoutInflater.from(c).inflate(id, parent, true);
		Class<?> module = Class.forName(ba.className);
		Object instance = module.isInstance(ba.activity) ? ba.activity : null;
		BA pba = ba.processBA == null ? ba : ba.processBA;
		for (int i = first; i < parent.getChildCount(); i++)
			bind(parent.getChildAt(i), module, instance, ba, pba);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void bind(View v, Class<?> module, Object instance, BA ba, BA pba) throws Exception {
		if (v.getTag() == null)
			v.setTag("");
		if (v.getId() != View.NO_ID) {
			String entry = null;
			try {
				entry = v.getResources().getResourceEntryName(v.getId()).toLowerCase(BA.cul);
			} catch (Resources.NotFoundException e) {
			}
			if (entry != null) {
				Field f = null;
				try {
					f = module.getDeclaredField("_" + entry);
				} catch (NoSuchFieldException e) {
				}
				if (f != null && (instance != null || Modifier.isStatic(f.getModifiers()))) {
					f.setAccessible(true);
					Object o = f.get(instance);
					if (f.getType() == b4a.example3.customlistview.class) {
						b4a.example3.customlistview clv = o != null ? (b4a.example3.customlistview) o : new b4a.example3.customlistview();
						f.set(instance, clv);
						clv._initialize(ba, module, entry);
						clv._designercreateview(v, null, null);
					} else if (AbsObjectWrapper.class.isAssignableFrom(f.getType())) {
						if (o == null)
							f.set(instance, o = f.getType().getDeclaredConstructor().newInstance());
						((AbsObjectWrapper) o).setObject(v);
					}
				}
				wire(v, entry, pba);
			}
		}
		if (v instanceof ViewGroup && !(v instanceof WebView))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				bind(((ViewGroup) v).getChildAt(i), module, instance, ba, pba);
	}

	/**
	 * Only click, focus-change, text-change and the two WebView events are wired, so other B4A
	 * view events such as LongClick never reach a sub.
	 */
	private static void wire(final View v, final String p, final BA pba) {
		if (pba.subExists(p + "_click"))
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View x) {
					pba.raiseEvent(v, p + "_click");
				}
			});
		if (pba.subExists(p + "_focuschanged"))
			v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View x, boolean hasFocus) {
					pba.raiseEvent(v, p + "_focuschanged", hasFocus);
				}
			});
		if (v instanceof TextView && pba.subExists(p + "_textchanged"))
			((TextView) v).addTextChangedListener(new TextWatcher() {
				String old;

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					old = s.toString();
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void afterTextChanged(Editable s) {
					pba.raiseEvent(v, p + "_textchanged", old, s.toString());
				}
			});
		if (v instanceof WebView) {
			((WebView) v).getSettings().setJavaScriptEnabled(true);
			((WebView) v).setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView w, String url) {
					return pba.subExists(p + "_overrideurl") && Boolean.TRUE.equals(pba.raiseEvent(v, p + "_overrideurl", url));
				}

				@Override
				public void onReceivedError(WebView w, int errorCode, String description, String failingUrl) {
					if (pba.subExists(p + "_onerror"))
						pba.raiseEvent(v, p + "_onerror");
				}
			});
		}
	}
}
