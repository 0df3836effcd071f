/*
 * Runs the app's HTTP requests through httpjob and httputils2service and handles their replies.
 * _request builds a job for a URL, posts JSON with session fields added or downloads, and waits
 * for the job's "jobdone" event. It then either parses an API reply and acts on its error or
 * actions fields, or writes a file or image into the cache folder, and returns a result map
 * through its resumable sub. Jobs in flight are kept in _requestjobs by URL, which _cancelrequest
 * and the once-a-second progress timer also read. _initialize must run first, because it prepares
 * that map, the timer and the AES key string.
 */
package com.jalvomex.app;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.encryption.CipherWrapper;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;

import java.lang.reflect.Method;
import java.util.HashMap;

public class webrequestcontrol
extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance shares it; it is filled from the class's subs on the first
     * initialize and reused afterwards.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates the BA only once per instance and loads the sub table only once per class. Either
     * branch then runs _class_globals, which replaces every global with a fresh object.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.jalvomex.app.webrequestcontrol");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", webrequestcontrol.class).invoke(this, new Object[] {null});
		}
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    /**
     * Maps each request URL to its httpjob while the request is in flight. _request adds the entry
     * before sending and removes it when the reply comes back; _cancelrequest also removes it.
     */
    public Common __c = null;
public Map _requestjobs = null;
/**
 * Enabled by _downloadfile and disabled by its own tick once _requestjobs is empty; _initialize
 * sets its interval to 1000 ms.
 */
public Timer _downloadfileprogresstimer = null;
public Phone.PhoneWakeState _pw = null;
public StringUtils _su = null;
/**
 * The AES key is this string's UTF-8 bytes, so that byte length must be a valid AES key size (16,
 * 24 or 32). _initialize sets it from mos._hashpass.
 */
public String _pass = "";
public main _main = null;
public starter _starter = null;
public mos_java _mos_java = null;
public dic _dic = null;
public mos _mos = null;
public splash _splash = null;
public firebasemessaging _firebasemessaging = null;
public httputils2service _httputils2service = null;
/**
 * Undoes _aes_encrypt: it Base64-decodes the text, then decrypts with AES-CBC and PKCS5 padding.
 * The key comes from _pass and the IV from the UTF-8 bytes of _ivs, which must be 16 bytes long. A
 * wrong key, IV or padding throws.
 */
public String  _aes_decrypt(String _cipher,String _ivs) throws Exception{
byte[] _clearbytes = null;
byte[] _raw = null;
byte[] _iv = null;
CipherWrapper.KeyGeneratorWrapper _k = null;
CipherWrapper _c1 = null;
_clearbytes = _su.DecodeBase64(_cipher);
_raw = _pass.getBytes("UTF8");
_iv = _ivs.getBytes("UTF8");
_k = new CipherWrapper.KeyGeneratorWrapper();
_c1 = new CipherWrapper();
_k.Initialize("AES");
_k.KeyFromBytes(_raw);
_c1.Initialize("AES/CBC/PKCS5Padding");
_c1.setInitialisationVector(_iv);
_clearbytes = _c1.Decrypt(_clearbytes,_k.getKey(),__c.True);
String _s = __c.BytesToString(_clearbytes,(int) (0),_clearbytes.length,"UTF8");
return _s;
}
/**
 * Encodes the UTF-8 bytes of the clear text with the same key, IV and cipher settings as
 * _aes_decrypt, and returns the cipher bytes as Base64.
 */
public String  _aes_encrypt(String _clear,String _ivs) throws Exception{
byte[] _clearbytes = null;
byte[] _raw = null;
byte[] _iv = null;
CipherWrapper.KeyGeneratorWrapper _k = null;
CipherWrapper _c1 = null;
_clearbytes = _clear.getBytes("UTF8");
_raw = _pass.getBytes("UTF8");
_iv = _ivs.getBytes("UTF8");
_k = new CipherWrapper.KeyGeneratorWrapper();
_c1 = new CipherWrapper();
_k.Initialize("AES");
_k.KeyFromBytes(_raw);
_c1.Initialize("AES/CBC/PKCS5Padding");
_c1.setInitialisationVector(_iv);
_clearbytes = _c1.Encrypt(_clearbytes,_k.getKey(),__c.True);
return _su.EncodeBase64(_clearbytes);
}
/**
 * An ID that isn't in _requestjobs is only logged. Otherwise the counting stream on the job's tag
 * is closed if it was opened, and the entry is dropped so the progress timer stops reporting that
 * job.
 */
