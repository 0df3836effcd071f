// Stand-in for the KeyValueStore class library: a key-value store in an SQLite file. Values of any
// serializable type are kept (a wrapper is stored as the object it wraps) and come back as they
// were put.
package b4a.example3;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class keyvaluestore extends B4AClass.ImplB4AClass {
	private SQLiteDatabase db;

	public String _initialize(BA ba, String dir, String fileName) {
		this.ba = ba;
		db = SQLiteDatabase.openOrCreateDatabase(new File(dir, fileName), null);
		db.execSQL("CREATE TABLE IF NOT EXISTS main(key TEXT PRIMARY KEY, value BLOB)");
		return "";
	}

	public String _put(String key, Object value) throws Exception {
		if (value instanceof AbsObjectWrapper)
			value = ((AbsObjectWrapper<?>) value).getObjectOrNull();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(value);
		out.close();
		ContentValues cv = new ContentValues();
		cv.put("key", key);
		cv.put("value", bytes.toByteArray());
		db.insertWithOnConflict("main", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
		return "";
	}

	/** The value under the key, or null when there is none. */
	public Object _get(String key) throws Exception {
		Cursor c = db.rawQuery("SELECT value FROM main WHERE key = ?", new String[] {key});
		try {
			if (!c.moveToFirst())
				return null;
			return new ObjectInputStream(new ByteArrayInputStream(c.getBlob(0))).readObject();
		} finally {
			c.close();
		}
	}

	public boolean _containskey(String key) {
		Cursor c = db.rawQuery("SELECT 1 FROM main WHERE key = ?", new String[] {key});
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	public String _remove(String key) {
		db.delete("main", "key = ?", new String[] {key});
		return "";
	}
}
