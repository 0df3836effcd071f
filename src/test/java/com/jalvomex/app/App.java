package com.jalvomex.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Starts the app as Android does, on a process whose globals are new. */
final class App {
	static final String ANDROID_ID = "a1b2c3d4e5f60718";

	static main start() throws Exception {
		set(starter.class, "processBA", null);
		set(firebasemessaging.class, "processBA", null);
		set(firebasemessaging.class, "firstTime", true);
		set(main.class, "processGlobalsDone", false);
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, ANDROID_ID);
		Robolectric.buildService(starter.class).create().startCommand(0, 1);
		main m = Robolectric.buildActivity(main.class).setup().get();
		idle();
		return m;
	}

	static void set(Class<?> c, String field, Object value) throws Exception {
		Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main thread's due work until the condition holds, for at most ten seconds. */
	static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
	}
}
