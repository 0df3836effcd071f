// Stand-in for the Basic4Android runtime's ServiceHelper and its StarterHelper: the starter
// service's start. A start runs at once unless a wait for layouts is queued; the queued work runs
// when runWaitForLayouts is called. This stand-in cannot tell a spontaneous creation from a start
// that Android is about to deliver, so runWaitForLayouts always answers that the start goes on.
package anywheresoftware.b4a.objects;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
	private final Service service;

	public ServiceHelper(Service service) {
		this.service = service;
	}

	public static void init() {
	}

	public void StopAutomaticForeground() {
		service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
	}

	public static class StarterHelper {
		private static final ArrayList<Runnable> waitForLayouts = new ArrayList<Runnable>();

		public static void startServiceFromReceiver(Context context, Intent intent, boolean keepAwake, Class<?> ba) {
			context.startService(intent);
		}

		public static boolean runWaitForLayouts() {
			ArrayList<Runnable> queued = new ArrayList<Runnable>(waitForLayouts);
			for (Runnable r : queued)
				r.run();
			return true;
		}

		public static boolean onStartCommand(BA ba, Runnable handleStart) {
			if (!waitForLayouts.isEmpty())
				return false;
			handleStart.run();
			return true;
		}

		public static void addWaitForLayout(Runnable r) {
			waitForLayouts.add(r);
		}

		public static void removeWaitForLayout() {
			if (!waitForLayouts.isEmpty())
				waitForLayouts.remove(0);
		}

		/** The intent that started the service: the broadcast it carries, when it carries one. */
		public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA ba) {
			Intent inner = intent == null ? null : (Intent) intent.getParcelableExtra("b4a_internal_intent");
			return (IntentWrapper) AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), inner != null ? inner : intent);
		}
	}
}
