/*
 * Checks mos_java's device-information getters against values set through Robolectric's shadows,
 * on an app started by App.start. The default locale is fa-IR during each test and is restored
 * afterwards, because the language and the fallback country are expected to follow it. Each test
 * changes shadow state step by step and asserts after each step, so later assertions rely on the
 * setup done earlier in the same method.
 */
package com.jalvomex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Locale;
import java.util.UUID;

/** mos_java's device information, with the device's values set through Robolectric's shadows. */
@RunWith(RobolectricTestRunner.class)
public class MosJavaTest {
	Application app;
	/**
	 * The locale is captured when the test object is built, before start changes it, so restore
	 * gives other test classes the JVM's own locale.
	 */
	final Locale locale = Locale.getDefault();

	@Before
	public void start() throws Exception {
		App.start();
		app = RuntimeEnvironment.getApplication();
		Locale.setDefault(new Locale("fa", "IR"));
	}

	@After
	public void restore() {
		Locale.setDefault(locale);
	}

	@Test
	public void buildAndLocaleValues() throws Exception {
		assertEquals(App.ANDROID_ID, mos_java.getAndroidID());
		assertEquals(App.ANDROID_ID, mos._getuniqid(main.processBA));
		assertEquals(Build.UNKNOWN, Build.SERIAL);
		// The pseudo-unique ID is expected to be a UUID whose low 64 bits equal ANDROID_ID's
		// String.hashCode, widened to long with its sign.
		assertEquals(App.ANDROID_ID.hashCode(), UUID.fromString(mos_java.getPsuedoUniqueID()).getLeastSignificantBits());
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		// With the ID cleared, getAndroidID is expected to give "" rather than null.
		assertEquals("", mos_java.getAndroidID());
		ShadowBuild.setModel("Pixel");
		ShadowBuild.setManufacturer("Acme");
		ShadowBuild.setVersionRelease("15");
		// ShadowBuild is not used for USER here, so the field is set by reflection.
		ReflectionHelpers.setStaticField(Build.class, "USER", "builder");
		assertEquals("Pixel", mos_java.getModel());
		assertEquals("Acme", mos_java.getManufacturer());
		assertEquals("15", mos_java.getOSVersion());
		assertEquals("builder", mos_java.getBuildUser());
		assertEquals("fa", mos_java.getLanguage());
		DisplayMetrics dm = app.getResources().getDisplayMetrics();
		// The height comes before the width: metrics of 800 by 480 are expected as "800x480".
		assertEquals(dm.heightPixels + "x" + dm.widthPixels, mos_java.getResolution());
		String id = mos_java.getPsuedoUniqueID();
		assertEquals(id, UUID.fromString(id).toString());
		// Robolectric's default build values should not count as an emulator; setting PRODUCT to
		// "sdk_phone" should.
		assertFalse(mos_java.isRunningOnEmulator());
		ShadowBuild.setProduct("sdk_phone");
		assertTrue(mos_java.isRunningOnEmulator());
		// The expected value is worked out from the same su paths on the host that runs the test,
		// so the assertion holds whether or not that machine has su.
		boolean su = false;
		for (String p : new String[] {"/sbin/", "/system/bin/", "/system/xbin/", "/system/sd/xbin/", "/system/bin/failsafe/",
				"/data/local/xbin/", "/data/local/bin/", "/data/local/"})
			su |= new File(p + "su").exists();
		assertEquals(su, mos_java.isDeviceRooted());
		// The empty MAC is checked only when the host has no wlan0; otherwise a real address could
		// come back.
		if (NetworkInterface.getByName("wlan0") == null)
			assertEquals("", mos_java.getWifiMacAddress());
	}

	@Test
	public void countryAndCarrierComeFromTheSimWhenReady() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		// With no SIM, the country is expected from the default locale, lowercased ("IR" becomes
		// "ir"). With the SIM ready, it comes from the SIM's ISO code ("DE" becomes "de").
		assertEquals("ir", mos_java.getCountry());
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSimCountryIso("DE");
		assertEquals("de", mos_java.getCountry());
		shadowOf(tm).setNetworkOperatorName("IranCell");
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		// The carrier name is expected in lowercase for a GSM phone and as "" for CDMA.
		assertEquals("irancell", mos_java.getCarrier());
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
		assertEquals("", mos_java.getCarrier());
	}

	void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type clears the active network; any other value installs a connected network
		// of that ConnectivityManager type.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void networkTypeAndAvailabilityNeedThePermissions() {
		shadowOf(app).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
		network(ConnectivityManager.TYPE_WIFI);
		// Without ACCESS_NETWORK_STATE, both getters are expected to report nothing even though a
		// Wi-Fi network is present.
		assertEquals("", mos_java.getNetworkType());
		assertFalse(mos_java.isNetworkAvailable());
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
				Manifest.permission.READ_PHONE_STATE);
		assertEquals("Wifi", mos_java.getNetworkType());
		assertTrue(mos_java.isNetworkAvailable());
		network(-1);
		// With permissions granted but no active network, the type is "Unknown" and the network
		// counts as unavailable.
		assertEquals("Unknown", mos_java.getNetworkType());
		assertFalse(mos_java.isNetworkAvailable());
		network(ConnectivityManager.TYPE_MOBILE);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		// Both the data and the voice type are set, so the expectation holds whichever one
		// getNetworkType reads: LTE maps to "Cellular - 4G" and EDGE to "Cellular - 2G".
		shadowOf(tm).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals("Cellular - 4G", mos_java.getNetworkType());
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
		shadowOf(tm).setDataNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
		assertEquals("Cellular - 2G", mos_java.getNetworkType());
	}

	static Location fix(String provider, double lat, double lng, float accuracy) {
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(accuracy);
		return l;
	}

	@Test
	public void latLongTakesTheMoreAccurateFixThenThePassiveOne() {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled("gps", true);
		shadowOf(lm).setProviderEnabled("network", true);
		shadowOf(lm).setLastKnownLocation("gps", fix("gps", 1, 2, 10));
		shadowOf(lm).setLastKnownLocation("network", fix("network", 3, 4, 5));
		shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// The accuracy is a radius in metres, so smaller is tighter. Without fine location
		// permission the result is (0, 0). With it, network's 5 m beats gps's 10 m.
		assertArrayEquals(new double[] {0, 0}, mos_java.getLatLong(), 0);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		assertArrayEquals(new double[] {3, 4}, mos_java.getLatLong(), 0);
		shadowOf(lm).setLastKnownLocation("network", fix("network", 3, 4, 10));
		// At equal accuracy (10 and 10) gps is expected, so a tie goes to gps; at 20 m for
		// network, gps wins outright.
		assertArrayEquals(new double[] {1, 2}, mos_java.getLatLong(), 0);
		shadowOf(lm).setLastKnownLocation("network", fix("network", 3, 4, 20));
		assertArrayEquals(new double[] {1, 2}, mos_java.getLatLong(), 0);
		shadowOf(lm).setProviderEnabled("gps", false);
		shadowOf(lm).setProviderEnabled("network", false);
		// With both providers off and no passive fix, the result is (0, 0); once a passive fix
		// exists, it is used.
		assertArrayEquals(new double[] {0, 0}, mos_java.getLatLong(), 0);
		shadowOf(lm).setLastKnownLocation("passive", fix("passive", 5, 6, 50));
		assertArrayEquals(new double[] {5, 6}, mos_java.getLatLong(), 0);
	}
}
