/*
 * Exercises mos's helpers on main's screen: the key-value data store, path and link parsing, JSON
 * and collection conversions, value checks, intent routing, view builders, text sizing, vibration,
 * toasts and the server-fault popup. Each test starts a fresh app through App.start and passes
 * main.processBA as the BA. The mos statics it reads (_kvs, _appfolder, _scale, _appfont) are in
 * the state main.onCreate left them in. Native graphics mode makes bitmap pixels and text
 * measurement real, which the size and pixel assertions rely on.
 */
package com.jalvomex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example3.keyvaluestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** mos's helpers and data store, on main's screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MosTest {
	main m;
	BA ba;
	Application app;

	@Before
	public void start() throws Exception {
		m = App.start();
		ba = main.processBA;
		app = RuntimeEnvironment.getApplication();
	}


	@Test
	public void dataStoreKeepsValuesAsTheyWerePut() throws Exception {
		// A missing key reads as 0, not null, and removing a missing key must not throw.
		assertEquals(0, mos._getdata(ba, "missing"));
		mos._removedata(ba, "missing");
		mos._setdata(ba, "s", "متن");
		mos._setdata(ba, "n", 12.5);
		mos._setdata(ba, "m", App.map("a", 1, "b", List.of("x")));
		mos._setdata(ba, "l", new ArrayList<Object>(List.of(1, "y")));
		assertEquals("متن", mos._getdata(ba, "s"));
		assertEquals(12.5, mos._getdata(ba, "n"));
		assertEquals(App.map("a", 1, "b", List.of("x")).getObject(), mos._getdata(ba, "m"));
		mos._removedata(ba, "s");
		assertEquals(0, mos._getdata(ba, "s"));
		// A second store opened on the same folder and "datastore" name shows that writes reach
		// storage and not just mos's instance: the list reads back equal and the removed key is
		// gone.
		keyvaluestore again = new keyvaluestore();
		again._initialize(ba, mos._appfolder, "datastore");
		assertEquals(List.of(1, "y"), again._get("l"));
		assertFalse(again._containskey("s"));
		// With mos._kvs swapped for a store that was never initialized, reads are expected to fall
		// back to 0 rather than throw.
		mos._kvs = new keyvaluestore();
		assertEquals(0, mos._getdata(ba, "n"));
	}

	@Test
	public void pathAndLinkHelpers() throws Exception {
		// The query is dropped in both cases, and ext lowercases the result: "dir/Photo.JPG?x=1"
		// gives "jpg".
		assertEquals("c.jpg", mos._basename(ba, "http://h/dir/c.jpg?x=1"));
		assertEquals("jpg", mos._ext(ba, "dir/Photo.JPG?x=1"));
		// The extension is matched without regard to case or query string; an extension that is
		// not a known media type gives "".
		assertEquals("image", mos._linktype(ba, "a/b.PNG"));
		assertEquals("sound", mos._linktype(ba, "a/b.ogg?v=2"));
		assertEquals("video", mos._linktype(ba, "a/b.mkv"));
		assertEquals("", mos._linktype(ba, "a/b.txt"));
		// Only http and https count as links, in any case.
		assertTrue(mos._islink(ba, "HTTPS://x"));
		assertFalse(mos._islink(ba, "ftp://x"));
		assertEquals("s127001apng", mos._urltofilename(ba, "https://www.127.0.0.1/a.png"));
	}

	@Test
	public void jsonAndCollectionHelpers() throws Exception {
		Map j = mos._jsontomap(ba, "{\"a\":[1,{\"b\":null}],\"c\":\"د\"}");
		assertEquals("د", j.Get("c"));
		// Sending a map through maptojson and back should give an equal map, nested nulls and
		// non-ASCII text included. An empty map gives "" rather than "{}".
		assertEquals(j.getObject(), mos._jsontomap(ba, mos._maptojson(ba, j)).getObject());
		assertEquals("", mos._maptojson(ba, new Map()));
		// A map's values come back ordered by key, "-100" before "-98", whatever order they were
		// put in. A list passes through unchanged, and any other value gives an empty list.
		assertEquals(List.of("a", "b"), mos._safelist(ba, App.map("-98", "b", "-100", "a").getObject()).getObject());
		assertEquals(List.of(1), mos._safelist(ba, List.of(1)).getObject());
		assertEquals(0, mos._safelist(ba, "x").getSize());
		// A list becomes a map keyed by index from 0, while a map is kept as it is.
		assertEquals(App.map(0, "p", 1, "q").getObject(), mos._safemap(ba, List.of("p", "q")).getObject());
		assertEquals("v", mos._safemap(ba, App.map("k", "v").getObject()).Get("k"));
	}

	@Test
	public void valueChecks() throws Exception {
		// Each of these five values counts as empty. The match is case-sensitive, so "False"
		// counts as a value.
		for (String none : new String[] {null, "", "0", "null", "false"})
			assertFalse(mos._hasvalue(ba, none));
		assertTrue(mos._hasvalue(ba, "False"));
		// The 0 that getdata returns for a missing key counts as absent here.
		assertEquals("d", mos._objectordefault(ba, 0, "d"));
		assertEquals("v", mos._objectordefault(ba, "v", "d"));
		assertTrue(mos._haswebrequesterror(ba, App.map("error", "x")));
		assertFalse(mos._haswebrequesterror(ba, App.map()));
		// Only a non-zero numeric error counts as a connection error; a string error is a
		// web-request error but not a connection error.
		assertTrue(mos._hasconnectionerror(ba, App.map("error", 1)));
		assertFalse(mos._hasconnectionerror(ba, App.map("error", "x")));
		assertFalse(mos._hasconnectionerror(ba, App.map("error", 0)));
		// The leading '#' is optional, and spaces and lower case are accepted. An eight-digit
		// value ending in ff gives the same opaque colour, while non-hex text such as "blue" gives
		// transparent.
		assertEquals(Color.rgb(30, 136, 229), mos._hexcolor(ba, "#1E88E5"));
		assertEquals(Color.rgb(30, 136, 229), mos._hexcolor(ba, " 1e88e5ff"));
		assertEquals(Color.TRANSPARENT, mos._hexcolor(ba, "blue"));
	}

	String started() {
		// For an explicit intent this names the target class; otherwise it gives the action and
		// the data URI.
		Intent i = shadowOf(m).getNextStartedActivity();
		return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getData();
	}

	@Test
	public void manageintentStartsActivitiesBrowserAndViewIntentsWithTheSlideTransition() throws Exception {
		mos._manageintent(ba, "win://splash");
		assertEquals(splash.class.getName(), started());
		assertEquals(R.anim.slide_left, shadowOf(m).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.slide_left_out, shadowOf(m).getPendingTransitionExitAnimationResourceId());
		mos._manageintent(ba, "main");
		assertEquals(main.class.getName(), started());
		mos._manageintent(ba, "https://example.org/x");
		assertEquals(Intent.ACTION_VIEW + " https://example.org/x", started());
		mos._manageintent(ba, "tel:123");
		assertEquals(Intent.ACTION_VIEW + " tel:123", started());
		mos._manageintent(ba, "win://nosuch");
		assertEquals("خطای لینک", ShadowToast.getTextOfLatestToast());
	}

	ViewGroup screen() throws Exception {
		return (ViewGroup) mos._getcurrentactivity(ba).getObject();
	}

	LabelWrapper label(String text) {
		LabelWrapper l = new LabelWrapper();
		l.Initialize(ba, "");
		l.setText(text);
		return l;
	}

	static B4XViewWrapper x(Object v) {
		// Wraps a raw view for the mos calls that take a B4XViewWrapper.
		return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), v);
	}

	@Test
	public void drawbuttonMakesAGradientPanelAroundTheView() throws Exception {
		LabelWrapper l = label("دکمه");
		l.setWidth(100);
		l.setHeight(40);
		// With true as the last argument, the label is wrapped as child 0 of a panel with a
		// BOTTOM_TOP gradient and an elevation of 2%x.
		ViewGroup b = (ViewGroup) mos._drawbutton(ba, x(l.getObject()), Color.RED, Color.BLUE, "", 8, "", true).getObject();
		assertEquals(GradientDrawable.Orientation.BOTTOM_TOP, ((GradientDrawable) b.getBackground()).getOrientation());
		assertEquals(Common.PerXToCurrent(2, ba), b.getElevation(), 0);
		assertEquals(List.of(l.getObject()), List.of(b.getChildAt(0)));
		// With "1" before a false last argument, the gradient is BL_TR, child 0 is an ImageView
		// and there is no elevation.
		ViewGroup masked = (ViewGroup) mos._drawbutton(ba, x(label("m").getObject()), Color.RED, Color.BLUE, "", 8, "1",
				false).getObject();
		assertEquals(GradientDrawable.Orientation.BL_TR, ((GradientDrawable) masked.getBackground()).getOrientation());
		assertTrue(masked.getChildAt(0) instanceof ImageView);
		assertEquals(0, masked.getElevation(), 0);
		PanelWrapper p = new PanelWrapper();
		p.Initialize(ba, "");
		// Given a panel, drawbutton returns that same panel rather than wrapping it.
		assertEquals(p.getObject(), mos._drawbutton(ba, x(p.getObject()), 0, 0, "", 0, "", false).getObject());
		screen().addView(b, new BALayout.LayoutParams(10, 10, 100, 40));
	}

	@Test
	public void createroundbitmapCropsToTheCentreSquareInAWhiteRing() throws Exception {
		// The source is 300×200 and the output 100×100. A corner pixel lies outside the circle and
		// is transparent, the centre keeps the blue, and the bottom-edge pixel (50, 99) has a red
		// channel above 200, which blue alone could not give.
		Bitmap in = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		in.eraseColor(Color.BLUE);
		Bitmap out = mos._createroundbitmap(ba, (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
				new B4XViewWrapper.B4XBitmapWrapper(), in), 100).getObject();
		assertEquals(100, out.getWidth());
		assertEquals(100, out.getHeight());
		assertEquals(0, Color.alpha(out.getPixel(2, 2)));
		assertEquals(Color.BLUE, out.getPixel(50, 50));
		assertTrue(Color.red(out.getPixel(50, 99)) > 200);
		ImageView iv = new ImageView(m);
		iv.setBackground(new BitmapDrawable(m.getResources(), out));
		screen().addView(iv, new BALayout.LayoutParams(120, 10, 100, 100));
		System.out.println("screen: " + StartTest.screenshot(m, "mos.png"));
	}

	@Test
	public void textSizesWidthsAndHeights() throws Exception {
		LabelWrapper l = label("");
		// With width 0, the label sizes itself to a single line. Its text size is 16 * scale /
		// fontScale; for example, a scale of 1 and a font scale of 1 give 16.
		mos._settextprop(ba, x(l.getObject()), "سلام", 16, Color.BLACK, 0, mos._appfont, 1);
		assertEquals("سلام", l.getText());
		assertEquals(mos._calculatetextsize(ba, 16), l.getTextSize(), 0.01);
		assertEquals(16 * mos._scale / app.getResources().getConfiguration().fontScale, mos._calculatetextsize(ba, 16), 1e-4);
		int oneLine = l.getHeight();
		assertTrue(l.getWidth() > 0 && oneLine > 0);
		// Passing the label's current width fixes that width, so the long text wraps to a taller
		// label.
		mos._settextprop(ba, x(l.getObject()), "یک دو سه چهار پنج شش هفت هشت نه ده", 16, Color.BLACK, l.getWidth(),
				mos._appfont, 1);
		assertEquals(l.getWidth(), BALayout.params(l.getObject()).width);
		assertTrue(l.getHeight() > oneLine);
		mos._setlabelheight2(ba, l, 2);
		assertTrue(l.getHeight() > oneLine * 2);
		// setlabelheight2 with 2 is expected to pass twice the one-line height; setlabelheight
		// then puts the line-spacing multiplier back to 1.
		mos._setlabelheight(ba, l);
		assertEquals(1, l.getObject().getLineSpacingMultiplier(), 0);
	}

	@Test
	public void panelsLinesAndViewProperties() throws Exception {
		PanelWrapper p = new PanelWrapper();
		p.Initialize(ba, "");
		assertEquals(0, mos._totalpanelheight(ba, p));
		p.AddView(mos._spacepanel(ba, 30).getObject(), 0, 0, Common.PerXToCurrent(100, ba), 30);
		ConcreteViewWrapper first = p.GetView(0);
		PanelWrapper line = mos._sepratingline(ba, p, first);
		// On a screen 480 pixels wide, 5%x is 24, so the line's top is 30 + 24 = 54. The total
		// height then reaches the line's bottom plus 1%x.
		assertEquals(30 + Common.PerXToCurrent(5, ba), line.getTop());
		assertEquals((int) mos._scaledsize(ba, 2), line.getHeight());
		assertEquals(line.getTop() + line.getHeight() + Common.PerXToCurrent(1, ba), mos._totalpanelheight(ba, p));
		LabelWrapper l = label("x");
		ConcreteViewWrapper v = (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), l.getObject());
		mos._settextshadow(ba, v, 4, Color.GRAY);
		assertEquals(4, l.getObject().getShadowRadius(), 0);
		mos._talkback(ba, v, "برچسب");
		assertEquals("برچسب", l.getObject().getContentDescription().toString());
		mos._rotateview(ba, v, 45);
		assertEquals(45, l.getObject().getRotation(), 0);
		assertEquals(App.ANDROID_ID, mos._getuniqid(ba));
		mos._buttonanimation(ba, v);
		// buttonanimation disables the view at once and re-enables it after a delay on the main
		// looper, which until advances in real time.
		assertFalse(l.getObject().isEnabled());
		App.until(() -> l.getObject().isEnabled());
		assertTrue(l.getObject().isEnabled());
		mos._setstatusbarcolor(ba, Color.RED);
		assertEquals(Color.RED, m.getWindow().getStatusBarColor());
		// The scale is expected as width in dp * 2 / 950; for example, 320 dp gives about 0.6737.
		mos._setscale(ba);
		assertEquals(app.getResources().getDisplayMetrics().widthPixels / app.getResources().getDisplayMetrics().density
				* 2 / 950, mos._scale, 1e-4);
		// getcurrentactivity is expected to return the layout placed directly in the window's
		// content view.
		assertEquals(m.getWindow().getDecorView().findViewById(android.R.id.content), screen().getParent());
	}

	@Test
	public void vibrateToastServerfaultAndLog() throws Exception {
		ShadowVibrator vibrator = shadowOf((android.os.Vibrator) app.getSystemService("vibrator"));
		// Three rounds of 200 ms on and 100 ms off make 900 ms, so the vibration still runs at 899
		// ms and has stopped at 900 ms. cancelvibrate then stops a long pattern at once.
		mos._vibrate(ba, 200, 100, 3);
		assertTrue(vibrator.isVibrating());
		assertEquals(200, vibrator.getPattern()[0]);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(899));
		assertTrue(vibrator.isVibrating());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertFalse(vibrator.isVibrating());
		mos._vibrate(ba, 50, 50, 100);
		mos._cancelvibrate(ba);
		assertFalse(vibrator.isVibrating());
		mos._toast(ba, "پیام");
		assertEquals("پیام", ShadowToast.getTextOfLatestToast());
		c_modal md = main._modal;
		// With empty text, the popup shows dic's "tryagain" phrase. The second call stacks a new
		// popup at index 1 showing its own text.
		mos._serverfault(ba, md, "");
		assertEquals(dic._lib(ba, "tryagain"), ((TextView) md._ppp[0].getObject().getChildAt(0)).getText().toString());
		mos._serverfault(ba, md, "خراب");
		assertEquals("خراب", ((TextView) md._ppp[1].getObject().getChildAt(0)).getText().toString());
		mos._logme(ba, "log");
	}
}