public String  _cancelrequest(String _urlasid) throws Exception{
httpjob _myhttpjob = null;
httputils2service._jobtag _jt = null;
if (_requestjobs.ContainsKey((Object)(_urlasid))==__c.False) { 
__c.LogImpl("27536642","Ignoring cancel request.",0);
return "";
 };
_myhttpjob = (httpjob) (_requestjobs.Get((Object)(_urlasid)));
// The cast holds because _request gives every job it registers a _jobtag.
_jt = (httputils2service._jobtag)(_myhttpjob._tag);
if (_jt.CountingStream.IsInitialized()) { 
_jt.CountingStream.Close();};
_requestjobs.Remove((Object)(_urlasid));
return "";
}
public String  _class_globals() throws Exception{
_requestjobs = new Map();
_downloadfileprogresstimer = new Timer();
_pw = new Phone.PhoneWakeState();
_su = new StringUtils();
_pass = "";
return "";
}
/**
 * A file already in the cache fires the event at once with no arguments. Otherwise a "file"
 * request starts whose tag names the progress event (eventname "img" gives "img_progress") and its
 * target. The timer and the partial wake lock start only if the timer is off, so downloads running
 * together share one lock.
 */
public String  _downloadfile(String _url,Object _target,String _eventname) throws Exception{
// a cached file is reported as ready right away
if (__c.File.Exists(mos._appfolder_cache,mos._urltofilename(getActivityBA(),_url))) { 
__c.CallSubNew(ba,_target,_eventname);
return "";
 };
// The returned resumable sub isn't awaited; completion comes through the callback that _request
// calls after writing the file.
_request(_url,__c.createMap(new Object[] {(Object)("target"),_target,(Object)("callback"),(Object)(_eventname),(Object)("type"),(Object)("file"),(Object)("tag"),(Object)(__c.createMap(new Object[] {(Object)("ProgressEventName"),(Object)(_eventname+"_progress"),(Object)("ProgressTarget"),_target}).getObject())}));
if (_downloadfileprogresstimer.getEnabled()==__c.False) { 
_downloadfileprogresstimer.setEnabled(__c.True);
_pw.PartialLock(ba);
 };
return "";
}
/**
 * Each tick sends every job's byte count and total to its progress event, but only when the job
 * has tag data and a counting stream.
 */
public String  _downloadfileprogresstimer_tick() throws Exception{
int _i = 0;
BA.IterableList _jobs;
int _jobcount;
httputils2service._jobtag _jt = null;
Map _data = null;
// no more jobs: stop the timer and release the wake lock
if (_requestjobs.getSize()==0) { 
_downloadfileprogresstimer.setEnabled(__c.False);
_pw.ReleasePartialLock();
return "";
 };
_jobs = _requestjobs.Values();
_jobcount = _jobs.getSize();
for (_i = 0; _i < _jobcount; _i++) {
_jt = (httputils2service._jobtag)(((httpjob) _jobs.Get(_i))._tag);
_data = new Map();
// Data wraps the request's "tag" option; requests without one get an uninitialized map and are
// skipped below.
_data = _jt.Data;
if (_data.IsInitialized() && _jt.CountingStream.IsInitialized()) { 
// The arguments are the bytes counted so far and the job's Total.
__c.CallSubNew3(ba,_data.Get((Object)("ProgressTarget")),BA.ObjectToString(_data.Get((Object)("ProgressEventName"))),_jt.CountingStream.getCount(),_jt.Total);
 }
};
return "";
}
/**
 * Shows the image at _url in _iv, using the cached file and downloading it first when needed. The
 * event on _target is called at the end if it exists. A failed download shows a toast and returns
 * Null without calling the event.
 */
