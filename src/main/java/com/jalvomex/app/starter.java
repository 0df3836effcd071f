/*
 * Android service that sets up the app's process-wide runtime object and forwards its own
 * lifecycle callbacks (create, start, task removed, timeout) as named events to the handler
 * methods registered from this class. A nested receiver restarts the service and passes along the
 * intent it received. Static fields hold connectivity flags and helpers shared across the process.
 * onCreate must build processBA, run the main class's process-global setup and register handlers
 * before any event is raised. _service_create uses _phoneevent1 and _provider, which are created
 * in _process_globals.
 */
package com.jalvomex.app;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.PhoneEvents;

import java.lang.reflect.Method;

@SuppressWarnings("ConstantConditions")
public class starter extends Service {
	/**
	 * Wraps the incoming broadcast under the extra key "b4a_internal_intent" so the started
	 * service can still reach the original intent.
	 */
	public static class starter_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (starter) OnReceive **");
			Intent in = new Intent(context, starter.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, true, BA.class);
		}

	}
	public static boolean _isconnected;
	public static boolean _iswificonnected;
	public static PhoneEvents _phoneevent1;
	public static fileprovider _provider;
	public static webrequestcontrol _server;
    static starter mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    @Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // processBA is static, so this setup runs only the first time the service is created in a
        // process; later re-creations reuse it.
        if (processBA == null) {
		processBA = new BA(this, null, null, "com.jalvomex.app", "com.jalvomex.app.starter");
		if (BA.isShellModeRuntimeCheck(processBA)) {processBA.raiseEvent2(null, true, "SHELL", false);}
		try {
        // Invokes the static initializeProcessGlobals method on the main class by reflection. Any
        // failure aborts creation as a RuntimeException.
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Registers this class's handler methods; handleStart later looks up "service_start" in
		// htSubs.
		processBA.loadHtSubs(this.getClass());
        ServiceHelper.init();
        }
         _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {processBA.raiseEvent2(null, true, "CREATE", true, "com.jalvomex.app.starter", processBA, _service, Common.Density);}
		processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
		// When runWaitForLayouts returns false, the service stops itself right after create.
		if (!ServiceHelper.StarterHelper.runWaitForLayouts()) {
			BA.LogInfo("stopping spontaneous created service");
			stopSelf();
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
	}
	@Override
			 public int onStartCommand(final Intent intent, int flags, int startId) {
	    // If the helper does not accept the start, the runnable is queued instead. It raises
	    // service_create, then runs the start handling, then clears the wait.
	    if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
	        @Override
	        public void run() {
	            handleStart(intent);
	        }}))
	    ServiceHelper.StarterHelper.addWaitForLayout(
	        new Runnable() {
	            @Override
	            public void run() {
	                processBA.setActivityPaused(false);
	                BA.LogInfo("** Service (starter) Create **");
	                processBA.raiseEvent(null, "service_create");
	                handleStart(intent);
	                ServiceHelper.StarterHelper.removeWaitForLayout();}});
     processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
			// 2 is Service.START_NOT_STICKY, so the system does not recreate the service on its
			// own after killing it.
			return 2;
	}
		@Override
		public void onTaskRemoved(Intent rootIntent) {
			super.onTaskRemoved(rootIntent);
            processBA.raiseEvent(null, "service_taskremoved");

		}
		private void handleStart(Intent intent) {
        BA.LogInfo("** Service (starter) Start **");
        Method startEvent = processBA.htSubs.get("service_start");
 if (startEvent != null) {
 // A start handler that declares a parameter receives the start intent as an IntentWrapper;
 // otherwise it is raised with no arguments.
 if (startEvent.getParameterTypes().length > 0) {
 IntentWrapper iw= ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
processBA.raiseEvent(null, "service_start", new Object[] {iw});
} else {
processBA.raiseEvent(null, "service_start");
}
}
   }
@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onTimeout(int startId) {
        BA.LogInfo("** Service (starter) Timeout **");
        // The handler receives a Map holding the single key "StartId".
        Map m = new Map();
        m.Initialize();
        m.Put("StartId", startId);
		processBA.raiseEvent(null, "service_timeout", m);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
     // Only logs; the service_destroy handler is not raised from here.
     BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }
