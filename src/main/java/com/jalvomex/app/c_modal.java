/*
 * Builds and manages stacked modal popups (alert, confirm, selection list, loading spinner and
 * tips card) over the current activity, and routes their button taps to a callback object.
 * OpenPopup builds each popup as a dialog panel centered on a full-screen tinted background panel,
 * stores the option map in the dialog's tag and pushes the dialog onto a ten-slot stack. The close
 * methods pop that stack and pass the background to the starter service's CloseLastPopup. _ppi and
 * _closelock together locate the popup that is still on screen while it animates out. Click
 * handlers read the popup's map to find which callback sub to call and with what argument.
 */
package com.jalvomex.app;

import android.view.ViewGroup;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.util.HashMap;

public class c_modal extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table, shared by every instance and filled the first time any instance is
     * initialized.
     */
    private static HashMap<String, Method> htSubs;
    public anywheresoftware.b4a.keywords.Common __c = null;
public com.jalvomex.app.customlistview _clv = null;
// stack of open popup panels, _ppi is the index of the topmost one
public anywheresoftware.b4a.objects.PanelWrapper[] _ppp = null;
public int _ppi = 0;
/**
 * Object whose subs are called by name for the cancel, ok, select and back-arrow events.
 */
public Object _mycallback = null;
/**
 * Counts animated closes started by ClosePopup; while it is above zero SafeClosePopup does
 * nothing, and handlers add it to _ppi to reach the popup that is still animating out.
 */
public int _closelock = 0;
/**
 * Activity that receives each background panel, taken from the current activity during Initialize.
 */
public anywheresoftware.b4a.objects.ActivityWrapper _act = null;
public int _textcolor = 0;
/**
 * True while a loading popup opened by Loading2 is showing; it makes ClosePopup skip the close
 * animation and stops a second loading popup from opening.
 */
public boolean _activeloadingmodal = false;
/**
 * Image shown above a tips popup; one wrapper is shared by every tips popup.
 */
public anywheresoftware.b4a.objects.ImageViewWrapper _tipsicon = null;
/**
 * Full-screen background for the newest popup; OpenPopup re-initializes this same wrapper each
 * time, so the close methods use the top dialog's parent instead.
 */
public anywheresoftware.b4a.objects.PanelWrapper _bgpnl = null;
public com.jalvomex.app.main _main = null;
public com.jalvomex.app.starter _starter = null;
public com.jalvomex.app.mos_java _mos_java = null;
public com.jalvomex.app.dic _dic = null;
public com.jalvomex.app.mos _mos = null;
public com.jalvomex.app.splash _splash = null;
public com.jalvomex.app.firebasemessaging _firebasemessaging = null;
public com.jalvomex.app.httputils2service _httputils2service = null;
public static class ResumableSub_alert extends BA.ResumableSub {
/**
 * Opens an alert popup and returns the panel that OpenPopup produced.
 */
public ResumableSub_alert(com.jalvomex.app.c_modal parent,String _matn) {
this.parent = parent;
this._matn = _matn;
}
com.jalvomex.app.c_modal parent;
String _matn;
anywheresoftware.b4a.objects.collections.Map _mp = null;
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
_mp = new anywheresoftware.b4a.objects.collections.Map();
_mp = parent.__c.createMap(new Object[] {(Object)("type"),(Object)("alert"),(Object)("matn"),(Object)(_matn)});
// Waits for the "complete" event of OpenPopup's resumable result; OpenPopup returns its panel at
// the end, and that panel arrives here as result[0].
parent.__c.WaitFor("complete", ba, this, parent._openpopup(_mp));
this.state = 1;
return;

case 1:
// resumed with the panel created by OpenPopup
this.state = -1;
_pnl = (anywheresoftware.b4a.objects.PanelWrapper) result[0];
parent.__c.ReturnFromResumableSub(this,_pnl);
return;
}
}
}
}
/**
 * Builds one popup from a property map and returns its dialog panel. The map's "type" picks the
 * layout, "matn" gives the message, and "width" and "height" override the default size of 85% of
 * screen width by 90% of screen height. The dialog starts at full height and shrinks to the
 * measured content height. Because nothing here waits, the whole build runs inside the first call
 * to resume.
 */