public Common.ResumableSubWrapper  _downloadimage(String _url,Object _target,String _eventname,ConcreteViewWrapper _iv,int _width,int _roundborder) throws Exception{
ResumableSub_DownloadImage rsub = new ResumableSub_DownloadImage(this,_url,_target,_eventname,_iv,_width,_roundborder);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_DownloadImage extends BA.ResumableSub {
public ResumableSub_DownloadImage(webrequestcontrol parent,String _url,Object _target,String _eventname,ConcreteViewWrapper _iv,int _width,int _roundborder) {
this.parent = parent;
this._url = _url;
this._target = _target;
this._eventname = _eventname;
this._iv = _iv;
this._width = _width;
this._roundborder = _roundborder;
}
webrequestcontrol parent;
String _url;
Object _target;
String _eventname;
ConcreteViewWrapper _iv;
int _width;
int _roundborder;
String _cachefilename = "";
Map _j = null;
float _height = 0f;
CanvasWrapper.BitmapWrapper _bm = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            switch (state) {
                case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;
case 0:
this.state = 1;
_cachefilename = mos._urltofilename(parent.getActivityBA(),_url);
break;

case 1:
this.state = 8;
// A download runs only when the file isn't cached and the URL is a link; every other case goes
// straight to state 8.
if (parent.__c.File.Exists(mos._appfolder_cache,_cachefilename)==parent.__c.False && mos._islink(parent.getActivityBA(),_url)) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
// Waits for "complete" from the request's resumable sub; result[0] is the map that _request
// returns.
parent.__c.WaitFor("complete", ba, this, parent._request(_url,parent.__c.createMap(new Object[] {(Object)("type"),(Object)("image")})));
this.state = 29;
return;
case 29:
this.state = 4;
_j = (Map) result[0];
break;

case 4:
this.state = 7;
if (mos._haswebrequesterror(parent.getActivityBA(),_j)) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
mos._toast(parent.getActivityBA(),dic._tr(parent.getActivityBA(),dic._lib(parent.getActivityBA(),"tryagain")));
parent.__c.ReturnFromResumableSub(this,parent.__c.Null);
return;

case 7:
this.state = 8;
break;

case 8:
this.state = 25;
// If the file is still missing, for example for a URL that isn't a link, loading is skipped and
// only the callback runs.
if (parent.__c.File.Exists(mos._appfolder_cache,_cachefilename)) { 
this.state = 10;
}
break;

case 10:
this.state = 11;
break;

case 11:
this.state = 24;
// catchState 23 sends any exception raised while the image loads to the cleanup in state 23.
this.catchState = 23;
this.state = 13;
break;

case 13:
this.state = 14;
this.catchState = 23;
// With _height equal to _width, the round case loads into a square box.
_height = _width;
break;

case 14:
// -1: round image, 0: full width with the bitmap's height
this.state = 21;
// Any other value, such as 5, only makes the view visible without setting an image.
switch (_roundborder) {
case -1:
this.state = 16;
break;
case 0:
this.state = 18;
break;
default:
this.state = 20;
break;
}
break;

case 16:
this.state = 21;
// The bitmap is loaded without keeping its aspect ratio, stretched to width by width, and then
// made round by _createroundbitmap.
_iv.SetBackgroundImageNew((Bitmap)(mos._createroundbitmap(parent.getActivityBA(),(B4XViewWrapper.B4XBitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Bitmap)(parent.__c.LoadBitmapResize(mos._appfolder_cache,_cachefilename,_width,(int) (_height),parent.__c.False).getObject()))),_width).getObject()));
 break;
case 18:
this.state = 21;
_bm = new CanvasWrapper.BitmapWrapper();
// The height bound of width*100 leaves width as the real limit, so the aspect ratio is kept. With
// width 300, a 600x400 image loads as 300x200, and the view height becomes 200.
_bm = parent.__c.LoadBitmapResize(mos._appfolder_cache,_cachefilename,_width,(int) (_width*100),parent.__c.True);
_iv.setHeight(_bm.getHeight());
_iv.SetBackgroundImageNew((Bitmap)(_bm.getObject()));
 break;
case 20:
this.state = 21;
break;

case 21:
this.state = 24;
_iv.setVisible(parent.__c.True);
break;

case 23:
// a cached file that can't be loaded is removed
this.state = 24;
this.catchState = 0;
// Deleting the file makes the next call download it again.
parent.__c.File.Delete(mos._appfolder_cache,_cachefilename);
parent.__c.LogImpl("27733284",BA.ObjectToString(parent.__c.LastException(parent.getActivityBA())),0);
break;

case 24:
this.state = 25;
this.catchState = 0;
break;

case 25:
this.state = 28;
if (parent.__c.SubExists(ba,_target,_eventname)) { 
this.state = 27;
}
break;

case 27:
this.state = 28;
parent.__c.CallSubNew(ba,_target,_eventname);
break;

case 28:
this.state = -1;
parent.__c.ReturnFromResumableSub(this,parent.__c.Null);
return;
default:
break;
            }
        }
        catch (Exception e) {
            if (catchState == 0)
                throw e;
            else {
                state = catchState;
                ba.setLastException(e);
            }
        }
    }
}
}
/**
 * The loop runs x from 0 to 15 inclusive, giving 16 characters. Rnd(0,62) returns 0 to 61, so
 * every index of the 62-character set can be picked. These are ASCII characters, so the result is
 * 16 UTF-8 bytes, one AES block, as the IV needs.
 */