public Common __c = null;
public main _main = null;
public mos_java _mos_java = null;
public dic _dic = null;
public mos _mos = null;
public splash _splash = null;
public firebasemessaging _firebasemessaging = null;
public httputils2service _httputils2service = null;
	public static Class<?> getObject() {
		return starter.class;
	}
/**
 * Always returns true.
 */
public static boolean  _application_error(B4AException _error,String _stacktrace) throws Exception{
return true;
}
public static void  _closelastpopup(PanelWrapper _pnl,final com.jalvomex.app.c_modal _md) throws Exception{
// The parent is null; resume runs synchronously until the Sleep step, then returns to the caller.
ResumableSub_CloseLastPopup rsub = new ResumableSub_CloseLastPopup(null,_pnl,_md);
rsub.resume(processBA, null);
}
public static class ResumableSub_CloseLastPopup extends BA.ResumableSub {
public ResumableSub_CloseLastPopup(com.jalvomex.app.starter parent,PanelWrapper _pnl,final com.jalvomex.app.c_modal _md) {
this.parent = parent;
this._pnl = _pnl;
this._md = _md;
}
com.jalvomex.app.starter parent;
PanelWrapper _pnl;
final com.jalvomex.app.c_modal _md;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Waits 150 ms unless a loading modal is active, then releases the close lock and removes the panel.
    while (true) {
        // Trace: 0 goes to 1. If _activeloadingmodal is false, 1 goes to 3, which sleeps and
        // returns; on resumption 7 leads to 6. If it is true, 1 goes straight to 6. State 6 sets
        // -1, so the next loop pass exits.
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 6;
if (_md._activeloadingmodal == false) { 
this.state = 3;
}
break;

case 3:
this.state = 6;
Common.Sleep(processBA,this,(int) (150));
this.state = 7;
return;
case 7:
this.state = 6;
break;

case 6:
this.state = -1;
_md._closelock = (int) (_md._closelock-1);
_pnl.RemoveView();
break;

            }
        }
    }
}
public static String  _gettoken() throws Exception{
// Reads "fcmtoken" from the store held by mostCurrent's mos instance, so onCreate must have set
// mostCurrent first.
return BA.ObjectToString(mostCurrent._mos._kvs._get("fcmtoken"));
}
public static String  _phoneevent_connectivitychanged(String _networktype,String _networkstate,IntentWrapper _extra) throws Exception{
// VPN events leave both flags unchanged, keeping the values from the underlying network. Example:
// WIFI/CONNECTED sets both to true, while MOBILE/CONNECTED sets _isconnected true and
// _iswificonnected false.
if ((_networktype).equals("VPN") == false) { 
_iswificonnected = ((_networkstate).equals("CONNECTED") && (_networktype).equals("WIFI"));
_isconnected = (_networkstate).equals("CONNECTED");
 };
Common.LogImpl("2720909",_networktype,0);
Common.LogImpl("2720910",_networkstate,0);
if ((_networkstate).equals("CONNECTED")) { 
if ((_networktype).equals("WIFI")) { 
}else if((_networktype).equals("MOBILE")) { 
 }else {
 };
 }else {
 };
return "";
}
public static String  _process_globals() throws Exception{
_server = new webrequestcontrol();
_phoneevent1 = new PhoneEvents();
_provider = new fileprovider();
// Both flags start true until the first connectivity event arrives.
_isconnected = Common.True;
_iswificonnected = Common.True;
return "";
}
public static String  _service_create() throws Exception{
// The "PhoneEvent" prefix routes connectivity changes to _phoneevent_connectivitychanged.
_phoneevent1.Initialize(processBA,"PhoneEvent");
_provider._initialize(processBA);
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
// Ends the automatic foreground mode before starting the server helper.
mostCurrent._service.StopAutomaticForeground();
_server._initialize(processBA);
return "";
}
public static String  _service_taskremoved() throws Exception{
return "";
}
}
