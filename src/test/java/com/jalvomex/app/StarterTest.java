/*
 * Drives the starter service the way Android would deliver to it: connectivity broadcasts, an
 * explicit broadcast to starter_BR, and intents sent to firebasemessaging. @Before runs
 * App.start() before every test. connectivity() and push() build and send the intents and call
 * App.idle() so the receivers have run before the asserts. The asserts read starter's, mos's and
 * firebasemessaging's static fields, Robolectric's records of started services and posted
 * notifications, and the kvs store.
 */
package com.jalvomex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

/** The starter service, its receiver, connectivity and push messages, as Android delivers them. */
@RunWith(RobolectricTestRunner.class)
public class StarterTest {
	Application app;

	@Before
	public void start() throws Exception {
		App.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** A connectivity broadcast as Android sends it, with the network's type name and state. */
	void connectivity(int type, String typeName, NetworkInfo.DetailedState state) {
		// Arguments are detailed state, type, subtype 0, available, and the coarse state, which is
		// CONNECTED only for DetailedState.CONNECTED and DISCONNECTED for anything else.
		NetworkInfo ni = ShadowNetworkInfo.newInstance(state, type, 0, true, state == NetworkInfo.DetailedState.CONNECTED
				? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		// newInstance takes no type name, so mTypeName, the field NetworkInfo.getTypeName()
		// returns, is set by reflection.
		ReflectionHelpers.setField(ni, "mTypeName", typeName);
		Intent i = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		i.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ni);
		app.sendBroadcast(i);
		// The broadcast is only queued by sendBroadcast; App.idle() is called so the receiver has
		// handled it before the caller asserts.
		App.idle();
	}

	@Test
	public void connectivityBroadcastsSetTheFlagsAndVpnLeavesThem() {
		connectivity(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.DetailedState.CONNECTED);
		assertTrue(starter._isconnected && starter._iswificonnected);
		connectivity(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.DetailedState.CONNECTED);
		assertTrue(starter._isconnected);
		assertFalse(starter._iswificonnected);
		// Trace: WIFI up sets both flags, MOBILE up keeps _isconnected and clears
		// _iswificonnected, a VPN going down must leave _isconnected true, and only WIFI going
		// down then clears both.
		connectivity(ConnectivityManager.TYPE_VPN, "VPN", NetworkInfo.DetailedState.DISCONNECTED);
		assertTrue(starter._isconnected);
		connectivity(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.DetailedState.DISCONNECTED);
		assertFalse(starter._isconnected || starter._iswificonnected);
	}

	@Test
	public void broadcastToTheReceiverStartsTheStarterWithIt() {
		// Drops the start queued by App.start(), so the next started service can only come from
		// this broadcast.
		shadowOf(app).clearStartedServices();
		// setClass makes the intent explicit, so only starter_BR receives it.
		Intent broadcast = new Intent("com.jalvomex.app.WAKE").setClass(app, starter.starter_BR.class);
		app.sendBroadcast(broadcast);
		App.idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(starter.class.getName(), started.getComponent().getClassName());
		// The receiver's own intent must travel inside the service intent under
		// "b4a_internal_intent", with its action intact.
		Intent carried = started.getParcelableExtra("b4a_internal_intent");
		assertEquals("com.jalvomex.app.WAKE", carried.getAction());
		// Clearing _pass first proves that creating the service and delivering a start command
		// (flags 0, startId 2) sets it to mos._hashpass again.
		starter._server._pass = "";
		Robolectric.buildService(starter.class, started).create().startCommand(0, 2);
		assertEquals(mos._hashpass, starter._server._pass);
	}

	void push(Intent i) {
		app.sendBroadcast(i.setClass(app, firebasemessaging.class));
		App.idle();
	}

	@Test
	public void pushTokenIsStoredAndReturnedByGettoken() throws Exception {
		// Before any token arrives, _gettoken returns the four-letter string "null", not a Java
		// null.
		assertEquals("null", starter._gettoken());
		push(new Intent().putExtra("token", "tok-1"));
		assertEquals("tok-1", starter._gettoken());
		// A second token replaces the first, and the kvs store must hold it under "fcmtoken".
		push(new Intent().putExtra("token", "tok-2"));
		assertEquals("tok-2", mos._kvs._get("fcmtoken"));
	}

	@Test
	public void pushMessagePostsOneNotificationThatOpensMain() {
		// Two messages with different tags must still leave one notification, id 1, showing the
		// second message's title and body.
		push(new Intent().putExtra("title", "عنوان").putExtra("body", "متن").putExtra("tag", "t1"));
		push(new Intent().putExtra("title", "دوم").putExtra("body", "متن دوم").putExtra("tag", "t2"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(nm).getAllNotifications();
		assertEquals(1, all.size());
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("دوم", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("متن دوم", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.icon, n.getSmallIcon().getResId());
		// The notification's channel is looked up by its id and must have high importance.
		assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel(n.getChannelId()).getImportance());
		// getSavedIntent unwraps the PendingIntent; it must open main and carry the message's tag
		// as "Notification_Tag".
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(main.class.getName(), open.getComponent().getClassName());
		assertEquals("t2", open.getStringExtra("Notification_Tag"));
	}

	@Test
	public void subscribeToTopicsSubscribesEachGiven() throws Exception {
		// An empty array subscribes nothing; a filled one must give Topics in the order given.
		firebasemessaging._subscribetotopics(new Object[0]);
		assertTrue(firebasemessaging._fm.Topics.isEmpty());
		firebasemessaging._subscribetotopics(new Object[] {"news", "all"});
		assertEquals(List.of("news", "all"), firebasemessaging._fm.Topics);
	}
}