public String  _generateiv() throws Exception{
String _chars = "";
String _s = "";
int _x = 0;
_chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
_s = "";
{
final int step = 1;
final int limit = (int) (15);
for (_x = (int) (0) ; (step > 0 && _x <= limit) || (step < 0 && _x >= limit); _x = ((int)(0 + _x + step)) ) {
_s = _s+BA.ObjectToString(_chars.charAt(__c.Rnd((int) (0),(int) (62))));
 }
};
return _s;
}
/**
 * Must be called before any other sub; the map, the timer and _pass are all prepared here.
 */
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
_requestjobs.Initialize();
_downloadfileprogresstimer.Initialize(ba,"DownloadFileProgressTimer",(long) (1000));
_pass = mos._hashpass;
return "";
}
/**
 * Option keys read here are unique, tag, data, type, target, callback, modal and ignoremodal. The
 * result map holds the parsed JSON for API replies. It is empty plus error 1 when the job fails,
 * or error 2 when handling the reply throws. A duplicate request gets an empty map.
 */
public Common.ResumableSubWrapper  _request(String _url,Map _opt) throws Exception{
ResumableSub_Request rsub = new ResumableSub_Request(this,_url,_opt);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * A state machine: each case sets the next state, and WaitFor returns from resume until the job's
 * event calls it again at state 97.
 */
public static class ResumableSub_Request extends BA.ResumableSub {
public ResumableSub_Request(webrequestcontrol parent,String _url,Map _opt) {
this.parent = parent;
this._url = _url;
this._opt = _opt;
}
webrequestcontrol parent;
String _url;
Map _opt;
boolean _ishashed = false;
String _js = "";
httpjob _myhttpjob = null;
String _iv = "";
httputils2service._jobtag _jt = null;
Map _requestmap = null;
c_modal _modal = null;
Map _result = null;
String _resultstring = "";
Map _err = null;
String _errmsg = "";
String _errtype = "";
ActivityWrapper _cact = null;
File.OutputStreamWrapper _out = null;
String _extension = "";
CanvasWrapper.BitmapWrapper _bmp = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            switch (state) {
                case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;
case 0:
this.state = 1;
_ishashed = parent.__c.False;
break;

case 1:
this.state = 4;
if (mos._islink(parent.getActivityBA(),_url)==parent.__c.False) { 
this.state = 3;
}
break;

case 3:
// a relative route is resolved against the api path
this.state = 4;
// A route such as "users" becomes mos._apipath + "users/".
_url = mos._apipath+_url+"/";
_ishashed = parent.__c.False;
_opt.Put((Object)(""),(Object)(""));
break;

case 4:
this.state = 7;
// The duplicate check happens only when "unique" has a value. Otherwise a new job for the same URL
// replaces the earlier map entry.
if (parent._requestjobs.ContainsKey((Object)(_url)) && mos._hasvalue(parent.getActivityBA(),BA.ObjectToString(_opt.Get((Object)("unique"))))) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
parent.__c.LogImpl("27471112","Ignoring duplicate request.",0);
parent.__c.ReturnFromResumableSub(this,parent.__c.createMap(new Object[0]));
return;

case 7:
this.state = 8;
_js = "";
_myhttpjob = new httpjob();
_myhttpjob._initialize(ba,_url,this.parent);
_iv = parent._generateiv();
// The job is registered before it is sent, so _cancelrequest and the progress timer can see it at
// once.
parent._requestjobs.Put((Object)(_url),(Object)(_myhttpjob));
_jt = new httputils2service._jobtag();
_jt.Initialize();
_jt.Data = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_opt.Get((Object)("tag")))));
_myhttpjob._tag = (Object)(_jt);
break;

