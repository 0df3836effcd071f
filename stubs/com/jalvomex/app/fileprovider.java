// Stand-in for the FileProvider class module: it makes the folder whose files the app shares with
// other apps.
package com.jalvomex.app;

import anywheresoftware.b4a.BA;

import java.io.File;

public class fileprovider {
	public String _initialize(BA ba) {
		new File(BA.applicationContext.getFilesDir(), "shared").mkdirs();
		return "";
	}
}
