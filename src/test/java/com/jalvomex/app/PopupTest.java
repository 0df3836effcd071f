/*
 * Opens each kind of c_modal popup on main's screen and clicks its views as a user would, checking
 * the stack index _ppi, the child layout, and the calls made on an App.Callback set as
 * _mycallback. Popups stack in _ppp, with _ppi as the top index and -1 when none is open. Removing
 * views takes time on the looper, so tests wait for the screen to empty or for _closelock to reach
 * 0 before the next step. The views read are screen, then background panel, then dialog panel,
 * whose children are the text and the buttons in order.
 */
package com.jalvomex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The popups of main's c_modal, clicked on main's screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopupTest {
	main m;
	c_modal md;
	ViewGroup screen;

	@Before
	public void start() throws Exception {
		m = App.start();
		md = main._modal;
		screen = (ViewGroup) md._act.getObject();
		// cb is set as a field initializer, so it exists before this runs.
		md._mycallback = cb;
	}

	final App.Callback cb = new App.Callback();

	ViewGroup top() {
		return md._ppp[md._ppi].getObject();
	}

	/**
	 * The view is either a TextView or a button panel whose first child holds the text.
	 */
	static String text(View v) {
		return ((TextView) (v instanceof TextView ? v : ((ViewGroup) v).getChildAt(0))).getText().toString();
	}


	@Test
	public void alertShowsTextAndOneButtonThatClosesIt() throws Exception {
		// The await returns the dialog panel, so the alert's sub completes when the popup opens,
		// not when it is clicked.
		Object completed = App.await(md._alert("سلام دنیا"));
		App.idle();
		ViewGroup bg = (ViewGroup) screen.getChildAt(0);
		ViewGroup dialog = (ViewGroup) bg.getChildAt(0);
		assertSame(dialog, ((anywheresoftware.b4a.objects.PanelWrapper) completed).getObject());
		assertEquals("سلام دنیا", ((TextView) dialog.getChildAt(0)).getText().toString());
		assertEquals(2, dialog.getChildCount());
		ViewGroup button = (ViewGroup) dialog.getChildAt(1);
		assertEquals("باشه", ((TextView) button.getChildAt(0)).getText().toString());
		System.out.println("screen: " + StartTest.screenshot(m, "alert.png"));
		button.performClick();
		// The click pops the stack at once, but the background stays on screen until its removal
		// finishes.
		assertEquals(-1, md._ppi);
		assertSame(bg, screen.getChildAt(0));
		App.until(() -> screen.getChildCount() == 0);
		assertEquals(0, screen.getChildCount());
	}

	@Test
	public void alert2StaysOpenOnBackAndBackgroundAndCallsOncancel() throws Exception {
		md._alert2("صبر", "oncancel", "a1");
		App.idle();
		ViewGroup dialog = top();
		// Neither the back key nor a click on the background closes alert2; only its button does,
		// calling the named sub with the given argument.
		assertFalse(md._closepopup_backkey(KeyEvent.KEYCODE_BACK));
		((View) dialog.getParent()).performClick();
		assertEquals(0, md._ppi);
		dialog.getChildAt(1).performClick();
		assertEquals(List.of("oncancel:a1"), cb.calls);
		assertEquals(-1, md._ppi);
	}

	@Test
	public void confirmOkCallsOnokAndCancelCallsOncancelAndCloses() throws Exception {
		md._openpopup(App.map("type", "confirm", "matn", "مطمئنی؟", "onok", "onok", "ok_arg", "k", "oncancel", "oncancel",
				"cancel_arg", "c", "ok_text", "آره", "cancel_text", "نه"));
		App.idle();
		ViewGroup dialog = top();
		assertEquals("نه", text(dialog.getChildAt(1)));
		assertEquals("آره", text(dialog.getChildAt(2)));
		StartTest.screenshot(m, "confirm.png");
		// Child 2 is ok and child 1 is cancel. After ok, the popup is still expected open at _ppi
		// 0; cancel closes it.
		dialog.getChildAt(2).performClick();
		assertEquals(0, md._ppi);
		dialog.getChildAt(1).performClick();
		assertEquals(List.of("onok:k", "oncancel:c"), cb.calls);
		assertEquals(-1, md._ppi);
		// A new popup opens only once the close lock is released. With no ok_arg, the sub named by
		// onok is called without an argument.
		App.until(() -> md._closelock == 0);
		md._openpopup(App.map("type", "confirm", "matn", "x", "onok", "okplain"));
		App.idle();
		top().getChildAt(2).performClick();
		assertEquals("okplain", cb.calls.get(2));
	}

	@Test
	public void confirmWithManageintentLogsTheClickAndOpensTheLink() throws Exception {
		App.Server server = new App.Server();
		try {
			// With onok set to "manageintent", a click is expected to close the popup, post the
			// pid to prompt_clicklog and start the link's activity.
			md._openpopup(App.map("type", "confirm", "matn", "x", "onok", "manageintent", "ok_arg",
					App.map("pid", 7, "link", "win://splash").getObject()));
			App.idle();
			top().getChildAt(2).performClick();
			assertEquals(-1, md._ppi);
			App.until(() -> server.requests.size() == 1);
			assertEquals("/appapi/prompt_clicklog/", server.requests.get(0)[1]);
			assertEquals(7, new JSONObject(server.requests.get(0)[2]).getInt("pid"));
			assertEquals(splash.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		} finally {
			server.stop();
		}
	}

	@Test
	public void selectionShowsOneRowPerOptionAndCallsOnselectWithItsIndex() throws Exception {
		// Options may be strings or maps with a "value" key; rows sit in the inner panel of the
		// dialog's first child, and a click passes the row index.
		md._openpopup(App.map("type", "selection", "options", List.of("یک", App.map("value", "دو").getObject()), "onselect",
				"onselect"));
		App.idle();
		ViewGroup rows = (ViewGroup) ((ViewGroup) top().getChildAt(0)).getChildAt(0);
		assertEquals(2, rows.getChildCount());
		assertEquals("یک", text(rows.getChildAt(0)));
		assertEquals("دو", text(rows.getChildAt(1)));
		StartTest.screenshot(m, "selection.png");
		rows.getChildAt(1).performClick();
		assertEquals(List.of("onselect:1"), cb.calls);
		md._openpopup(App.map("type", "selection", "options", new ArrayList<Object>()));
		App.idle();
		assertEquals(0, ((ViewGroup) ((ViewGroup) top().getChildAt(0)).getChildAt(0)).getChildCount());
	}

	@Test
	public void loadingOpensOnceStaysOnBackAndClosesOnFalse() throws Exception {
		// loading(false) with nothing open does nothing. Later opens reuse the single loading
		// popup at index 0, and the loading2 text is not shown.
		md._loading(false);
		md._loading(true);
		md._loading2(true, "دیگر");
		App.idle();
		assertEquals(0, md._ppi);
		assertEquals("صبر کن داره یه کارایی میشه...", text(top().getChildAt(1)));
		StartTest.screenshot(m, "loading.png");
		assertFalse(md._closepopup_backkey(KeyEvent.KEYCODE_BACK));
		((View) top().getParent()).performClick();
		assertEquals(0, md._ppi);
		md._loading(false);
		assertEquals(-1, md._ppi);
		App.until(() -> screen.getChildCount() == 0);
		assertEquals(0, screen.getChildCount());
	}

	@Test
	public void tipsShowTheImageOverTheTopEdgeAndTheBackArrowCallsBackarrowClick() throws Exception {
		md._tipsalert("نکته");
		App.idle();
		ViewGroup dialog = top();
		ViewGroup bg = (ViewGroup) dialog.getParent();
		View icon = bg.getChildAt(1);
		assertTrue(icon instanceof ImageView);
		BALayout.LayoutParams lp = BALayout.params(icon);
		// The icon's centre sits on the dialog's top edge, within 1 pixel.
		assertEquals(BALayout.params(dialog).top, lp.top + lp.height / 2, 1);
		StartTest.screenshot(m, "tips.png");
		dialog.getChildAt(1).performClick();
		assertEquals(List.of("backarrow"), cb.calls);
	}

	@Test
	public void stackedPopupsCloseFromTheTop() throws Exception {
		// Four alerts fill indices 0 to 3, and closepopup2(2) removes the top two. While that
		// close holds the lock, safeclosepopup is expected to do nothing.
		for (String t : new String[] {"1", "2", "3", "4"})
			md._alert(t);
		App.idle();
		md._closepopup2(2);
		assertEquals(1, md._ppi);
		assertEquals("2", text(top().getChildAt(0)));
		md._safeclosepopup(false);
		assertEquals(1, md._ppi);
		App.until(() -> md._closelock == 0);
		assertEquals(2, screen.getChildCount());
		assertTrue(md._closepopup_backkey(KeyEvent.KEYCODE_BACK));
		assertEquals(0, md._ppi);
		App.until(() -> md._closelock == 0);
		// For example, a 480-pixel screen and a 300-pixel dialog give a left of 90.
		BALayout.params(top()).left = 0;
		md._autocenter();
		assertEquals((screen.getWidth() - BALayout.params(top()).width) / 2, BALayout.params(top()).left, 1);
		((View) top().getParent()).performClick();
		assertEquals(-1, md._ppi);
		// closepopupfast on an empty stack must not throw; with one alert open, it closes it.
		md._closepopupfast();
		md._alert("5");
		App.idle();
		md._closepopupfast();
		assertEquals(-1, md._ppi);
		App.until(() -> md._closelock == 0);
		assertEquals(0, screen.getChildCount());
	}
}