case 8:
// requests with data are posted as json, the others are downloaded
this.state = 17;
// When "data" has a value the request is posted as JSON; otherwise the URL is downloaded.
if (mos._hasvalue(parent.getActivityBA(),BA.ObjectToString(_opt.Get((Object)("data"))))) { 
this.state = 10;
}else {
this.state = 16;
}
break;

case 10:
this.state = 11;
_requestmap = new Map();
_requestmap = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_opt.Get((Object)("data")))));
// Session and app fields are added to the caller's data before it becomes JSON.
_requestmap.Put((Object)("token"),(Object)(mos._token));
_requestmap.Put((Object)("uniqid"),(Object)(mos._uniqid));
_requestmap.Put((Object)("build"),(Object)(mos._build));
_requestmap.Put((Object)("versioncode"),(Object)(B4AApplication.getVersionCode()));
parent.__c.LogImpl("27471133",_url,(int) (-3920956));
_js = mos._maptojson(parent.getActivityBA(),_requestmap);
break;

case 11:
this.state = 14;
if (_ishashed) { 
this.state = 13;
}
break;

case 13:
this.state = 14;
_js = parent._aes_encrypt(_js,_iv);
break;

case 14:
this.state = 17;
parent.__c.LogImpl("27471138","poststring: "+_url,0);
_myhttpjob._poststring(_url,_js);
// The type is set to "api" so the reply is parsed as JSON, whatever type the caller gave.
_opt.Put((Object)("type"),(Object)("api"));
break;

case 16:
this.state = 17;
_myhttpjob._download(_url);
break;

case 17:
this.state = 18;
// Every request, downloads included, carries the IV header and a 120000 ms (two-minute) timeout.
_myhttpjob._getrequest().SetHeader("IV",_iv);
_myhttpjob._getrequest().setTimeout((int) (120000));
parent.__c.LogImpl("27471148","ready to send request ",0);
// The service is started before the wait; result[0] at state 97 is the finished job.
parent.__c.StartService(ba,(Object)(httputils2service.getObject()));
parent.__c.WaitFor("jobdone", ba, this, (Object)(_myhttpjob));
this.state = 97;
return;
case 97:
this.state = 18;
_myhttpjob = (httpjob) result[0];
parent.__c.LogImpl("27471151","back from request ",0);
// This new c_modal stays uninitialized unless the "modal" option or mos._lastmodal supplies one;
// in that case the loading step below is skipped.
_modal = new c_modal();
break;

case 18:
this.state = 23;
if (_opt.Get((Object)("modal")) instanceof c_modal) { 
this.state = 20;
}else {
this.state = 22;
}
break;

case 20:
this.state = 23;
_modal = (c_modal)(_opt.Get((Object)("modal")));
break;

case 22:
this.state = 23;
if (mos._lastmodal instanceof c_modal) { 
_modal = (c_modal)(mos._lastmodal);};
break;

case 23:
this.state = 28;
// The loading indicator is cleared unless "ignoremodal" has a value.
if (_modal instanceof c_modal && _modal.IsInitialized() && mos._hasvalue(parent.getActivityBA(),BA.ObjectToString(_opt.Get((Object)("ignoremodal"))))==parent.__c.False) { 
this.state = 25;
}
break;

case 25:
this.state = 28;
_modal._loading(parent.__c.False);
break;

case 28:
this.state = 29;
// The entry is removed before the reply is handled, so a cancel arriving after this point is
// ignored.
parent._requestjobs.Remove((Object)(_url));
_result = new Map();
_result.Initialize();
break;

case 29:
this.state = 96;
if (_myhttpjob._success) { 
this.state = 31;
}else {
this.state = 95;
}
break;