public static class ResumableSub_OpenPopup extends BA.ResumableSub {
public ResumableSub_OpenPopup(com.jalvomex.app.c_modal parent,anywheresoftware.b4a.objects.collections.Map _prop) {
this.parent = parent;
this._prop = _prop;
}
com.jalvomex.app.c_modal parent;
anywheresoftware.b4a.objects.collections.Map _prop;
/**
 * Loop bound and step for walking the selection options.
 */
int limit39;
int step39;
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
/**
 * Content height measured per popup type; the dialog is shrunk to this when it is smaller than the
 * starting height.
 */
float _totalheight = 0f;
int _myint = 0;
int _pad = 0;
float _width = 0f;
float _height = 0f;
String _mytype = "";
anywheresoftware.b4a.objects.PanelWrapper _pnl2 = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
anywheresoftware.b4a.objects.LabelWrapper _btn = null;
anywheresoftware.b4a.objects.AnimationWrapper _aniendclick = null;
anywheresoftware.b4a.objects.collections.List _opt = null;
anywheresoftware.b4a.objects.LabelWrapper _slbl = null;
anywheresoftware.b4a.objects.collections.Map _mmp = null;
float _lsize = 0f;
anywheresoftware.b4a.objects.PanelWrapper _psbar = null;
int _maxw = 0;
float _shiftcenter = 0f;
anywheresoftware.b4a.objects.ImageViewWrapper _backarrow = null;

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
// Records this modal as the most recent one before anything is built.
mos._lastmodal = parent;
if (true) break;

case 1:
// errors while building the popup are logged in state 62
this.state = 63;
this.catchState = 62;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 62;
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_totalheight = 0f;
_myint = 0;
// Padding unit equal to 2% of screen width; every gap below is a multiple of it.
_pad = parent.__c.PerXToCurrent((float) (2),ba);
_width = (float)(BA.ObjectToNumber(parent._mos._objectordefault(ba,_prop.Get((Object)("width")),(Object)(parent.__c.PerXToCurrent((float) (85),ba)))));
_height = (float)(BA.ObjectToNumber(parent._mos._objectordefault(ba,_prop.Get((Object)("height")),(Object)(parent.__c.PerYToCurrent((float) (90),ba)))));
_mytype = BA.ObjectToString(_prop.Get((Object)("type")));
_pnl2 = new anywheresoftware.b4a.objects.PanelWrapper();
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_btn = new anywheresoftware.b4a.objects.LabelWrapper();
parent._bgpnl.Initialize(ba,"E_BG");
// Semi-transparent tint that covers the whole activity behind the dialog.
parent._bgpnl.setColor((int) (0xaa3a2b59));
parent._act.AddView((android.view.View)(parent._bgpnl.getObject()),parent.__c.PerXToCurrent((float) (0),ba),(int) (0),parent.__c.PerXToCurrent((float) (100),ba),parent.__c.PerYToCurrent((float) (100),ba));
_pnl.Initialize(ba,"E_Dialog");
_pnl.setBackground((android.graphics.drawable.Drawable)(parent._mos._bgcolor(ba,parent.__c.Colors.White,(int) (10)).getObject()));
// Centers the dialog on the screen. For example, on a 1000-pixel-wide screen with the default
// width of 850, left is (1000 - 850) / 2 = 75.
parent._bgpnl.AddView((android.view.View)(_pnl.getObject()),(int) ((parent.__c.PerXToCurrent((float) (100),ba)-_width)/2d),(int) ((parent.__c.PerYToCurrent((float) (100),ba)-_height)/2d),(int) (_width),(int) (_height));
_aniendclick = new anywheresoftware.b4a.objects.AnimationWrapper();
// Pop-in animation that scales the dialog from 70% to full size in 100 ms.
_aniendclick.InitializeScaleCenter(ba,"",(float) (0.7),(float) (0.7),(float) (1),(float) (1),_pnl.getObject());
_aniendclick.setDuration((long) (100));
if (true) break;

case 4:
this.state = 9;
// Loading popups appear at once, because the animation duration is set to zero.
if ((_mytype).equals("loading")) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 9;
_aniendclick.setDuration((long) (0));
if (true) break;

case 9:
this.state = 10;
_aniendclick.Start((android.view.View)(_pnl.getObject()));
_lbl.Initialize(ba,"");
if (true) break;

case 10:
this.state = 15;
// With no message the label gets zero height, so list and buttons start at the dialog's top edge.
if (parent._mos._hasvalue(ba,BA.ObjectToString(_prop.Get((Object)("matn"))))) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

case 12:
this.state = 15;
// Sizes the label to the message at 16 sp with 1.35 line spacing, wrapped inside the dialog width
// minus four padding units.
parent._mos._settextprop(ba,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (Object)(_lbl.getObject()))),BA.ObjectToString(_prop.Get((Object)("matn"))),(float) (16),parent._textcolor,_width-_pad*4,parent._mos._appfont,(float) (1.35));
_lbl.setGravity(parent.__c.Gravity.CENTER);
if (true) break;

case 14:
this.state = 15;
_lbl.setHeight((int) (0));
_lbl.setTop((int) (0));
if (true) break;

case 15:
this.state = 16;
// The list is initialized for every type, but it is added to the dialog only for selection popups.
parent._clv._initialize(ba,parent,"");
if (true) break;

case 16:
this.state = 51;
if ((_mytype).equals("selection")) { 
this.state = 18;
}else if ((_mytype).equals("confirm") || (_mytype).equals("alert")) { 
this.state = 36;
}else if ((_mytype).equals("loading")) { 
this.state = 44;
}else if ((_mytype).equals("tips")) { 
this.state = 50;
}if (true) break;

