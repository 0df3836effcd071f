// Stand-in for the Basic4Android runtime's ViewWrapper: the base of the view wrappers. A view's
// place and size live in its BALayout.LayoutParams; Initialize(ba, "Prefix") makes a click raise
// prefix_click on that BA with the view as sender.
package anywheresoftware.b4a.objects;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public abstract class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	protected abstract T create(Context context);

	public void Initialize(final BA ba, String eventName) {
		T v = create(BA.currentContext());
		setObject(v);
		BALayout.params(v);
		// Only a click is wired here, and whenever the prefix is non-empty; the runtime's
		// ViewWrapper also raises prefix_longclick, and it wires each event only when the module
		// has a sub of that name.
		if (eventName.length() > 0) {
			final String event = eventName.toLowerCase() + "_click";
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					ba.raiseEvent(view, event);
				}
			});
		}
	}

	private BALayout.LayoutParams lp() {
		return BALayout.params(getObject());
	}

	private void relayout() {
		getObject().requestLayout();
	}

	public int getWidth() {
		return lp().width;
	}

	public void setWidth(int w) {
		lp().width = w;
		relayout();
	}

	public int getHeight() {
		return lp().height;
	}

	public void setHeight(int h) {
		lp().height = h;
		relayout();
	}

	public int getLeft() {
		return lp().left;
	}

	public void setLeft(int l) {
		lp().left = l;
		relayout();
	}

	public int getTop() {
		return lp().top;
	}

	public void setTop(int t) {
		lp().top = t;
		relayout();
	}

	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void SetVisibleAnimated(int duration, boolean visible) {
		setVisible(true);
		ObjectAnimator a = ObjectAnimator.ofFloat(getObject(), "alpha", visible ? 0 : 1, visible ? 1 : 0);
		a.setDuration(duration);
		a.start();
		if (!visible)
			setVisible(false);
	}

	public void setEnabled(boolean enabled) {
		getObject().setEnabled(enabled);
	}

	public Object getTag() {
		return getObject().getTag();
	}

	public void setTag(Object tag) {
		getObject().setTag(tag);
	}

	public void setBackground(Drawable d) {
		getObject().setBackground(d);
	}

	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}

	public void SetBackgroundImageNew(Bitmap bitmap) {
		getObject().setBackground(new BitmapDrawable(getObject().getResources(), bitmap));
	}

	public void setElevation(float elevation) {
		getObject().setElevation(elevation);
	}

	public Object getParent() {
		return getObject().getParent();
	}

	public void RemoveView() {
		if (getObject().getParent() instanceof ViewGroup)
			((ViewGroup) getObject().getParent()).removeView(getObject());
	}
}
