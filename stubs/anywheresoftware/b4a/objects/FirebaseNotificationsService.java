// Stand-in for the Firebase Cloud Messaging library, which cannot be had here. It reads the intent
// handed to HandleIntent: a String extra "token" is a new token (event <name>_TokenRefresh); any
// other intent is a message whose data are the intent's String extras (event <name>_MessageArrived).
// The topics it is asked to subscribe to are kept in Topics.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.os.Bundle;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FirebaseNotificationsService {
	public static class FirebaseMessageWrapper {
		public final ArrayList<String> Topics = new ArrayList<String>();
		private BA ba;
		private String event;

		public void Initialize(BA ba, String eventName) {
			this.ba = ba;
			this.event = eventName.toLowerCase();
		}

		public void SubscribeToTopic(String topic) {
			Topics.add(topic);
		}

		public void HandleIntent(Intent intent) {
			Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
			if (extras.getString("token") != null) {
				ba.raiseEvent(null, event + "_tokenrefresh", extras.getString("token"));
				return;
			}
			LinkedHashMap<Object, Object> data = new LinkedHashMap<Object, Object>();
			for (String k : extras.keySet()) {
				if (extras.get(k) instanceof String)
					data.put(k, extras.getString(k));
			}
			RemoteMessageWrapper m = new RemoteMessageWrapper();
			m.setObject(data);
			ba.raiseEvent(null, event + "_messagearrived", m);
		}
	}

	public static class RemoteMessageWrapper extends AbsObjectWrapper<java.util.Map<Object, Object>> {
		public Map GetData() {
			return (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), getObject());
		}
	}
}
