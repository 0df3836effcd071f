// Stand-in for the Basic4Android runtime's B4XViewWrapper: a view of any kind, with its bitmap and
// XUI helpers. Text sizes are in the runtime's units (scaled pixels).
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BALayout;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
	private View view() {
		return (View) getObject();
	}

	public int getWidth() {
		return BALayout.params(view()).width;
	}

	public void setWidth(int width) {
		BALayout.params(view()).width = width;
		view().requestLayout();
	}

	public int getHeight() {
		return BALayout.params(view()).height;
	}

	public void setText(CharSequence text) {
		((TextView) getObject()).setText(text);
	}

	public void setTextColor(int color) {
		((TextView) getObject()).setTextColor(color);
	}

	public void setTextSize(float size) {
		((TextView) getObject()).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public float getTextSize() {
		TextView t = (TextView) getObject();
		return t.getTextSize() / t.getResources().getDisplayMetrics().scaledDensity;
	}

	public void setFont(B4XFont font) {
		((TextView) getObject()).setTypeface(font.typeface);
		setTextSize(font.size);
	}

	public static class B4XFont {
		final Typeface typeface;
		final float size;

		B4XFont(Typeface typeface, float size) {
			this.typeface = typeface;
			this.size = size;
		}
	}

	public static class XUI {
		public B4XFont CreateFont(Typeface typeface, float size) {
			return new B4XFont(typeface, size);
		}
	}

	public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
		public int getWidth() {
			return getObject().getWidth();
		}

		public int getHeight() {
			return getObject().getHeight();
		}

		public B4XBitmapWrapper Crop(int left, int top, int width, int height) {
			return wrap(Bitmap.createBitmap(getObject(), left, top, width, height));
		}

		public B4XBitmapWrapper Resize(int width, int height, boolean keepAspectRatio) {
			if (keepAspectRatio) {
				double r = Math.min((double) width / getWidth(), (double) height / getHeight());
				width = (int) Math.round(getWidth() * r);
				height = (int) Math.round(getHeight() * r);
			}
			return wrap(Bitmap.createScaledBitmap(getObject(), Math.max(1, width), Math.max(1, height), true));
		}

		static B4XBitmapWrapper wrap(Bitmap b) {
			return (B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XBitmapWrapper(), b);
		}
	}
}
