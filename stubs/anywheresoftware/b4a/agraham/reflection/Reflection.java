// Stand-in for the Reflection library: fields and methods of Target reached by name, with
// parameter types given as names ("java.lang.int" for a primitive int, "[J" for long[]).
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import anywheresoftware.b4a.BA;

public class Reflection {
	public Object Target;

	/**
	 * GetContext, GetActivityBA and GetActivity ignore ba and read the process-wide context or the
	 * foreground activity, where the library answers from the ba passed in.
	 */
	public Object GetContext(BA ba) {
		return BA.applicationContext;
	}

	public Object GetActivityBA(BA ba) {
		return BA.foreground();
	}

	public Object GetActivity(BA ba) {
		return BA.foreground() == null ? null : BA.foreground().vg.getContext();
	}

	public Object GetField(String name) throws Exception {
		for (Class<?> c = Target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(Target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	public Object GetStaticField(String className, String field) throws Exception {
		return Class.forName(className).getField(field).get(null);
	}

	public Object RunMethod(String method) throws Exception {
		return RunMethod4(method, new Object[0], new String[0]);
	}

	public Object RunMethod2(String method, String arg, String type) throws Exception {
		return RunMethod4(method, new Object[] {arg}, new String[] {type});
	}

	public Object RunMethod3(String method, String arg1, String type1, String arg2, String type2) throws Exception {
		return RunMethod4(method, new Object[] {arg1, arg2}, new String[] {type1, type2});
	}

	public Object RunMethod4(String method, Object[] args, String[] types) throws Exception {
		Class<?>[] classes = new Class<?>[types.length];
		Object[] values = new Object[args.length];
		for (int i = 0; i < types.length; i++) {
			classes[i] = type(types[i]);
			values[i] = args[i] instanceof String && classes[i].isPrimitive() ? parse(classes[i], (String) args[i])
					: args[i];
		}
		Method m = Target.getClass().getMethod(method, classes);
		return m.invoke(Target, values);
	}

	private static Class<?> type(String name) throws ClassNotFoundException {
		switch (name) {
			case "java.lang.int": return int.class;
			case "java.lang.long": return long.class;
			case "java.lang.float": return float.class;
			case "java.lang.double": return double.class;
			case "java.lang.boolean": return boolean.class;
			default: return Class.forName(name);
		}
	}

	private static Object parse(Class<?> c, String s) {
		if (c == int.class) return Integer.parseInt(s);
		if (c == long.class) return Long.parseLong(s);
		if (c == float.class) return Float.parseFloat(s);
		if (c == double.class) return Double.parseDouble(s);
		return Boolean.parseBoolean(s);
	}
}
