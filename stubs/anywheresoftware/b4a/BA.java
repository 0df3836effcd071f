// Stand-in for the Basic4Android runtime's BA class, written from the app's callers: it holds a
// module's event subs and raises events on them, keeps the process-wide context and the
// foreground activity, and routes the resumable subs' waits.
package anywheresoftware.b4a;

import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

public class BA {
	public static Context applicationContext;
	public static String packageName;
	public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
	private static BA foregroundActivity;
	private static Exception lastException;
	private static final ArrayList<Object[]> waiters = new ArrayList<Object[]>();
	private static Handler handler;

	public HashMap<String, Method> htSubs;
	public Service service;
	public BA processBA;
	/** The activity's layout; only activity BAs have one. */
	public BALayout vg;
	private final Object eventsTarget;

	/** A module's BA: the context, its layout (activities), and the module type or package. */
	public BA(Context context, BALayout vg, BA shared, Object moduleTypeOrPackage, String className) {
		applicationContext = context.getApplicationContext();
		packageName = applicationContext.getPackageName();
		anywheresoftware.b4a.keywords.Common.Density = context.getResources().getDisplayMetrics().density;
		this.vg = vg;
		this.eventsTarget = null;
		this.htSubs = new HashMap<String, Method>();
	}

	/** A class instance's BA. */
	public BA(BA parent, Object owner, HashMap<String, Method> htSubs, String className) {
		this.processBA = parent.processBA != null ? parent.processBA : parent;
		this.eventsTarget = owner;
		this.htSubs = htSubs;
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static void LogInfo(String s) {
		Log.i("B4A", s);
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		if (o instanceof Character)
			return (Character) o;
		return Double.parseDouble(String.valueOf(o).trim());
	}

	public static String NumberToString(double d) {
		if (d == Math.rint(d) && Math.abs(d) < 1e15)
			return Long.toString((long) d);
		return Double.toString(d);
	}

	public static String NumberToString(float f) {
		return NumberToString((double) f);
	}

	public static String NumberToString(int i) {
		return Integer.toString(i);
	}

	public static int switchObjectToInt(Object test, Object... values) {
		for (int i = 0; i < values.length; i++) {
			if (test instanceof Number && values[i] instanceof Number
					? ((Number) test).doubleValue() == ((Number) values[i]).doubleValue()
					: values[i].equals(test))
				return i;
		}
		return -1;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public static Object getEnumFromString(Class cls, String name) {
		return Enum.valueOf(cls, name);
	}

	public static boolean fastSubCompare(String s1, String s2) {
		return s1.equalsIgnoreCase(s2);
	}

	/** Maps each sub named _name of the class to "name". */
	public void loadHtSubs(Class<?> cls) {
		if (htSubs == null)
			htSubs = new HashMap<String, Method>();
		for (Method m : cls.getDeclaredMethods()) {
			if (m.getName().startsWith("_") && Modifier.isPublic(m.getModifiers()))
				htSubs.put(m.getName().substring(1).toLowerCase(), m);
		}
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/** Resumes a sub waiting for this event and sender, or else calls the event's sub. */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing,
			Object... params) {
		// allowDuringPause and throwErrorIfMissing are ignored in this stub, so an event reaches
		// its sub while the activity is paused, and a missing sub gives null. The runtime instead
		// skips events of a paused activity unless allowDuringPause is set, and throws for a
		// missing sub when throwErrorIfMissing is set.
		event = event.toLowerCase();
		Object[] waiter = takeWaiter(event, sender);
		try {
			if (waiter != null) {
				((ResumableSub) waiter[2]).resume((BA) waiter[3], params);
				return null;
			}
			Method m = htSubs == null ? null : htSubs.get(event);
			if (m == null)
				return null;
			senderHolder.set(sender);
			return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : eventsTarget, params);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
					: new RuntimeException(e.getCause());
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Object runHook(String hook, Object target, Object[] args) {
		return htSubs.containsKey(hook) ? raiseEvent(target, hook, args) : null;
	}

	public void setActivityPaused(boolean paused) {
		if (vg != null && !paused)
			foregroundActivity = this;
		else if (vg != null && foregroundActivity == this)
			foregroundActivity = null;
	}

	public void setLastException(Exception e) {
		lastException = e;
	}

	// Runtime-internal, for Common and the libraries.

	/** The BA of the activity in the foreground, or null. */
	public static BA foreground() {
		return foregroundActivity;
	}

	/** The foreground activity, or the application when there is none. */
	public static Context currentContext() {
		return foregroundActivity != null ? foregroundActivity.vg.getContext() : applicationContext;
	}

	public static Exception lastException() {
		return lastException;
	}

	public static Handler handler() {
		if (handler == null || handler.getLooper() != Looper.getMainLooper())
			handler = new Handler(Looper.getMainLooper());
		return handler;
	}

	private static Object key(Object sender) {
		return sender instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) sender).getObject() : sender;
	}

	public static void addWaiter(String event, Object sender, ResumableSub rs, BA ba) {
		synchronized (waiters) {
			waiters.add(new Object[] {event.toLowerCase(), key(sender), rs, ba});
		}
	}

	public static Object[] takeWaiter(String event, Object sender) {
		Object k = key(sender);
		synchronized (waiters) {
			for (int i = 0; i < waiters.size(); i++) {
				Object[] w = waiters.get(i);
				if (w[0].equals(event) && w[1] == k)
					return waiters.remove(i);
			}
		}
		return null;
	}

	public abstract static class ResumableSub {
		public int state;
		public int catchState;

		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	public interface SubDelegator {
		Object SubNotFound = new Object();

		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}

	public interface IterableList {
		int getSize();

		Object Get(int index);
	}

	public static class SharedProcessBA {
		public enum ModuleType {
			RECEIVER
		}
	}
}
