// Stand-in for the game server of Tây Du OL (a plain replacement, not the real server): an HTTP server on 127.0.0.1 at
// the port of the JAD's SMOD_dst_URL. It reads each request as the client's NetworkClient writes it (headers, the
// scrambled body with its 5-digit key, or the fighter data of type 1 in headers), lets World answer it from plain
// in-memory state, and writes the reply framing that GameParser reads: short error, short info, {short act, int len,
// bytes}*, big-endian. It also serves GET .../res/240320png/<file> from a folder of its own. Each request's act and each
// reply's acts are printed, one line each.
package gameserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class GameServer implements HttpHandler {

	private final World world = new World();

	private final File resources;

	private HttpServer server;

	private GameServer(File resources) {
		this.resources = resources;
	}

	// Starts the stand-in on the port of the JAD's SMOD_dst_URL: java gameserver.GameServer [jad] [resource folder]
	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? args[0] : "xyol.jad", args.length > 1 ? args[1] : "stubs/gameserver/res");
	}

	public static GameServer start(String jad, String resources) throws IOException {
		GameServer game = new GameServer(new File(resources));
		game.listen(jadPort(jad));
		return game;
	}

	private void listen(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 16);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	// back after stop(), with the same world (its accounts and sessions)
	public void restart() throws IOException {
		listen(server.getAddress().getPort());
	}

	private static int jadPort(String jad) throws IOException {
		String text = new String(readAll(new FileInputStream(jad)), "UTF-8");
		int at = text.indexOf("SMOD_dst_URL:");
		int port = new URL(text.substring(at + 13, text.indexOf('\n', at)).trim()).getPort();
		return port < 0 ? 80 : port;
	}

	public void handle(HttpExchange exchange) throws IOException {
		byte[] reply;
		try {
			String path = exchange.getRequestURI().getPath();
			int res = path.indexOf("/res/240320png/");
			if ("GET".equals(exchange.getRequestMethod()) && res >= 0) {
				File file = new File(resources, path.substring(res + 15));
				System.out.println("[game server] GET " + file.getName() + (file.isFile() ? "" : " (none)"));
				if (!file.isFile()) {
					exchange.sendResponseHeaders(404, -1);
					return;
				}
				reply = readAll(new FileInputStream(file));
			} else {
				Request request = read(exchange);
				System.out.println("[game server] request " + request.act + " " + request);
				Reply out = new Reply();
				world.answer(request, out);
				System.out.println("[game server] reply " + (out.acts.length() > 0 ? out.acts.toString() : "(server error)"));
				reply = out.toBytes();
			}
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream body = exchange.getResponseBody();
			body.write(reply);
			body.close();
		} finally {
			exchange.close();
		}
	}

	// A request as NetworkClient.connectAndSend writes it.
	private static Request read(HttpExchange exchange) throws IOException {
		Request request = new Request();
		request.host = exchange.getRequestHeaders().getFirst("Host");
		request.act = Integer.parseInt(exchange.getRequestHeaders().getFirst("act_id"));
		byte[] body = readAll(exchange.getRequestBody());
		if ("1".equals(exchange.getRequestHeaders().getFirst("type"))) {
			request.uid = Integer.parseInt(exchange.getRequestHeaders().getFirst("user_id"));
			request.sid = exchange.getRequestHeaders().getFirst("sid");
			request.count = Integer.parseInt(exchange.getRequestHeaders().getFirst("count"));
			request.fighterData = new int[20];
			for (int i = 0; i < 20; i++) {
				request.fighterData[i] = Integer.parseInt(exchange.getRequestHeaders().getFirst(
						"FD" + (i / 5 + 1) + "_p" + (i % 5 + 1)));
			}
			return request;
		}
		// undo the scrambling: the key's swaps in each 10-byte block, last first, then the inverted byte pairs
		String key = exchange.getRequestHeaders().getFirst("Content-Size");
		for (int b = 0; b + 10 < body.length; b += 10) {
			for (int z = key.length() - 1; z >= 0; z--) {
				int d = key.charAt(z) - '0';
				if (d != 0) {
					byte swap = body[b];
					body[b] = body[b + d];
					body[b + d] = swap;
				}
			}
		}
		for (int b = 0; b + 1 < body.length; b += 2) {
			byte swap = (byte) (255 - body[b]);
			body[b] = (byte) (255 - body[b + 1]);
			body[b + 1] = swap;
		}
		// "uid,sid,act,p1,p2,p3,p4,p5,len(s1),len(s2),len(s3)," then s1 s2 s3, their lengths in chars
		String text = new String(body, "UTF-8");
		String[] fields = new String[11];
		int at = 0;
		for (int i = 0; i < 11; i++) {
			int comma = text.indexOf(',', at);
			fields[i] = text.substring(at, comma);
			at = comma + 1;
		}
		request.uid = Integer.parseInt(fields[0]);
		request.sid = fields[1];
		request.p = new int[] { Integer.parseInt(fields[3]), Integer.parseInt(fields[4]), Integer.parseInt(fields[5]),
				Integer.parseInt(fields[6]), Integer.parseInt(fields[7]) };
		request.s = new String[3];
		for (int i = 0; i < 3; i++) {
			int length = Integer.parseInt(fields[8 + i]);
			request.s[i] = text.substring(at, at + length);
			at += length;
		}
		return request;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	// One request: its act, the session it names, p1..p5 and s1..s3 (type 0) or the fighter data (type 1).
	static final class Request {
		String host;
		int act;
		int uid;
		String sid;
		int[] p = new int[5];
		String[] s = { "", "", "" };
		int count;
		int[] fighterData;

		public String toString() {
			return "uid " + uid + " p " + p[0] + "," + p[1] + "," + p[2] + "," + p[3] + "," + p[4]
					+ (fighterData != null ? " fighter data" : " s " + s[0] + "," + s[2]);
		}
	}

	// A reply: its records, each written by World in the layout of its handler's comment in PacketHandler.
	static final class Reply {
		private final ByteArrayOutputStream records = new ByteArrayOutputStream();
		private ByteArrayOutputStream bytes;
		final StringBuffer acts = new StringBuffer();
		DataOutputStream data;
		private int act;

		// begins the record of an act; what follows is written to data until the next record
		DataOutputStream record(int act) throws IOException {
			end();
			this.act = act;
			acts.append(acts.length() > 0 ? ", " : "").append(act);
			bytes = new ByteArrayOutputStream();
			return data = new DataOutputStream(bytes);
		}

		void string(String text) throws IOException {
			byte[] utf8 = text.getBytes("UTF-8");
			data.writeShort(utf8.length);
			data.write(utf8);
		}

		private void end() throws IOException {
			if (bytes != null) {
				DataOutputStream out = new DataOutputStream(records);
				out.writeShort(act);
				out.writeInt(bytes.size());
				bytes.writeTo(out);
				bytes = null;
			}
		}

		// no record at all is the server error that GameParser reads at offset 6
		byte[] toBytes() throws IOException {
			end();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[4]);
			records.writeTo(out);
			out.write(new byte[2]);
			return out.toByteArray();
		}
	}
}
