// Stand-in for B4A's core runtime (anywheresoftware.b4a): written from this app's calls alone.
package anywheresoftware.b4a.objects;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import anywheresoftware.b4a.BA;

/**
 * A TCP client socket. Connect works on its own thread and raises "name_connected(success)".
 * The system property socket.redirect ("host:port"), where set, is where every connection goes instead.
 */
public class SocketWrapper {
	private Socket socket;
	private String event;

	public void Initialize(String name) {
		event = name.toLowerCase(BA.cul) + "_connected";
		socket = new Socket();
	}

	public void Connect(final BA ba, String host, int port, final int timeout) {
		String redirect = System.getProperty("socket.redirect");
		final InetSocketAddress to = redirect == null ? new InetSocketAddress(host, port)
				: new InetSocketAddress(redirect.substring(0, redirect.lastIndexOf(':')),
						Integer.parseInt(redirect.substring(redirect.lastIndexOf(':') + 1)));
		final Socket s = socket;
		new Thread(() -> {
			boolean success = true;
			try {
				s.connect(to, timeout);
			} catch (IOException e) {
				success = false;
			}
			ba.raiseEventFromDifferentThread(this, null, 0, event, false, new Object[] {success});
		}).start();
	}

	public boolean getConnected() {
		return socket != null && socket.isConnected() && !socket.isClosed();
	}

	public InputStream getInputStream() throws IOException {
		return socket.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return socket.getOutputStream();
	}

	public void Close() throws IOException {
		if (socket != null)
			socket.close();
	}
}
