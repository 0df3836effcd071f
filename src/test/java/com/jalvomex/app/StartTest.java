/*
 * Starts the app once through App.start() under Robolectric with native graphics, then checks the
 * state that starting leaves. It checks the connectivity receiver, the starter's server, the mos
 * folders, version, scale and id, where main's c_modal is attached, and which service was started.
 * It prints a summary of what started. screenshot() then draws main's window into a PNG under
 * target/ and returns the file's path, which the test prints last.
 */
package com.jalvomex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: run as the README's start command, it prints what started and saves the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void startsStarterThenMain() throws Exception {
		main m = App.start();
		Application app = RuntimeEnvironment.getApplication();
		// Counts the registered receivers whose filter has CONNECTIVITY_ACTION; exactly one is
		// required, so a second registration made during start fails the test.
		long listeners = shadowOf(app).getRegisteredReceivers().stream()
				.filter(w -> w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)).count();
		assertEquals(1, listeners);
		assertTrue(starter._server.IsInitialized());
		assertTrue(mos._kvs.IsInitialized() && mos._kvs_cache.IsInitialized());
		assertEquals(app.getFilesDir().toString(), mos._appfolder);
		assertEquals(app.getCacheDir().toString(), mos._appfolder_cache);
		assertEquals("1.0", mos._version);
		float density = app.getResources().getDisplayMetrics().density;
		// Scale is the width in dp times 2 over 950, e.g. 320 px at density 1 gives 320 / 1 * 2 /
		// 950 ≈ 0.6737; the 1e-4 tolerance absorbs float rounding.
		assertEquals(app.getResources().getDisplayMetrics().widthPixels / density * 2 / 950, mos._scale, 1e-4);
		assertEquals(App.ANDROID_ID, mos._uniqid);
		// assertSame needs the modal's view to hang directly on the activity's own content frame,
		// not on a copy or a nested layout.
		assertSame(m.getWindow().getDecorView().findViewById(android.R.id.content),
				((View) main._modal._act.getObject()).getParent());
		// Right after start the modal's back-key handler must return false for KEYCODE_BACK.
		assertFalse(main._modal._closepopup_backkey(KeyEvent.KEYCODE_BACK));
		// getNextStartedService takes the oldest queued service start, so the first service
		// started must be starter.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(starter.class.getName(), started.getComponent().getClassName());

		System.out.println("started: starter service (service_create, service_start), server " + starter._server.IsInitialized());
		System.out.println("started: main, version " + mos._version + ", scale " + mos._scale + ", uniqid " + mos._uniqid);
		System.out.println("started: c_modal on main's screen, data stores in " + mos._appfolder + " and " + mos._appfolder_cache);
		System.out.println("screen: " + screenshot(m, "main.png"));
	}

	/** Saves a picture of the activity's screen under target/. */
	static String screenshot(android.app.Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		// Measures at the decor view's current size with EXACTLY so the layout pass keeps the
		// window's size; a view never laid out has width 0 and createBitmap would then throw.
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		// The relative "target" folder is resolved against the working directory and must already
		// exist, or FileOutputStream throws.
		File f = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// PNG is lossless, so the quality value 100 has no effect on the output.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getAbsolutePath();
	}
}
