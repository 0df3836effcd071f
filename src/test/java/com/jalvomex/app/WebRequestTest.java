/*
 * Exercises starter._server's requests, file and image downloads, cancelling and AES helpers
 * against App.Server, a local HTTP server created fresh in @Before and stopped in @After. Each
 * test first sets replies, delays or status codes for paths on the server, then calls the server
 * code. request() waits for a request's resumable sub through App.await. App.until polls for work
 * that ends on its own, such as downloads, popups and wake-lock release. The asserts read
 * server.requests, which records each request received, the callbacks collected in cb.calls, the
 * modal's popups, the latest toast and the cache folder.
 */
package com.jalvomex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** webrequestcontrol's requests and downloads, through starter._server, against a local server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebRequestTest {
	/**
	 * Toast expected when the server cannot be reached (error 1) and, at 416, after a download is
	 * cancelled mid-stream.
	 */
	static final String NO_INTERNET = "ارتباط با اینترنت قطع شده!";
	/**
	 * Toast expected when the server answers with text that is not JSON (error 2).
	 */
	static final String SERVER_LOST = "ارتباط با سرور قطع شده!";
	main m;
	c_modal md;
	App.Server server;
	/**
	 * One callback recorder per test; its calls pile up in order, so later asserts compare against
	 * every call made so far in the test.
	 */
	final App.Callback cb = new App.Callback();

	@Before
	public void start() throws Exception {
		m = App.start();
		md = main._modal;
		server = new App.Server();
	}

	@After
	public void stop() {
		server.stop();
	}


	/**
	 * Blocks until the request's resumable sub ends and takes its result as a Map.
	 */
	Map request(String url, Map opt) throws Exception {
		return (Map) App.await(starter._server._request(url, opt));
	}

	@Test
	public void apiCallPostsTheDataAndReturnsTheReply() throws Exception {
		server.reply("/appapi/login/", "{\"ok\":1,\"name\":\"علی\"}");
		md._loading(true);
		// A short name is posted to "/appapi/<name>/"; "target" and "callback" name the object and
		// sub to call with the reply, and "modal" is where popups go.
		Map r = request("login", App.map("data", App.map("user", "u1").getObject(), "target", cb, "callback", "done", "modal", md));
		assertEquals(1, r.Get("ok"));
		assertEquals("علی", r.Get("name"));
		String[] sent = server.requests.get(0);
		assertEquals("POST", sent[0]);
		JSONObject body = new JSONObject(sent[2]);
		assertEquals("u1", body.getString("user"));
		// Besides the caller's data, the posted JSON must carry versioncode 1, the device's
		// ANDROID_ID as uniqid, and token and build keys.
		assertEquals(1, body.getInt("versioncode"));
		assertEquals(App.ANDROID_ID, body.getString("uniqid"));
		assertTrue(body.has("token") && body.has("build"));
		// The fourth recorded field must be exactly 16 letters or digits.
		assertTrue(sent[3].matches("[a-zA-Z0-9]{16}"));
		// The callback gets the same map object that the request returns, recorded as "done:" plus
		// its text.
		assertEquals(List.of("done:" + r.getObject()), cb.calls);
		// The loading popup opened before the call must be closed once the reply is handled,
		// leaving no popup index.
		assertEquals(-1, md._ppi);
	}

	@Test
	public void apiErrorsOpenAnAlertOrAToastOrRestart() throws Exception {
		// Error type "alert" must open a popup with the message, any other type a toast, and type
		// "action" with msg "restart" must start main again and finish the current one.
		server.reply("/appapi/a/", "{\"error\":{\"msg\":\"خطا\",\"type\":\"alert\"}}");
		server.reply("/appapi/t/", "{\"error\":{\"msg\":\"پیام\",\"type\":\"other\"}}");
		server.reply("/appapi/r/", "{\"error\":{\"msg\":\"restart\",\"type\":\"action\"}}");
		request("a", App.map("data", App.map().getObject(), "modal", md));
		// The newest popup sits at index _ppi, and its first child is the message text.
		assertEquals("خطا", ((TextView) md._ppp[md._ppi].getObject().getChildAt(0)).getText().toString());
		request("t", App.map("data", App.map().getObject(), "modal", md));
		assertEquals("پیام", ShadowToast.getTextOfLatestToast());
		request("r", App.map("data", App.map().getObject(), "modal", md));
		assertEquals(main.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		assertTrue(m.isFinishing());
	}

	@Test
	public void unreachableServerGivesError1AndTextThatIsNoJsonGivesError2() throws Exception {
		// "<html>" is not JSON, so the request must end with error 2 rather than throw.
		server.reply("/appapi/bad/", "<html>");
		assertEquals(2, request("bad", App.map("data", App.map().getObject())).Get("error"));
		assertEquals(SERVER_LOST, ShadowToast.getTextOfLatestToast());
		// With the server stopped the connection fails, giving error 1 and the other toast.
		server.stop();
		assertEquals(1, request("bad", App.map("data", App.map().getObject())).Get("error"));
		assertEquals(NO_INTERNET, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void absoluteUrlIsDownloadedAndReadAsApi() throws Exception {
		server.reply("/x.json", "{\"v\":[1,2]}");
		// A full URL skips the "/appapi/" path, and with type "api" the reply is still parsed as
		// JSON; it must be fetched with GET.
		Map r = request(server.url("/x.json"), App.map("type", "api"));
		assertEquals(List.of(1, 2), r.Get("v"));
		assertEquals("GET", server.requests.get(0)[0]);
	}

	@Test
	public void actionsOpenTipsAlertsPromptsAndAToast() throws Exception {
		// One tip, one alert, one prompt and a toast in a single reply.
		server.reply("/appapi/act/", "{\"actions\":{\"tips\":[\"نکته\"],\"alerts\":[\"هشدار\"],"
				+ "\"prompts\":[{\"matn\":\"بپرس\",\"pid\":5,\"link\":\"win://splash\"}],\"toast\":\"سلام\"}}");
		// The alert opened beforehand must not stay in front: after the reply, popups 0, 1 and 2
		// must be the tip, the alert and the prompt, in that order.
		md._alert("قدیمی");
		request("act", App.map("data", App.map().getObject(), "modal", md));
		App.until(() -> md._ppi == 2);
		assertEquals("سلام", ShadowToast.getTextOfLatestToast());
		assertEquals("نکته", text(0));
		assertEquals("هشدار", text(1));
		assertEquals("بپرس", text(2));
		// Clicking the prompt's third child must send a second request whose body carries the
		// prompt's pid, 5.
		md._ppp[2].getObject().getChildAt(2).performClick();
		App.until(() -> server.requests.size() == 2);
		assertEquals(5, new JSONObject(server.requests.get(1)[2]).getInt("pid"));
	}

	String text(int popup) {
		View v = md._ppp[popup].getObject().getChildAt(0);
		return ((TextView) v).getText().toString();
	}

	@Test
	public void duplicateUniqueRequestSendsNothing() throws Exception {
		// The 300 ms delay keeps the first request in flight while the second, marked unique, is
		// made.
		server.delays.put("/appapi/d/", 300);
		server.reply("/appapi/d/", "{\"n\":1}");
		anywheresoftware.b4a.keywords.Common.ResumableSubWrapper first = starter._server._request("d",
				App.map("data", App.map().getObject()));
		// The same name sent with "unique" 1 during the first request must return an empty map at
		// once and send nothing.
		Map second = request("d", App.map("data", App.map().getObject(), "unique", 1));
		assertEquals(0, second.getSize());
		assertEquals(1, ((Map) App.await(first)).Get("n"));
		assertEquals(1, server.requests.size());
	}

	@Test
	public void downloadFileStoresItReportsProgressAndHoldsAWakeLock() throws Exception {
		String url = server.url("/files/a.bin");
		// 4000 bytes sent slowly over 1500 ms, so progress can be seen and the wake lock checked
		// while the download runs.
		server.replies.put("/files/a.bin", new byte[4000]);
		server.delays.put("/files/a.bin", 1500);
		starter._server._downloadfile(url, cb, "filedone");
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		App.until(() -> cb.calls.contains("filedone"));
		// A report at the halfway point, 2000 of 4000 bytes, must be among the progress calls, and
		// "filedone" must be the last call.
		assertTrue(cb.calls.contains("progress:2000/4000"));
		assertEquals("filedone", cb.calls.get(cb.calls.size() - 1));
		File f = new File(mos._appfolder_cache, mos._urltofilename(null, url));
		assertEquals(4000, f.length());
		App.until(() -> !lock.isHeld());
		assertFalse(lock.isHeld());
		// The file is now in the cache, so asking again must call back at once, with no wait and
		// no second request to the server.
		starter._server._downloadfile(url, cb, "filedone");
		assertEquals(List.of("filedone", "filedone"), cb.calls.subList(cb.calls.size() - 2, cb.calls.size()));
		assertEquals(1, server.requests.size());
	}

	ConcreteViewWrapper imageView() {
		ImageViewWrapper iv = new ImageViewWrapper();
		iv.Initialize(main.processBA, "");
		iv.setVisible(false);
		// Rewraps the view as a ConcreteViewWrapper, the type _downloadimage takes; it starts
		// hidden so the download's showing it can be checked.
		return (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), iv.getObject());
	}

	static Bitmap background(ConcreteViewWrapper iv) {
		// The downloaded image is expected as the view's background, set as a BitmapDrawable.
		return ((BitmapDrawable) iv.getObject().getBackground()).getBitmap();
	}

	@Test
	public void downloadImageDrawsItRoundOrAtFullWidth() throws Exception {
		// A 60 × 90 red PNG whose size makes the two drawing modes give different sizes.
		Bitmap b = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, png);
		server.replies.put("/img/p.png", png.toByteArray());
		ConcreteViewWrapper round = imageView(), full = imageView();
		// Size 40 with -1 must give a 40 × 40 picture and make the hidden view visible.
		App.await(starter._server._downloadimage(server.url("/img/p.png"), cb, "imgdone", round, 40, -1));
		assertEquals(40, background(round).getWidth());
		assertEquals(40, background(round).getHeight());
		assertEquals(View.VISIBLE, round.getObject().getVisibility());
		// Size 30 with 0 must keep the aspect: 30 × 90 / 60 = 45 high; the image comes from the
		// cache, so the server sees one request in all.
		App.await(starter._server._downloadimage(server.url("/img/p.png"), cb, "imgdone", full, 30, 0));
		assertEquals(45, full.getHeight());
		assertEquals(List.of("imgdone", "imgdone"), cb.calls);
		assertEquals(1, server.requests.size());
	}

	@Test
	public void failedImageShowsTryAgainAndAnUnreadableCacheFileIsDeleted() throws Exception {
		// A 404 must end in the tryagain toast and no callback.
		server.codes.put("/img/none.png", 404);
		App.await(starter._server._downloadimage(server.url("/img/none.png"), cb, "imgdone", imageView(), 40, -1));
		assertEquals(dic._lib(null, "tryagain"), ShadowToast.getTextOfLatestToast());
		assertTrue(cb.calls.isEmpty());
		String url = server.url("/img/broken.png");
		File f = new File(mos._appfolder_cache, mos._urltofilename(null, url));
		// Three bytes that are no image, planted under the name the download would use in the
		// cache.
		Files.write(f.toPath(), new byte[] {1, 2, 3});
		App.await(starter._server._downloadimage(url, cb, "imgdone", imageView(), 40, -1));
		assertFalse(f.exists());
		assertEquals(List.of("imgdone"), cb.calls);
	}

	@Test
	public void cancelWhileStreamingFailsTheDownloadAndIgnoresAnUnknownUrl() throws Exception {
		// 20000 bytes over 2000 ms, so the download is still streaming when the cancel comes.
		String url = server.url("/files/slow.bin");
		server.replies.put("/files/slow.bin", new byte[20000]);
		server.delays.put("/files/slow.bin", 2000);
		starter._server._downloadfile(url, cb, "filedone");
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		// Waits for the halfway report, 10000 of 20000, so the cancel lands mid-stream.
		App.until(() -> cb.calls.contains("progress:10000/20000"));
		starter._server._cancelrequest(url);
		int calls = cb.calls.size();
		// The job must be gone from _requestjobs as soon as _cancelrequest returns.
		assertFalse(starter._server._requestjobs.ContainsKey(url));
		// Cancelling a URL with no job must not throw.
		starter._server._cancelrequest("http://127.0.0.1/unknown");
		// Waits until the wake lock is released and some toast has been shown, then requires the
		// no-internet toast and no callback after the cancel.
		App.until(() -> !lock.isHeld() && ShadowToast.getTextOfLatestToast() != null);
		assertFalse(lock.isHeld());
		assertEquals(NO_INTERNET, ShadowToast.getTextOfLatestToast());
		assertEquals(calls, cb.calls.size());
		// cancelled once its bytes arrived, before the main thread handled its end
		starter._server._downloadfile(server.url("/files/small.bin"), cb, "filedone");
		App.idle();
		// isIdle() stays true until the download's thread posts its end to the main looper; the
		// loop sleeps until then and, without idling the looper, cancels before that end is
		// handled.
		while (shadowOf(Looper.getMainLooper()).isIdle())
			Thread.sleep(10);
		starter._server._cancelrequest(server.url("/files/small.bin"));
		App.until(() -> cb.calls.contains("filedone"));
	}

	@Test
	public void aesEncryptThenDecryptGivesTheTextBack() throws Exception {
		// Passwords of 16, 24 and 32 characters, the three key sizes AES takes in bytes when each
		// character is one byte.
		for (String pass : new String[] {"0123456789abcdef", "0123456789abcdef01234567", "0123456789abcdef0123456789abcdef"}) {
			starter._server._pass = pass;
			String iv = starter._server._generateiv();
			assertTrue(iv.matches("[a-zA-Z0-9]{16}"));
			String cipher = starter._server._aes_encrypt("سلام {\"a\":1}", iv);
			// The text mixes non-ASCII letters and JSON, so the round trip must keep every
			// character.
			assertEquals("سلام {\"a\":1}", starter._server._aes_decrypt(cipher, iv));
		}
	}
}
