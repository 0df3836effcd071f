// Stand-in for the Basic4Android PhoneEvents library: raises <name>_ConnectivityChanged(type,
// state, intent) on each connectivity broadcast, with the network of the broadcast's NetworkInfo
// extra (or the active network when it has none).
package anywheresoftware.b4a.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

@SuppressWarnings("deprecation")
public class PhoneEvents {
	public void Initialize(final BA ba, String eventName) {
		final String event = eventName.toLowerCase() + "_connectivitychanged";
		BA.applicationContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				NetworkInfo ni = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				if (ni == null)
					ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
							.getActiveNetworkInfo();
				String type = ni == null ? "" : ni.getTypeName();
				String state = ni == null ? "DISCONNECTED" : ni.getState().toString();
				ba.raiseEvent(null, event, type, state,
						AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), intent));
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_EXPORTED);
	}
}