case 18:
this.state = 19;
if (true) break;

case 19:
this.state = 24;
// A message label is added above the list only when it has content.
if (_lbl.getHeight()>0) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 24;
_pnl.AddView((android.view.View)(_lbl.getObject()),_pad*2,_pad,_lbl.getWidth(),_lbl.getHeight()+_pad*3);
if (true) break;

case 24:
this.state = 25;
// The list sits directly below the label; its final height is set in state 60.
_pnl.AddView((android.view.View)(parent._clv._asview().getObject()),(int) (0),_lbl.getHeight(),_pnl.getWidth(),_pnl.getHeight());
_opt = new anywheresoftware.b4a.objects.collections.List();
_opt.Initialize();
// "options" must hold a list; each entry is either a map with a "value" key or a plain value shown
// as text.
_opt = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List) _prop.Get((Object)("options")));
if (true) break;

case 25:
// loop over the options: states 64 (test) and 65 (step)
this.state = 34;
this.step39 = 1;
this.limit39 = (int) (_opt.getSize()-1);
_myint = (int)(0) ;
this.state = 64;
if (true) break;

case 64:
this.state = 34;
// Inclusive walk from 0 to size - 1; with an empty list, limit is -1 and no rows are added.
if ((step39 > 0 && _myint <= limit39) || (step39 < 0 && _myint >= limit39)) this.state = 27;
if (true) break;

case 65:
this.state = 64;
_myint = (int)(_myint + step39);
if (true) break;

case 27:
this.state = 28;
_pnl2.Initialize(ba,"E_SelectionCallback");
// The row's tag is its option index, which E_SelectionCallback passes to the onselect sub.
_pnl2.setTag((Object)(_myint));
_slbl = new anywheresoftware.b4a.objects.LabelWrapper();
_slbl.Initialize(ba,"");
_slbl.setGravity(parent.__c.Gravity.CENTER);
if (true) break;

case 28:
this.state = 33;
if (_opt.Get(_myint) instanceof java.util.Map) { 
this.state = 30;
}else {
this.state = 32;
}if (true) break;

case 30:
this.state = 33;
_mmp = new anywheresoftware.b4a.objects.collections.Map();
_mmp = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _opt.Get(_myint));
_slbl.setText(BA.ObjectToCharSequence(_mmp.Get((Object)("value"))));
if (true) break;

case 32:
this.state = 33;
_slbl.setText(BA.ObjectToCharSequence(_opt.Get(_myint)));
if (true) break;

case 33:
this.state = 65;
_slbl.setPadding(new int[] {_pad,_pad,_pad,_pad});
parent._mos._settextprop(ba,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (Object)(_slbl.getObject()))),_slbl.getText(),(float) (17),parent._textcolor,_width,parent._mos._appfont_medium,(float) (1));
// Each row adds its label height plus three padding units to the content height.
_totalheight = _totalheight+_slbl.getHeight()+_pad*3;
_slbl.setBackground((android.graphics.drawable.Drawable)(parent._mos._bgcolor(ba,(int) (-2171158),parent.__c.PerXToCurrent((float) (2),ba)).getObject()));
_pnl2.setWidth((int) (_width));
_pnl2.setHeight((int) (_slbl.getHeight()+_pad));
// The row panel is one padding unit taller than its label and insets it by a padding unit on each
// side.
_pnl2.AddView((android.view.View)(_slbl.getObject()),_pad,(int) (0),_slbl.getWidth()-_pad*2,_slbl.getHeight());
parent._clv._add((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (Object)(_pnl2.getObject()))),"");
if (true) break;

case 34:
this.state = 51;
_totalheight = _totalheight+_pad+_lbl.getHeight();
if (true) break;

case 36:
this.state = 37;
// Alert and confirm place the message two padding units from the top-left corner, and the buttons
// go directly below it.
_pnl.AddView((android.view.View)(_lbl.getObject()),_pad*2,_pad*2,_lbl.getWidth(),_lbl.getHeight()+_pad);
_btn.Initialize(ba,"");
parent._mos._settextprop(ba,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (Object)(_btn.getObject()))),"",(float) (18),parent.__c.Colors.White,_width,parent._mos._appfont_medium,(float) (1));
_btn.setHeight(parent.__c.PerXToCurrent((float) (12),ba));
// Each button is half the dialog width minus three padding units, so two buttons fit side by side.
_btn.setWidth((int) (_width/2d-_pad*3));
_btn.setGravity(parent.__c.Gravity.CENTER);
if (true) break;

case 37:
this.state = 42;
// Alert has a single cancel button, offset a quarter of the dialog width. Confirm has cancel on
// the right half and ok on the left.
if ((_mytype).equals("alert")) { 
this.state = 39;
}else if ((_mytype).equals("confirm")) { 
this.state = 41;
}if (true) break;

