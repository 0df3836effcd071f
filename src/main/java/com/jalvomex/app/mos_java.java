/*
 * Collects device and environment facts through static helpers, each doing its own lookups, so no
 * call order is needed: settings, Build fields, display metrics, telephony, connectivity, location
 * and network interfaces. Most string getters start from the shared initialVal field and return it
 * when the lookup throws or yields an empty value, so callers get that fallback instead of an
 * exception. getCarrier and getCountry store the TelephonyManager they fetch in the static tm
 * before reading from it. The boolean helpers check for su binaries, emulator build strings and
 * connectivity. getPsuedoUniqueID combines Build field lengths with a serial or the Android ID
 * into a UUID string.
 */
package com.jalvomex.app;

import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

public class mos_java {
    /**
     * Holds the TelephonyManager most recently fetched by getCarrier or getCountry; both assign it
     * and then read through it, so it stays null until one of them runs.
     */
    public static TelephonyManager tm;
    private static mos_java mostCurrent = new mos_java();
    /**
     * Fallback returned by the string getters when a lookup fails or gives an empty string; it is
     * public and mutable, so they return whatever it holds at call time.
     */
    public static String initialVal = "";
    public Common __c = null;
    public main _main = null;
    public starter _starter = null;
    public dic _dic = null;
    public mos _mos = null;
    public splash _splash = null;
    public firebasemessaging _firebasemessaging = null;
    public httputils2service _httputils2service = null;

