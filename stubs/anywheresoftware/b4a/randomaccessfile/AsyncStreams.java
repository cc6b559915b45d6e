// Stand-in for B4A's core runtime (anywheresoftware.b4a): written from this app's calls alone.
package anywheresoftware.b4a.randomaccessfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import anywheresoftware.b4a.BA;

/**
 * Reads a stream on its own thread and raises "name_newdata(bytes)" with what arrives, and writes in
 * order on another; "name_error" when either fails, "name_terminated" when the other side ends
 * ("name_error" where there is no such sub).
 */
public class AsyncStreams {
	private BA ba;
	private InputStream in;
	private OutputStream out;
	private String event;
	private ExecutorService writer;
	private volatile boolean open;

	public void Initialize(BA ba, InputStream in, OutputStream out, String name) {
		this.ba = ba;
		this.in = in;
		this.out = out;
		this.event = name.toLowerCase(BA.cul);
		writer = Executors.newSingleThreadExecutor();
		open = true;
		new Thread(this::read).start();
	}

	private void read() {
		byte[] buffer = new byte[8192];
		try {
			for (int n; (n = in.read(buffer)) > 0;)
				raise("_newdata", Arrays.copyOf(buffer, n));
			raise(ba.subExists(event + "_terminated") ? "_terminated" : "_error");
		} catch (IOException e) {
			raise("_error");
		}
	}

	private void raise(String suffix, Object... params) {
		if (open)
			ba.raiseEventFromDifferentThread(this, null, 0, event + suffix, false, params);
	}

	/**
	 * Gives no result in this stub; B4A's Write returns False when its queue is full.
	 */
	public void Write(final byte[] data) {
		if (open)
			writer.execute(() -> {
				try {
					out.write(data);
					out.flush();
				} catch (IOException e) {
					raise("_error");
				}
			});
	}

	public void Close() throws IOException {
		if (!open)
			return;
		open = false;
		writer.shutdown();
		in.close();
		out.close();
	}
}
