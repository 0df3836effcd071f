/*
 * A static helper module that the app's activities and services share. It holds process-wide
 * settings (fonts, colors, a size multiplier, server paths, device identifiers and two key-value
 * stores). It also offers utilities for building and sizing views, reading links and JSON, and
 * starting intents, vibration and screen transitions. _process_globals must run first, because it
 * creates the store, JavaObject and typeface objects that later calls read; _init then opens the
 * stores, gathers device data and computes _scale through _setscale. Text layout runs from
 * _settextprop through _calculatetextsize, _settextwidth and _setlabelheight2, all driven by
 * _scale. Timed effects run as resumable subs that sleep and then undo their first step.
 */
package com.jalvomex.app;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example3.keyvaluestore;

/**
 * A code module whose members callers reach only through the static methods. Each method takes the
 * caller's BA and uses its processBA, when set, as the context for starting activities and reading
 * system services.
 */
public class mos {
	private static mos mostCurrent = new mos();
	public static String _build = "";
	public static String _rooturl = "";
	/**
	 * Four weights of one typeface family, loaded from assets in _process_globals. _settextwidth
	 * measures with _appfont_bold whichever font the label actually uses.
	 */
	public static TypefaceWrapper _appfont_light = null;
	public static TypefaceWrapper _appfont = null;
	public static TypefaceWrapper _appfont_medium = null;
	public static TypefaceWrapper _appfont_bold = null;
	public static int _pp = 0;
	public static String _apipath = "";
	public static String _appfolder = "";
	public static String _appfolder_cache = "";
	/**
	 * Multiplier applied to every scaled size. It stays 1 until _init calls _setscale, which sets
	 * it from the screen width.
	 */
	public static float _scale = 0.0F;
	public static String _hashpass = "";
	public static String _prefilename = "";
	public static int _color1 = 0;
	public static int _color2 = 0;
	public static int _color3 = 0;
	public static int _color4 = 0;
	/**
	 * _kvs is opened in the internal folder as datastore and backs _getdata, _setdata and
	 * _removedata. _kvs_cache is opened in the cache folder. Both objects are created in
	 * _process_globals and opened together in _init.
	 */
	public static keyvaluestore _kvs = null;
	public static keyvaluestore _kvs_cache = null;
	/**
	 * Static-class handle that _initializejo binds lazily to the mos_java class in the app
	 * package. _init and _getuniqid read device identifiers through it.
	 */
	public static JavaObject _jo = null;
	public static Object _lastmodal = null;
	public static Phone.PhoneId _myphoneid = null;
	public static String _imei = "";
	public static String _mac = "";
	public static String _aid = "";
	public static String _mobile = "";
	public static int _deviceid = 0;
	public static String _uid = "";
	/**
	 * Filled by _init from the store key token. When no token is stored it holds the string 0,
	 * because _getdata returns the number 0 for a missing key.
	 */
	public static String _token = "";
	public static String _simnumber = "";
	public static String _version = "";
	public static String _waitingicon = "";
	public static char _playchar = '\0';
	public static char _downloadchar = '\0';
	public static char _stopchar = '\0';
	public static String _uniqid = "";
	public static String _prebuild = "";
	public static String _wvurl = "";
	public static String _startingurl = "";
	public Common __c = null;

