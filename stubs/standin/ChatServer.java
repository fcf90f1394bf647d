package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the current version's chat server, which can't be had. Loopback TCP, one JSON per
 * line: a client first sends {"token": ...} (a chat token that {@link ZxlServer} issued), then
 * {"msg": {...}, "to": [employee ids]}; each message goes on as {"msg": {...}} to the receivers
 * that are connected, and waits for those that are not until they connect.
 */
public class ChatServer {
	public static final int PORT = 18082;

	private final ZxlServer server;
	private final Map<Long, Writer> online = new HashMap<Long, Writer>();
	private final Map<Long, List<String>> waiting = new HashMap<Long, List<String>>();

	private ChatServer(ZxlServer server) {
		this.server = server;
	}

	static ServerSocket start(ZxlServer server, int port) throws IOException {
		final ChatServer chat = new ChatServer(server);
		final ServerSocket socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						final Socket client = socket.accept();
						Thread reader = new Thread(new Runnable() {
							@Override
							public void run() {
								chat.serve(client);
							}
						}, "chat-client");
						reader.setDaemon(true);
						reader.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "chat-accept");
		accept.setDaemon(true);
		accept.start();
		return socket;
	}

	private void serve(Socket client) {
		Long me = null;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
			Writer out = new OutputStreamWriter(client.getOutputStream(), "UTF-8");
			String token = new JSONObject(in.readLine()).optString("token");
			synchronized (server) {
				me = server.chatTokens.get(token);
			}
			if (me == null) {
				client.close();
				return;
			}
			synchronized (this) {
				online.put(me, out);
				List<String> queued = waiting.remove(me);
				if (queued != null) {
					for (String line : queued) {
						out.write(line + "\n");
					}
					out.flush();
				}
			}
			String line;
			while ((line = in.readLine()) != null) {
				JSONObject frame = new JSONObject(line);
				String forward = new JSONObject().put("msg", frame.getJSONObject("msg")).toString();
				JSONArray to = frame.optJSONArray("to");
				for (int i = 0; to != null && i < to.length(); i++) {
					deliver(to.getLong(i), forward);
				}
			}
		} catch (Exception e) {
			// the client went away
		} finally {
			synchronized (this) {
				if (me != null) {
					online.remove(me);
				}
			}
			try {
				client.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private synchronized void deliver(long to, String line) {
		Writer out = online.get(to);
		try {
			if (out != null) {
				out.write(line + "\n");
				out.flush();
				return;
			}
		} catch (IOException e) {
			online.remove(to);
		}
		List<String> queued = waiting.get(to);
		if (queued == null) {
			waiting.put(to, queued = new ArrayList<String>());
		}
		queued.add(line);
	}
}