case 39:
this.state = 42;
// Cancel button of an alert; its text is "cancel_text" or a translated default.
_pnl.AddView((android.view.View)(parent._mos._drawbutton(ba,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (Object)(_btn.getObject()))),(int) (-4259696),(int) (-1965640),"E_CancelCallback",parent.__c.PerXToCurrent((float) (2),ba),"",parent.__c.True).getObject()),(int) (_pad*2+_width/4d),_lbl.getTop()+_lbl.getHeight()+_pad,_btn.getWidth(),_btn.getHeight());
_btn.setText(BA.ObjectToCharSequence(parent._mos._objectordefault(ba,_prop.Get((Object)("cancel_text")),(Object)(parent._dic._tr(ba,"\u0628\u0627\u0634\u0647")))));
if (true) break;

case 41:
this.state = 42;
_btn.setText(BA.ObjectToCharSequence(parent._mos._objectordefault(ba,_prop.Get((Object)("cancel_text")),(Object)(parent._dic._tr(ba,"\u0628\u06cc\u062e\u06cc\u0627\u0644")))));
_pnl.AddView((android.view.View)(parent._mos._drawbutton(ba,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (Object)(_btn.getObject()))),(int) (-9342584),(int) (-9342584),"E_CancelCallback",parent.__c.PerXToCurrent((float) (2),ba),"",parent.__c.True).getObject()),(int) (_width/2d+_pad),_lbl.getTop()+_lbl.getHeight()+_pad,_btn.getWidth(),_btn.getHeight());
// The button wrapper is re-initialized so the ok button becomes a new view rather than restyling
// the cancel button just added.
_btn.Initialize(ba,"");
parent._mos._settextprop(ba,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (Object)(_btn.getObject()))),"",(float) (18),parent.__c.Colors.White,_width,parent._mos._appfont_medium,(float) (1));
_btn.setHeight(parent.__c.PerXToCurrent((float) (12),ba));
_btn.setWidth((int) (_width/2d-_pad*3));
_btn.setGravity(parent.__c.Gravity.CENTER);
_btn.setText(BA.ObjectToCharSequence(parent._mos._objectordefault(ba,_prop.Get((Object)("ok_text")),(Object)(parent._dic._tr(ba,"\u0628\u0632\u0646 \u0628\u0631\u06cc\u0645!")))));
_pnl.AddView((android.view.View)(parent._mos._drawbutton(ba,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (Object)(_btn.getObject()))),(int) (-4259696),(int) (-1965640),"E_OkCallback",parent.__c.PerXToCurrent((float) (2),ba),"",parent.__c.True).getObject()),_pad*2,_lbl.getTop()+_lbl.getHeight()+_pad,_btn.getWidth(),_btn.getHeight());
if (true) break;

case 42:
this.state = 51;
// Fixed height for button popups: the label plus twelve padding units, which covers the button row
// and the margins.
_totalheight = (float) (_lbl.getHeight()+_pad*12);
if (true) break;

case 44:
this.state = 45;
// Size of the spinner area: 100 dip times the app scale, used as both width and height.
_lsize = parent.__c.DipToCurrent((int) (100))*parent._mos._scale;
_psbar = new anywheresoftware.b4a.objects.PanelWrapper();
_psbar.Initialize(ba,"");
_psbar.setWidth((int) (_lsize));
_psbar.setHeight((int) (_lsize));
_pnl.AddView((android.view.View)(_psbar.getObject()),(int) (_width-(2*_lsize)/3d-_pad*2),(int) (_pad-_lsize/3d),(int) (_lsize),(int) (_lsize));
_lbl.setGravity(parent.__c.Gravity.RIGHT);
parent._mos._settextwidth(ba,_lbl);
// Widest the label may grow beside the spinner. For example, with a width of 850, a pad of 20 and
// a spinner of 300, the spinner's left is 850 - 200 - 40 = 610 and maxw is 850 - 300 + 40 = 590.
_maxw = (int) (_width-_psbar.getWidth()+_pad*2);
_shiftcenter = (float) (0);
if (true) break;

case 45:
this.state = 48;
if (_lbl.getWidth()>_maxw) { 
this.state = 47;
}if (true) break;

case 47:
this.state = 48;
_lbl.setWidth(_maxw);
if (true) break;

case 48:
this.state = 51;
// Half the unused width shifts the label and spinner together so the pair is centered. Continuing
// the example, a 400-wide label gives a shift of (590 - 400) * 0.5 = 95, so the spinner moves to
// 515 and the label to 40 + 95 = 135.
_shiftcenter = (float) ((_maxw-_lbl.getWidth())*0.5);
_psbar.setLeft((int) (_psbar.getLeft()-_shiftcenter));
_lbl.setLeft((int) (_pad*2+_shiftcenter));
parent._mos._setlabelheight2(ba,_lbl,(float) (1.35));
_pnl.AddView((android.view.View)(_lbl.getObject()),_lbl.getLeft(),(int) (_pad*2.5),_lbl.getWidth(),_lbl.getHeight()+_pad*6);
// Vertically centers the spinner on the label, raised by 5% of its size.
_psbar.setTop((int) (_lbl.getHeight()/2d-_lsize/2d-_lsize*0.05));
_totalheight = (float) (_lbl.getHeight());
if (true) break;

