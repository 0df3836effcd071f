package com.jalvomex.app;

import anywheresoftware.b4a.BA;

/** The app's phrases. The app has one language, so a text is shown as it is. */
public class dic {
	public static String _tr(BA ba, String text) {
		return text;
	}

	/** The phrase for a key; the key itself when it has none. */
	public static String _lib(BA ba, String key) {
		if (key.equals("tryagain"))
			return "خطایی رخ داد، لطفا دوباره تلاش کنید.";
		return key;
	}
}
