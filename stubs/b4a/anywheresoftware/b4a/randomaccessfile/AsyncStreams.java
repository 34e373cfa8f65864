// Part of the stand-in for the B4A runtime (outside code that no registry serves).
package anywheresoftware.b4a.randomaccessfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

import anywheresoftware.b4a.BA;

/**
 * Reads on its own thread, raising <eventname>_newdata(byte[]) per received chunk on the main
 * thread, <eventname>_error on an IOException and <eventname>_terminated (if it exists) at end of
 * stream. Writes go out in order on one writer thread. Each Initialize starts a new link; a link
 * ended with Close raises nothing more, while one whose socket is closed beneath it raises _error.
 */
public class AsyncStreams {
	private static final ThreadFactory daemon = new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		}
	};
	private BA ba;
	private String eventName;
	private InputStream in;
	private OutputStream out;
	private ExecutorService writer;
	private AtomicBoolean closed;

	public void Initialize(BA ba, final InputStream in, OutputStream out, String eventName) {
		if (writer != null)
			writer.shutdown();
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
		this.in = in;
		this.out = out;
		final AtomicBoolean closed = this.closed = new AtomicBoolean();
		writer = Executors.newSingleThreadExecutor(daemon);
		daemon.newThread(new Runnable() {
			public void run() {
				byte[] buf = new byte[8192];
				try {
					for (int n; (n = in.read(buf)) != -1;) {
						byte[] data = new byte[n];
						System.arraycopy(buf, 0, data, 0, n);
						raise("_newdata", null, data);
					}
					if (AsyncStreams.this.ba.subExists(AsyncStreams.this.eventName + "_terminated"))
						raise("_terminated", null);
				} catch (IOException e) {
					failed(closed, e);
				}
			}
		}).start();
	}

	private void raise(final String suffix, final Exception e, final Object... params) {
		final BA b = ba;
		final String ev = eventName + suffix;
		BA.handler.post(new Runnable() {
			public void run() {
				if (e != null)
					b.setLastException(e);
				b.raiseEvent(AsyncStreams.this, ev, params);
			}
		});
	}

	private void failed(AtomicBoolean closed, IOException e) {
		if (!closed.get())
			raise("_error", e);
	}

	/** Ends the current link: closes its streams, and its reader and writer raise nothing more. */
	public void Close() {
		if (closed == null || closed.getAndSet(true))
			return;
		try {
			in.close();
			out.close();
		} catch (IOException e) {
		}
	}

	public boolean IsInitialized() {
		return writer != null;
	}

	public boolean Write(final byte[] data) {
		final OutputStream o = out;
		final AtomicBoolean c = closed;
		writer.execute(new Runnable() {
			public void run() {
				try {
					o.write(data);
					o.flush();
				} catch (IOException e) {
					failed(c, e);
				}
			}
		});
		return true;
	}
}