case 31:
this.state = 32;
_resultstring = _myhttpjob._getstring();
parent.__c.LogImpl("27471167","result: "+_resultstring,0);
break;

case 32:
this.state = 93;
// catchState 92 covers the whole reply-handling block.
this.catchState = 92;
this.state = 34;
break;

case 34:
this.state = 35;
this.catchState = 92;
break;

case 35:
this.state = 90;
if ((_opt.Get((Object)("type"))).equals((Object)("api"))) { 
this.state = 37;
}else {
this.state = 73;
}
break;

case 37:
this.state = 38;
break;

case 38:
this.state = 43;
if (_ishashed) { 
this.state = 40;
}
break;

case 40:
this.state = 43;
_resultstring = parent._aes_decrypt(_resultstring,_iv);
break;

case 43:
this.state = 44;
parent.__c.LogImpl("27471171",_url+parent.__c.CRLF+_resultstring,Colors.Green);
_result = mos._jsontomap(parent.getActivityBA(),_resultstring);
break;

case 44:
this.state = 47;
// The callback gets the job and the parsed map before any error or action handling takes place.
if (parent.__c.SubExists(ba,_opt.Get((Object)("target")),BA.ObjectToString(_opt.Get((Object)("callback"))))) { 
this.state = 46;
}
break;

case 46:
this.state = 47;
parent.__c.CallSubNew3(ba,_opt.Get((Object)("target")),BA.ObjectToString(_opt.Get((Object)("callback"))),_myhttpjob,(Object)(_result));
break;

case 47:
this.state = 48;
_err = new Map();
_err.Initialize();
break;

case 48:
this.state = 53;
// The error field is used only when it is a JSON object; otherwise _err stays empty.
if (_result.Get((Object)("error")) instanceof java.util.Map) { 
this.state = 50;
}
break;

case 50:
this.state = 53;
_err = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_result.Get((Object)("error")))));
break;

case 53:
this.state = 54;
_errmsg = BA.ObjectToString(_err.Get((Object)("msg")));
_errtype = BA.ObjectToString(_err.Get((Object)("type")));
break;

case 54:
this.state = 71;
// An error message takes precedence, so actions in the same reply are not run.
if (mos._hasvalue(parent.getActivityBA(),_errmsg)) { 
this.state = 56;
}else if (mos._hasvalue(parent.getActivityBA(),BA.ObjectToString(_result.Get((Object)("actions"))))) { 
this.state = 70;
}
break;

case 56:
this.state = 57;
break;

case 57:
this.state = 68;
// For type "action" only the message "restart" does anything. Type "alert" opens a modal alert,
// and any other type shows a toast.
switch (BA.switchObjectToInt(_errtype,"action","alert")) {
case 0:
this.state = 59;
break;
case 1:
this.state = 65;
break;
default:
this.state = 67;
break;
}
break;

case 59:
this.state = 60;
break;

case 60:
this.state = 63;
switch (BA.switchObjectToInt(_errmsg,"restart")) {
case 0:
this.state = 62;
break;
}
break;

case 62:
// restart: open main and close the current activity
this.state = 63;
parent.__c.StartActivity(ba,(Object)(main.getObject()));
_cact = new ActivityWrapper();
_cact = mos._getcurrentactivity(parent.getActivityBA());
_cact.Finish();
break;

case 63:
this.state = 68;
break;
case 65:
this.state = 68;
_modal._alert(_errmsg);
break;
case 67:
this.state = 68;
mos._toast(parent.getActivityBA(),_errmsg);
break;

case 68:
this.state = 71;
break;

case 70:
this.state = 71;
// _setactions returns nothing to wait on, so the result is returned without waiting for the
// actions.
parent._setactions(_modal,_result);
break;

case 71:
this.state = 90;
break;

case 73:
// file and image responses are written to the cache folder
this.state = 74;
_out = new File.OutputStreamWrapper();
// Append is False, so an earlier file is overwritten. The name comes from _urltofilename, the same
// one _downloadfile and _downloadimage check in the cache.
_out = parent.__c.File.OpenOutput(mos._appfolder_cache,mos._urltofilename(parent.getActivityBA(),_url),parent.__c.False);
break;

