package com.jalvomex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

/**
 * The app's start: builds its BA on its own layout, runs the process globals, starts the starter
 * service, opens the app's data through mos._init and creates the screen's popup controller.
 */
public class main extends Activity {
	public static BA processBA;
	public static c_modal _modal;
	private static boolean processGlobalsDone;

	public static Class<?> getObject() {
		return main.class;
	}

	/** Each module's process globals, once per process. */
	public static void initializeProcessGlobals() {
		if (processGlobalsDone)
			return;
		processGlobalsDone = true;
		try {
			mos._process_globals();
			mos_java._process_globals();
			starter._process_globals();
			firebasemessaging._process_globals();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BALayout layout = new BALayout(this);
		setContentView(layout);
		processBA = new BA(this, layout, null, "com.jalvomex.app", "com.jalvomex.app.main");
		processBA.setActivityPaused(false);
		initializeProcessGlobals();
		startService(new Intent(this, starter.class));
		try {
			mos._init(processBA);
			_modal = new c_modal();
			_modal._initialize(processBA, this);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		processBA.setActivityPaused(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		processBA.setActivityPaused(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			if (_modal._closepopup_backkey(keyCode))
				return true;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return super.onKeyDown(keyCode, event);
	}
}
