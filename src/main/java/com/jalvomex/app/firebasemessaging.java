/*
 * Handles Firebase Cloud Messaging broadcasts and turns incoming data messages into local
 * notifications. On each broadcast, onReceive builds the shared processBA once, then raises
 * receiver_receive, which hands the intent to the static _fm wrapper. The wrapper is initialized
 * with the prefix "fm", which matches the names of the _fm_messagearrived and _fm_tokenrefresh
 * handlers. _fm must already exist before any broadcast or topic subscription uses it.
 */
package com.jalvomex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.FirebaseNotificationsService;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.ReceiverHelper;

public class firebasemessaging extends BroadcastReceiver{
    static firebasemessaging mostCurrent;
    private static boolean firstTime = true;

    
        public static BA processBA;
private ReceiverHelper _receiver;
        public static FirebaseNotificationsService.FirebaseMessageWrapper _fm;
/**
 * Converts each element to a string and subscribes the shared _fm wrapper to it, so an empty array
 * subscribes to nothing.
 */
public static String _subscribetotopics(Object[] _topics) throws Exception{
for (Object _topic : _topics) {
_fm.SubscribeToTopic(BA.ObjectToString(_topic));
 }
return "";
}
public static String  _fm_messagearrived(FirebaseNotificationsService.RemoteMessageWrapper _message) throws Exception{
NotificationWrapper _n = null;
Common.LogImpl("217760257", "Message arrived", 0);
Common.LogImpl("217760258", ("Message data: "+Common.SmartStringFormatter("",_message.GetData().getObject())), 0);
// The notification opens the main module, read through mostCurrent, so onReceive must have set
// mostCurrent before this handler runs.
_n = new NotificationWrapper();
_n.Initialize2(_n.IMPORTANCE_HIGH);
_n.setIcon("icon");
// title, body and tag come from the message data payload
_n.SetInfo2New(processBA,BA.ObjectToCharSequence(_message.GetData().Get((Object)("title"))),BA.ObjectToCharSequence(_message.GetData().Get((Object)("body"))),BA.ObjectToCharSequence(_message.GetData().Get((Object)("tag"))),(Object)(mostCurrent._main.getObject()));
// The fixed id 1 makes each new message replace the previous notification instead of adding
// another.
_n.Notify((int) (1));
return "";
}
public static String  _fm_tokenrefresh(String _token) throws Exception{
Common.LogImpl("217825793", ("TokenRefresh: "+_token), 0);
// Stores the token in the mos key-value store under "fcmtoken", overwriting the previous token.
mostCurrent._mos._kvs._put("fcmtoken",_token);
return "";
}
public static String  _process_globals() throws Exception{
_fm = new FirebaseNotificationsService.FirebaseMessageWrapper();
return "";
}
public static String  _receiver_receive(boolean _firsttime,IntentWrapper _intent) throws Exception{
// Initializes the wrapper only on the first broadcast, so it is set up once per process.
if (_firsttime) { 
_fm.Initialize(processBA,"fm");};
_fm.HandleIntent((android.content.Intent)(_intent.getObject()));
return "";
}

public static Class<?> getObject() {
    return firebasemessaging.class;
}

@Override
public void onReceive(Context context, Intent intent) {
    mostCurrent = this;
    // On the first broadcast of a process, this creates processBA and runs main's process-globals
    // setup by reflection; any failure aborts the receive with a RuntimeException.
    if (processBA == null) {
        processBA = new BA(context, null, null, BA.SharedProcessBA.ModuleType.RECEIVER, "com.jalvomex.app.firebasemessaging");
    if (BA.isShellModeRuntimeCheck(processBA)) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
         try {
                        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
        // Registers this class's methods so that raiseEvent can find receiver_receive.
        processBA.loadHtSubs(this.getClass());
    }
    _receiver = new ReceiverHelper(this);
     if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true,"CREATE", true, "com.jalvomex.app.firebasemessaging", processBA,_receiver, Common.Density);}
    processBA.setActivityPaused(false);
        BA.LogInfo("*** Receiver (firebasemessaging) Receive " + (firstTime ? "(first time)" : "") + " ***");
     IntentWrapper w = new IntentWrapper();
     w.setObject(intent);
    // firstTime is true only on the first broadcast since the class loaded, and the next line
    // clears it.
    processBA.raiseEvent(null, "receiver_receive", firstTime, w);
    firstTime = false;
}

public Common __c = null;
public main _main = null;
public starter _starter = null;
public mos_java _mos_java = null;
public dic _dic = null;
public mos _mos = null;
public splash _splash = null;
public httputils2service _httputils2service = null;
}
