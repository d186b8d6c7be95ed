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
		int map = FIRST_MAP;
		int x = 5 * 24 + 12;
		int y = 10 * 24 + 20;
		int hp = 100;
		int mp = 60;
		int exp;
		int quest;      // the guide's step: 0 see Thổ Địa, 1 see Xa Phu
		int gold = 100;
		int[] bag = { 3, 2 }; // how many of each GOODS
		String nickname = "";
		boolean welcomed; // the welcome letter was read (the top bar's notification until then)
	}

	// a login: its account, the role it plays, the other players the client was told are on the map, heartbeats
	static final class Session {
		Account account;
		Role role;
		Vector seen = new Vector();
		int beats;
	}

	// a figure on a map: an NPC, a monster, a touch object (type 2/3 NPC, 1 monster, 4 object) or another player
	static final class Figure {
		int id;
		String name;
		int type;
		int col;
		int row;
		int body;
		int wander;

		Figure(int id, String name, int type, int col, int row, int body, int wander) {
			this.id = id;
			this.name = name;
			this.type = type;
			this.col = col;
			this.row = row;
			this.body = body;
			this.wander = wander;
		}
	}

	static final int FIRST_MAP = 1000001;
	private static final String[] RACES = { "", "Kim Cang", "Thần Tiên", "Yêu Ma" };
	// the first map (1000001.xym in the game jar: 30 x 24 tiles, walls round it, a wall down column 12 and a block)
	private static final Figure[] FIRST_MAP_FIGURES = { new Figure(1001, "Thổ Địa", 2, 7, 4, 1100001, 0),
			new Figure(1002, "Xa Phu", 3, 4, 14, 1100002, 0), new Figure(1003, "Rương báu", 4, 18, 4, 1100002, 0),
			new Figure(2001, "Yêu Hầu", 1, 20, 14, 1200001, 1), new Figure(2002, "Yêu Hầu", 1, 25, 18, 1200001, 2) };
	// other players who come and go with the heartbeats
	private static final Figure[] PLAYERS = { new Figure(900001, "Sa Tăng", 0, 8, 12, 2000003, 0),
			new Figure(900002, "Trư Bát Giới", 0, 16, 20, 2000009, 0),
			new Figure(900003, "Hằng Nga", 0, 24, 6, 2000015, 0) };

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
		Session session = (Session) sessions.get(request.sid);
		if (session == null || session.account.uid != request.uid) {
			out.record(99);
			return;
		}
		Account account = session.account;
		switch (request.act) {
		case 3: // enter server p1
			if (request.p[0] != SERVER_IDS[0] && request.p[0] != SERVER_IDS[1]) {
				refuse(out, 911, "Server không tồn tại!", "Chọn", "");
				return;
			}
			roles(out, account);
			return;
		case 5: // enter with the role p1
			for (int i = 0; i < account.roles.size(); i++) {
				Role role = (Role) account.roles.elementAt(i);
				if (role.id == request.p[0] && !role.banned) {
					session.role = role;
					player(out.record(4), out, role);
					return;
				}
			}
			refuse(out, 911, "Nhân vật này không thể vào game!", "Chọn", "");
			return;
		case 390: // create a role: p1 race (the create screen's column, its 2nd and 3rd swapped), p2 row 1..6
		case 392: {
			if (account.roles.size() >= 3 || request.p[0] < 1 || request.p[0] > 3 || request.p[1] < 1 || request.p[1] > 6) {
				refuse(out, 911, "Không thể tạo thêm nhân vật!", "Chọn", "");
				return;
			}
			int column = request.p[0] == 1 ? 0 : request.p[0] == 3 ? 1 : 2;
			session.role = role(account, RACES[request.p[0]] + " " + (account.roles.size() + 1), column * 6 + request.p[1] - 1,
					request.p[0], 1);
			player(out.record(9), out, session.role);
			return;
		}
		}
		Role role = session.role;
		if (role == null) {
			refuse(out, 911, "Chưa chọn nhân vật!", "Chọn", "");
			return;
		}
		switch (request.act) {
		case 1437: // the first entry into the world
			session.seen.removeAllElements();
			mapEntry(out, role);
			hud(out, role);
			guide(out, role);
			out.record(600);
			out.string(role.name + " (" + role.level + ")");
			mainMenu(out);
			notification(out, role);
			return;
		case 1023: // the notification (kind 1): the welcome letter
			role.welcomed = true;
			ask(out, 0, "Chào mừng " + role.name + " đến với Tây Du OL!", 1, "", "", 0, 0);
			notification(out, role);
			return;
		case 6106: // a web page of the help's contact page: p1 0 the home page, 1 the full game (the game ends after it)
			webPage(out, request.host, account, request.p[0]);
			return;
		case 6103: // help
			form(out, request.act, "Trợ giúp", new String[] { "Phím", "Liên hệ" }, new Object[][] {
					{ "Phím 1: nhân vật. Phím 3: lân cận. Phím 4: ô nhanh. Phím 5: tìm đường. Phím *: trò chuyện.", "" },
					{ "Mọi thắc mắc xin hỏi Thổ Địa ở Hoa Quả Sơn.", "" }, { "100001", new Integer(80) },
					{ "Cài đặt", new Integer(70), new Integer(6104) },
					{ "Trang chủ", new Integer(70), new Integer(6106), new Integer(0) },
					{ "Bản đầy đủ", new Integer(70), new Integer(6106), new Integer(1) } });
			return;
		case 6102: // skills
			form(out, request.act, "Kỹ năng", new String[] { "Kỹ năng" }, new Object[][] {
					{ RACES[role.race] + " quyền (cấp " + role.level + ")", "" }, { "Hộ thể (cấp 1)", "" } });
			return;
		case 705: // pets
			form(out, request.act, "Thú cưng", new String[] { "Thú cưng" }, new Object[][] { { "Chưa có thú cưng.", "" } });
			return;
		case 6209: // the events (key 8), asked for again by the client as menu 8001
		case 8001:
			form(out, 8001, "Sự kiện", new String[] { "Sự kiện" }, new Object[][] {
					{ "Hôm nay chưa có sự kiện. Lượng của bạn: " + role.gold, "" } });
			return;
		case 6101: // quests
			form(out, request.act, "Nhiệm vụ", new String[] { "Nhiệm vụ" }, new Object[][] {
					{ role.quest == 0 ? "Đi gặp Thổ Địa ở phía bắc." : "Đến gặp Xa Phu ở phía nam.", "" } });
			return;
		case 6104: // settings: the nickname's field and its button
		case 6111: // the nickname saved: s1
			if (request.act == 6111) {
				role.nickname = request.s[0];
			}
			form(out, 6104, "Cài đặt", new String[] { "Cài đặt" }, new Object[][] { { "Biệt danh:", "", "" },
					{ role.nickname, new Integer(30), "" }, { "Lưu", new Integer(58), new Integer(6111) },
					{ request.act == 6111 ? "Đã lưu!" : "", "" } });
			return;
		case 6105: // the shop: a counter and a button per good
		case 6112: { // buy p1 good, s1 the counters' values
			String note = "";
			if (request.act == 6112) {
				String[] counts = request.s[0].split(",");
				int count = request.p[0] >= 0 && request.p[0] < GOODS.length && request.p[0] < counts.length
						? Integer.parseInt(counts[request.p[0]]) : 0;
				if (count <= 0 || count * PRICES[request.p[0]] > role.gold) {
					note = "Không đủ lượng!";
				} else {
					role.gold -= count * PRICES[request.p[0]];
					role.bag[request.p[0]] += count;
					note = "Đã mua " + count + " " + GOODS[request.p[0]] + ".";
				}
			}
			Object[][] items = new Object[GOODS.length * 2 + 2][];
			items[0] = new Object[] { "Lượng: " + role.gold, "" };
			for (int i = 0; i < GOODS.length; i++) {
				items[1 + i * 2] = new Object[] { GOODS[i] + " (" + PRICES[i] + ")", new Integer(86), new Integer(0), "1" };
				items[2 + i * 2] = new Object[] { "Mua", new Integer(58), new Integer(6112), new Integer(i) };
			}
			items[items.length - 1] = new Object[] { note, "" };
			form(out, 6105, "Cửa hàng", new String[] { "Cửa hàng" }, items);
			return;
		}
		case 6123: // drop p1? asked first
			if (request.p[0] >= 0 && request.p[0] < GOODS.length) {
				ask(out, 0, "Bỏ hết " + GOODS[request.p[0]] + "?", 2, "Bỏ", "", 6121, request.p[0]);
				return;
			}
			break;
		case 700: // the bag: a list of goods, each to use or drop
		case 6120: // use p1
		case 6121: // drop p1
			if (request.act != 700 && request.p[0] >= 0 && request.p[0] < GOODS.length && role.bag[request.p[0]] > 0) {
				role.bag[request.p[0]] = request.act == 6120 ? role.bag[request.p[0]] - 1 : 0;
				role.hp = request.act == 6120 ? Math.min(role.hp + 20, 100 + role.level * 20) : role.hp;
			}
			bag(out, role);
			if (request.act == 6120) {
				hud(out, role);
			}
			return;
		case 1150: // the quick grid
			quickGrid(out);
			return;
		case 205: // NPC talk: p1 NPC, p2 option (0 = the talk's start)
			talk(out, role, request.p[0], request.p[1]);
			return;
		case 206: // a touch object p1
			refuse(out, 911, figure(request.p[0]) == null ? "Không có gì ở đây." : "Rương báu trống rỗng.", "Chọn", "");
			return;
		case 231: { // auto-walk to the guide's target or an NPC p1: next to it
			Figure target = figure(request.p[0]);
			if (target == null) {
				refuse(out, 911, "Không tìm thấy đường!", "Chọn", "");
				return;
			}
			DataOutputStream data = out.record(230);
			data.writeShort(target.col * 24 + 12);
			data.writeShort((target.row + 1) * 24 + 12);
			data.writeByte(0);
			return;
		}
		case 715: { // a monster of the nearby list p1
			Figure monster = figure(request.p[0]);
			refuse(out, 911, monster == null || monster.type != 1 ? "Không thấy quái này." : monster.name
					+ " (cấp 3) ở gần đây, hãy đến gần để giao chiến!", "Chọn", "");
			return;
		}
		case 717: // the own profile
		case 780: // a player's profile p1 (its layout comes with the profile screen)
			out.record(780);
			return;
		case 230: // the auto-walk stopped
		case 310: // a form menu closed
			out.record(310);
			return;
		case 200: // heartbeat: p1 status, p2 x, p3 y
			role.x = request.p[1];
			role.y = request.p[2];
			session.beats++;
			players(out, session);
			out.record(600);
			out.string(role.name + " (" + role.level + ")");
			return;
		case 207: // arrived on the map
			players(out, session);
			return;
		case 208: // leaving walk mode: p1 id, p2 x, p3 y; acknowledged with the empty push 310
			role.x = request.p[1];
			role.y = request.p[2];
			out.record(310);
			return;
		}
		// an act this stand-in does not answer: the server error (no record)
	}

	// the main pop-up menu and the quick grid: their labels and acts (the top level first, then each group)
	private static final String[] MENU = { "Nhân vật", "Hành trang", "Nhiệm vụ", "Hệ thống", "Cửa hàng", "Bang hội",
			"Thuộc tính", "Trang bị", "Kỹ năng", "Trợ giúp", "Cài đặt", "Thoát" };
	private static final int[] MENU_GROUP = { 0, 0, 0, 0, 0, 0, 1, 1, 1, 2, 2, 2 };
	private static final int[] MENU_OPENS = { 1, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0 };
	private static final int[] MENU_ACTS = { 0, 700, 6101, 0, 6105, 0, 720, 730, 6102, 6103, 6104, 809 };
	// the goods of the shop and what is in a new role's bag
	private static final String[] GOODS = { "Bánh bao", "Thuốc hồi máu" };
	private static final int[] PRICES = { 10, 25 };
	private static final String[] GRID = { "Túi đồ", "Kỹ năng", "Nhiệm vụ", "Thú cưng", "Cửa hàng", "Trợ giúp", "Cài đặt" };
	private static final int[] GRID_ACTS = { 700, 6102, 6101, 705, 6105, 6103, 6104 };

	// a form menu (320) of form pages; each item is { text, type (a String: text 10; Integer: 30 field, 58 red button,
	// 70 link, 80 picture (its id the text), 86 counter), act or max, p1 or value }; each item starts a new line
	private void form(Reply out, int menuId, String title, String[] pages, Object[][] items) throws IOException {
		DataOutputStream data = formHeader(out, menuId, title, pages.length);
		for (int p = 0; p < pages.length; p++) {
			int count = p < pages.length - 1 ? 1 : items.length - p; // one item a page, the rest on the last
			data.writeByte(1);
			out.string(pages[p]);
			data.writeShort(0);
			data.writeByte(p);
			data.writeByte(count);
			for (int i = p; count-- > 0; i++) {
				Object[] item = items[i];
				int type = item[1] instanceof Integer ? ((Integer) item[1]).intValue() : 10;
				data.writeByte(type);
				out.string((String) item[0]);
				data.writeByte(1);
				boolean acts = type >= 50 && type <= 79; // buttons and links
				data.writeShort(acts ? ((Integer) item[2]).intValue() : 0); // act
				data.writeInt(acts && item.length > 3 ? ((Integer) item[3]).intValue() : type == 30 ? 32 : 0); // p1, min
				data.writeInt(type == 86 ? 10 : 0); // max
				data.writeInt(type == 86 ? Integer.parseInt((String) item[3]) : 0); // value
				data.writeInt(0);
				data.writeInt(0);
			}
		}
	}

	// the head of a form menu (320) that goes back to the map: its id, title and number of pages, from its first page
	private DataOutputStream formHeader(Reply out, int menuId, String title, int pageCount) throws IOException {
		DataOutputStream data = out.record(320);
		data.writeShort(menuId);
		data.writeByte(7);
		data.writeByte(0);
		data.writeByte(1);
		out.string(title);
		action(data, 0, 0);
		data.writeByte(pageCount);
		return data;
	}

	// the bag as a list page with a preview: a row per good held, "Dùng" and "Bỏ" on each
	private void bag(Reply out, Role role) throws IOException {
		int count = 0;
		for (int i = 0; i < GOODS.length; i++) {
			count += role.bag[i] > 0 ? 1 : 0;
		}
		DataOutputStream data = formHeader(out, 700, "Hành trang", 1);
		data.writeByte(5);
		out.string("Túi đồ");
		data.writeShort(0);
		data.writeByte(0);
		data.writeByte(count);
		for (int i = 0; i < GOODS.length; i++) {
			if (role.bag[i] > 0) {
				data.writeByte(1);
				data.writeByte(10);
				out.string(GOODS[i] + " x" + role.bag[i]);
				data.writeByte(1);
				out.string(GOODS[i]);
				out.string(i == 0 ? "Ăn no, hồi 20 HP." : "Hồi 20 HP.");
				data.writeInt(0);
				data.writeInt(0);
				data.writeInt(0);
				data.writeByte(2);
				out.string("Dùng");
				action(data, 6120, i);
				out.string("Bỏ");
				action(data, 6123, i);
			}
		}
	}

	private void mainMenu(Reply out) throws IOException {
		DataOutputStream data = out.record(330);
		data.writeByte(MENU.length);
		for (int i = 0; i < MENU.length; i++) {
			data.writeByte(MENU_GROUP[i]);
			data.writeByte(MENU_OPENS[i]);
			data.writeByte(MENU_OPENS[i] == 0 && MENU_ACTS[i] == 0 ? 1 : 0);
			out.string(MENU[i]);
			action(data, MENU_ACTS[i], 0);
		}
	}

	private void quickGrid(Reply out) throws IOException {
		DataOutputStream data = out.record(590);
		for (int i = 0; i < 9; i++) {
			data.writeByte(i < GRID.length ? i + 1 : 0);
			out.string(i < GRID.length ? GRID[i] : "");
			action(data, i < GRID.length ? GRID_ACTS[i] : 0, 0);
		}
	}

	// an action of PacketHandler.readBlock: short act, p1..p5
	private void action(DataOutputStream data, int act, int p1) throws IOException {
		data.writeShort(act);
		data.writeInt(p1);
		data.write(new byte[16]);
	}

	private void notification(Reply out, Role role) throws IOException {
		DataOutputStream data = out.record(17);
		data.writeByte(role.welcomed ? 0 : 1);
		data.writeInt(1);
	}

	private static Figure figure(int id) {
		for (int i = 0; i < FIRST_MAP_FIGURES.length; i++) {
			if (FIRST_MAP_FIGURES[i].id == id) {
				return FIRST_MAP_FIGURES[i];
			}
		}
		return null;
	}

	// the guide bar (80) and the compass (115) towards the NPC of the role's quest step
	private void guide(Reply out, Role role) throws IOException {
		Figure target = figure(role.quest == 0 ? 1001 : 1002);
		DataOutputStream data = out.record(80);
		data.writeByte(2);
		data.writeByte(1);
		out.string(role.quest == 0 ? "Đi gặp Thổ Địa" : "Đến gặp Xa Phu");
		data.writeInt(target.id);
		data.writeInt(9900002);
		data = out.record(115);
		data.writeByte(1);
		data.writeShort(target.col * 24 + 12);
		data.writeShort(target.row * 24 + 20);
	}

	// an NPC's script: the pages and options of its talk, by the option chosen
	private void talk(Reply out, Role role, int npc, int option) throws IOException {
		if (npc == 1001 && option == 0) {
			talk(out, new String[] { "Ta là Thổ Địa của Hoa Quả Sơn.", "Yêu Hầu quấy phá dưới chân núi, ngươi giúp ta chứ?" },
					2, new String[] { "Hỏi đường", "Nhận nhiệm vụ", "Tạm biệt" });
		} else if (npc == 1001 && option == 1) {
			talk(out, new String[] { "Đi xuống phía nam, qua khe tường là gặp Xa Phu." }, 0, new String[0]);
		} else if (npc == 1001 && option == 2) {
			role.quest = 1;
			talk(out, new String[] { "Tốt lắm! Hãy đến gặp Xa Phu." }, 0, new String[0]);
			guide(out, role);
		} else if (npc == 1002 && option == 0) {
			talk(out, new String[] { "Ta chở khách đi khắp nơi." }, 3, new String[] { "Đi Thủy Liêm Động", "Thôi" });
		} else if (npc == 1001 || npc == 1002) {
			talk(out, new String[] { npc == 1001 ? "Đi đường bình an!" : "Hẹn gặp lại." }, 0, new String[0]);
		} else {
			refuse(out, 911, "Người này không muốn nói chuyện.", "Chọn", "");
		}
	}

	// the layout of PacketHandler.onAction205: pages, then options numbered from 1 with the level badge of their number
	private void talk(Reply out, String[] pages, int mode, String[] options) throws IOException {
		DataOutputStream data = out.record(205);
		data.writeByte(pages.length);
		for (int i = 0; i < pages.length; i++) {
			data.writeByte(i == pages.length - 1 && options.length > 0 ? 3 : 0);
			out.string(pages[i]);
		}
		data.writeByte(mode);
		data.writeInt(0);
		data.writeByte(options.length);
		for (int i = 0; i < options.length; i++) {
			data.writeInt(i + 1);
			data.writeByte(i < 2 ? i + 1 : 0);
			out.string(options[i]);
			action(data, 0, 0);
		}
	}

	private void refuse(Reply out, int screenId, String text, String left, String right) throws IOException {
		ask(out, screenId, text, 0, left, right, 0, 0);
	}

	// the layout of PacketHandler.onAction10: a dialog by its screen id (mode 0) or with actions (modes 1-5)
	private void ask(Reply out, int screenId, String text, int mode, String left, String right, int act, int p1)
			throws IOException {
		DataOutputStream data = out.record(10);
		data.writeShort(screenId);
		out.string(text);
		data.writeByte(mode);
		out.string(left);
		out.string(right);
		action(data, act, p1);
		action(data, 0, 0);
	}

	private void login(Reply out, Account account, String host) throws IOException {
		String sid = Long.toString(Math.abs(random.nextLong()), 36);
		Session session = new Session();
		session.account = account;
		sessions.put(sid, session);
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
		activation(out, account);
	}

	private void roles(Reply out, Account account) throws IOException {
		DataOutputStream data = out.record(3);
		data.writeByte(account.roles.size());
		for (int i = 0; i < account.roles.size(); i++) {
			Role role = (Role) account.roles.elementAt(i);
			data.writeInt(role.id);
			data.writeInt(2000001 + role.figure);
			data.writeInt(100001 + role.figure);
			data.writeByte(role.race);
			out.string(role.name);
			out.string(String.valueOf(role.level));
			data.writeByte(role.banned ? 5 : 0);
			out.string("");
		}
	}

	// the figure layout of PacketHandler.readFigure
	private void figure(DataOutputStream data, Reply out, int id, String name, int body, int speed, int level)
			throws IOException {
		data.writeInt(id);
		out.string(name);
		data.writeByte(0);
		data.writeInt(body);
		data.writeInt(0);
		data.writeInt(0);
		data.writeInt(0);
		data.writeByte(speed);
		data.writeShort(level);
	}

	private void player(DataOutputStream data, Reply out, Role role) throws IOException {
		figure(data, out, role.id, role.name, 2000001 + role.figure, 4, role.level);
		data.writeByte(role.race);
	}

	private void mapEntry(Reply out, Role role) throws IOException {
		DataOutputStream data = out.record(100);
		data.writeInt(role.map);
		data.writeShort(role.x);
		data.writeShort(role.y);
		data.writeByte(0);
		data.writeShort(0);
		data.writeShort(0);
		data.writeShort(0);
		data.writeShort(0);
		data.writeByte(0);
		out.string("Hoa Quả Sơn");
		data.writeByte(0);
		data.writeByte(FIRST_MAP_FIGURES.length);
		for (int i = 0; i < FIRST_MAP_FIGURES.length; i++) {
			Figure figure = FIRST_MAP_FIGURES[i];
			data.writeShort(figure.col * 24 + 12);
			data.writeShort(figure.row * 24 + 20);
			data.writeByte(figure.type);
			data.writeByte(0);
			data.writeByte(figure.wander);
			data.writeByte(0);
			data.writeInt(0);
			figure(data, out, figure.id, figure.name, figure.body, 2, figure.type == 1 ? 3 : 50);
		}
		data.writeInt(0);
		data.writeByte(0);
	}

	private void hud(Reply out, Role role) throws IOException {
		DataOutputStream data = out.record(15);
		data.writeInt(role.hp);
		data.writeInt(100 + role.level * 20);
		data.writeInt(role.mp);
		data.writeInt(60 + role.level * 10);
		data.writeShort(role.level);
		data.writeByte(0);
		data.writeByte(0);
		data.writeShort(role.exp * 500 / (role.level * 100));
	}

	// the other players on the role's map: who arrived (1), stays (2) or left (0) since the client was last told;
	// player k is there while (beats + k) % 3 != 0
	private void players(Reply out, Session session) throws IOException {
		DataOutputStream data = out.record(200);
		Vector changes = new Vector();
		for (int k = 0; k < PLAYERS.length; k++) {
			boolean here = session.role.map == FIRST_MAP && (session.beats + k) % 3 != 0;
			boolean seen = session.seen.contains(PLAYERS[k]);
			if (here || seen) {
				changes.addElement(PLAYERS[k]);
				changes.addElement(new Integer(!here ? 0 : seen ? 2 : 1));
			}
			if (here && !seen) {
				session.seen.addElement(PLAYERS[k]);
			} else if (!here && seen) {
				session.seen.removeElement(PLAYERS[k]);
			}
		}
		data.writeByte(changes.size() / 2);
		for (int i = 0; i < changes.size(); i += 2) {
			Figure figure = (Figure) changes.elementAt(i);
			data.writeByte(((Integer) changes.elementAt(i + 1)).intValue());
			data.writeShort(figure.col * 24 + 12);
			data.writeShort(figure.row * 24 + 20);
			figure(data, out, figure.id, figure.name, figure.body, 4, 10 + figure.id % 10);
		}
	}

	// the account that is not activated: each of its logins offers the activation SMS (150); the stand-in receives no
	// SMS and activates nothing
	private final Account inactive = account("kichhoat", "123456");

	private void activation(Reply out, Account account) throws IOException {
		if (account == inactive) {
			out.record(150);
			out.string("8785");
			out.string("TDOL KH " + account.name);
		}
	}

	// the layout of PacketHandler.onAction68: a web page offered, handed to the phone when the player chooses it
	private void webPage(Reply out, String host, Account account, int page) throws IOException {
		out.record(68);
		out.string(page == 0 ? "Mở trang chủ Tây Du OL?" : "Tải bản đầy đủ? Game sẽ thoát.");
		out.string("http://" + host + "/xiyou_main/" + (page == 0 ? "index.jsp?uid=" + account.uid : "down.jsp"));
		out.data.writeByte(page == 0 ? 0 : 1);
	}
}
