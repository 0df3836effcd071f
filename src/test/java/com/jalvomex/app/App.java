/*
 * Boots the app under Robolectric as a fresh process would, and gives the tests helpers to drive
 * the main looper, wait for resumable subs, record callback calls and serve HTTP replies. start
 * clears static fields that outlive a test in the same JVM, so each test runs the process globals
 * again. It then sets a known Android ID, starts the starter service before main's activity, and
 * drains the looper. until and await sleep in real time and advance the paused looper by the time
 * that passed, so posted delays and network replies both move on. Creating a Server points
 * mos._apipath at it, so create the server before code builds API URLs.
 */
package com.jalvomex.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Starts the app as Android does, on a process whose globals are new. */
final class App {
	/**
	 * start writes this as Settings.Secure.ANDROID_ID; the device-id tests compare against it.
	 */
	static final String ANDROID_ID = "a1b2c3d4e5f60718";

	/**
	 * The resets come first: with processGlobalsDone still true from an earlier test,
	 * main.initializeProcessGlobals would return at once. The final idle runs work posted during
	 * onCreate.
	 */
	static main start() throws Exception {
		set(starter.class, "processBA", null);
		set(firebasemessaging.class, "processBA", null);
		set(firebasemessaging.class, "firstTime", true);
		set(main.class, "processGlobalsDone", false);
		set(anywheresoftware.b4a.phone.Phone.PhoneWakeState.class, "partialLock", null);
		// This is written before the activity starts, so anything that reads the ID during startup
		// sees ANDROID_ID.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, ANDROID_ID);
		// Flags 0 and start id 1, the values for a first start.
		Robolectric.buildService(starter.class).create().startCommand(0, 1);
		// setup() drives the activity through create, start and resume, so main.onCreate builds
		// processBA, runs mos._init and creates main._modal.
		main m = Robolectric.buildActivity(main.class).setup().get();
		idle();
		return m;
	}

	/**
	 * Reflection reaches private fields too; the null target works only because every field set
	 * here is static.
	 */
	static void set(Class<?> c, String field, Object value) throws Exception {
		Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	/**
	 * Runs tasks that are already due, without moving the looper clock; delayed tasks stay queued.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main thread's work, its clock kept with real time, until the condition holds (10 s at most). */
	static void until(BooleanSupplier condition) throws InterruptedException {
		// The condition is tested before each step, so one that already holds returns without
		// idling. For example, if a 10 ms sleep really takes 12 ms, the clock moves 12 ms. After
		// 10 s it gives up silently, leaving the caller's next assertion to fail.
		long start = System.nanoTime(), last = start;
		while (!condition.getAsBoolean() && System.nanoTime() - start < 10_000_000_000L) {
			Thread.sleep(10);
			long now = System.nanoTime();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
			last = now;
		}
	}

	static anywheresoftware.b4a.objects.collections.Map map(Object... kv) {
		return Common.createMap(kv);
	}

	/** Waits for the resumable sub behind the wrapper to complete, and returns its result. */
	static Object await(Common.ResumableSubWrapper w) throws Exception {
		// result[1] is a separate done flag because the sub's value may itself be null.
		Object[] result = new Object[2];
		Common.WaitFor("complete", null, new BA.ResumableSub() {
			public void resume(BA ba, Object[] r) {
				result[0] = r[0];
				result[1] = true;
			}
		}, w);
		until(() -> result[1] != null);
		return result[0];
	}

	/** Calls made to the callback's subs, as "sub:argument". */
	public static class Callback {
		public final ArrayList<String> calls = new ArrayList<String>();

		public void _oncancel(Object arg) {
			calls.add("oncancel:" + arg);
		}

		public void _onok(Object arg) {
			calls.add("onok:" + arg);
		}

		public void _okplain() {
			calls.add("okplain");
		}

		public void _onselect(Object index) {
			calls.add("onselect:" + index);
		}

		public void _backarrow_click() {
			calls.add("backarrow");
		}

		public void _done(Object job, Object result) {
			// result must be a Map wrapper; any other value throws ClassCastException.
			calls.add("done:" + ((anywheresoftware.b4a.objects.collections.Map) result).getObject());
		}

		public void _filedone() {
			calls.add("filedone");
		}

		public void _filedone_progress(Object count, Object total) {
			calls.add("progress:" + count + "/" + total);
		}

		public void _imgdone() {
			calls.add("imgdone");
		}
	}

	/** An HTTP server on 127.0.0.1 that logs each request and answers with the reply set for its path. */
	static class Server {
		final HttpServer http;
		final List<String[]> requests = new CopyOnWriteArrayList<String[]>();
		final Map<String, byte[]> replies = new ConcurrentHashMap<String, byte[]>();
		final Map<String, Integer> codes = new ConcurrentHashMap<String, Integer>();
		/** Paths whose reply stops halfway for this many ms. */
		final Map<String, Integer> delays = new ConcurrentHashMap<String, Integer>();

		Server() throws Exception {
			// Port 0 lets the system pick a free port; url reads it back.
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			http.createContext("/", ex -> {
				String path = ex.getRequestURI().getPath();
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				// Each entry holds the method, the path, the UTF-8 body and the first IV header,
				// or null if there is none.
				requests.add(new String[] {ex.getRequestMethod(), path, body, ex.getRequestHeaders().getFirst("IV")});
				// A path with no reply set answers "{}" with code 200.
				byte[] reply = replies.getOrDefault(path, "{}".getBytes(StandardCharsets.UTF_8));
				ex.sendResponseHeaders(codes.getOrDefault(path, 200), reply.length);
				// The headers announce the full length, so the client keeps waiting. A 10-byte
				// reply with a 300 ms delay sends 5 bytes, flushes, waits 300 ms, then sends the
				// other 5.
				int half = delays.containsKey(path) ? reply.length / 2 : reply.length;
				ex.getResponseBody().write(reply, 0, half);
				ex.getResponseBody().flush();
				try {
					Thread.sleep(delays.getOrDefault(path, 0));
				} catch (InterruptedException e) {
					return;
				}
				ex.getResponseBody().write(reply, half, reply.length - half);
				ex.close();
			});
			http.start();
			// The app's API calls made after this go to this server.
			mos._apipath = url("/appapi/");
		}

		String url(String path) {
			return "http://127.0.0.1:" + http.getAddress().getPort() + path;
		}

		void reply(String path, String text) {
			replies.put(path, text.getBytes(StandardCharsets.UTF_8));
		}

		void stop() {
			http.stop(0);
		}
	}
}