case 50:
this.state = 51;
_pnl.AddView((android.view.View)(_lbl.getObject()),_pad*2,_pad*2,_lbl.getWidth(),_lbl.getHeight()+_pad);
_lbl.setGravity(parent.__c.Gravity.RIGHT);
parent._tipsicon.Initialize(ba,"");
parent._tipsicon.setWidth((int) (parent.__c.PerXToCurrent((float) (28),ba)));
// Keeps the icon's 183:206 width-to-height ratio, with the width at 28% of screen width.
parent._tipsicon.setHeight((int) (parent._tipsicon.getWidth()*206/183d));
parent._tipsicon.setVisible(parent.__c.False);
parent._tipsicon.SetVisibleAnimated((int) (300),parent.__c.True);
parent._tipsicon.SetBackgroundImageNew((android.graphics.Bitmap)(parent.__c.LoadBitmapResize(parent.__c.File.getDirAssets(),"tips.png",(int) (parent._tipsicon.getWidth()),(int) (parent._tipsicon.getHeight()),parent.__c.False).getObject()));
// The icon is added to the background rather than the dialog, centered horizontally and straddling
// the dialog's top edge.
parent._bgpnl.AddView((android.view.View)(parent._tipsicon.getObject()),(int) (parent.__c.PerXToCurrent((float) (50),ba)-parent._tipsicon.getWidth()/2d),(int) (_pnl.getTop()-parent._tipsicon.getHeight()/2d),parent._tipsicon.getWidth(),parent._tipsicon.getHeight());
// Pushes the message below the half of the icon that overlaps the dialog.
_lbl.setTop((int) (_lbl.getTop()+parent._tipsicon.getHeight()/2d));
_backarrow = new anywheresoftware.b4a.objects.ImageViewWrapper();
_backarrow.Initialize(ba,"Backarrow");
_backarrow.setWidth((int) (parent.__c.PerXToCurrent((float) (6),ba)));
_backarrow.setHeight((int) (_backarrow.getWidth()*26/36d));
_backarrow.SetBackgroundImageNew((android.graphics.Bitmap)(parent.__c.LoadBitmapResize(parent.__c.File.getDirAssets(),"arrowgray.png",(int) (_backarrow.getWidth()),(int) (_backarrow.getHeight()),parent.__c.True).getObject()));
_backarrow.setGravity(parent.__c.Gravity.CENTER);
// The tap area is nine percent of screen width larger than the arrow in each direction; its clicks
// arrive through callSub as BACKARROW_CLICK.
_pnl.AddView((android.view.View)(_backarrow.getObject()),(int) (0),(int) (0),(int) (_backarrow.getWidth()+parent.__c.PerXToCurrent((float) (9),ba)),(int) (_backarrow.getHeight()+parent.__c.PerXToCurrent((float) (9),ba)));
_totalheight = (float) (_lbl.getHeight()+_pad*12);
if (true) break;

case 51:
this.state = 60;
// The dialog only shrinks and never grows; content taller than the starting height keeps the
// starting size.
if (_totalheight<_pnl.getHeight()) { 
this.state = 53;
}if (true) break;

case 53:
this.state = 54;
_pnl.setHeight((int) (_totalheight));
// Re-centers the dialog vertically after shrinking.
_pnl.setTop((int) ((parent.__c.PerYToCurrent((float) (100),ba)-_pnl.getHeight())/2d));
if (true) break;

case 54:
this.state = 59;
if (parent._tipsicon.IsInitialized() && (_mytype).equals("tips")) { 
this.state = 56;
}if (true) break;

case 56:
this.state = 59;
// Moves the tips icon along with the re-centered dialog so it still straddles the top edge.
parent._tipsicon.setTop((int) (_pnl.getTop()-parent._tipsicon.getHeight()/2d));
if (true) break;

case 59:
this.state = 60;
if (true) break;

case 60:
this.state = 63;
// Gives the list whatever height the dialog has left below the label.
parent._clv._base_resize(parent.__c.PerXToCurrent((float) (100),ba),(int) (_pnl.getHeight()-_lbl.getHeight()));
if (true) break;

case 62:
this.state = 63;
this.catchState = 0;
// A failure during building is only logged; control then falls through to state 63.
parent.__c.LogImpl("21114292",BA.ObjectToString(parent.__c.LastException(ba)),(int) (0));
if (true) break;