case 74:
this.state = 85;
if ((_opt.Get((Object)("type"))).equals((Object)("file"))) { 
this.state = 76;
}else if((_opt.Get((Object)("type"))).equals((Object)("image"))) { 
this.state = 78;
}
break;

case 76:
this.state = 85;
parent.__c.File.Copy2((java.io.InputStream)(_myhttpjob._getinputstream().getObject()),(java.io.OutputStream)(_out.getObject()));
break;

case 78:
this.state = 79;
_extension = mos._ext(parent.getActivityBA(),_url);
break;

case 79:
this.state = 84;
// "photo.jpg" gives "jpeg" and so JPEG, and "png" gives PNG. An extension with no matching
// CompressFormat throws and is handled in state 92.
if ((_extension).equals("jpg")) { 
this.state = 81;
}
break;

case 81:
this.state = 84;
_extension = "jpeg";
break;

case 84:
this.state = 85;
_bmp = new CanvasWrapper.BitmapWrapper();
_bmp = _myhttpjob._getbitmap();
// Writes with quality 80; Android's PNG encoding ignores quality.
_bmp.WriteToStream((java.io.OutputStream)(_out.getObject()),(int) (80),(Bitmap.CompressFormat)(BA.getEnumFromString(Bitmap.CompressFormat.class,_extension.toUpperCase())));
break;

case 85:
this.state = 86;
_out.Close();
break;

case 86:
this.state = 89;
if (parent.__c.SubExists(ba,_opt.Get((Object)("target")),BA.ObjectToString(_opt.Get((Object)("callback"))))) { 
this.state = 88;
}
break;

case 88:
this.state = 89;
// For file and image types the callback gets no arguments.
parent.__c.CallSubNew(ba,_opt.Get((Object)("target")),BA.ObjectToString(_opt.Get((Object)("callback"))));
break;

case 89:
this.state = 90;
break;

case 90:
this.state = 93;
break;

case 92:
this.state = 93;
this.catchState = 0;
// A cache file opened before the failure is closed here.
if (_out != null && _out.IsInitialized()) { 
_out.Close();};
// The log holds the exception together with the reply body.
parent.__c.LogImpl("27471219",BA.ObjectToString(parent.__c.LastException(parent.getActivityBA()))+parent.__c.CRLF+_myhttpjob._getstring(),Colors.Magenta);
mos._toast(parent.getActivityBA(),"\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u0642\u0637\u0639 \u0634\u062f\u0647!");
_result.Put((Object)("error"),(Object)(2));
break;

case 93:
this.state = 96;
this.catchState = 0;
break;

case 95:
this.state = 96;
mos._toast(parent.getActivityBA(),"\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0642\u0637\u0639 \u0634\u062f\u0647!");
_result.Put((Object)("error"),(Object)(1));
parent.__c.LogImpl("27471226",_myhttpjob._errormessage,0);
break;

case 96:
this.state = -1;
// The job is released on both the success and the failure path before the result map is returned
// to any caller waiting on it.
_myhttpjob._release();
parent.__c.ReturnFromResumableSub(this,(Object)(_result));
return;
default:
break;
            }
        }
        catch (Exception e) {
            if (catchState == 0)
                throw e;
            else {
                state = catchState;
                ba.setLastException(e);
            }
        }
    }
}
}
/**
 * Runs the actions as a resumable sub without returning its wrapper, so callers can't wait for it.
 */
public void  _setactions(c_modal _modal,Map _result) throws Exception{
ResumableSub_SetActions rsub = new ResumableSub_SetActions(this,_modal,_result);
rsub.resume(ba, null);
}
public static class ResumableSub_SetActions extends BA.ResumableSub {
public ResumableSub_SetActions(webrequestcontrol parent,c_modal _modal,Map _result) {
this.parent = parent;
this._modal = _modal;
this._result = _result;
}
webrequestcontrol parent;
c_modal _modal;
Map _result;
Map _j = null;
String _tip = "";
String _al = "";
Map _pr = null;
Map _mp = null;
Map _notif = null;
int _cnt = 0;
BA.IterableList tipGroup;
int tipIndex;
int tipCount;
BA.IterableList alertGroup;
int alertIndex;
int alertCount;
BA.IterableList promptGroup;
int promptIndex;
int promptCount;
BA.IterableList notifGroup;
int notifIndex;
int notifCount;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
// Waits 100 ms, then closes the popup before showing anything from the actions map.
parent.__c.Sleep(parent.getActivityBA(),this,(int) (100));
this.state = 17;
return;
case 17:
this.state = 1;
_modal._closepopup2((int) (10));
_j = new Map();
_j = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_result.Get((Object)("actions")))));
break;

