/*
 * Opens or creates an SQLite file from a directory and name, makes sure the main table exists,
 * then writes and reads single values by key. _initialize must run before _put or _get, since both
 * use _sql.
 */
package pridenia.earthquake;

import anywheresoftware.b4a.BA;

/** Key-value store class module: one SQLite table; values keep their SQLite type (text, integer, real). */
public class keyvaluestore {
public BA ba;
public android.database.sqlite.SQLiteDatabase _sql = null;
public String  _initialize(BA _ba,String _dir,String _filename) throws Exception{
ba = _ba;
_sql = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(new java.io.File(_dir,_filename),null);
// the value column has no declared type, so SQLite stores each value with its own type unchanged
_sql.execSQL("CREATE TABLE IF NOT EXISTS main(key TEXT PRIMARY KEY, value)");
return "";
}
public String  _put(String _key,Object _value) throws Exception{
// Booleans and characters are stored as text; true, for example, is read back as the String
// "true".
if (_value instanceof Boolean || _value instanceof Character) _value = String.valueOf(_value);
// INSERT OR REPLACE overwrites an existing key, so each key holds at most one value.
_sql.execSQL("INSERT OR REPLACE INTO main(key, value) VALUES(?, ?)",new Object[]{_key,_value});
return "";
}
public Object  _get(String _key) throws Exception{
android.database.Cursor _c = _sql.rawQuery("SELECT value FROM main WHERE key = ?",new String[]{_key});
try {
// A missing key returns null, the same as a stored NULL.
if (!_c.moveToFirst()) return null;
switch (_c.getType(0)) {
case android.database.Cursor.FIELD_TYPE_FLOAT: return _c.getDouble(0);
case android.database.Cursor.FIELD_TYPE_INTEGER: return _c.getLong(0);
case android.database.Cursor.FIELD_TYPE_BLOB: return _c.getBlob(0);
case android.database.Cursor.FIELD_TYPE_NULL: return null;
// Text values fall to the default and come back as String.
default: return _c.getString(0);
}
} finally {
_c.close();
}
}
}
