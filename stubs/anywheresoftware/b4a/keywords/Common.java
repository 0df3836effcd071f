// Stand-in for the Basic4Android runtime's Common keywords, written from the app's callers: logs,
// resumable subs (Sleep, WaitFor, Return), sub calls by name, activities and services, bitmaps,
// screen units and the small keyword objects (File, Colors, Gravity, Bit, Regex, ...).
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Random;
import java.util.regex.Pattern;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final String CRLF = "\n";
	public static float Density = 1;
	public static final File File = new File();
	public static final Colors Colors = new Colors();
	public static final GravityConstants Gravity = new GravityConstants();
	public static final KeyCodesConstants KeyCodes = new KeyCodesConstants();
	public static final BitKeywords Bit = new BitKeywords();
	public static final RegexKeywords Regex = new RegexKeywords();
	public static final B4AApplication Application = new B4AApplication();
	public static final TypefaceWrapper Typeface = new TypefaceWrapper();
	private static final Random random = new Random();

	/**
	 * The id and color are not used here, while B4A shows a line in its IDE logs in the given
	 * color.
	 */
	public static void LogImpl(String id, String message, int color) {
		Log.i("B4A", message);
	}

	public static void Sleep(final BA ba, final BA.ResumableSub rs, int ms) {
		BA.handler().postDelayed(new Runnable() {
			public void run() {
				resume(rs, ba, null);
			}
		}, Math.max(0, ms));
	}

	public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object sender) {
		BA.addWaiter(event, sender, rs, ba);
	}

	/** Raises "complete" for the sub's wrapper later, once the caller is waiting for it. */
	public static void ReturnFromResumableSub(final BA.ResumableSub rs, final Object value) {
		BA.handler().post(new Runnable() {
			public void run() {
				Object[] w = BA.takeWaiter("complete", rs);
				if (w != null)
					resume((BA.ResumableSub) w[2], (BA) w[3], new Object[] {value});
			}
		});
	}

	private static void resume(BA.ResumableSub rs, BA ba, Object[] result) {
		try {
			rs.resume(ba, result);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static Map createMap(Object[] data) {
		Map m = new Map();
		m.Initialize();
		for (int i = 0; i + 1 < data.length; i += 2)
			m.Put(data[i], data[i + 1]);
		return m;
	}

	public static Object CallSubNew(BA ba, Object component, String sub) throws Exception {
		return callSub(component, sub);
	}

	public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) throws Exception {
		return callSub(component, sub, arg);
	}

	public static Object CallSubNew3(BA ba, Object component, String sub, Object arg1, Object arg2)
			throws Exception {
		return callSub(component, sub, arg1, arg2);
	}

	public static boolean SubExists(BA ba, Object component, String sub) {
		return findSub(component, sub) != null;
	}

	/** A class instance is reached through its BA, a static module through its class object. */
	private static Object callSub(Object component, String sub, Object... args) throws Exception {
		if (component instanceof B4AClass.ImplB4AClass && ((B4AClass.ImplB4AClass) component).ba != null)
			return ((B4AClass.ImplB4AClass) component).ba.raiseEvent(component, sub, args);
		Method m = findSub(component, sub);
		if (m == null)
			return null;
		try {
			return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : component, args);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
	}

	private static Method findSub(Object component, String sub) {
		if (component == null || sub == null)
			return null;
		Class<?> c = component instanceof Class ? (Class<?>) component : component.getClass();
		for (Method m : c.getMethods()) {
			if (m.getName().equalsIgnoreCase("_" + sub))
				return m;
		}
		return null;
	}

	public static Object Sender(BA ba) {
		return BA.senderHolder.get();
	}

	/** Starts an activity given by its class, its module name or an intent. */
	public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
		Context ctx = BA.currentContext();
		Intent i;
		if (activity instanceof Intent)
			i = (Intent) activity;
		else if (activity instanceof Class)
			i = new Intent(ctx, (Class<?>) activity);
		else
			i = new Intent(ctx, Class.forName(BA.packageName + "." + String.valueOf(activity).toLowerCase()));
		if (!(ctx instanceof Activity))
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
	}

	public static void StartService(BA ba, Object service) {
		BA.applicationContext.startService(new Intent(BA.applicationContext, (Class<?>) service));
	}

	public static B4AException LastException(BA ba) {
		return (B4AException) AbsObjectWrapper.ConvertToWrapper(new B4AException(), BA.lastException());
	}

	public static CanvasWrapper.BitmapWrapper LoadBitmapResize(String dir, String fileName, int width, int height,
			boolean keepAspectRatio) throws Exception {
		byte[] data;
		InputStream in = File.OpenInput(dir, fileName);
		try {
			data = in.readAllBytes();
		} finally {
			in.close();
		}
		Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (b == null)
			throw new RuntimeException("Error loading bitmap: " + fileName);
		B4XViewWrapper.B4XBitmapWrapper loaded = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper
				.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), b);
		return (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
				loaded.Resize(width, height, keepAspectRatio).getObject());
	}

	public static String BytesToString(byte[] data, int start, int length, String charset) {
		return new String(data, start, length, Charset.forName(charset.equalsIgnoreCase("UTF8") ? "UTF-8" : charset));
	}

	/** A random integer from min (inclusive) to max (exclusive). */
	public static int Rnd(int min, int max) {
		return min + random.nextInt(max - min);
	}

	private static DisplayMetrics metrics() {
		return BA.applicationContext.getResources().getDisplayMetrics();
	}

	public static int PerXToCurrent(float percent, BA ba) {
		return (int) (percent / 100 * metrics().widthPixels);
	}

	public static int PerYToCurrent(float percent, BA ba) {
		return (int) (percent / 100 * metrics().heightPixels);
	}

	/**
	 * Scales by the Density field, which starts at 1 here, so 10 gives 10, while B4A multiplies by
	 * the device's scale, giving 20 on a 320 dpi screen.
	 */
	public static int DipToCurrent(int dip) {
		return (int) (dip * Density);
	}

	public static double Min(double a, double b) {
		return Math.min(a, b);
	}

	public static boolean Not(boolean b) {
		return !b;
	}

	public static boolean IsNumber(String s) {
		try {
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static List ArrayToList(Object[] array) {
		return (List) AbsObjectWrapper.ConvertToWrapper(new List(), Arrays.asList(array));
	}

	public static LayoutValues GetDeviceLayoutValues(BA ba) {
		LayoutValues lv = new LayoutValues();
		lv.Width = metrics().widthPixels;
		lv.Height = metrics().heightPixels;
		lv.Scale = metrics().density;
		return lv;
	}

	public static char Chr(int code) {
		return (char) code;
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/** Formats a value for a string literal; numbers without needless decimals. */
	public static String SmartStringFormatter(String format, Object value) {
		return value instanceof Number ? BA.NumberToString(((Number) value).doubleValue()) : String.valueOf(value);
	}

	/** The wrapper that a resumable sub returns to its caller. */
	public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
	}

	public static class LayoutValues {
		public int Width, Height;
		public float Scale;
	}

	/**
	 * Only CENTER and RIGHT are defined here, while B4A's Gravity also has LEFT, TOP, BOTTOM and
	 * FILL.
	 */
	public static class GravityConstants {
		public static final int CENTER = android.view.Gravity.CENTER;
		public static final int RIGHT = android.view.Gravity.RIGHT;
	}

	public static class KeyCodesConstants {
		public static final int KEYCODE_BACK = android.view.KeyEvent.KEYCODE_BACK;
	}

	public static class BitKeywords {
		public static int ParseInt(String value, int radix) {
			return Integer.parseInt(value, radix);
		}

		public static int ShiftLeft(int n, int shift) {
			return n << shift;
		}
	}

	public static class RegexKeywords {
		public static String[] Split(String pattern, String text) {
			return Pattern.compile(pattern).split(text);
		}
	}
}
