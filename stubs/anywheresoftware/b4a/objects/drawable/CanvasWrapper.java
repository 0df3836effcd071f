// Stand-in for the Basic4Android runtime's Canvas: text measuring, and its bitmap wrapper.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CanvasWrapper {
	private View view;

	public void Initialize(View view) {
		this.view = view;
	}

	/** The width in pixels of the text at a size in the runtime's units (scaled pixels). */
	public float MeasureStringWidth(String text, Typeface typeface, float textSize) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTypeface(typeface);
		p.setTextSize(textSize * view.getResources().getDisplayMetrics().scaledDensity);
		return p.measureText(text);
	}

	public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
		public int getWidth() {
			return getObject().getWidth();
		}

		public int getHeight() {
			return getObject().getHeight();
		}

		public void WriteToStream(OutputStream out, int quality, Bitmap.CompressFormat format) throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			getObject().compress(format, quality, bytes);
			bytes.writeTo(out);
		}
	}
}
