/*
 * Holds one request's name, target, URL and outcome: _download records the link and hands the job
 * to httputils2service, which fills _success, _errormessage and _body and raises jobdone through
 * ba.
 */
package pridenia.earthquake;

import anywheresoftware.b4a.BA;

/** HttpJob class module: one HTTP request; the work is done by httputils2service. */
public class httpjob {
public BA ba;
public String _jobname = "";
public boolean _success = false;
public String _errormessage = "";
public Object _target = null;
public String _url = "";
public byte[] _body = null;
public String  _initialize(BA _ba,String _name,Object _targetmodule) throws Exception{
ba = _ba;
_jobname = _name;
_target = _targetmodule;
return "";
}
public String  _download(String _link) throws Exception{
_url = _link;
httputils2service._submitjob(this);
return "";
}
public String  _getstring() throws Exception{
// Decodes the body as UTF-8; _body is null before success and after _release, so call this only
// after a successful jobdone.
return new String(_body,"UTF-8");
}
public String  _release() throws Exception{
_body = null;
return "";
}
}
