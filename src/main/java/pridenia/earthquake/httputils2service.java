/*
 * Each job gets its own new thread. A 2xx response is read fully into memory in 8192-byte chunks,
 * and any other status or an exception is recorded as an error message on the job.
 */
package pridenia.earthquake;

import anywheresoftware.b4a.BA;

/** HttpUtils2 module (a plain class here): runs each job's GET on a background thread and raises JobDone on the main thread. */
public class httputils2service {
public static String  _process_globals() throws Exception{
return "";
}
public static void  _submitjob(final httpjob _job) {
new Thread(new Runnable() {
public void run() {
try {
java.net.HttpURLConnection _con = (java.net.HttpURLConnection) new java.net.URL(_job._url).openConnection();
try {
int _code = _con.getResponseCode();
// Only a 2xx status reads a body; a 404, for example, leaves _success as it was and sets the
// message to HTTP 404 followed by the reason phrase.
if (_code >= 200 && _code < 300) {
java.io.InputStream _in = _con.getInputStream();
java.io.ByteArrayOutputStream _out = new java.io.ByteArrayOutputStream();
byte[] _buf = new byte[8192];
for (int _n; (_n = _in.read(_buf)) != -1; ) _out.write(_buf, 0, _n);
_in.close();
_job._body = _out.toByteArray();
_job._success = true;
} else {
_job._errormessage = "HTTP " + _code + " " + _con.getResponseMessage();
}
} finally {
_con.disconnect();
}
} catch (Exception e) {
_job._success = false;
_job._errormessage = e.toString();
}
// Posted on success and on failure alike, so each submit yields one jobdone on the handler's
// thread.
BA.handler.post(new Runnable() {
public void run() {
_job.ba.raiseEvent(_job, "jobdone", _job);
}
});
}
}).start();
}
}