case 63:
// push the new panel on the popup stack
this.state = -1;
this.catchState = 0;
// The property map is stored in the dialog's tag, and the click handlers and SafeClosePopup read
// their settings from it. This push happens even after a logged failure.
_pnl.setTag(_prop.getObject());
parent._ppi = (int) (parent._ppi+1);
parent._ppp[parent._ppi] = _pnl;
parent.__c.ReturnFromResumableSub(this,_pnl);
return;
}
} 
       catch (Exception e) {
			// With no catch state set, the exception propagates. Otherwise the resume loop jumps
			// to the logging state.
			if (catchState == 0)
				throw e;
			state = catchState;
			ba.setLastException(e);
		}
    }

}
}
    /**
     * Creates the event context once per instance and fills the shared sub table once. It then
     * runs class_globals, through reflection in shell mode and as a raised event otherwise.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.jalvomex.app.c_modal");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba)) {   
            this.getClass().getMethod("_class_globals", com.jalvomex.app.c_modal.class).invoke(this, new Object[] {null});
            return;
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }
/**
 * Starts the alert flow; the caller can wait on the returned wrapper for the panel.
 */
public Common.ResumableSubWrapper  _alert(String _matn) throws Exception{
ResumableSub_alert rsub = new ResumableSub_alert(this,_matn);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public String  _alert2(String _matn,String _oncancel,Object _ocleararg) throws Exception{
new anywheresoftware.b4a.objects.collections.Map();
// Alert whose cancel button calls the _oncancel sub with _ocleararg. Setting disableback stops the
// back key and background taps from closing it.
_openpopup(__c.createMap(new Object[] {(Object)("type"),(Object)("alert"),(Object)("matn"),(Object)(_matn),(Object)("oncancel"),(Object)(_oncancel),(Object)("cancel_text"),(Object)("\u0628\u0627\u0634\u0647"),(Object)("cancel_arg"),(Object)(_ocleararg),(Object)("disableback"),(Object)(1)}));
return "";
}
/**
 * Re-centers the top popup on the screen, for example after its size changed.
 */
public String  _autocenter() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p = _ppp[_ppi];
_p.setLeft((int) ((__c.PerXToCurrent((float) (50),ba)-_p.getWidth()/2d)));
_p.setTop((int) ((__c.PerYToCurrent((float) (50),ba)-_p.getHeight()/2d)));
return "";
}
public String  _backarrow_click() throws Exception{
__c.CallSubNew(ba,_mycallback,"backarrow_click");
return "";
}
/**
 * Resets the popup stack to ten empty slots with _ppi at -1, meaning empty, along with the other
 * defaults.
 */
public String  _class_globals() throws Exception{
_ppp = new anywheresoftware.b4a.objects.PanelWrapper[(int) (10)];
{
int d0 = _ppp.length;
for (int i0 = 0;i0 < d0;i0++) {
_ppp[i0] = new anywheresoftware.b4a.objects.PanelWrapper();
}
}
_ppi = (int) (-1);
_mycallback = new Object();
_closelock = (int) (0);
_act = new anywheresoftware.b4a.objects.ActivityWrapper();
_textcolor = (int) (0xff5e4a67);
_activeloadingmodal = __c.False;
_clv = new com.jalvomex.app.customlistview();
_tipsicon = new anywheresoftware.b4a.objects.ImageViewWrapper();
_bgpnl = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
/**
 * Animated close of the top popup. It pops the stack at once, while the view shrinks to 30% over
 * 150 ms, or instantly for a loading popup.
 */
public String  _closepopup() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.AnimationWrapper _an = null;
if (_ppi<0) { 
if (true) return "";};
_p = new anywheresoftware.b4a.objects.PanelWrapper();
// The dialog's parent is its own background panel, which is handed to CloseLastPopup.
_p = (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (ViewGroup) _ppp[_ppi].getParent());
_an = new anywheresoftware.b4a.objects.AnimationWrapper();
_an.InitializeScaleCenter(ba,"",(float) (1),(float) (1),(float) (0.3),(float) (0.3),(android.view.View)(_ppp[_ppi].getObject()));
_an.setDuration((long) (150));
if (_activeloadingmodal) { 
_an.setDuration((long) (0));};
_an.Start((android.view.View)(_ppp[_ppi].getObject()));
// Counting the close before popping keeps _ppi + _closelock pointing at the closing popup. For
// example, after one open _ppi is 0; after the close _ppi is -1 and _closelock is 1, so the index
// is still 0.
_closelock = (int) (_closelock+1);
_ppi = (int) (_ppi-1);
__c.CallSubNew3(ba,(Object)(starter.getObject()),"CloseLastPopup",(Object)(_p),(Object)(this));
// Cleared only now, so a loading popup closes at once here and in CloseLastPopup.
_activeloadingmodal = __c.False;
return "";
}
/**
 * Back-key handler that returns true only when a popup was actually closed. A disableback popup
 * returns false, as does a call made while another close is still counted in _closelock.
 */
