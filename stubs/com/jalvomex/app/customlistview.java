// Stand-in for the CustomListView class library: a scrolling vertical list of the panels added
// to it, each at its own height.
package com.jalvomex.app;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class customlistview {
	private ScrollView sv;
	private BALayout items;
	private int bottom;

	public String _initialize(BA ba, Object callback, String eventName) {
		sv = new ScrollView(BA.currentContext());
		items = new BALayout(sv.getContext());
		sv.addView(items, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		bottom = 0;
		return "";
	}

	public B4XViewWrapper _asview() {
		return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), sv);
	}

	/** Adds the panel below the last one; the value is kept as its tag when the panel has none. */
	public String _add(B4XViewWrapper panel, Object value) {
		View v = (View) panel.getObject();
		BALayout.LayoutParams lp = BALayout.params(v);
		if (v.getTag() == null)
			v.setTag(value);
		items.addView(v, new BALayout.LayoutParams(0, bottom, lp.width, lp.height));
		bottom += lp.height;
		return "";
	}

	public String _base_resize(double width, double height) {
		if (sv.getLayoutParams() instanceof BALayout.LayoutParams) {
			sv.getLayoutParams().width = (int) width;
			sv.getLayoutParams().height = (int) height;
			sv.requestLayout();
		}
		return "";
	}
}
