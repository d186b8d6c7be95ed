// Part of the game server's stand-in (see GameServer): the plain in-memory world it answers from: accounts with their
// passwords and roles, the sessions of the logins, the two servers. Every reply is computed from the request and this
// state, in the layouts written above PacketHandler's handlers. Nothing here pays, credits or activates anything.
package gameserver;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import gameserver.GameServer.Reply;
import gameserver.GameServer.Request;

final class World {

	static final class Account {
		String name;
		String password;
		int uid;
		Vector roles = new Vector();
	}

	static final class Role {
		int id;
		String name;
		int figure;     // 0..17, the figure of the create screen: sprite set 2000001 + figure
		int race;       // 1 Kim Cang, 2 Thần Tiên, 3 Yêu Ma
		int level = 1;
		boolean banned;
	}

	private static final int[] SERVER_IDS = { 1, 2 };
	private static final String[] SERVER_NAMES = { "S1 Hoa Quả Sơn", "S2 Thủy Liêm Động" };
	private static final int[] SERVER_COLORS = { 0xFFFF00, 0x00FF00 };

	private final Hashtable accounts = new Hashtable();
	private final Hashtable sessions = new Hashtable();
	private final Random random = new Random();
	private int nextUid = 10001;
	private int nextRole = 100001;

	World() {
		// the test account: one role that plays and one that is banned
		Account test = account("test", "123456");
		role(test, "Tôn Ngộ Không", 0, 1, 12);
		role(test, "Bạch Cốt Tinh", 9, 3, 5).banned = true;
	}

	private Account account(String name, String password) {
		Account account = new Account();
		account.name = name;
		account.password = password;
		account.uid = nextUid++;
		accounts.put(name, account);
		return account;
	}

	private Role role(Account account, String name, int figure, int race, int level) {
		Role role = new Role();
		role.id = nextRole++;
		role.name = name;
		role.figure = figure;
		role.race = race;
		role.level = level;
		account.roles.addElement(role);
		return role;
	}

	synchronized void answer(Request request, Reply out) throws IOException {
		switch (request.act) {
		case 6: // register: s1 account, s2 password
			if (request.s[0].length() == 0 || accounts.get(request.s[0]) != null) {
				refuse(out, 911, request.s[0].length() == 0 ? "Tên tài khoản không hợp lệ!"
						: "Tài khoản \"" + request.s[0] + "\" đã có người dùng, hãy chọn tên khác!", "Chọn", "");
				return;
			}
			login(out, account(request.s[0], request.s[1]), request.host);
			return;
		case 2: { // log in: s1 account, s2 password
			Account account = (Account) accounts.get(request.s[0]);
			if (account == null || !account.password.equals(request.s[1])) {
				refuse(out, 900, "Sai tài khoản hoặc mật mã! Cần tài khoản để đăng nhập game, nếu chưa có hãy đăng ký!",
						"Vào", "Đăng ký");
				return;
			}
			login(out, account, request.host);
			return;
		}
		case 7: { // quick login with nothing saved: a new guest account
			String name;
			do {
				name = "khach" + (1000 + random.nextInt(9000));
			} while (accounts.get(name) != null);
			login(out, account(name, String.valueOf(100000 + random.nextInt(900000))), request.host);
			return;
		}
		}
		Account account = (Account) sessions.get(request.sid);
		if (account == null || account.uid != request.uid) {
			out.record(99);
			return;
		}
		switch (request.act) {
		case 3: // enter server p1
			if (request.p[0] != SERVER_IDS[0] && request.p[0] != SERVER_IDS[1]) {
				refuse(out, 911, "Server không tồn tại!", "Chọn", "");
				return;
			}
			roles(out, account);
			return;
		}
		// an act this stand-in does not answer: the server error (no record)
	}

	private void refuse(Reply out, int screenId, String text, String left, String right) throws IOException {
		out.record(10).writeShort(screenId);
		out.string(text);
		out.string(left);
		out.string(right);
	}

	private void login(Reply out, Account account, String host) throws IOException {
		String sid = Long.toString(Math.abs(random.nextLong()), 36);
		sessions.put(sid, account);
		DataOutputStream data = out.record(1);
		data.writeInt(account.uid);
		out.string(sid);
		out.string(account.name);
		out.string(account.password);
		out.string("http://" + host + "/xiyou_main/Game_java");
		data.writeByte(SERVER_IDS.length);
		for (int i = 0; i < SERVER_IDS.length; i++) {
			data.writeInt(SERVER_IDS[i]);
			out.string(SERVER_NAMES[i]);
			data.writeInt(SERVER_COLORS[i]);
		}
	}

	private void roles(Reply out, Account account) throws IOException {
		DataOutputStream data = out.record(3);
		data.writeByte(account.roles.size());
		for (int i = 0; i < account.roles.size(); i++) {
			Role role = (Role) account.roles.elementAt(i);
			data.writeInt(role.id);
			data.writeInt(2000001 + role.figure);
			data.writeInt(110000 + role.figure);
			data.writeByte(role.race);
			out.string(role.name);
			out.string(String.valueOf(role.level));
			data.writeByte(role.banned ? 5 : 0);
			out.string("");
		}
	}
}