	/**
	 * A code module has no instance object, so asking for one throws.
	 */
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}

	/**
	 * Cuts any query string first, then keeps the text after the last slash. With no slash,
	 * lastIndexOf gives -1, so the whole string is kept. For a/b/c.png?v=1 the cut gives a/b/c.png
	 * and the result is c.png.
	 */
	public static String _basename(final BA ___ba, String _p) throws Exception {
		int _po = 0;
		_po = _p.indexOf("?");
		if (_po > -1) {
			_p = _p.substring((int) (0), (int) (_po));
		}
		return _p.substring((int) (_p.lastIndexOf("/") + 1));
	}

	/**
	 * Builds a solid drawable where _c1 is the fill color and _c2 is the corner radius passed to
	 * ColorDrawable.Initialize.
	 */
	public static anywheresoftware.b4a.objects.drawable.ColorDrawable _bgcolor(
			final BA ___ba, int _c1, int _c2) throws Exception {
		anywheresoftware.b4a.objects.drawable.ColorDrawable _bg = null;
		_bg = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
		_bg.Initialize(_c1, _c2);
		return _bg;
	}

	/**
	 * Starts the click-animation coroutine and returns at once. ResumableSub_ButtonAnimation
	 * re-enables the view later, after its sleep.
	 */
	public static void _buttonanimation(final BA ___ba,
			final anywheresoftware.b4a.objects.ConcreteViewWrapper _wve)
			throws Exception {
		new ResumableSub_ButtonAnimation(null, ___ba, _wve).resume(
				___ba.processBA != null ? ___ba.processBA : ___ba, null);
	}

	/**
	 * Divides by the user's font scale so the size set on a view follows _scale rather than the
	 * system font setting. Example: 16 × 0.758 = 12.13, and with a user font scale of 1.15 the
	 * result is about 10.55.
	 */
	public static float _calculatetextsize(final BA ___ba, float _fontsize)
			throws Exception {
		Double _ndpifinal = 0.0;
		anywheresoftware.b4a.objects.Accessibility _acc = null;
		_acc = new anywheresoftware.b4a.objects.Accessibility();
		_ndpifinal = (double) (_fontsize * _scale);
		return (float) ((_ndpifinal) / (double) (_acc.GetUserFontScale()));
	}

	/**
	 * Gets the system vibrator service through the process context and cancels whatever it is
	 * playing. ResumableSub_Vibrate calls this after its sleep to end a repeating pattern.
	 */
	public static String _cancelvibrate(final BA ___ba) throws Exception {
		anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
		_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
		_r.Target = _r.GetContext(___ba.processBA != null ? ___ba.processBA
				: ___ba);
		_r.Target = _r.RunMethod2("getSystemService", "vibrator",
				"java.lang.String");
		_r.RunMethod("cancel");
		return "";
	}

	/**
	 * Returns a _size by _size circular copy of the input with a thin white ring. Non-square input
	 * is cropped to its centre before it is scaled.
	 */
	public static anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _createroundbitmap(
			final BA ___ba,
			anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _input,
			int _size) throws Exception {
		anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bmp = null;
		anywheresoftware.b4a.objects.B4XCanvas _cvs = null;
		anywheresoftware.b4a.objects.PanelWrapper _p = null;
		anywheresoftware.b4a.objects.B4XCanvas.B4XRect _r = null;
		anywheresoftware.b4a.objects.B4XCanvas.B4XPath _circle = null;
		int _min = 0;
		// crop non-square bitmaps to a centered square first
		if (_input.getWidth() != _input.getHeight()) {
			// Example: a 200×100 bitmap gives _min 100, so the crop starts at x = 100 − 50 = 50, y
			// = 50 − 50 = 0 and is 100×100.
			_min = (int) (Common.Min(_input.getWidth(), _input.getHeight()));
			_input = _input.Crop((int) (_input.getWidth() / (double) 2 - _min
					/ (double) 2),
					(int) (_input.getHeight() / (double) 2 - _min
							/ (double) 2), (int) (_min), (int) (_min));
		}
		// The canvas draws onto a throwaway panel of the target size, which gives it a _size by
		// _size target rectangle without adding anything to the screen.
		_cvs = new anywheresoftware.b4a.objects.B4XCanvas();
		B4XViewWrapper.XUI _xui = new B4XViewWrapper.XUI();
		_p = new anywheresoftware.b4a.objects.PanelWrapper();
		_p.Initialize(___ba, "");
		_p.setWidth((int) (_size));
		_p.setHeight((int) (_size));
		_cvs.Initialize((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper
				.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(),
						(android.view.View) (_p.getObject())));
		_r = _cvs.getTargetRect();
		_circle = new anywheresoftware.b4a.objects.B4XCanvas.B4XPath();
		_circle.InitializeOval(_r);
		// Clipping to the inscribed oval makes the following DrawBitmap paint only the circle.
		_cvs.ClipPath(_circle);
		_cvs.DrawBitmap(
				_input.Resize((int) (_size), (int) (_size), false).getObject(),
				_cvs.getTargetRect());
		// The clip is removed before the ring is drawn so its stroke is not trimmed by the oval.
		_cvs.RemoveClip();
		// The ring's radius sits 1 dip × _scale inside the edge and its stroke is 2 dip × _scale
		// wide, so the stroke stays within the bitmap.
		_cvs.DrawCircle(_cvs.getTargetRect().getCenterX(), _cvs.getTargetRect()
				.getCenterY(),
				(float) (_cvs.getTargetRect().getWidth() / (double) 2
						- Common.DipToCurrent((int) (1))
						* _scale),
				Common.Colors.White, false,
				(float) (Common.DipToCurrent((int) (2)) * _scale));
		_cvs.Invalidate();
		_bmp = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
		_bmp = _cvs.CreateBitmap();
		// The bitmap is taken before Release, since the canvas cannot be used after releasing it.
		_cvs.Release();
		return _bmp;
	}

	/**
	 * Gives a view a gradient button background and returns the panel that carries it. A ViewGroup
	 * is styled in place; any other view is placed on a new panel of its size, which the caller
	 * must add to a parent.
	 */
	public static anywheresoftware.b4a.objects.B4XViewWrapper _drawbutton(
			final BA ___ba,
			anywheresoftware.b4a.objects.B4XViewWrapper _wvbase,
			int _colorstart, int _colorend, String _eventname, int _cornerradius,
			String _maskbtn, boolean _elevation) throws Exception {
		anywheresoftware.b4a.objects.PanelWrapper _p = null;
		anywheresoftware.b4a.objects.drawable.GradientDrawable _gd = null;
		String _gradstype = "";
		_p = new anywheresoftware.b4a.objects.PanelWrapper();
		// A ViewGroup base is wrapped and styled directly, so no extra panel is added around it.
		if ((_wvbase.getObjectOrNull() instanceof android.view.ViewGroup)) {
			_p = (anywheresoftware.b4a.objects.PanelWrapper) (new anywheresoftware.b4a.objects.PanelWrapper());
			_p = (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper
					.ConvertToWrapper(_p,
							(android.view.ViewGroup) (_wvbase.getObject()));
		} else {
			_p.Initialize(___ba, _eventname);
			_p.setWidth(_wvbase.getWidth());
			_p.setHeight(_wvbase.getHeight());
		}
		// The gradient runs bottom to top, or bottom-left to top-right when a mask image is given.
		_gradstype = "BOTTOM_TOP";
		if (_maskbtn.equals("") == false) {
			_gradstype = "BL_TR";
		}
		_gd = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
		_gd.Initialize(
				(android.graphics.drawable.GradientDrawable.Orientation) BA
						.getEnumFromString(
								android.graphics.drawable.GradientDrawable.Orientation.class,
								_gradstype),
				new int[] { (int) (_colorstart), (int) (_colorend) });
		_gd.setCornerRadius((float) (_cornerradius));
		_p.setBackground((android.graphics.drawable.Drawable) (_gd.getObject()));
		if (_maskbtn.equals("") == false) {
			anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
			_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
			_iv.Initialize(___ba, "");
			// The value 1 stands for the default mask asset; any other non-empty value is used as
			// an asset file name.
			if (_maskbtn.equals("1")) {
				_maskbtn = "maskbtn.png";
			}
			_iv.SetBackgroundImageNew((android.graphics.Bitmap) (anywheresoftware.b4a.keywords.Common.LoadBitmapResize(
					anywheresoftware.b4a.keywords.Common.File.getDirAssets(),
					_maskbtn, _p.getWidth(), _p.getHeight(), false)
					.getObject()));
			// The mask image is added before the base view, so it lies over the gradient but under
			// the base.
			_p.AddView((android.view.View) (_iv.getObject()), (int) (0),
					(int) (0), (int) (_p.getWidth()), (int) (_p.getHeight()));
		}
		if (_elevation) {
			_p.setElevation(anywheresoftware.b4a.keywords.Common
					.PerXToCurrent((float) (2), ___ba));
		} else {
			_p.setElevation((float) (0));
		}
		// A non-group base goes on top of the new panel, shifted up by 1%x.
		if (anywheresoftware.b4a.keywords.Common.Not((_wvbase.getObjectOrNull() instanceof android.view.ViewGroup))) {
			_p.AddView((android.view.View) (_wvbase.getObject()), (int) (0),
					(int) (-anywheresoftware.b4a.keywords.Common.PerXToCurrent(
							(float) (1), ___ba)),
					(int) (_wvbase.getWidth()), (int) (_wvbase.getHeight()));
		}
		return (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper
				.ConvertToWrapper(
						new anywheresoftware.b4a.objects.B4XViewWrapper(),
						(android.view.View) (_p.getObject()));
	}

	/**
	 * Takes the text after the last dot, lowercases it, then drops any query string. Example:
	 * photo.JPG?x=1 becomes jpg?x=1 and then jpg. With no dot the whole string is lowercased.
	 */
	public static String _ext(final BA ___ba, String _p) throws Exception {
		int _i = 0;
		_i = _p.lastIndexOf(".");
		String _s = "";
		_s = _p.substring((int) (_i + 1)).toLowerCase();
		_i = _s.indexOf("?");
		if (_i > -1) {
			_s = _s.substring((int) (0), (int) (_i));
		}
		return _s;
	}

	/**
	 * Reads the activity BA of the current process by reflection and wraps its vg field, the
	 * activity's root layout, as an ActivityWrapper.
	 */
	public static anywheresoftware.b4a.objects.ActivityWrapper _getcurrentactivity(
			final BA ___ba) throws Exception {
		anywheresoftware.b4a.agraham.reflection.Reflection _ref = null;
		_ref = new anywheresoftware.b4a.agraham.reflection.Reflection();
		_ref.Target = _ref.GetActivityBA(___ba.processBA != null ? ___ba.processBA
				: ___ba);
		return (anywheresoftware.b4a.objects.ActivityWrapper) anywheresoftware.b4a.AbsObjectWrapper
				.ConvertToWrapper(new anywheresoftware.b4a.objects.ActivityWrapper(),
						(anywheresoftware.b4a.BALayout) (_ref
								.GetField("vg")));
	}

	/**
	 * Returns the stored value, or the number 0 when the key is missing or the store throws. A
	 * stored 0 therefore cannot be told apart from a missing key; _hasvalue treats both as empty
	 * once they are turned into a string.
	 */
	public static Object _getdata(final BA ___ba, String _key) throws Exception {
		try {
			if (_kvs._containskey(_key)) {
				return _kvs._get(_key);
			} else {
				return 0;
			}
		} catch (Exception e) {
			(___ba.processBA != null ? ___ba.processBA : ___ba).setLastException(e);return 0;
		}
       
	}

	/**
	 * Calls getAndroidID on the mos_java static class. On any exception it logs the error and
	 * returns an empty string.
	 */
	public static String _getuniqid(final BA ___ba) throws Exception {
		try {
			_initializejo(___ba);
			return BA.ObjectToString(_jo.RunMethod("getAndroidID",
					(java.lang.Object[]) (anywheresoftware.b4a.keywords.Common.Null)));
		} catch (Exception e) {
			(___ba.processBA != null ? ___ba.processBA : ___ba).setLastException(e);
			anywheresoftware.b4a.keywords.Common.LogImpl(
					"24063238",
					BA.ObjectToString(anywheresoftware.b4a.keywords.Common
							.LastException(___ba)), 0);
		}
       return "";
	}

	/**
	 * True only when the error entry reads as a number greater than zero. Example: error 3 gives
	 * true, error 0 gives false, and a text value such as timeout is not numeric, so it gives
	 * false.
	 */
	public static boolean _hasconnectionerror(final BA ___ba, anywheresoftware.b4a.objects.collections.Map _map1) throws Exception {
		if (anywheresoftware.b4a.keywords.Common.IsNumber(BA.ObjectToString(_map1
				.Get((Object) ("error"))))) {
			if (BA.ObjectToNumber(_map1.Get((Object) ("error"))) > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Treats null, the empty string, 0, null and false as no value. Every other string, including
	 * whitespace, counts as a value.
	 */
	public static boolean _hasvalue(final BA ___ba, String _s) throws Exception {
		if (_s != null) {
			if (_s.equals("0")
					|| _s.equals("null")
					|| _s.equals("")
					|| _s.equals("false")) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * Any error entry that _hasvalue accepts counts as an error, so 0 and false mean success here,
	 * while any message text or non-zero code means failure.
	 */
	public static boolean _haswebrequesterror(final BA ___ba, anywheresoftware.b4a.objects.collections.Map _m) throws Exception {
		return _hasvalue(___ba,BA.ObjectToString(_m.Get((Object) ("error"))));
	}

	/**
	 * Parses six hex digits as an opaque RGB color; a leading # is optional. Example: 1E90FF
	 * becomes #1E90FF and reads as 30, 144, 255.
	 */
	public static int _hexcolor(final BA ___ba, String _hex) throws Exception {
		String _s = "";
		_s = _hex.trim();
		if (_s.startsWith("#") == false) {
			_s = "#" + _s;
		}
		try {
			// Characters 1–2, 3–4 and 5–6 after the # are read as red, green and blue.
			return anywheresoftware.b4a.keywords.Common.Colors.RGB(
					anywheresoftware.b4a.keywords.Common.Bit.ParseInt(
							_s.substring((int) (1), (int) (3)), 16),
					anywheresoftware.b4a.keywords.Common.Bit.ParseInt(
							_s.substring((int) (3), (int) (5)), 16),
					anywheresoftware.b4a.keywords.Common.Bit.ParseInt(
							_s.substring((int) (5), (int) (7)), 16));
		} catch (Exception e) {
			(___ba.processBA != null ? ___ba.processBA : ___ba).setLastException(e);return anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (0), (int) (0), (int) (0), (int) (0));
		}
       
	}

	/**
	 * Needs _process_globals to have run, since it opens objects and folders set there. One try
	 * covers all steps, so an exception at any step skips the ones after it, including _setscale
	 * and _getuniqid, leaving _scale at 1.
	 */
	public static String _init(final BA ___ba) throws Exception {
		anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
		try {
			// Only _kvs is checked, so both stores open together on the first call and later calls
			// skip this block.
			if (_kvs.IsInitialized() == false) {
				_kvs._initialize(___ba.processBA != null ? ___ba.processBA
						: ___ba, _appfolder, "datastore");
				_kvs_cache._initialize(___ba.processBA != null ? ___ba.processBA
						: ___ba, _appfolder_cache, "datastore_temp");
				anywheresoftware.b4a.keywords.Common.LogImpl("22818058",
						"kvs init", 0);
			}
			_initializejo(___ba);
			// The MAC address comes from the mos_java helper, while _aid reads the
			// android.os.Build SERIAL field through reflection.
			_mac = BA.ObjectToString(_jo.RunMethod(
					"getWifiMacAddress",
					(java.lang.Object[]) (anywheresoftware.b4a.keywords.Common.Null)));
			_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
			_aid = BA.ObjectToString(_r.GetStaticField(
					"android.os.Build", "SERIAL"));
			_token = BA.ObjectToString(_getdata(___ba,"token"));
			// The starter service's server object is created here on first use.
			if (starter._server.IsInitialized() == false) {
				starter._server
						._initialize(___ba.processBA != null ? ___ba.processBA
								: ___ba);
			}
			String[] _sv = null;
			// Keeps the first two dot-separated parts of the version name, so 2.5.1 gives 2.5. A
			// version name with no dot makes _sv[1] throw into the catch.
			_sv = anywheresoftware.b4a.keywords.Common.Regex.Split("\\.",
					anywheresoftware.b4a.keywords.Common.Application
							.getVersionName());
			_build = "";
			_version = _sv[(int) (0)] + "." + _sv[(int) (1)];
			_imei = "";
			_simnumber = "";
			_setscale(___ba);
			_uniqid = _getuniqid(___ba);
		} catch (Exception e) {
			(___ba.processBA != null ? ___ba.processBA : ___ba).setLastException(e);anywheresoftware.b4a.keywords.Common.LogImpl("22818088",
					BA.ObjectToString(anywheresoftware.b4a.keywords.Common
							.LastException(___ba)), 0);
		}
       return "";
	}

	public static String _initializejo(final BA ___ba) throws Exception {
		// Binding happens once; later calls find _jo initialized and reuse it.
		if (_jo.IsInitialized() == false) {
			_jo.InitializeStatic(anywheresoftware.b4a.keywords.Common.Application
					.getPackageName() + ".mos_java");
		}
		return "";
	}

	public static boolean _islink(final BA ___ba, String _p) throws Exception {
		if (_p.toLowerCase().startsWith("http://")
				|| _p.toLowerCase().startsWith("https://")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads the top-level value as a JSON object. Invalid JSON is not caught here, so the parser's
	 * exception reaches the caller.
	 */
	public static anywheresoftware.b4a.objects.collections.Map _jsontomap(
			final BA ___ba, String _json)
			throws Exception {
		anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
		_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
		_parser.Initialize(_json);
		return _parser.NextObject();
	}

	/**
	 * Sorts a link into image, sound or video by the extension _ext returns, query string removed.
	 * Unknown or missing extensions give an empty string.
	 */
	public static String _linktype(final BA ___ba, String _link)
			throws Exception {
		String _a = "";
		String _b = "";
		_a = _ext(___ba,_link);
		_b = "";
		switch (BA.switchObjectToInt(
				_a,
				BA.ObjectToString("jpg"),
				BA.ObjectToString("png"),
				BA.ObjectToString("gif"),
				BA.ObjectToString("jpeg"),
				BA.ObjectToString("mp3"),
				BA.ObjectToString("ogg"),
				BA.ObjectToString("wav"),
				BA.ObjectToString("wma"),
				BA.ObjectToString("midi"),
				BA.ObjectToString("avi"),
				BA.ObjectToString("mp4"),
				BA.ObjectToString("3gp"),
				BA.ObjectToString("mpeg"),
				BA.ObjectToString("mkv"),
				BA.ObjectToString("flv"),
				BA.ObjectToString("mov"))) {
			// The empty cases fall through, so each listed extension ends at the assignment below
			// its group.
			case 0:
				;
			case 1:
				;
			case 2:
				;
			case 3:
				;
				_b = "image";
				break;
			case 4:
				;
			case 5:
				;
			case 6:
				;
			case 7:
				;
			case 8:
				;
				_b = "sound";
				break;
			case 9:
				;
			case 10:
				;
			case 11:
				;
			case 12:
				;
			case 13:
				;
			case 14:
				;
			case 15:
				;
				_b = "video";
				break;
			default:
				;
				_b = "";
				break;
			}
			;
			return _b;
		}

		public static String _logcolorme(final BA ___ba, Object _o,
				String _c) throws Exception {
			return "";
		}

		/**
		 * Logs the string form of any object.
		 */
		public static String _logme(final BA ___ba, Object _o) throws Exception {
			anywheresoftware.b4a.keywords.Common.LogImpl("25832706",
					BA.ObjectToString(_o), 0);
			return "";
		}

		/**
		 * Chooses how to open a link by its prefix, then applies the slide-left transition to
		 * whatever was started. Failures show a toast and log the exception instead of throwing.
		 */
		public static String _manageintent(final BA ___ba, String _link)
				throws Exception {
			String[] _re = null;
			try {
				if (_link.startsWith("win://")) {
					// win://<activity> starts the named activity
					_re = anywheresoftware.b4a.keywords.Common.Regex.Split(
							"\\/", _link);
					anywheresoftware.b4a.keywords.Common.StartActivity(
							___ba.processBA != null ? ___ba.processBA : ___ba,
							_re[(int) (2)]);
				} else {
					// Any link starting with http, secure or not, goes to the external browser.
					if (_link.startsWith("http")) {
						_openbrowser(___ba,_link);
					} else {
						// Other schemed links, such as tel:123, are sent as an ACTION_VIEW intent
						// for the system to resolve.
						if (_link.contains(":")) {
							anywheresoftware.b4a.objects.IntentWrapper _inw = null;
							_inw = new anywheresoftware.b4a.objects.IntentWrapper();
							_inw.Initialize("android.intent.action.VIEW", _link);
							anywheresoftware.b4a.keywords.Common.StartActivity(
									___ba.processBA != null ? ___ba.processBA
											: ___ba, _inw.getObject());
						} else {
							// A bare word is taken as the name of one of the app's activities.
							anywheresoftware.b4a.keywords.Common.StartActivity(
									___ba.processBA != null ? ___ba.processBA
											: ___ba, _link);
						}
					}
				}
				// overridePendingTransition affects the activity start just requested, so this
				// call must come right after StartActivity.
				_setanimation(___ba,"slide_left","slide_left_out");
			} catch (Exception e) {
				(___ba.processBA != null ? ___ba.processBA : ___ba).setLastException(e);_toast(___ba,
						"خطای لینک");
				// Logs the exception that the catch just stored.
				_logme(___ba,anywheresoftware.b4a.keywords.Common.LastException(___ba)
						.getObject());
			}
       return "";
		}

		/**
		 * Returns an empty string for an uninitialized map, and JSON text otherwise.
		 */
		public static String _maptojson(final BA ___ba,
				anywheresoftware.b4a.objects.collections.Map _map)
				throws Exception {
			anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _x = null;
			if (_map.IsInitialized()) {
				_x = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
				_x.Initialize(_map);
				return _x.ToString();
			} else {
				return "";
			}
		}

		/**
		 * Returns the fallback when the source's string form is empty by _hasvalue, so a source of
		 * 0 or false also yields the default.
		 */
		public static Object _objectordefault(final BA ___ba, Object _sourceobj,
				Object _defaultobj) throws Exception {
			if (_hasvalue(___ba,BA.ObjectToString(_sourceobj))) {
				return _sourceobj;
			} else {
				return _defaultobj;
			}
		}

		/**
		 * Opens the link through a browser intent; if starting it fails, for example because no
		 * browser is installed, a toast is shown.
		 */
		public static String _openbrowser(final BA ___ba, String _p)
				throws Exception {
			try {
				anywheresoftware.b4a.phone.Phone.PhoneIntents _it = null;
				_it = new anywheresoftware.b4a.phone.Phone.PhoneIntents();
				anywheresoftware.b4a.keywords.Common.StartActivity(
						___ba.processBA != null ? ___ba.processBA : ___ba,
						_it.OpenBrowser(_p));
			} catch (Exception e) {
				(___ba.processBA != null ? ___ba.processBA : ___ba).setLastException(e);_toast(___ba,
						"مرورگر گوشی شما مشکل داره!");
			}
       return "";
		}

		/**
		 * Sets every global to its starting value. It runs before any other method, because _kvs,
		 * _kvs_cache, _jo and the fonts are created only here. Assignment order matters: _apipath
		 * is built from _rooturl, and _wvurl from _apipath.
		 */
		public static String _process_globals() throws Exception {
			_build = "";
			_rooturl = "https://www.app-host.example/";
			_appfont_light = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
			_appfont_light = (anywheresoftware.b4a.keywords.constants.TypefaceWrapper) anywheresoftware.b4a.AbsObjectWrapper
					.ConvertToWrapper(
							new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(),
							(android.graphics.Typeface) (anywheresoftware.b4a.keywords.Common.Typeface
									.LoadFromAssets("IRANSansMonoSpacedNum_Light.ttf")));
			_appfont = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
			_appfont = (anywheresoftware.b4a.keywords.constants.TypefaceWrapper) anywheresoftware.b4a.AbsObjectWrapper
					.ConvertToWrapper(
							new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(),
							(android.graphics.Typeface) (anywheresoftware.b4a.keywords.Common.Typeface
									.LoadFromAssets("IRANSansMonoSpacedNum.ttf")));
			_appfont_medium = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
			_appfont_medium = (anywheresoftware.b4a.keywords.constants.TypefaceWrapper) anywheresoftware.b4a.AbsObjectWrapper
					.ConvertToWrapper(
							new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(),
							(android.graphics.Typeface) (anywheresoftware.b4a.keywords.Common.Typeface
									.LoadFromAssets("IRANSansMonoSpacedNum_Medium.ttf")));
			_appfont_bold = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
			_appfont_bold = (anywheresoftware.b4a.keywords.constants.TypefaceWrapper) anywheresoftware.b4a.AbsObjectWrapper
					.ConvertToWrapper(
							new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(),
							(android.graphics.Typeface) (anywheresoftware.b4a.keywords.Common.Typeface
									.LoadFromAssets("IRANSansMonoSpacedNum_Bold.ttf")));
			// padding
			_pp = (int) (10);
			// Every API path shares this prefix; changing _rooturl moves _apipath, _wvurl and
			// _startingurl with it.
			_apipath = _rooturl + "appapi/";
			_appfolder = anywheresoftware.b4a.keywords.Common.File
					.getDirInternal();
			_appfolder_cache = anywheresoftware.b4a.keywords.Common.File
					.getDirInternalCache();
			// Stays 1 until _setscale runs, so sizes computed before _init are unscaled.
			_scale = (float) (1);
			_hashpass = "HASH_PASS_PLACEHOLDER";
			_prefilename = "";
			_color1 = (int) (-13708361);
			_color2 = (int) (-13026986);
			_color3 = (int) (-12965031);
			_color4 = (int) (-9011554);
			// The stores are only constructed here; _init opens them.
			_kvs = new b4a.example3.keyvaluestore();
			_kvs_cache = new b4a.example3.keyvaluestore();
			_jo = new JavaObject();
			_lastmodal = new Object();
			_myphoneid = new anywheresoftware.b4a.phone.Phone.PhoneId();
			_imei = "";
			_mac = "";
			_aid = "";
			_mobile = "";
			_deviceid = (int) (0);
			_uid = "";
			// saved after login
			_token = "";
			_simnumber = "";
			_version = "";
			_waitingicon = "⏳";
			_playchar = anywheresoftware.b4a.keywords.Common.Chr(61469);
			_downloadchar = anywheresoftware.b4a.keywords.Common.Chr(61466);
			_stopchar = anywheresoftware.b4a.keywords.Common.Chr(61532);
			_uniqid = "";
			_prebuild = "";
			// The web view's start page on the server; _startingurl starts equal to it.
			_wvurl = _apipath
					+ "wv/checklogin/?startingpage=1";
			_startingurl = _wvurl;
			return "";
		}

		public main _main = null;
		/**
		 * Removes the key only when present, so a missing key is a no-op.
		 */
		public static String _removedata(final BA ___ba, String _key)
				throws Exception {
			if (_kvs._containskey(_key)) {
				_kvs._remove(_key);
			}
			return "";
		}

		/**
		 * Sets the view's rotation in degrees around its pivot by calling View.setRotation through
		 * JavaObject.
		 */
		public static String _rotateview(
				final BA ___ba,
				final anywheresoftware.b4a.objects.ConcreteViewWrapper _wv,
				float _deg) throws Exception {
			// A local JavaObject hides the static _jo, so the shared handle is left untouched.
			JavaObject _jo = null;
			_jo = new JavaObject();
			_jo = (JavaObject) (anywheresoftware.b4a.AbsObjectWrapper
					.ConvertToWrapper(
							new JavaObject(),
							(android.view.View) (_wv.getObject())));
			_jo.RunMethod("setRotation",
					new Object[] { (float) (_deg) });
			return "";
		}

		public starter _starter = null;
		public mos_java _mos_java = null;
		public dic _dic = null;
		public splash _splash = null;
		public firebasemessaging _firebasemessaging = null;
		public httputils2service _httputils2service = null;

		/**
		 * Normalises an object into a List. A java.util.List is wrapped as is, not copied; a map
		 * turns into its values in numeric key order; anything else, null included, gives a new
		 * empty list.
		 */
		public static anywheresoftware.b4a.objects.collections.List _safelist(
				final BA ___ba, Object _o) throws Exception {
			anywheresoftware.b4a.objects.collections.List _l = null;
			_l = new anywheresoftware.b4a.objects.collections.List();
			_l.Initialize();
			if ((_o instanceof java.util.Map)) {
				anywheresoftware.b4a.objects.collections.Map _m = null;
				_m = (anywheresoftware.b4a.objects.collections.Map) (new anywheresoftware.b4a.objects.collections.Map());
				_m = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper
						.ConvertToWrapper(_m, (java.util.Map) _o);
				// values are keyed by numeric strings starting at -100; missing keys are skipped
				String _k = "";
				// One value is read per map entry. Before each read, the key counts up until an
				// entry is present. Example: {0: a, 1: b} runs twice; the first pass climbs from
				// -100 to 0 and adds a, the second finds 1 and adds b.
				_k = BA.NumberToString((int) (-100));
				int _i = 0;
				{
					final int step7 = 1;
					final int limit7 = (int) (_m.getSize() - 1);
					_i = (int) (0);
					for (; (step7 > 0 && _i <= limit7)
							|| (step7 < 0 && _i >= limit7); _i = ((int) (0 + _i + step7))) {
						while (_m.Get((Object) (_k)) == null) {
							_k = BA.NumberToString((double) (Double
									.parseDouble(_k) + 1));
						}
						_l.Add(_m.Get((Object) (_k)));
						// NumberToString prints whole numbers without a decimal part, so -99.0
						// becomes -99 and matches string keys like 0 or 1.
						_k = BA.NumberToString((double) (Double.parseDouble(_k) + 1));
					}
				}
				;
			} else {
				if ((_o instanceof java.util.List)) {
					_l = (anywheresoftware.b4a.objects.collections.List) (new anywheresoftware.b4a.objects.collections.List());
					_l = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper
							.ConvertToWrapper(_l, (java.util.List) _o);
				} else {
					// Adding an empty array leaves the new list empty.
					String[] _arr = new String[0];
					_l.AddAll(anywheresoftware.b4a.keywords.Common
							.ArrayToList(_arr));
				}
			}
			return _l;
		}

		/**
		 * Normalises an object into a Map. A list turns into index-to-item entries; anything else
		 * is wrapped as a java.util.Map without copying.
		 */
		public static anywheresoftware.b4a.objects.collections.Map _safemap(
				final BA ___ba, Object _o) throws Exception {
			anywheresoftware.b4a.objects.collections.Map _m = null;
			_m = new anywheresoftware.b4a.objects.collections.Map();
			_m.Initialize();
			if ((_o instanceof java.util.List)) {
				anywheresoftware.b4a.objects.collections.List _l = null;
				_l = (anywheresoftware.b4a.objects.collections.List) (new anywheresoftware.b4a.objects.collections.List());
				_l = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper
						.ConvertToWrapper(_l, (java.util.List) _o);
				int _k = 0;
				_k = (int) (0);
				Object _item = null;
				{
					final int step4 = 1;
					final int limit4 = (int) (_l.getSize() - 1);
					int _i = (int) (0);
					for (; (step4 > 0 && _i <= limit4)
							|| (step4 < 0 && _i >= limit4); _i = ((int) (0 + _i
							+ step4))) {
						_item = _l.Get((int) (_i));
						// Keys are Integers 0, 1, 2…, not strings, so lookups need numeric keys.
						_m.Put((Object) (_k), _item);
						_k = (int) (_k + 1);
					}
				}
				;
			} else {
				// A value that is neither a list nor a map fails this cast with
				// ClassCastException.
				_m = (anywheresoftware.b4a.objects.collections.Map) (new anywheresoftware.b4a.objects.collections.Map());
				_m = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper
						.ConvertToWrapper(_m, (java.util.Map) _o);
			}
			return _m;
		}

		/**
		 * Example: at _scale 0.758, a size of 2 becomes about 1.52.
		 */
		public static float _scaledsize(final BA ___ba, float _size)
				throws Exception {
			float _r = 0;
			_r = _size * _scale;
			return _r;
		}

		/**
		 * Adds a 90%x-wide divider in color1 to the panel, 5%x from the left so it is centred, and
		 * 5%x below the bottom of the given view. Returns the divider so callers can place content
		 * under it.
		 */
		public static anywheresoftware.b4a.objects.PanelWrapper _sepratingline(
				final BA ___ba, anywheresoftware.b4a.objects.PanelWrapper _mainpnl,
				final anywheresoftware.b4a.objects.ConcreteViewWrapper _toviewwv) throws Exception {
			anywheresoftware.b4a.objects.PanelWrapper _ln = null;
			_ln = new anywheresoftware.b4a.objects.PanelWrapper();
			_ln.Initialize(___ba, "");
			_ln.setWidth((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(
					(float) (90), ___ba)));
			// The thickness is 2 × _scale pixels.
			_ln.setHeight((int) (_scaledsize(___ba, (float) (2))));
			_ln.setColor(_color1);
			_mainpnl.AddView((android.view.View) (_ln.getObject()),
					(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5), ___ba)),
					(int) (_toviewwv.getHeight()
							+ _toviewwv.getTop()
							+ anywheresoftware.b4a.keywords.Common.PerXToCurrent(
									(float) (5), ___ba)), _ln.getWidth(),
					_ln.getHeight());
			return _ln;
		}

		/**
		 * Shows the text in the given modal, or the translated tryagain entry when the text is
		 * empty by _hasvalue.
		 */
		public static String _serverfault(final BA ___ba, c_modal _modal,
				String _text) throws Exception {
			_modal._alert(BA.ObjectToString(_objectordefault(___ba,_text,
					dic._tr(___ba, dic._lib(___ba,"tryagain")))));
			return "";
		}

		/**
		 * Resolves two animation resource names to ids by reflection on the app's R$anim class and
		 * applies them to the current activity's pending transition. An unknown name throws from
		 * GetStaticField.
		 */
		public static String _setanimation(final BA ___ba, String _in,
				String _out) throws Exception {
			String _pkg = "";
			anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
			int _id1 = 0;
			int _id2 = 0;
			_pkg = "";
			_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
			// The package name is read from BA at run time, so the R class is found in whatever
			// package the app is built under.
			_pkg = BA
					.ObjectToString(_r.GetStaticField("anywheresoftware.b4a.BA",
							"packageName"));
			_id1 = (int) (BA.ObjectToNumber(_r.GetStaticField(_pkg + ".R$anim",
					_in)));
			_id2 = (int) (BA.ObjectToNumber(_r.GetStaticField(_pkg + ".R$anim",
					_out)));
			_r.Target = _r.GetActivity(___ba.processBA != null ? ___ba.processBA
					: ___ba);
			// overridePendingTransition affects only a transition the activity has just started or
			// finished, so callers invoke this right after StartActivity.
			_r.RunMethod4("overridePendingTransition", new Object[] {
					(int) (_id1), (int) (_id2) }, new String[] { "java.lang.int",
					"java.lang.int" });
			return "";
		}

		/**
		 * Stores or overwrites the value under the key in the persistent store.
		 */
		public static String _setdata(final BA ___ba, String _key, Object _data)
				throws Exception {
			_kvs._put(_key, _data);
			return "";
		}

		/**
		 * Resizes with a line-spacing multiplier of 1, leaving the spacing as the measured height
		 * assumes.
		 */
		public static String _setlabelheight(final BA ___ba,
				anywheresoftware.b4a.objects.LabelWrapper _lbl) throws Exception {
			_setlabelheight2(___ba,_lbl,(float) (1));
			return "";
		}

		/**
		 * Sets the label's line-spacing multiplier to _lineadd and fits its height to the text.
		 * The height is measured before spacing changes, then scaled by how much the line height
		 * grew.
		 */
		public static String _setlabelheight2(final BA ___ba,
				anywheresoftware.b4a.objects.LabelWrapper _lbl, float _lineadd)
				throws Exception {
			anywheresoftware.b4a.objects.StringUtils _su = null;
			anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
			float _originalheight = 0f;
			float _multilineheight = 0f;
			_su = new anywheresoftware.b4a.objects.StringUtils();
			_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
			// Measuring first uses the current spacing; the width must already be final, because
			// wrapping decides the line count.
			_multilineheight = (float) (_su.MeasureMultilineTextHeight(
					(android.widget.TextView) (_lbl.getObject()),
					BA.ObjectToCharSequence(_lbl.getText())));
			_r.Target = _lbl.getObject();
			_originalheight = (float) (BA.ObjectToNumber(_r.RunMethod("getLineHeight")));
			_r.Target = _lbl.getObject();
			// setLineSpacing(add, mult) gets 0 extra pixels and _lineadd as the multiplier.
			_r.RunMethod3("setLineSpacing", BA.NumberToString(0), "java.lang.float",
					BA.NumberToString(_lineadd), "java.lang.float");
			// rescale the measured height by the ratio of new to original line height
			_r.Target = _lbl.getObject();
			// Example: 120 px measured, line height from 40 to 48 with _lineadd 1.2, gives 120 ×
			// 48 / 40 = 144 plus the top and bottom padding.
			_lbl.setHeight((int) (_multilineheight
					* (float) (BA.ObjectToNumber(_r.RunMethod("getLineHeight")))
					/ (double) (float) (_originalheight) + _lbl.getPadding()[1]
					+ _lbl.getPadding()[3]));
			return "";
		}

		/**
		 * Width in dips × 2 / 950. Example: 1080 px at density 3 gives 360 dips, so 360 × 2 / 950
		 * ≈ 0.758.
		 */
		public static String _setscale(final BA ___ba) throws Exception {
			// scale relative to a reference width of 950 at density 2
			_scale = (float) (anywheresoftware.b4a.keywords.Common
					.GetDeviceLayoutValues(___ba).Width
					/ (double) anywheresoftware.b4a.keywords.Common
							.GetDeviceLayoutValues(___ba).Scale * 2 / (double) 950);
			return "";
		}

		/**
		 * Colors the status bar on API 21 and later and does nothing below that. The process
		 * context must be an activity, since getWindow is called on it.
		 */
		public static String _setstatusbarcolor(final BA ___ba,
				int _color) throws Exception {
			int _version1 = 0;
			JavaObject _jo1 = null;
			_version1 = anywheresoftware.b4a.phone.Phone.getSdkVersion();
			if (_version1 >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				JavaObject _jo2 = null;
				_jo1 = new JavaObject();
				_jo2 = new JavaObject();
				_jo1.InitializeContext(___ba.processBA != null ? ___ba.processBA
						: ___ba);
				_jo2 = (JavaObject) (_jo1
						.RunMethodJO(
								"getWindow",
								(java.lang.Object[]) (anywheresoftware.b4a.keywords.Common.Null)));
				// The window must draw system bar backgrounds for setStatusBarColor to apply.
				_jo2.RunMethod(
						"addFlags",
						new Object[] { android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS });
				_jo2.RunMethod(
						"clearFlags",
						new Object[] { (int) (anywheresoftware.b4a.keywords.Common.Bit
								.ShiftLeft((int) (1), (int) (26))) });
				_jo2.RunMethod("setStatusBarColor",
						new Object[] { (int) (_color) });
			}
			return "";
		}

		/**
		 * Styles a label-like view in a fixed order: translated text, color, scaled size, font,
		 * width, then height. The size and font come first because both measurements read them,
		 * and the width comes before the height because wrapping sets the line count.
		 */
		public static String _settextprop(final BA ___ba,
				anywheresoftware.b4a.objects.B4XViewWrapper _wvbase, String _text,
				float _size, int _color, float _width,
				anywheresoftware.b4a.keywords.constants.TypefaceWrapper _font,
				float _lineadd) throws Exception {
			_wvbase.setText(BA.ObjectToCharSequence(dic._tr(___ba,
					_text)));
			_wvbase.setTextColor((int) (_color));
			// The size passes through _calculatetextsize, so it scales with _scale and ignores the
			// user's font setting.
			_wvbase.setTextSize(_calculatetextsize(___ba,_size));
			B4XViewWrapper.XUI _xui = new B4XViewWrapper.XUI();
			_wvbase.setFont(_xui
					.CreateFont((android.graphics.Typeface) (_font.getObject()),
							_wvbase.getTextSize()));
			// A positive width is used as given; zero or less makes the view as wide as its text
			// on one line.
			if (_width > 0) {
				_wvbase.setWidth((int) (_width));
			} else {
				_settextwidth(
						___ba,
						(anywheresoftware.b4a.objects.LabelWrapper) (anywheresoftware.b4a.AbsObjectWrapper
								.ConvertToWrapper(
										new anywheresoftware.b4a.objects.LabelWrapper(),
										(android.widget.TextView) (_wvbase
												.getObject()))));
			}
			_setlabelheight2(
					___ba,
					(anywheresoftware.b4a.objects.LabelWrapper) (anywheresoftware.b4a.AbsObjectWrapper
							.ConvertToWrapper(
									new anywheresoftware.b4a.objects.LabelWrapper(),
									(android.widget.TextView) (_wvbase.getObject()))),
					_lineadd);
			return "";
		}

		/**
		 * Draws the text shadow with the given blur radius and color, offset 0 horizontally and 3
		 * pixels down.
		 */
		public static String _settextshadow(final BA ___ba,
				final anywheresoftware.b4a.objects.ConcreteViewWrapper _b,
				float _radius, int _shadowcolor) throws Exception {
			anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
			_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
			_r.Target = _b.getObject();
			_r.RunMethod4("setShadowLayer", new Object[] { (float) (_radius),
					(float) (0), (float) (3), (int) (_shadowcolor) },
					new String[] { "java.lang.float", "java.lang.float",
							"java.lang.float", "java.lang.int" });
			return "";
		}

		/**
		 * Makes the label exactly as wide as its text on one line plus left and right padding, and
		 * returns that width. The text is measured in _appfont_bold at the label's current text
		 * size.
		 */
		public static float _settextwidth(final BA ___ba,
				anywheresoftware.b4a.objects.LabelWrapper _lbl) throws Exception {
			anywheresoftware.b4a.objects.LabelWrapper _l = null;
			anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvs = null;
			_l = new anywheresoftware.b4a.objects.LabelWrapper();
			// A 1%x throwaway label only supplies a canvas to measure with; it is never added to a
			// layout.
			_l.Initialize(___ba, "");
			_l.setWidth((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(
					(float) (1), ___ba)));
			_l.setHeight((int) (_l.getWidth()));
			_cvs = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
			_cvs.Initialize((android.view.View) (_l.getObject()));
			_lbl.setWidth((int) (_cvs
					.MeasureStringWidth(
							_lbl.getText(),
							(android.graphics.Typeface) (_appfont_bold
									.getObject()), _lbl.getTextSize())
					+ _lbl.getPadding()[0] + _lbl.getPadding()[2]));
			return _lbl.getWidth();
		}

		/**
		 * Returns a full-width empty panel of height _h, used as vertical spacing.
		 */
		public static anywheresoftware.b4a.objects.PanelWrapper _spacepanel(
				final BA ___ba, float _h) throws Exception {
			anywheresoftware.b4a.objects.PanelWrapper _p = null;
			_p = new anywheresoftware.b4a.objects.PanelWrapper();
			_p.Initialize(___ba, "");
			_p.setWidth((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(
					(float) (100), ___ba)));
			_p.setHeight((int) (_h));
			return _p;
		}

		/**
		 * Sets the view's content description, which screen readers announce in place of its
		 * visual content.
		 */
		public static String _talkback(
				final BA ___ba,
				final anywheresoftware.b4a.objects.ConcreteViewWrapper _wvbase,
				String _text) throws Exception {
			anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
			_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
			_r.Target = _wvbase.getObject();
			_r.RunMethod2("setContentDescription", _text, "java.lang.CharSequence");
			return "";
		}

		/**
		 * Shows the text's string form as a long-duration toast.
		 */
		public static String _toast(final BA ___ba, Object _text)
				throws Exception {
			anywheresoftware.b4a.keywords.Common.ToastMessageShow(
					BA.ObjectToCharSequence(_text), true);
			return "";
		}

		/**
		 * Returns the bottom of the last-added child plus 1%x, or 0 when the panel is empty.
		 * Example: last child top 300, height 50, 1%x = 10.8 gives 360. The result is correct only
		 * when the last-added child sits lowest.
		 */
		public static int _totalpanelheight(final BA ___ba,
				anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception {
			if (_panel.getNumberOfViews() > 0) {
				return (int) (_panel.GetView(_panel.getNumberOfViews() - 1)
						.getTop()
						+ _panel.GetView(_panel.getNumberOfViews() - 1)
								.getHeight() + anywheresoftware.b4a.keywords.Common
							.PerXToCurrent((float) (1), ___ba));
			} else {
				return (int) (0);
			}
		}

		/**
		 * Removes slashes, colons, #, ?, http, dots and www in that order to flatten a link into a
		 * file name. Because http goes after the colon and slashes, an https scheme leaves a
		 * leading s. Characters such as = remain.
		 */
		public static String _urltofilename(final BA ___ba, String _lnk)
				throws Exception {
			_lnk = _lnk.replace("/", "");
			_lnk = _lnk.replace(":", "");
			_lnk = _lnk.replace("#", "");
			_lnk = _lnk.replace("?", "");
			_lnk = _lnk.replace("http", "");
			_lnk = _lnk.replace(".", "");
			_lnk = _lnk.replace("www", "");
			return _lnk;
		}

		/**
		 * Starts a repeating on/off vibration that cancels itself after _repeat cycles and returns
		 * at once.
		 */
		public static void _vibrate(
				final anywheresoftware.b4a.BA ___ba, long _on, long _off,
				int _repeat) throws Exception {
			new ResumableSub_Vibrate(null, ___ba, _on, _off, _repeat)
					.resume(___ba.processBA != null ? ___ba.processBA : ___ba,
							null);
		}

		/**
		 * Coroutine behind _buttonanimation. State 0 disables the view, plays a scale-up from 95%
		 * over 150 ms and sleeps 100 ms; state 3 re-enables the view, so taps are blocked while
		 * the press shows.
		 */
		public static class ResumableSub_ButtonAnimation extends
				BA.ResumableSub {
			public ResumableSub_ButtonAnimation(
					mos parent,
					BA ba, final anywheresoftware.b4a.objects.ConcreteViewWrapper _wve) {
				this.parent = parent;
				this._ba = ba;
				this._wve = _wve;
			}

			mos parent;

			BA _ba;

			final anywheresoftware.b4a.objects.ConcreteViewWrapper _wve;

			anywheresoftware.b4a.objects.AnimationWrapper _aniendclick = null;

			@Override
			public void resume(BA ba, java.lang.Object[] result)
					throws Exception {
				while (true) {
					switch (state) {
					case -1:
						return;

					case 0:
						state = 1;

						// disable the view while the click animation plays
						_wve.setEnabled(false);

						// Scales from 0.95 to full size around the view's centre.
						_aniendclick = new anywheresoftware.b4a.objects.AnimationWrapper();
						_aniendclick.InitializeScaleCenter(_ba, "",
								(float) (0.95), (float) (0.95), (float) (1),
								(float) (1), (android.view.View) (_wve.getObject()));
						_aniendclick.setDuration(150);
						_aniendclick.Start((android.view.View) (_wve.getObject()));

						// Sleep stores this sub and calls resume again after 100 ms; setting state
						// 3 before returning picks the next step.
						anywheresoftware.b4a.keywords.Common.Sleep(_ba, this, 100);
						this.state = 3;
						return;
					case 3:
						this.state = -1;
						;
						_wve.setEnabled(true);

						;return;
					}
				}
			}
		}

		/**
		 * Coroutine behind _vibrate. State 0 starts the pattern and sleeps; state 3 cancels the
		 * vibration through _cancelvibrate.
		 */
		public static class ResumableSub_Vibrate extends BA.ResumableSub {
			public ResumableSub_Vibrate(mos parent,
					BA ba, long _on, long _off, int _repeat) {
				this.parent = parent;
				this._ba = ba;
				this._on = _on;
				this._off = _off;
				this._repeat = _repeat;
			}

			mos parent;

			BA _ba;

			long _on;

			long _off;

			int _repeat;

			anywheresoftware.b4a.agraham.reflection.Reflection _r = null;

			long[] _pattern = null;

			@Override
			public void resume(final BA ba, final java.lang.Object[] result)
					throws Exception {
				while (true) {
					switch (state) {
					case -1:
						return;

					case 0:
						state = 1;

						_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
						_r.Target = _r
								.GetContext(_ba.processBA != null ? _ba.processBA
										: _ba);
						_r.Target = _r.RunMethod2("getSystemService", "vibrator",
								"java.lang.String");
						// The pattern holds the wait before the first pulse, then the pulse
						// length. Example: on 200, off 100, repeat 3 sleeps (200 + 100) × 3 = 900
						// ms before cancelling.
						_pattern = new long[(int) (2)];
						_pattern[0] = _on;
						_pattern[1] = _off;
						// A repeat index of 0 makes the vibrator loop the pattern from its start
						// until cancel is called.
						_r.RunMethod4("vibrate", new Object[] { _pattern, (int) (0) },
								new String[] { "[J", "java.lang.int" });

						// vibration repeats until cancelled after the requested number of cycles
						anywheresoftware.b4a.keywords.Common.Sleep(_ba, this,
								(int) ((_on + _off) * _repeat));
						this.state = 3;
						return;
					case 3:
						this.state = -1;
						;
						_cancelvibrate(_ba);

						;return;
					}
				}
			}
		}
	}
