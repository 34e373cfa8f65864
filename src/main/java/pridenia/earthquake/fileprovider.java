/*
 * Stores the BA passed to _initialize; that field is its only state.
 */
package pridenia.earthquake;

import anywheresoftware.b4a.BA;

/** FileProvider class module: the app only initializes it (it never shares a file). */
public class fileprovider {
public BA ba;
public String  _initialize(BA _ba) throws Exception{
ba = _ba;
return "";
}
}
