package com.jalvomex.app;

import android.app.Activity;

/** The app's splash screen; the first commit names it only as a type. */
public class splash extends Activity {
}
