// A plain stand-in for the fruit dryer (a device, not rebuilt here): a TCP server on this machine
// that answers each command with a status frame from its own state.
package dryer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Commands: "RUN1:t%h/m*" dries to humidity h at temperature t, then holds for m minutes (status 7,
 * then 8); "RUN2:t%m*" runs m minutes at temperature t (status 77); each "READ" while running is one
 * minute; the end of a program is status 9; "STOP" and "END" stop; "COD_READ" and "TIME_RESET" only ask.
 * Commands that arrive together are answered one by one.
 * Each is answered with "F500:temp$rh&temp_set%rh_set/time_1>time_2<min(run_m)status*".
 */
public class Dryer implements Runnable {
	/** What the app sent, one command an entry. */
	public final List<String> received = new CopyOnWriteArrayList<String>();
	private static final Pattern COMMAND = Pattern.compile("RUN[12]:[^*]*\\*|COD_READ|TIME_RESET|READ|STOP|END");
	private final ServerSocket server;
	private Socket client;
	private boolean verbose;
	private int temp = 25, rh = 60, tempSet = 50, rhSet = 30, time1 = 90, time2 = 60, min, runM, status;

	/** Listens on 127.0.0.1 at the port (0: a free one) from its own thread. */
	public Dryer(int port) throws IOException {
		server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this);
		t.setDaemon(true);
		t.start();
	}

	public int port() {
		return server.getLocalPort();
	}

	public void run() {
		while (!server.isClosed())
			try (Socket s = server.accept()) {
				client = s;
				InputStream in = s.getInputStream();
				byte[] buffer = new byte[256];
				for (int n; (n = in.read(buffer)) > 0;)
					for (Matcher m = COMMAND.matcher(new String(buffer, 0, n, StandardCharsets.UTF_8)); m.find();) {
						String command = m.group();
						received.add(command);
						String frame = answer(command);
						if (verbose)
							System.out.println(command + " -> " + frame);
						s.getOutputStream().write(frame.getBytes(StandardCharsets.UTF_8));
					}
			} catch (IOException e) {
				// the app went away: wait for the next connection
			}
	}

	synchronized String answer(String command) {
		String[] v = command.substring(Math.min(5, command.length())).split("\\D+");
		try {
			if (command.startsWith("RUN1:")) {
				tempSet = Integer.parseInt(v[0]);
				rhSet = Integer.parseInt(v[1]);
				time2 = Integer.parseInt(v[2]);
				runM = 1;
				status = 7;
			} else if (command.startsWith("RUN2:")) {
				tempSet = Integer.parseInt(v[0]);
				time1 = min = Integer.parseInt(v[1]);
				runM = 2;
				status = 77;
			}
		} catch (RuntimeException e) {
			// a field left empty: the command is answered, not run
		}
		if (command.equals("READ") && (status == 7 || status == 8 || status == 77))
			minute();
		else if (command.equals("STOP") || command.equals("END"))
			runM = status = 0;
		return "F500:" + temp + "$" + rh + "&" + tempSet + "%" + rhSet + "/" + time1 + ">" + time2 + "<" + min + "("
				+ runM + ")" + status + "*";
	}

	private void minute() {
		temp += Math.max(-5, Math.min(5, tempSet - temp));
		if (status == 7) {
			rh = Math.min(rh, Math.max(rhSet, rh - 10));
			if (rh <= rhSet) {
				status = 8;
				min = time2;
			}
		} else if (--min <= 0) {
			min = 0;
			status = 9;
		}
	}

	public void close() throws IOException {
		server.close();
		if (client != null)
			client.close();
	}

	/** Runs the dryer by itself: java dryer.Dryer [port], printing each command and its answer. */
	public static void main(String[] args) throws Exception {
		Dryer d = new Dryer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		d.verbose = true;
		System.out.println("dryer on 127.0.0.1:" + d.port());
		Thread.sleep(Long.MAX_VALUE);
	}
}
