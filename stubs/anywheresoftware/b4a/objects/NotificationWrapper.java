// Stand-in for the Basic4Android runtime's NotificationWrapper: a notification on its own channel
// that opens an activity when tapped.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
	public final int IMPORTANCE_HIGH = NotificationManager.IMPORTANCE_HIGH;
	private Notification.Builder builder;

	public void Initialize2(int importance) {
		String channel = "channel_" + importance;
		manager().createNotificationChannel(new NotificationChannel(channel, "Notifications", importance));
		builder = new Notification.Builder(BA.applicationContext, channel).setAutoCancel(true);
	}

	public void setIcon(String drawableName) {
		builder.setSmallIcon(BA.applicationContext.getResources().getIdentifier(drawableName, "drawable",
				BA.packageName));
	}

	/** Title, body, a tag sent to the activity as "Notification_Tag", and the activity to open. */
	public void SetInfo2New(BA ba, CharSequence title, CharSequence body, CharSequence tag, Object activity) {
		Intent i = new Intent(BA.applicationContext, (Class<?>) activity);
		i.putExtra("Notification_Tag", String.valueOf(tag));
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		builder.setContentTitle(title).setContentText(body).setContentIntent(PendingIntent.getActivity(
				BA.applicationContext, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	}

	public void Notify(int id) {
		manager().notify(id, builder.build());
	}

	private static NotificationManager manager() {
		return (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