case 1:
this.state = 4;
// Handled in order: tips, alerts, prompts, notifs, and then the optional toast; each loop steps
// through its list via states 18 to 25.
tipGroup = mos._safelist(parent.getActivityBA(),_j.Get((Object)("tips")));
tipIndex = 0;
tipCount = tipGroup.getSize();
this.state = 18;
break;

case 3:
this.state = 19;
_modal._tipsalert(_tip);
break;

case 4:
this.state = 7;
alertGroup = mos._safelist(parent.getActivityBA(),_j.Get((Object)("alerts")));
alertIndex = 0;
alertCount = alertGroup.getSize();
this.state = 20;
break;

case 6:
this.state = 21;
_modal._alert(_al);
break;

case 7:
this.state = 10;
_pr = new Map();
promptGroup = mos._safelist(parent.getActivityBA(),_j.Get((Object)("prompts")));
promptIndex = 0;
promptCount = promptGroup.getSize();
this.state = 22;
break;

case 9:
this.state = 23;
_mp = new Map();
_mp.Initialize();
_mp.Put((Object)("type"),(Object)("confirm"));
_mp.Put((Object)("onok"),(Object)("manageintent"));
// Each prompt opens a confirm popup whose OK calls "manageintent" with the prompt's pid and link.
_mp.Put((Object)("ok_arg"),(Object)(parent.__c.createMap(new Object[] {(Object)("pid"),_pr.Get((Object)("pid")),(Object)("link"),_pr.Get((Object)("link"))}).getObject()));
_mp.Put((Object)("matn"),_pr.Get((Object)("matn")));
_modal._openpopup(_mp);
break;

case 10:
this.state = 13;
_notif = new Map();
notifGroup = mos._safelist(parent.getActivityBA(),_j.Get((Object)("notifs")));
notifIndex = 0;
notifCount = notifGroup.getSize();
this.state = 24;
break;

case 12:
this.state = 25;
_cnt = 1 + 1;
break;

case 13:
this.state = 16;
if (mos._hasvalue(parent.getActivityBA(),BA.ObjectToString(_j.Get((Object)("toast"))))) { 
this.state = 15;
}
break;

case 15:
this.state = 16;
mos._toast(parent.getActivityBA(),_j.Get((Object)("toast")));
break;

case 16:
this.state = -1;
break;

case 18:
this.state = 4;
if (tipIndex<tipCount) {
this.state = 3;
this._tip = BA.ObjectToString(tipGroup.Get(tipIndex));
}
break;

case 19:
this.state = 18;
tipIndex++;
break;

case 20:
this.state = 7;
if (alertIndex<alertCount) {
this.state = 6;
this._al = BA.ObjectToString(alertGroup.Get(alertIndex));
}
break;

case 21:
this.state = 20;
alertIndex++;
break;

case 22:
this.state = 10;
if (promptIndex<promptCount) {
this.state = 9;
this._pr = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(promptGroup.Get(promptIndex))));
}
break;

case 23:
this.state = 22;
promptIndex++;
break;

case 24:
this.state = 13;
if (notifIndex<notifCount) {
this.state = 12;
this._notif = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(notifGroup.Get(notifIndex))));
}
break;

case 25:
this.state = 24;
notifIndex++;
break;
default:
break;
            }
        }
    }
}
/**
 * Returns SubNotFound for any sub name after recording the sender.
 */
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception {
BA.senderHolder.set(_sender);
return BA.SubDelegator.SubNotFound;
}
/**
 * The bodies are empty; the names match the "complete" and "jobdone" events that DownloadImage and
 * Request wait for.
 */
public void  _complete(Map _j) throws Exception{
}
public void  _jobdone(httpjob _job) throws Exception{
}
}
