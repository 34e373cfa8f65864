// Part of the stand-in for the B4A runtime (outside code that no registry serves).
package anywheresoftware.b4a.objects;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/** TCP client. Connect runs on its own thread and raises <eventname>_connected(boolean) on the main thread. */
public class SocketWrapper extends AbsObjectWrapper<Socket> {
	private String eventName;

	public void Initialize(String eventName) {
		this.eventName = eventName.toLowerCase(BA.cul);
		setObject(new Socket());
	}

	public void Connect(final BA ba, final String host, final int port, final int timeoutMs) {
		final Socket s = getObject();
		new Thread(new Runnable() {
			public void run() {
				boolean ok = false;
				try {
					s.connect(new InetSocketAddress(host, port), timeoutMs);
					ok = true;
				} catch (IOException e) {
					ba.setLastException(e);
				}
				// a result of a socket that was replaced (Initialize again) or closed meanwhile is dropped
				if (s == getObject() && !s.isClosed())
					ba.raiseEventFromDifferentThread(SocketWrapper.this, null, 0, eventName + "_connected", false, new Object[] {ok});
			}
		}).start();
	}

	public boolean getConnected() {
		return getObject().isConnected() && !getObject().isClosed();
	}

	public InputStream getInputStream() throws IOException {
		return getObject().getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return getObject().getOutputStream();
	}

	public void Close() {
		try {
			getObject().close();
		} catch (IOException e) {
		}
	}
}