public boolean  _closepopup_backkey(int _keycode) throws Exception{
try {
if (_ppi>=0 && _keycode==__c.KeyCodes.KEYCODE_BACK) { 
int _open = _ppi;
_safeclosepopup(__c.True);
if (true) return _ppi < _open;
 };
 } 
       catch (Exception e4) {
			ba.setLastException(e4);
__c.LogImpl("22097159",BA.ObjectToString(__c.LastException(ba)),(int) (0));
 };
return false;
}
/**
 * Calls ClosePopup once for each count from 1 to _count; a count of zero or less closes nothing.
 */
public String  _closepopup2(int _count) throws Exception{
int _i = 0;
{
final int step2 = 1;
final int limit2 = _count;
_i = (int) (1) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
_closepopup();
}
};
return "";
}
/**
 * Removes the top popup's background at once, with no animation, no _closelock change and no
 * CloseLastPopup call.
 */
public String  _closepopupfast() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
if (_ppi<0) { 
if (true) return "";};
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p = (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (ViewGroup) _ppp[_ppi].getParent());
_ppi = (int) (_ppi-1);
_p.RemoveView();
return "";
}
/**
 * Event sub whose name the resumable subs wait on.
 */
public void  _complete(anywheresoftware.b4a.objects.PanelWrapper _pnl) throws Exception{
}
/**
 * Closes the popup, then logs the click with the "pid" value when that value is present and opens
 * the "link" value when that is present.
 */
public String  _confirmprompt(Object _arg) throws Exception{
anywheresoftware.b4a.objects.collections.Map _mp = null;
String _link = "";
String _pid = "";
_closepopup();
_mp = new anywheresoftware.b4a.objects.collections.Map();
_mp = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _arg);
_link = BA.ObjectToString(_mp.Get((Object)("link")));
_pid = BA.ObjectToString(_mp.Get((Object)("pid")));
if (mos._hasvalue(ba,_pid)) { 
starter._server._request("prompt_clicklog",__c.createMap(new Object[] {(Object)("data"),(Object)(__c.createMap(new Object[] {(Object)("pid"),(Object)(_pid)}).getObject())}));};
if (mos._hasvalue(ba,_link)) { 
mos._manageintent(ba,_link);};
return "";
}
/**
 * Background tap; it disables the sender against repeat taps and honors disableback because
 * request is true.
 */
public String  _e_bg_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _b = null;
_b = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_b = (anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(__c.Sender(ba))));
_b.setEnabled(__c.False);
_safeclosepopup(__c.True);
return "";
}
/**
 * Cancel button; request is false, so it closes even popups marked disableback.
 */
public String  _e_cancelcallback_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _b = null;
_b = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_b = (anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(__c.Sender(ba))));
_b.setEnabled(__c.False);
mos._buttonanimation(ba,_b);
_safeclosepopup(__c.False);
return "";
}
/**
 * Giving the dialog its own click handler keeps taps inside it from reaching the background
 * panel's close handler.
 */
public String  _e_dialog_click() throws Exception{
return "";
}
public String  _e_okcallback_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _b = null;
anywheresoftware.b4a.objects.collections.Map _mp = null;
_b = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_b = (anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(__c.Sender(ba))));
_b.setEnabled(__c.False);
mos._buttonanimation(ba,_b);
_mp = new anywheresoftware.b4a.objects.collections.Map();
// The popup being tapped sits at _ppi + _closelock, because earlier closes may already have popped
// it from the stack.
_mp = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) (_ppp[(int) (_ppi+_closelock)].getTag()));
// An onok of "manageintent" goes to ConfirmPrompt with ok_arg. Otherwise the named callback sub
// runs with ok_arg when that is non-null, and closing is left to that sub.
if (_mp.Get((Object)("onok")).equals((Object)("manageintent"))) { 
_confirmprompt(_mp.Get((Object)("ok_arg")));
 }else {
if (__c.SubExists(ba,_mycallback,BA.ObjectToString(_mp.Get((Object)("onok"))))) { 
if (_mp.Get((Object)("ok_arg"))!= null) { 
__c.CallSubNew2(ba,_mycallback,BA.ObjectToString(_mp.Get((Object)("onok"))),_mp.Get((Object)("ok_arg")));
 }else {
__c.CallSubNew(ba,_mycallback,BA.ObjectToString(_mp.Get((Object)("onok"))));
 };
 };
 };
return "";
}
public String  _e_selectioncallback_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _b = null;
anywheresoftware.b4a.objects.collections.Map _mp = null;
String _onselect = "";
_b = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_b = (anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(__c.Sender(ba))));
_b.setEnabled(__c.False);
mos._buttonanimation(ba,_b);
_mp = new anywheresoftware.b4a.objects.collections.Map();
_mp = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) (_ppp[(int) (_ppi+_closelock)].getTag()));
_onselect = BA.ObjectToString(_mp.Get((Object)("onselect")));
if (__c.SubExists(ba,_mycallback,_onselect)) { 
// Passes the tapped row's option index to the onselect sub.
__c.CallSubNew2(ba,_mycallback,_onselect,_b.getTag());
 };
