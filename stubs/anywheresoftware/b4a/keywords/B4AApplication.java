// Stand-in for the Basic4Android runtime's Application keyword: the app's manifest facts.
package anywheresoftware.b4a.keywords;

import android.content.pm.PackageInfo;

import anywheresoftware.b4a.BA;

public class B4AApplication {
	private static PackageInfo info() {
		try {
			return BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("deprecation")
	public static int getVersionCode() {
		return info().versionCode;
	}

	public static String getVersionName() {
		return info().versionName;
	}

	public static String getPackageName() {
		return BA.packageName;
	}
}
