// Stand-in for the Basic4Android StringUtils library: Base64 and text measuring.
package anywheresoftware.b4a.objects;

import android.text.Layout;
import android.text.StaticLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BALayout;

import java.util.Base64;

public class StringUtils {
	public byte[] DecodeBase64(String text) {
		return Base64.getMimeDecoder().decode(text);
	}

	public String EncodeBase64(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	/** The height of the text wrapped to the view's width less its padding. */
	public int MeasureMultilineTextHeight(TextView view, CharSequence text) {
		int width = BALayout.params(view).width - view.getPaddingLeft() - view.getPaddingRight();
		return StaticLayout.Builder.obtain(text, 0, text.length(), view.getPaint(), Math.max(1, width))
				.setAlignment(Layout.Alignment.ALIGN_NORMAL)
				.setLineSpacing(view.getLineSpacingExtra(), view.getLineSpacingMultiplier())
				.setIncludePad(view.getIncludeFontPadding()).build().getHeight();
	}
}