return "";
}
/**
 * Must run before any popup is opened, because it sets the callback target and the activity that
 * receives the background panels.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback) throws Exception{
innerInitialize(_ba);
_mycallback = _callback;
_act = mos._getcurrentactivity(ba);
return "";
}
public String  _loading(boolean _shouldload) throws Exception{
_loading2(_shouldload,"");
return "";
}
/**
 * Shows or hides the single loading popup. Asking to show while one is already active does
 * nothing, and asking to hide when none is active does nothing.
 */
public String  _loading2(boolean _shouldload,String _matn) throws Exception{
anywheresoftware.b4a.objects.collections.Map _prop = null;
if (_shouldload && _activeloadingmodal==__c.False) { 
// An empty message falls back to a default text, and both are passed through the translation
// lookup.
_matn = BA.ObjectToString(dic._tr(ba,BA.ObjectToString(mos._objectordefault(ba,(Object)(_matn),(Object)("\u0635\u0628\u0631 \u06a9\u0646 \u062f\u0627\u0631\u0647 \u06cc\u0647 \u06a9\u0627\u0631\u0627\u06cc\u06cc \u0645\u06cc\u0634\u0647...")))));
_prop = new anywheresoftware.b4a.objects.collections.Map();
_prop = __c.createMap(new Object[] {(Object)("type"),(Object)("loading"),(Object)("matn"),(Object)(_matn),(Object)("disableback"),(Object)(1)});
_activeloadingmodal = __c.True;
_openpopup(_prop);
 }else if(_shouldload==__c.False && _activeloadingmodal) { 
_closepopup();
 };
return "";
}
/**
 * Runs the build synchronously and wraps the resumable so callers can wait for "complete".
 */
public Common.ResumableSubWrapper  _openpopup(anywheresoftware.b4a.objects.collections.Map _prop) throws Exception{
ResumableSub_OpenPopup rsub = new ResumableSub_OpenPopup(this,_prop);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Closes the top popup on request, calling its oncancel sub first when the callback object has
 * one, with cancel_arg when that is non-null.
 */
public String  _safeclosepopup(boolean _request) throws Exception{
anywheresoftware.b4a.objects.collections.Map _mp = null;
// Ignored while an animated close is still counted in _closelock.
if (_closelock>0) { 
if (true) return "";};
_mp = new anywheresoftware.b4a.objects.collections.Map();
_mp = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) (_ppp[(int) (_ppi+_closelock)].getTag()));
// a back/background request is ignored when the popup has "disableback" set
if (_request==__c.True && mos._hasvalue(ba,BA.ObjectToString(_mp.Get((Object)("disableback"))))) { 
 }else {
if (__c.SubExists(ba,_mycallback,BA.ObjectToString(_mp.Get((Object)("oncancel"))))) { 
if (_mp.Get((Object)("cancel_arg"))!= null) { 
__c.CallSubNew2(ba,_mycallback,BA.ObjectToString(_mp.Get((Object)("oncancel"))),_mp.Get((Object)("cancel_arg")));
 }else {
__c.CallSubNew(ba,_mycallback,BA.ObjectToString(_mp.Get((Object)("oncancel"))));
 };
 };
_closepopup();
 };
return "";
}
public static class ResumableSub_TipsAlert extends BA.ResumableSub {
/**
 * Opens a tips popup and returns its panel after OpenPopup completes.
 */
public ResumableSub_TipsAlert(com.jalvomex.app.c_modal parent,String _tips) {
this.parent = parent;
this._tips = _tips;
}
com.jalvomex.app.c_modal parent;
String _tips;
anywheresoftware.b4a.objects.collections.Map _mp = null;
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
_mp = new anywheresoftware.b4a.objects.collections.Map();
_mp = parent.__c.createMap(new Object[] {(Object)("type"),(Object)("tips"),(Object)("matn"),(Object)(_tips)});
parent.__c.WaitFor("complete", ba, this, parent._openpopup(_mp));
this.state = 1;
return;

case 1:
// resumed with the panel created by OpenPopup
this.state = -1;
_pnl = (anywheresoftware.b4a.objects.PanelWrapper) result[0];
parent.__c.ReturnFromResumableSub(this,_pnl);
return;
}
}
}
}
public Common.ResumableSubWrapper  _tipsalert(String _message) throws Exception{
ResumableSub_TipsAlert rsub = new ResumableSub_TipsAlert(this,_message);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Dispatches subs called by name; only BACKARROW_CLICK is handled here, and it forwards to the
 * callback object.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "BACKARROW_CLICK")) {
    return _backarrow_click();
}
return BA.SubDelegator.SubNotFound;
}
}