    public static Object getObject() {
        // Always throws, so no instance can be obtained through this method.
        throw new RuntimeException("Code module does not support this method.");
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    public static String getAndroidID() {
        // The local copy shadows the static field, so the return line names the field explicitly
        // to pick the fallback.
        String initialVal = mos_java.initialVal;
        try {
            initialVal = Settings.Secure.getString(BA.applicationContext.getContentResolver(), "android_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A thrown exception, a null setting or an empty setting all yield the initialVal
        // fallback.
        return initialVal == null || initialVal.length() == 0 ? mos_java.initialVal : initialVal;
    }

    public static String getModel() {
        String initialVal = mos_java.initialVal;
        try {
            // Build.MODEL is a plain field read, so the fallback applies only when it is null or
            // empty.
            initialVal = Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return initialVal == null || initialVal.length() == 0 ? mos_java.initialVal : initialVal;
    }

    public static String getBuildUser() {
        String initialVal = mos_java.initialVal;
        try {
            initialVal = Build.USER;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return initialVal == null || initialVal.length() == 0 ? mos_java.initialVal : initialVal;
    }

    // Looks for an "su" binary in the usual locations.
    public static boolean isDeviceRooted() {
        String[] paths = {"/sbin/", "/system/bin/", "/system/xbin/", "/system/sd/xbin/", "/system/bin/failsafe/",
                "/data/local/xbin/", "/data/local/bin/", "/data/local/"};
        // Checks the eight directories in order and returns true at the first one that holds a
        // file named su; false comes only after all eight miss.
        for (int i = 0; i < 8; i++) {
            String path = paths[i];
            if (new File(path + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getManufacturer() {
        String initialVal = mos_java.initialVal;
        try {
            initialVal = Build.MANUFACTURER;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return initialVal == null || initialVal.length() == 0 ? mos_java.initialVal : initialVal;
    }

    // Height first, then width, e.g. 1024x600.
    public static String getResolution() {
        String initialVal = mos_java.initialVal;
        try {
            Display defaultDisplay = ((WindowManager) BA.applicationContext.getSystemService("window"))
                    .getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            defaultDisplay.getMetrics(metrics);
            initialVal = metrics.heightPixels + "x" + metrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A successful lookup always contains the x, so the fallback is returned only when an
        // exception left the starting value in place.
        return initialVal.length() == 0 ? mos_java.initialVal : initialVal;
    }

    public static String getCarrier() {
        String initialVal = mos_java.initialVal;
        TelephonyManager manager = (TelephonyManager) BA.applicationContext.getSystemService("phone");
        // tm is overwritten even when the phone service is unavailable, in which case it becomes
        // null and the lookup is skipped.
        tm = manager;
        if (manager != null) {
            try {
                // 2 = PHONE_TYPE_CDMA
                if (manager.getPhoneType() != 2) {
                    // A null operator name makes toLowerCase throw, which the catch turns into the
                    // fallback; CDMA phones also get the fallback.
                    initialVal = tm.getNetworkOperatorName().toLowerCase(Locale.getDefault());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return initialVal.length() == 0 ? mos_java.initialVal : initialVal;
    }

    public static String getLanguage() {
        String initialVal = mos_java.initialVal;
        try {
            initialVal = Locale.getDefault().getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return initialVal == null || initialVal.length() == 0 ? mos_java.initialVal : initialVal;
    }

    public static String getCountry() {
        String initialVal = mos_java.initialVal;
        // Unlike getCarrier there is no null check here; a null manager throws inside the try and
        // yields the fallback.
        TelephonyManager manager = tm = (TelephonyManager) BA.applicationContext.getSystemService("phone");
        try {
            // 5 = SIM_STATE_READY
            if (manager.getSimState() == 5) {
                // A ready SIM gives its ISO country code, otherwise the default locale's country
                // is used, both lower-cased; an empty locale country falls through to the
                // fallback.
                initialVal = tm.getSimCountryIso().toLowerCase(Locale.getDefault());
            } else {
                Locale locale = Locale.getDefault();
                initialVal = locale.getCountry().toLowerCase(locale);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return initialVal.length() == 0 ? mos_java.initialVal : initialVal;
    }

    public static String getNetworkType() {
        int permission = BA.applicationContext.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE");
        String generation = mos_java.initialVal;
        // 0 is PackageManager.PERMISSION_GRANTED; without the permission the fallback is returned
        // and the connectivity service is never queried.
        if (permission == 0) {
            try {
                NetworkInfo networkInfo = ((ConnectivityManager) BA.applicationContext.getSystemService("connectivity"))
                        .getActiveNetworkInfo();
                if (networkInfo == null) {
                    // No active network gives the literal Unknown, which differs from the
                    // fallback.
                    generation = "Unknown";
                } else if (networkInfo.getType() != 1 && networkInfo.getType() != 6) {
                    // 1 = TYPE_WIFI, 6 = TYPE_WIMAX, 0 = TYPE_MOBILE
                    if (networkInfo.getType() == 0) {
                        TelephonyManager manager = (TelephonyManager) BA.applicationContext.getSystemService("phone");
                        // Only a ready SIM leads to a label; a mobile connection without one, and
                        // any active type other than wifi, WiMAX or mobile, leaves the fallback.
                        if (manager.getSimState() == 5) {
                            // Maps the network type code to a label: 13 gives Cellular - 4G, 4
                            // gives Cellular - 2G, and a code with no case, such as 14, gives
                            // Cellular - Unknown Generation.
                            switch (manager.getNetworkType()) {
                                case 0:
                                    generation = "Cellular - Unknown";
                                    break;
                                case 1:
                                case 2:
                                case 4:
                                case 7:
                                case 11:
                                    generation = "Cellular - 2G";
                                    break;
                                case 3:
                                case 5:
                                case 6:
                                case 8:
                                case 9:
                                case 10:
                                case 12:
                                case 15:
                                    generation = "Cellular - 3G";
                                    break;
                                case 13:
                                    generation = "Cellular - 4G";
                                    break;
                                default:
                                    generation = "Cellular - Unknown Generation";
                                    break;
                            }
                        }
                    }
                } else {
                    generation = "Wifi";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return generation.length() == 0 ? mos_java.initialVal : generation;
    }

    public static String getOSVersion() {
        String initialVal = mos_java.initialVal;
        try {
            initialVal = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return initialVal == null || initialVal.length() == 0 ? mos_java.initialVal : initialVal;
    }

    // Builds a UUID from the lengths of build properties and the serial (or the Android ID as fallback).
    public static String getPsuedoUniqueID() {
        // Each % 10 keeps only the last digit of a length, and string concatenation appends it; a
        // 7-character board and a 6-character brand give 3576.
        String deviceIdShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10;
        // The ABI digit is appended next, but the four bracketed terms are added as integers
        // first, so their sum (0 to 36) is appended as one number; ABI length 9 and remaining
        // digits 6, 6, 7 and 6 give 3576925.
        String deviceId = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? deviceIdShort + Build.SUPPORTED_ABIS[0].length() % 10
                : deviceIdShort + Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10);
        try {
            // Any failure here, including a missing field, a null value or the "unknown" placeholder
            // of newer versions, falls through to the Android ID below.
            String serial = Build.class.getField("SERIAL").get(null).toString();
            if (serial.equals(Build.UNKNOWN)) throw new IllegalStateException("no serial");
            // Both int hashes are widened to the UUID's two 64-bit halves, so the result stays the
            // same while the build fields and serial do.
            return new UUID(deviceId.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            // This fallback half comes from getAndroidID, so the result also changes when that
            // value changes.
            String androidID = getAndroidID();
            return new UUID(deviceId.hashCode(), androidID.hashCode()).toString();
        }
    }

    public static double[] getLatLong() {
        // Turns the grant check into 1 or 0; without fine location permission the method returns
        // 0.0, 0.0 at once.
        int isGpsGranted = BA.applicationContext.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0 ? 1
                : 0;
        // The same array is returned on every path, so 0.0, 0.0 also means no permission, no fix
        // or an error, and callers cannot tell it from a real position there.
        double[] zeroCoordinates = {0.0, 0.0};
        if (isGpsGranted != 0) {
            try {
                LocationManager locationManager = (LocationManager) BA.applicationContext.getSystemService("location");
                boolean gpsEnabled = locationManager.isProviderEnabled("gps");
                boolean networkEnabled = locationManager.isProviderEnabled("network");
                Location networkLocation = null;
                Location bestLocation;
                // A disabled provider is not queried, which leaves its candidate null.
                if (gpsEnabled) {
                    bestLocation = locationManager.getLastKnownLocation("gps");
                } else {
                    bestLocation = null;
                }
                if (networkEnabled) {
                    networkLocation = locationManager.getLastKnownLocation("network");
                }
                if (bestLocation != null && networkLocation != null) {
                    // The smaller accuracy radius wins; a tie keeps the GPS fix, and only a
                    // strictly larger GPS radius switches to the network fix.
                    if (!(bestLocation.getAccuracy() <= networkLocation.getAccuracy())) {
                        bestLocation = networkLocation;
                    }
                } else if (bestLocation == null) {
                    // The passive provider is asked only when neither GPS nor network gave a last
                    // known location.
                    if (networkLocation == null) {
                        bestLocation = locationManager.getLastKnownLocation("passive");
                    } else {
                        bestLocation = networkLocation;
                    }
                }
                if (bestLocation != null) {
                    zeroCoordinates[0] = bestLocation.getLatitude();
                    zeroCoordinates[1] = bestLocation.getLongitude();
                    return zeroCoordinates;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return zeroCoordinates;
    }

    public static boolean isNetworkAvailable() {
        // Both permissions must be granted; there is no try block, so an exception from the
        // connectivity service reaches the caller.
        if (BA.applicationContext.checkCallingOrSelfPermission("android.permission.INTERNET") == 0
                && BA.applicationContext.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0) {
            NetworkInfo networkInfo = ((ConnectivityManager) BA.applicationContext.getApplicationContext()
                    .getSystemService("connectivity")).getActiveNetworkInfo();
            // An active network that exists but is not connected still counts as unavailable.
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRunningOnEmulator() {
        // These are case-sensitive substring checks, and any single match returns true, so a
        // device whose fields contain one of these strings is reported as an emulator.
        return Build.BRAND.contains("generic") || Build.DEVICE.contains("generic") || Build.PRODUCT.contains("sdk")
                || Build.HARDWARE.contains("goldfish") || Build.MANUFACTURER.contains("Genymotion")
                || Build.PRODUCT.contains("vbox86p") || Build.DEVICE.contains("vbox86p")
                || Build.HARDWARE.contains("vbox86");
    }

    public static String getWifiMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only an interface named wlan0, compared ignoring case, is used; the first one
                // found decides the result, and no match ends with the empty string.
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null) {
                    // A wlan0 interface without a readable hardware address gives the empty
                    // literal, not the initialVal fallback.
                    return "";
                }
                StringBuilder buf = new StringBuilder();
                int length = mac.length;
                for (int i = 0; i < length; i++) {
                    // Each byte prints as two upper-case hex digits plus a colon, and a Byte
                    // argument is formatted unsigned, so bytes 0x0A and -1 give 0A:FF: before the
                    // trailing colon goes.
                    buf.append(String.format("%02X:", Byte.valueOf(mac[i])));
                }
                // Drop the trailing colon.
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
