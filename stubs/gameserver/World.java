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
		int[] stats = { 5, 5, 5, 5 }; // Thể, Sức, Pháp, N.N
		int free = 5; // stat points not yet spent
		int[] worn = { 0, 0, 0, 0, 5, 0 }; // per slot (Mũ, Vòng, Găng, Giáp, Vũ khí, Giày) the ITEMS number worn, 0 none
		int[] items = { 1, 0, 0, 1, 0, 0, 1 }; // how many of each of ITEMS in the bag
		String petName = "Tiểu Hầu"; // the pet: its name, level, stats and free points
		int petLevel = 3;
		int[] petStats = { 3, 4, 2, 6 };
		int petFree = 3;
		Vector friends = new Vector(); // the players befriended, their ids
		int party; // the player in the role's party, 0 none
	}

	// a login: its account, the role it plays, the other players the client was told are on the map, heartbeats
	static final class Session {
		Account account;
		Role role;
		Vector seen = new Vector();
		int beats;
		int travel;     // the map a transport (235) takes the role to with its next act 100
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
	// the maps: the first ships in the game jar, the others only here (res/<id>.xym with the sprites of FILES, the
	// client downloads them); each map's spawn tile and its place on the world map
	private static final int[] MAPS = { FIRST_MAP, 1000002, 1000003 };
	private static final String[] MAP_TITLES = { "Hoa Quả Sơn", "Thủy Liêm Động", "Ngũ Chỉ Sơn" };
	private static final int[][] SPAWNS = { { 5, 10 }, { 10, 8 }, { 10, 8 } };
	private static final int[][] PLACES = { { 70, 90 }, { 190, 150 }, { 110, 250 } };
	private static final String[] FILES = { "1100003.xya" };
	private static final Figure[][] FIGURES = { FIRST_MAP_FIGURES,
			{ new Figure(1004, "Hầu Vương", 3, 14, 6, 1100003, 0) }, {} };
	// the portals: { map, col, row (the left of its two tiles), level needed, locked, target, refused state, picture
	// 160000 + n, arrival col, arrival row }; the locked one needs level 30
	private static final int[][] PORTALS = { { FIRST_MAP, 2, 20, 0, 0, 1000002, 7, 2, 10, 8 },
			{ FIRST_MAP, 8, 20, 30, 1, 1000003, 7, 3, 10, 8 }, { 1000002, 2, 2, 0, 0, FIRST_MAP, 7, 1, 2, 19 } };
	// Xa Phu's transports (his options 1-3) to the second map: a cloud, a puff, the sky flight
	private static final int[] TRANSPORTS = { 2, 4, 128 };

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
		if (battles.get(session) != null && fight(out, session, request)) {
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
			pages(out, role);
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
				role.hp = request.act == 6120 ? Math.min(role.hp + 20, values(role.level, role.stats, role.worn)[0]) : role.hp;
			}
			bag(out, role, 700, "Hành trang", new String[] { "Dùng", "Bỏ" }, new int[] { 6120, 6123 });
			if (request.act == 6120) {
				hud(out, role);
			}
			return;
		case 1150: // the quick grid
			quickGrid(out);
			return;
		case 205: // NPC talk: p1 NPC, p2 option (0 = the talk's start)
			talk(out, session, request.p[0], request.p[1]);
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
		case 500: // a battle: p1 the monster walked into, or the player challenged (0: one on the map)
		case 715: // a monster of the nearby list p1: the battle with it
			startBattle(out, session, request.p[0]);
			return;
		case 5600: // the results' button (from level 11): acknowledged
			out.record(310);
			return;
		case 717: // the own profile
		case 780: // a player's profile p1
			profile(out, session, request.act == 717 ? role.id : request.p[0]);
			return;
		case 720: // the stat points of the role (p1 0 or its id) or its pet p1
			statPoints(out, role, request.p[0] == 0 ? role.id : request.p[0]);
			return;
		case 721: { // add stat points to p1 (the role or its pet): p2..p5 to Thể, Sức, Pháp, N.N
			boolean pet = request.p[0] == petId(role);
			if (!pet && request.p[0] != role.id) {
				refuse(out, 911, "Không có nhân vật này!", "Chọn", "");
				return;
			}
			int[] stats = pet ? role.petStats : role.stats;
			int sum = 0;
			for (int i = 0; i < 4; i++) {
				sum += request.p[i + 1] < 0 ? 1000 : request.p[i + 1];
			}
			if (sum == 0 || sum > (pet ? role.petFree : role.free)) {
				refuse(out, 911, "Không đủ điểm dư!", "Chọn", "");
				return;
			}
			for (int i = 0; i < 4; i++) {
				stats[i] += request.p[i + 1];
			}
			if (pet) {
				role.petFree -= sum;
			} else {
				role.free -= sum;
			}
			statPoints(out, role, request.p[0]);
			if (!pet) {
				hud(out, role);
			}
			pages(out, role);
			return;
		}
		case 730: // the equipment
		case 732: { // wear p1 (0: take off) in the slot p2
			int slot = request.p[1];
			if (request.act == 732) {
				int item = request.p[0];
				if (slot < 0 || slot > 5 || (item == 0 ? role.worn[slot] == 0 : item < 0 || item > ITEMS.length
						|| role.items[item - 1] <= 0 || ITEM_SLOTS[item - 1] != slot)) {
					refuse(out, 911, "Không thể trang bị!", "Chọn", "");
					return;
				}
				if (role.worn[slot] != 0) {
					role.items[role.worn[slot] - 1]++;
				}
				if (item != 0) {
					role.items[item - 1]--;
				}
				role.worn[slot] = item;
			}
			equipment(out, role);
			if (request.act == 732) {
				hud(out, role);
			}
			return;
		}
		case 781: // the profile's actions on the player p1: make friends, trade, party, challenge, a message
		case 782:
		case 783:
		case 784:
		case 785: {
			Figure other = playerFigure(request.p[0]);
			if (other == null) {
				refuse(out, 911, "Không tìm thấy người chơi này!", "Chọn", "");
			} else if (request.act == 782) {
				form(out, 782, "Giao dịch", new String[] { "Giao dịch" }, new Object[][] {
						{ "Giao dịch với " + other.name + ". Lượng của bạn: " + role.gold, "" },
						{ other.name + " chưa đặt vật phẩm nào.", "" } });
			} else if (request.act == 781 || request.act == 783) {
				Integer id = new Integer(other.id);
				boolean already = request.act == 781 ? role.friends.contains(id) : role.party == other.id;
				if (request.act == 781 && !already) {
					role.friends.addElement(id);
				} else if (!already) {
					role.party = other.id;
				}
				profile(out, session, other.id); // shown again with the friend's row
				refuse(out, 911, other.name + (request.act == 781 ? already ? " đã là bạn của bạn." : " đã đồng ý kết bạn!"
						: already ? " đã ở trong tổ đội của bạn." : " đã vào tổ đội của bạn!"), "Chọn", "");
			} else if (request.act == 784) { // the challenge: a battle against the player (PvP)
				startBattle(out, session, other.id);
			} else {
				refuse(out, 911, "Hãy dùng kênh trò chuyện (phím *) để nhắn cho " + other.name + ".", "Chọn", "");
			}
			return;
		}
		case 230: // the auto-walk stopped
		case 310: // a form menu closed
			out.record(310);
			return;
		case 200: // heartbeat: p1 status, p2 x, p3 y
			role.x = request.p[1];
			role.y = request.p[2];
			session.beats++;
			players(out, session);
			chatNews(out, session);
			out.record(600);
			out.string(role.name + " (" + role.level + ")");
			return;
		case 201: // a portal of the role's map to p1
			for (int i = 0; i < PORTALS.length; i++) {
				int[] portal = PORTALS[i];
				if (portal[0] == role.map && portal[5] == request.p[0] && role.level >= portal[3]) {
					moveTo(out, session, portal[5], portal[8], portal[9]);
					return;
				}
			}
			refuse(out, 911, "Không đi được lối này!", "Chọn", "");
			return;
		case 100: // the map again (back from the world map), or where the last transport goes
			if (session.travel != 0) {
				int map = place(session.travel);
				session.travel = 0;
				moveTo(out, session, MAPS[map], SPAWNS[map][0], SPAWNS[map][1]);
			} else {
				moveTo(out, session, role.map, role.x / 24, role.y / 24);
			}
			return;
		case 232: { // world-map travel to the place p1
			int map = place(request.p[0]);
			if (map < 0) {
				refuse(out, 911, "Không đến được nơi này!", "Chọn", "");
			} else {
				moveTo(out, session, MAPS[map], SPAWNS[map][0], SPAWNS[map][1]);
			}
			return;
		}
		case 702: { // the files of the map p1 (the gallery's id, or the map's)
			int map = place(request.p[0] < FIRST_MAP ? request.p[0] + FIRST_MAP - 1 : request.p[0]);
			DataOutputStream data = out.record(702);
			data.writeByte(1 + FILES.length);
			out.string(MAPS[Math.max(map, 0)] + ".xym");
			for (int i = 0; i < FILES.length; i++) {
				out.string(FILES[i]);
			}
			out.string("Tải bản đồ");
			out.string(MAP_TITLES[Math.max(map, 0)] + ": tải một lần, lần sau vào ngay.");
			data.writeInt(1160000 + MAPS[Math.max(map, 0)] - FIRST_MAP + 1);
			return;
		}
		case 750: { // the map gallery "Văn điệp"
			DataOutputStream data = out.record(750);
			data.writeByte(MAPS.length);
			for (int i = 0; i < MAPS.length; i++) {
				data.writeInt(MAPS[i] - FIRST_MAP + 1);
				out.string(MAP_TITLES[i]);
			}
			out.string("Bản đồ đã cài không phải tải lại.");
			out.string("Chọn bản đồ, ấn Tải.");
			return;
		}
		case 792: // the gallery closed: p1 maps installed
			out.record(310);
			return;
		case 791: { // the world map
			DataOutputStream data = out.record(791);
			out.string("Bản đồ thế giới");
			data.writeByte(0);
			data.writeByte(0);
			data.writeInt(0);
			data.writeInt(role.map);
			data.writeByte(MAPS.length);
			for (int i = 0; i < MAPS.length; i++) {
				data.writeInt(MAPS[i]);
				data.writeShort(PLACES[i][0]);
				data.writeShort(PLACES[i][1]);
				data.writeByte(1);
				data.writeByte(1);
				out.string(MAP_TITLES[i]);
				out.string(MAPS[i] == role.map ? "Ngươi đang ở đây." : "Ấn chọn để đến " + MAP_TITLES[i] + ".");
			}
			data.writeByte(MAPS.length - 1);
			for (int i = 1; i < MAPS.length; i++) {
				data.writeShort(PLACES[i - 1][0]);
				data.writeShort(PLACES[i - 1][1]);
				data.writeShort(PLACES[i][0]);
				data.writeShort(PLACES[i][1]);
			}
			return;
		}
		case 207: // arrived on the map
			players(out, session);
			return;
		case 208: // leaving walk mode: p1 id, p2 x, p3 y; acknowledged with the empty push 310
			role.x = request.p[1];
			role.y = request.p[2];
			out.record(310);
			return;
		case 66: // the chat asked for
			chat(out, session, -1);
			return;
		case 260: { // a line said: p1 tab (1 Khu, 4 Phái, 5 Shop), s1 text, p5 the attached good's id (0 none)
			int good = request.p[4] - GOOD_ID;
			if (request.p[0] != 1 && request.p[0] != 4 && request.p[0] != 5 || request.s[0].trim().length() == 0) {
				refuse(out, 911, "Không gửi được lời nói này!", "Chọn", "");
				return;
			}
			if (request.p[4] != 0 && (good < 0 || good >= GOODS.length || role.bag[good] == 0)) {
				refuse(out, 911, "Không có vật phẩm này để đính kèm!", "Chọn", "");
				return;
			}
			say(request.p[0], role.id, role.name, request.s[0], request.p[4] != 0 ? good : -1);
			chat(out, session, -1);
			return;
		}
		case 67: // the goods that can be attached to a line: the bag, each with "Đính kèm" (act 6700)
			bag(out, role, 67, "Đính kèm", new String[] { "Đính kèm" }, new int[] { 6700 });
			return;
		case 6700: // the good p1 attached to the line being written
			if (request.p[0] < 0 || request.p[0] >= GOODS.length || role.bag[request.p[0]] == 0) {
				refuse(out, 911, "Không có vật phẩm này để đính kèm!", "Chọn", "");
				return;
			}
			chat(out, session, request.p[0]);
			return;
		case 6600: // the good p1 attached to a line of the sender p2
			for (int i = chat.size() - 1; i >= 0; i--) {
				ChatLine line = (ChatLine) chat.elementAt(i);
				if (line.good >= 0 && GOOD_ID + line.good == request.p[0] && line.sender == request.p[1]) {
					form(out, 6600, GOODS[line.good], new String[] { GOODS[line.good] }, new Object[][] {
							{ GOODS[line.good] + " (giá " + PRICES[line.good] + " lượng)", "" },
							{ "Của " + line.name + ", gửi ở kênh " + TAB_NAMES[tab(line.tab)] + ".", "" } });
					return;
				}
			}
			refuse(out, 911, "Vật phẩm này không còn nữa.", "Chọn", "");
			return;
		}
		// an act this stand-in does not answer: the server error (no record)
	}

	// the main pop-up menu and the quick grid: their labels and acts (the top level first, then each group)
	private static final String[] MENU = { "Nhân vật", "Hành trang", "Nhiệm vụ", "Hệ thống", "Cửa hàng", "Bang hội",
			"Thách đấu", "Thuộc tính", "Trang bị", "Kỹ năng", "Trợ giúp", "Cài đặt", "Thoát", "Văn điệp", "Bản đồ" };
	private static final int[] MENU_GROUP = { 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 2, 2, 2, 2, 2 };
	private static final int[] MENU_OPENS = { 1, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	// "Thách đấu" (act 500, p1 0): a battle against one of the other players on the map
	private static final int[] MENU_ACTS = { 0, 700, 6101, 0, 6105, 0, 500, 720, 730, 6102, 6103, 6104, 809, 750, 791 };
	// the goods of the shop and what is in a new role's bag
	private static final String[] GOODS = { "Bánh bao", "Thuốc hồi máu" };
	private static final int[] PRICES = { 10, 25 };
	private static final String[] GRID = { "Túi đồ", "Kỹ năng", "Nhiệm vụ", "Thú cưng", "Cửa hàng", "Trợ giúp", "Cài đặt" };
	private static final int[] GRID_ACTS = { 700, 6102, 6101, 705, 6105, 6103, 6104 };

	// a form menu (320) of form pages; each item is { text, type (a String: text 10; Integer: 30 field, 58 red button,
	// 70 link, 80 picture (its id the text), 86 counter), act or max, p1 or value }; each item starts a new line
	private void form(Reply out, int menuId, String title, String[] pages, Object[][] items) throws IOException {
		form(out, menuId, 7, title, pages, items);
	}

	// the same, returning to the screen of mode (7 the map, 10 the battle)
	private void form(Reply out, int menuId, int mode, String title, String[] pages, Object[][] items)
			throws IOException {
		DataOutputStream data = formHeader(out, menuId, mode, title, pages.length);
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
	private DataOutputStream formHeader(Reply out, int menuId, int mode, String title, int pageCount) throws IOException {
		DataOutputStream data = out.record(320);
		data.writeShort(menuId);
		data.writeByte(mode);
		data.writeByte(0);
		data.writeByte(1);
		out.string(title);
		action(data, 0, 0);
		data.writeByte(pageCount);
		return data;
	}

	// the bag as a list page with a preview: a row per good held, with the given actions (p1 the good) on each
	private void bag(Reply out, Role role, int menuId, String title, String[] labels, int[] acts) throws IOException {
		int count = 0;
		for (int i = 0; i < GOODS.length; i++) {
			count += role.bag[i] > 0 ? 1 : 0;
		}
		DataOutputStream data = formHeader(out, menuId, 7, title, 1);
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
				data.writeByte(labels.length);
				for (int k = 0; k < labels.length; k++) {
					out.string(labels[k]);
					action(data, acts[k], i);
				}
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

	// == battles: the fighters, the turns and their ends ==

	// a fighter of a battle (a slot of the client's battle.units): the role, a pet, a monster or another player
	static final class Fighter {
		String name;
		int body;
		int level;
		int element;    // 0-4, each beats the next
		int race;
		int hp;
		int maxHp;
		int mp;
		int maxMp;
		int attack;
		int defence;
		int speed;
		int[] skills = new int[4];
		int portrait;
		boolean gone;   // caught
	}

	// a battle of a session: slots 0-3 the enemies, 4 the role, 5-7 its pets; the figure fought (a monster or a player)
	static final class Battle {
		Fighter[] units = new Fighter[8];
		Figure foe;
		boolean pvp;
		boolean polled;     // PvP: the role chose and the other player is still choosing (he has when asked again)
		int[] orders;       // the role's side's fighter data, kept while the other player chooses
		int count;          // the number of fighters in the orders
		int silver = 2;     // the gourds
		int gold = 1;
		int exp;
		boolean over;
		int levelBefore;
	}

	// the own side's skills that aim at the own side (the client's list: 6, 7, 15, 16); the others hit an enemy
	private static final int[] OWN_SIDE_SKILLS = { 6, 7, 15, 16 };
	private static final int MONSTER_RESPAWN = 60000;
	private final Hashtable battles = new Hashtable(); // Session → Battle
	private final Hashtable beaten = new Hashtable();  // Role → Hashtable of figure → Long (when beaten)
	private final Hashtable pets = new Hashtable();    // Role → Vector of Fighter

	private static Fighter fighter(String name, int body, int level, int element, int race, int portrait) {
		Fighter f = new Fighter();
		f.name = name;
		f.body = body;
		f.level = level;
		f.element = element;
		f.race = race;
		f.portrait = portrait;
		f.maxHp = f.hp = 20 + level * 6;
		f.maxMp = f.mp = 10 + level * 5;
		f.attack = 8 + level * 3;
		f.defence = 3 + level * 2;
		f.speed = 5 + level;
		return f;
	}

	// the role's stats as the top bar shows them (hp max 100 + 20 a level, mp max 60 + 10 a level)
	private static Fighter fighter(Role role) {
		Fighter f = fighter(role.name, 2000001 + role.figure, role.level, role.race % 5, role.race, 100001 + role.figure);
		f.maxHp = 100 + role.level * 20;
		f.maxMp = 60 + role.level * 10;
		f.hp = role.hp;
		f.mp = role.mp;
		f.attack = 12 + role.level * 4;
		f.defence = 5 + role.level * 2;
		f.speed = 10 + role.level;
		f.skills[0] = 3;  // Phi Sa: hits an enemy half again as hard
		f.skills[1] = 16; // Thanh Thần: heals an own fighter
		return f;
	}

	private Vector pets(Role role) {
		Vector list = (Vector) pets.get(role);
		if (list == null) { // a new role's two pets
			pets.put(role, list = new Vector());
			list.addElement(fighter("Tiểu Hầu", 1200001, 1, 1, 3, 100007));
			list.addElement(fighter("Hỏa Hầu", 1200001, 1, 3, 3, 100008));
		}
		return list;
	}

	// the map's figures the role sees: a monster it beat is gone for a minute
	private Vector shown(Role role, Figure[] figures) {
		Hashtable times = (Hashtable) beaten.get(role);
		Vector list = new Vector();
		for (int i = 0; i < figures.length; i++) {
			Long at = times == null ? null : (Long) times.get(figures[i]);
			if (at == null || System.currentTimeMillis() - at.longValue() > MONSTER_RESPAWN) {
				list.addElement(figures[i]);
			}
		}
		return list;
	}

	// how many of the battle's eight slots hold a fighter
	private static int fighters(Battle battle) {
		int count = 0;
		for (int i = 0; i < 8; i++) {
			count += battle.units[i] != null ? 1 : 0;
		}
		return count;
	}

	// a battle against the monster or the player p1 (0: a player on the map); the set-up 500
	private void startBattle(Reply out, Session session, int id) throws IOException {
		Figure foe = figure(id);
		for (int k = PLAYERS.length - 1; k >= 0; k--) { // 0: the first player on the map (as players() has them)
			if (PLAYERS[k].id == id || id == 0 && (session.beats + k) % 3 != 0) {
				foe = PLAYERS[k];
			}
		}
		if (foe == null || foe.type == 1 && !shown(session.role, FIRST_MAP_FIGURES).contains(foe) || foe.type > 1) {
			refuse(out, 100, id == 0 ? "Không có ai để thách đấu." : "Không thấy đối thủ này.", "Chọn", "");
			return;
		}
		if (session.role.hp <= 1) {
			refuse(out, 100, "Máu quá ít, hãy hồi máu trước khi giao chiến!", "Chọn", "");
			return;
		}
		Battle battle = new Battle();
		battle.foe = foe;
		battle.pvp = foe.type == 0;
		battle.levelBefore = session.role.level;
		battle.units[0] = battle.pvp ? fighter(foe.name, foe.body, 10 + foe.id % 10, foe.id % 5, 1 + foe.id % 3, 0)
				: fighter(foe.name, foe.body, 3, foe.id % 5, 3, 0);
		battle.units[4] = fighter(session.role);
		battle.units[5] = (Fighter) pets(session.role).elementAt(0);
		battle.units[5].hp = battle.units[5].maxHp;
		battles.put(session, battle);
		DataOutputStream data = out.record(500);
		data.writeByte(battle.pvp ? 2 : 0);
		data.writeByte(0);
		data.writeInt(0);
		data.writeByte(1);
		data.write(new byte[8]);
		out.string(foe.name);
		out.string(session.role.name);
		data.writeByte(battle.silver);
		data.writeByte(battle.gold);
		data.writeByte(fighters(battle));
		for (int i = 0; i < 8; i++) {
			if (battle.units[i] != null) {
				data.writeByte(i);
				unit(data, out, battle.units[i]);
			}
		}
	}

	// the unit layout of PacketHandler.readUnit
	private void unit(DataOutputStream data, Reply out, Fighter f) throws IOException {
		data.writeInt(f.body);
		data.writeInt(0);
		data.writeInt(f.hp);
		data.writeInt(f.maxHp);
		data.writeInt(f.mp);
		data.writeInt(f.maxMp);
		for (int i = 0; i < 4; i++) {
			data.writeByte(f.skills[i]);
		}
		data.writeByte(f.element);
		data.writeShort(f.level);
		out.string(f.name);
		data.writeByte(f.race);
		data.writeInt(f.portrait);
		data.writeByte(0);
		data.writeInt(0);
		data.writeInt(0);
		data.writeByte(0);
	}

	// a request of a session in battle: the turn (508, 503 auto-fight), the PvP poll (505), the bag and the pets in
	// battle (700, 705), the map entered again after it (100); false: not a battle's request
	private boolean fight(Reply out, Session session, Request request) throws IOException {
		Battle battle = (Battle) battles.get(session);
		if (battle.over) {
			if (request.act != 100) {
				return false;
			}
			battles.remove(session);
			mapEntry(out, session.role);
			hud(out, session.role);
			if (session.role.level > battle.levelBefore) {
				DataOutputStream data = out.record(98);
				data.writeShort(battle.levelBefore);
				data.writeShort(session.role.level);
				int levels = session.role.level - battle.levelBefore;
				data.writeInt(20 * levels);
				data.writeInt(4 * levels);
				data.writeInt(levels);
				data.writeInt(10 * levels);
				data.writeInt(2 * levels);
				data.writeInt(5 * levels);
				out.string("HP và MP đã hồi đầy.");
				out.string("");
				action(data, 0, 0);
			}
			return true;
		}
		switch (request.act) {
		case 508: // the own side's orders: per fighter p1 target slot, p2 action, p3 target kind, p4 skill/item/gourd/pet
		case 503: // auto-fight: every own fighter attacks
			if (request.act == 503) {
				out.record(503).writeByte(1);
			}
			battle.orders = request.act == 508 ? request.fighterData : null;
			battle.count = request.act == 508 ? request.count : 0;
			if (battle.pvp) {
				battle.polled = true;
				out.record(505).writeByte(2);
				return true;
			}
			turn(out, session, battle);
			return true;
		case 505: // the other player has chosen by the time he is asked: the turn
			out.record(505).writeByte(0);
			if (battle.polled) {
				battle.polled = false;
				turn(out, session, battle);
			}
			return true;
		case 700: // the bag in battle: a button per good held, its p1 the good
		case 705: { // the pets that are not fighting, p1 the pet's number
			Vector rows = new Vector();
			Vector list = pets(session.role);
			for (int i = 0; i < (request.act == 700 ? GOODS.length : list.size()); i++) {
				Fighter pet = request.act == 705 ? (Fighter) list.elementAt(i) : null;
				if (request.act == 700 ? session.role.bag[i] > 0 : slot(battle, pet) < 0) {
					rows.addElement(new Object[] { request.act == 700 ? GOODS[i] + " x" + session.role.bag[i]
							: pet.name + " (cấp " + pet.level + ")", new Integer(58), new Integer(0), new Integer(i) });
				}
			}
			if (rows.isEmpty()) {
				rows.addElement(new Object[] { request.act == 700 ? "Túi trống." : "Không còn thú cưng.", "" });
			}
			Object[][] items = new Object[rows.size()][];
			rows.copyInto(items);
			form(out, request.act, 10, request.act == 700 ? "Túi" : "Thú cưng", new String[] { "Chọn" }, items);
			return true;
		}
		}
		return false;
	}

	private static int slot(Battle battle, Fighter f) {
		for (int i = 0; i < 8; i++) {
			if (battle.units[i] == f && f != null) {
				return i;
			}
		}
		return -1;
	}

	private static boolean alive(Fighter f) {
		return f != null && f.hp > 0 && !f.gone;
	}

	// the first living fighter of a side (0 enemies, 4 the own side) from the slot wanted
	private static int target(Battle battle, int wanted, int side) {
		if (wanted >= side && wanted < side + 4 && alive(battle.units[wanted])) {
			return wanted;
		}
		for (int i = side; i < side + 4; i++) {
			if (alive(battle.units[i])) {
				return i;
			}
		}
		return -1;
	}

	// damage: attack against half the defence, half again for a skill, a quarter more for the element that beats the
	// target's, and a random fifth of the attack
	private int damage(Fighter from, Fighter to, boolean skill) {
		int hit = from.attack - to.defence / 2 + random.nextInt(from.attack / 5 + 1);
		hit = skill ? hit * 3 / 2 : hit;
		hit = (from.element + 1) % 5 == to.element ? hit * 5 / 4 : hit;
		return Math.max(1, hit);
	}

	// one event of the turn script (the layout of PacketHandler.onAction510): type, actor, target, arg, caption,
	// bubble (above the actor), and the slots it changes, each { slot, hpDelta, mpDelta }
	private static void event(Vector events, int type, int actor, int target, int arg, String caption, String bubble,
			int[][] changes) {
		events.addElement(new Object[] { new int[] { type, actor, target, arg }, caption, bubble, changes });
	}

	// the turn: every living fighter acts, the fastest first; the own side as its orders say (auto-fight or none:
	// attack), the monsters and the other player attack, or use their skill when hurt and able
	private void turn(Reply out, Session session, Battle battle) throws IOException {
		Vector events = new Vector();
		int[][] orders = new int[8][];
		for (int i = 4, k = 0; i < 8; i++) {
			if (alive(battle.units[i]) || i == 4) {
				int[] order = { 0, 1, 0, 0, 0 };
				if (battle.orders != null && k < battle.count) {
					System.arraycopy(battle.orders, k * 5, order, 0, 5);
				}
				k++;
				orders[i] = order;
			}
		}
		int[] queue = { 0, 1, 2, 3, 4, 5, 6, 7 };
		for (int i = 0; i < 8; i++) { // by speed, the fastest first
			for (int j = i + 1; j < 8; j++) {
				if (speed(battle, queue[j]) > speed(battle, queue[i])) {
					int swap = queue[i];
					queue[i] = queue[j];
					queue[j] = swap;
				}
			}
		}
		boolean fled = false;
		for (int q = 0; q < 8 && !fled && !ended(battle); q++) {
			int actor = queue[q];
			Fighter me = battle.units[actor];
			if (!alive(me)) {
				continue;
			}
			int[] order = actor < 4 ? foeOrder(battle, me) : orders[actor];
			if (order == null) {
				continue;
			}
			int side = actor < 4 ? 4 : 0;
			switch (order[1]) {
			case 2: { // a skill on an enemy, or on the own side
				boolean own = false;
				for (int i = 0; i < OWN_SIDE_SKILLS.length; i++) {
					own |= OWN_SIDE_SKILLS[i] == order[3];
				}
				int to = target(battle, order[0], own ? 4 - side : side);
				if (me.mp < 10 || to < 0) {
					event(events, 0, actor, actor, 0, me.name + " không đủ MP", "", new int[0][]);
					break;
				}
				me.mp -= 10;
				int delta = own ? Math.min(me.attack, battle.units[to].maxHp - battle.units[to].hp)
						: -damage(me, battle.units[to], true);
				battle.units[to].hp = Math.max(0, battle.units[to].hp + delta);
				event(events, 2, actor, to, order[3], me.name + ": " + (order[3] == 3 ? "Phi Sa" : order[3] == 16 ? "Thanh Thần" : "kỹ năng " + order[3]), "", to == actor
						? new int[][] { { to, delta, -10 } } : new int[][] { { to, delta, 0 }, { actor, 0, -10 } });
				break;
			}
			case 3: { // a good of the bag on an own fighter: 20 HP
				int to = target(battle, order[0], 4);
				int good = order[3];
				if (good < 0 || good >= GOODS.length || session.role.bag[good] <= 0 || to < 0) {
					event(events, 0, actor, actor, 0, "Không còn vật phẩm này", "", new int[0][]);
					break;
				}
				session.role.bag[good]--;
				int heal = Math.min(20, battle.units[to].maxHp - battle.units[to].hp);
				battle.units[to].hp += heal;
				event(events, 3, actor, to, 2, me.name + " dùng " + GOODS[good], "", new int[][] { { to, heal, 0 } });
				break;
			}
			case 4: // run: away when faster than the fastest enemy
				if (me.speed > speed(battle, fastestFoe(battle))) {
					fled = true;
					event(events, 4, actor, actor, 0, me.name + " bỏ chạy", "", new int[0][]);
				} else {
					event(events, 0, actor, actor, 0, "Chạy không thoát!", "Không thoát được!", new int[0][]);
				}
				break;
			case 5: // rest: a tenth of the MP back
				int rest = Math.min(me.maxMp / 10, me.maxMp - me.mp);
				me.mp += rest;
				event(events, 9, actor, actor, 0, me.name + " nghỉ", "", new int[][] { { actor, 0, rest } });
				break;
			case 6: { // catch (gourd 0 plain, 1 silver, 2 gold): with HP left up to 30 %, 65 % (silver), 100 % (gold)
				int to = target(battle, -1, 0);
				int gourd = order[3];
				if (gourd == 1 && battle.silver > 0) {
					battle.silver--;
				} else if (gourd == 2 && battle.gold > 0) {
					battle.gold--;
				} else {
					gourd = 0;
				}
				Fighter foe = battle.units[to];
				if (!battle.pvp && foe.hp * 100 <= foe.maxHp * (30 + 35 * gourd)) {
					foe.gone = true;
					foe.hp = foe.maxHp;
					pets(session.role).addElement(foe);
					event(events, 6, actor, to, 0, "Bắt được " + foe.name + "!", "", new int[0][]);
				} else {
					event(events, 17, actor, to, 0, foe.name + " thoát khỏi bầu", "", new int[0][]);
				}
				break;
			}
			case 7: // summon the pet p4 into a free slot
			case 8: { // a pet swaps itself for the pet p4
				Vector list = pets(session.role);
				Fighter pet = order[3] >= 0 && order[3] < list.size() ? (Fighter) list.elementAt(order[3]) : null;
				int to = order[1] == 8 ? actor : target(battle, -1, 4) < 0 ? -1 : free(battle);
				if (pet == null || slot(battle, pet) >= 0 || to < 0) {
					event(events, 0, actor, actor, 0, "Không gọi được thú cưng", "", new int[0][]);
					break;
				}
				pet.hp = pet.hp > 0 ? pet.hp : pet.maxHp;
				pet.gone = false;
				battle.units[to] = pet;
				event(events, order[1], actor, to, 0, "Gọi " + pet.name, "", new int[0][]);
				break;
			}
			default: { // attack
				int to = target(battle, order[0], side);
				int hit = damage(me, battle.units[to], false);
				battle.units[to].hp = Math.max(0, battle.units[to].hp - hit);
				event(events, 1, actor, to, 0, me.name + " tấn công", "", new int[][] { { to, -hit, 0 } });
			}
			}
		}
		script(out, session, battle, events, fled);
	}

	// the own side's fighters (slots 4-7)
	private static int own(Battle battle) {
		int count = 0;
		for (int i = 4; i < 8; i++) {
			count += battle.units[i] != null ? 1 : 0;
		}
		return count;
	}

	private static int speed(Battle battle, int slot) {
		return alive(battle.units[slot]) ? battle.units[slot].speed : -1;
	}

	private static int fastestFoe(Battle battle) {
		int best = 0;
		for (int i = 1; i < 4; i++) {
			best = speed(battle, i) > speed(battle, best) ? i : best;
		}
		return best;
	}

	private static int free(Battle battle) {
		for (int i = 5; i < 8; i++) {
			if (battle.units[i] == null || battle.units[i].gone) {
				return i;
			}
		}
		return -1;
	}

	// a monster's or the other player's move: its skill (Phi Sa) on the weakest own fighter when below half HP and
	// able, else an attack on the role
	private static int[] foeOrder(Battle battle, Fighter me) {
		if (me.hp * 2 < me.maxHp && me.mp >= 10) {
			int weakest = target(battle, -1, 4);
			for (int i = 4; i < 8; i++) {
				weakest = alive(battle.units[i]) && battle.units[i].hp < battle.units[weakest].hp ? i : weakest;
			}
			return new int[] { weakest, 2, 0, 3, 0 };
		}
		return new int[] { 4, 1, 0, 0, 0 };
	}

	private static boolean ended(Battle battle) {
		return target(battle, -1, 0) < 0 || !alive(battle.units[4]);
	}

	// the reply 510 of a turn: its events, the fighters' end state, and when the battle ended, the EXP of each own
	// fighter (the role's: 40 a level of each enemy beaten, levelling up at 100 a level; the pets' half of it)
	private void script(Reply out, Session session, Battle battle, Vector events, boolean fled) throws IOException {
		Role role = session.role;
		boolean won = !fled && target(battle, -1, 0) < 0;
		battle.over = fled || ended(battle);
		if (battle.over) {
			for (int i = 0; i < 4 && won; i++) {
				battle.exp += battle.units[i] != null ? battle.units[i].level * (battle.pvp ? 10 : 40) : 0;
			}
			Fighter me = battle.units[4];
			role.hp = Math.max(1, me.hp);
			role.mp = me.mp;
			role.exp += battle.exp;
			while (role.exp >= role.level * 100) {
				role.exp -= role.level * 100;
				role.level++;
				role.hp = 100 + role.level * 20;
				role.mp = 60 + role.level * 10;
			}
			if (won && !battle.pvp) {
				Hashtable times = (Hashtable) beaten.get(role);
				if (times == null) {
					beaten.put(role, times = new Hashtable());
				}
				times.put(battle.foe, new Long(System.currentTimeMillis()));
			}
		}
		DataOutputStream data = out.record(510);
		data.writeByte(events.size());
		for (int e = 0; e < events.size(); e++) {
			Object[] event = (Object[]) events.elementAt(e);
			int[] head = (int[]) event[0];
			int[][] changes = (int[][]) event[3];
			for (int i = 0; i < 4; i++) {
				data.writeByte(head[i]);
			}
			out.string((String) event[1]);
			out.string((String) event[2]);
			data.writeByte(((String) event[2]).length() > 0 ? 1 : 0);
			data.writeByte(changes.length);
			for (int i = 0; i < changes.length; i++) {
				data.writeByte(changes[i][0]);
				data.writeInt(changes[i][1]);
				data.writeInt(changes[i][2]);
				data.writeByte(0);
			}
		}
		data.writeByte(fighters(battle));
		for (int i = 0; i < 8; i++) {
			if (battle.units[i] != null) {
				data.writeByte(i);
				data.writeInt(0);
				data.writeInt(battle.units[i].gone ? 0 : battle.units[i].hp);
				data.writeInt(battle.units[i].mp);
			}
		}
		data.writeByte(battle.silver);
		data.writeByte(battle.gold);
		data.writeByte(own(battle) - 1);
		for (int i = 5; i < 8; i++) {
			if (battle.units[i] != null) {
				data.writeByte(i);
				unit(data, out, battle.units[i]);
			}
		}
		data.writeByte(battle.over ? 1 : 0);
		if (battle.over) {
			data.writeByte(1);
			data.writeByte(won ? 0 : 1);
			data.writeByte(own(battle));
			for (int i = 4; i < 8; i++) {
				if (battle.units[i] != null) {
					data.writeByte(i);
					out.string("+" + (i == 4 ? battle.exp : battle.exp / 2));
				}
			}
			data.writeByte(0);
			data.writeShort(0);
		}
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
	private void talk(Reply out, Session session, int npc, int option) throws IOException {
		Role role = session.role;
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
			talk(out, new String[] { "Ta chở khách đi khắp nơi." }, 3, new String[] { "Đi mây đến Thủy Liêm Động",
					"Độn thổ đến Thủy Liêm Động", "Bay đến Thủy Liêm Động", "Thôi" });
		} else if (npc == 1002 && option <= TRANSPORTS.length) { // a farewell page; once it is closed, the transport
			session.travel = 1000002;
			talk(out, new String[] { "Lên đường nào!" }, 0, new String[0]);
			DataOutputStream data = out.record(235);
			data.writeByte(TRANSPORTS[option - 1]);
			data.writeInt(1000002);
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
		int map = place(role.map);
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
		out.string(MAP_TITLES[map]);
		int portals = 0;
		for (int i = 0; i < PORTALS.length; i++) {
			portals += PORTALS[i][0] == role.map ? 1 : 0;
		}
		data.writeByte(portals);
		for (int i = 0; i < PORTALS.length; i++) {
			int[] portal = PORTALS[i];
			if (portal[0] == role.map) {
				data.writeShort(portal[1] * 24);
				data.writeShort(portal[2] * 24);
				data.writeShort(portal[3]);
				data.writeByte(portal[4]);
				data.writeInt(portal[5]);
				data.writeByte(portal[6]);
				data.writeInt(portal[7]);
				out.string(portal[4] != 0 ? "Cấp " + portal[3] : MAP_TITLES[place(portal[5])]);
			}
		}
		Vector shown = shown(role, FIGURES[map]);
		data.writeByte(shown.size());
		for (int i = 0; i < shown.size(); i++) {
			Figure figure = (Figure) shown.elementAt(i);
			data.writeShort(figure.col * 24 + 12);
			data.writeShort(figure.row * 24 + 20);
			data.writeByte(figure.type);
			data.writeByte(0);
			data.writeByte(figure.wander);
			data.writeByte(0);
			data.writeInt(0);
			figure(data, out, figure.id, figure.name, figure.body, 2, figure.type == 1 ? 3 : 50);
		}
		// the sky flight's cloud, and the players who fly past
		data.writeInt(1500002);
		data.writeByte(PLAYERS.length);
		for (int i = 0; i < PLAYERS.length; i++) {
			out.string(PLAYERS[i].name);
			data.writeInt(PLAYERS[i].body);
			data.writeInt(0);
			data.writeInt(1500002);
		}
	}

	// the role on a map at the tile col, row: the entry there, the top bar and the guide
	private void moveTo(Reply out, Session session, int map, int col, int row) throws IOException {
		session.role.map = map;
		session.role.x = col * 24 + 12;
		session.role.y = row * 24 + 20;
		session.seen.removeAllElements();
		mapEntry(out, session.role);
		hud(out, session.role);
		guide(out, session.role);
	}

	// the index of a map in MAPS, -1 for none
	private static int place(int map) {
		for (int i = 0; i < MAPS.length; i++) {
			if (MAPS[i] == map) {
				return i;
			}
		}
		return -1;
	}

	private void hud(Reply out, Role role) throws IOException {
		DataOutputStream data = out.record(15);
		int[] values = values(role.level, role.stats, role.worn);
		data.writeInt(role.hp);
		data.writeInt(values[0]);
		data.writeInt(role.mp);
		data.writeInt(values[1]);
		data.writeShort(role.level);
		data.writeByte(0);
		data.writeByte(0);
		data.writeShort(role.exp * 500 / (role.level * 100));
	}

	// ---- the character: pages, stat points, equipment, profiles ----
	// the equipment: name, slot, the value it raises (of values()) and by how much
	private static final String[] ITEMS = { "Mũ Da", "Vòng Đồng", "Găng Vải", "Giáp Da", "Gậy Gỗ", "Giày Cỏ", "Kiếm Sắt" };
	private static final int[] ITEM_SLOTS = { 0, 1, 2, 3, 4, 5, 4 };
	private static final int[] ITEM_VALUES = { 4, 1, 2, 4, 2, 3, 2 };
	private static final int[] ITEM_BONUS = { 3, 10, 2, 5, 5, 2, 9 };
	private static final String[] VALUE_NAMES = { "HP", "MP", "Công", "Tốc", "Thủ", "Tải" };

	private static int petId(Role role) {
		return role.id * 10 + 1;
	}

	// HP, MP, Công, Tốc, Thủ, Tải from the level, the stats (Thể, Sức, Pháp, N.N) and the items worn (null: none)
	private static int[] values(int level, int[] stats, int[] worn) {
		int[] values = { 70 + level * 20 + stats[0] * 6, 50 + level * 10 + stats[2] * 2, level + stats[1] * 2, stats[3] * 2,
				level + stats[0], 20 + stats[1] * 2 };
		for (int i = 0; worn != null && i < worn.length; i++) {
			if (worn[i] != 0) {
				values[ITEM_VALUES[worn[i] - 1]] += ITEM_BONUS[worn[i] - 1];
			}
		}
		return values;
	}

	// the layout of PacketHandler.onAction335: the own page's entries, then the pet's
	private void pages(Reply out, Role role) throws IOException {
		DataOutputStream data = out.record(335);
		String[] texts = { "Danh hiệu: %s", "Bản đồ: %s", "Điểm dư: %s", "Chia điểm", "Trang bị", "Thông tin",
				"Tính cách: %s", "Điểm dư: %s", "Chia điểm" };
		int[] formats = { 3, 4, 5, 0, 0, 0, 1, 5, 0 };
		int[] acts = { 0, 0, 0, 720, 730, 717, 0, 0, 720 };
		data.writeByte(texts.length);
		for (int i = 0; i < texts.length; i++) {
			data.writeByte(i < 6 ? 1 : 0);
			data.writeShort(i + 1);
			data.writeByte(formats[i]);
			data.writeByte(acts[i] == 0 ? 0 : 16);
			out.string(texts[i]);
			action(data, acts[i], i < 6 ? role.id : petId(role));
		}
		page(data, out, 100001 + role.figure, role.level, "", "Tân thủ", "Hoa Quả Sơn", String.valueOf(role.free));
		data.writeByte(1);
		data.writeInt(petId(role));
		out.string(role.petName);
		data.writeByte(role.race);
		page(data, out, 100001 + (role.figure + 9) % 18, role.petLevel, "Hiếu động", "", "", String.valueOf(role.petFree));
		out.string(role.free > 0 || role.petFree > 0 ? "Còn điểm dư, hãy chia điểm!" : "");
	}

	private void page(DataOutputStream data, Reply out, int portrait, int level, String label, String title, String place,
			String status) throws IOException {
		data.writeInt(portrait);
		data.writeShort(level);
		out.string(label);
		out.string("");
		out.string(title);
		out.string(place);
		out.string(status);
		out.string("");
	}

	// the layout of PacketHandler.onAction720 for the role or its pet (target)
	private void statPoints(Reply out, Role role, int target) throws IOException {
		boolean pet = target == petId(role);
		if (!pet && target != role.id) {
			refuse(out, 911, "Không có nhân vật này!", "Chọn", "");
			return;
		}
		int level = pet ? role.petLevel : role.level;
		int[] stats = pet ? role.petStats : role.stats;
		int[] values = values(level, stats, pet ? null : role.worn);
		DataOutputStream data = out.record(720);
		data.writeInt(target);
		data.writeByte(pet ? 1 : 0);
		data.writeShort(level);
		data.writeInt(pet ? role.petFree : role.free);
		for (int i = 0; i < 4; i++) {
			data.writeInt(stats[i]);
		}
		int[] order = { 0, 2, 3, 1, 4, 5 }; // HP, Công, Tốc, MP, Thủ, Tải
		for (int i = 0; i < 6; i++) {
			data.writeInt(values[order[i]]);
		}
		data.writeInt(0);
		data.writeInt(role.gold);
		data.writeInt(level * 10);
		data.writeByte(7);
	}

	// the layout of PacketHandler.onAction730: the items worn, then those in the bag
	private void equipment(Reply out, Role role) throws IOException {
		DataOutputStream data = out.record(730);
		out.string(role.name);
		data.writeByte(role.race);
		data.writeShort(role.level);
		int[] values = values(role.level, role.stats, role.worn);
		int count = 0;
		for (int i = 0; i < 6; i++) {
			data.writeInt(values[i]);
			count += role.worn[i] != 0 ? 1 : 0;
		}
		data.writeByte(7);
		for (int i = 0; i < ITEMS.length; i++) {
			count += role.items[i] > 0 ? 1 : 0;
		}
		data.writeByte(count);
		for (int k = 0; k < 6 + ITEMS.length; k++) {
			int item = k < 6 ? role.worn[k] : role.items[k - 6] > 0 ? k - 5 : 0;
			if (item != 0) {
				data.writeInt(item);
				data.writeShort(k < 6 ? 0 : role.items[item - 1]);
				data.writeByte(ITEM_SLOTS[item - 1]);
				data.writeByte(k < 6 ? 1 : 0);
				out.string(ITEMS[item - 1]);
				out.string(ITEMS[item - 1] + (k < 6 ? " (đang mặc)" : ""));
				data.writeInt(ITEM_BONUS[item - 1]);
				data.writeInt(1);
				out.string(VALUE_NAMES[ITEM_VALUES[item - 1]] + " +" + ITEM_BONUS[item - 1]);
				out.string("Đồ của tân thủ.");
				data.writeByte(0);
				data.writeInt(110001 + item);
				out.string("");
			}
		}
	}

	private static Figure playerFigure(int id) {
		for (int i = 0; i < PLAYERS.length; i++) {
			if (PLAYERS[i].id == id) {
				return PLAYERS[i];
			}
		}
		return null;
	}

	// the layout of PacketHandler.onAction780: the role's own profile or another player's, with their actions
	private void profile(Reply out, Session session, int id) throws IOException {
		Role role = session.role;
		Figure other = playerFigure(id);
		if (other == null && id != role.id) {
			refuse(out, 911, "Không tìm thấy người chơi này!", "Chọn", "");
			return;
		}
		int level = other == null ? role.level : 10 + other.id % 10;
		int[] stats = other == null ? role.stats : new int[] { 8 + other.id % 10, 6, 5, 7 };
		DataOutputStream data = out.record(780);
		out.string("Thông tin");
		out.string(other == null ? role.name : other.name);
		data.writeInt(id);
		data.writeShort(level);
		data.writeByte(other == null ? role.race : 1 + other.id % 3);
		data.writeInt(0);
		data.writeByte(other == null || session.seen.contains(other) ? 1 : 0);
		data.writeInt(level * 10);
		data.writeByte(other == null ? 0 : 2);
		data.writeInt(0);
		data.writeInt(0);
		for (int i = 0; i < 4; i++) {
			data.writeInt(stats[i]);
		}
		String[] cells = other == null ? new String[0] : new String[] { "Kết bạn", "Giao dịch", "Tổ đội", "Tỷ thí" };
		data.writeByte(cells.length);
		for (int i = 0; i < cells.length; i++) {
			data.writeInt(i + 1);
			out.string(cells[i]);
			action(data, 781 + i, id);
		}
		String[] rows = other == null ? new String[] { "Lượng: " + role.gold, "Chia điểm", "Trang bị" }
				: new String[] { role.friends.contains(new Integer(id)) ? "Bạn bè" : "Chưa là bạn", "Nhắn tin" };
		int[] acts = other == null ? new int[] { 0, 720, 730 } : new int[] { 0, 785 };
		data.writeByte(rows.length);
		for (int i = 0; i < rows.length; i++) {
			data.writeByte(acts[i] == 0 ? 0 : 16);
			out.string(rows[i]);
			out.string(acts[i] == 0 ? "" : acts[i] == 785 ? "Gửi lời nhắn" : "Mở");
			action(data, acts[i], id);
		}
		action(data, 0, 0);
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

	// the chat: every line said, the oldest first; how many of them each session was sent; another player has said
	// a line on each tab (a good attached to the Shop one)
	static final class ChatLine {
		int tab;
		int sender;
		String name;
		String text;
		int good; // the attached good, -1 none
	}

	private static final int[] TABS = { 1, 4, 5, 0 }; // Khu, Phái, Shop, Sys: their unread bits 1, 2, 4, 8
	private static final String[] TAB_NAMES = { "Khu", "Phái", "Shop", "Sys" };
	private static final int GOOD_ID = 5001; // the id of the first good as an attachment
	private final Vector chat = new Vector();
	private final Hashtable chatSeen = new Hashtable();

	{
		say(1, PLAYERS[0].id, PLAYERS[0].name, "Ai đi đánh Yêu Hầu không? #1", -1);
		say(4, PLAYERS[1].id, PLAYERS[1].name, "Sư phụ đâu rồi?", -1);
		say(5, PLAYERS[2].id, PLAYERS[2].name, "Bán thuốc, ai mua không?", 1);
		say(0, 0, "Hệ thống", "Chào mừng đến với Tây Du OL!", -1);
	}

	private void say(int tab, int sender, String name, String text, int good) {
		ChatLine line = new ChatLine();
		line.tab = tab;
		line.sender = sender;
		line.name = name;
		line.text = text;
		line.good = good;
		chat.addElement(line);
	}

	private static int tab(int channel) {
		for (int k = 0; k < TABS.length; k++) {
			if (TABS[k] == channel) {
				return k;
			}
		}
		return 0;
	}

	// the chat pushed with a heartbeat when lines were said that the session was not sent
	private void chatNews(Reply out, Session session) throws IOException {
		Integer seen = (Integer) chatSeen.get(session);
		if (seen == null || seen.intValue() < chat.size()) {
			chat(out, session, -1);
		}
	}

	// the layout of PacketHandler.onAction66: the tabs with lines new to the session, the newest 30 lines, and the good
	// chosen as the attachment of the line being written (-1 none)
	private void chat(Reply out, Session session, int chosen) throws IOException {
		Integer seen = (Integer) chatSeen.get(session);
		int unread = 0;
		for (int i = seen == null ? 0 : seen.intValue(); i < chat.size(); i++) {
			unread |= 1 << tab(((ChatLine) chat.elementAt(i)).tab);
		}
		chatSeen.put(session, new Integer(chat.size()));
		DataOutputStream data = out.record(66);
		data.writeByte(unread);
		int count = Math.min(30, chat.size());
		data.writeByte(count);
		for (int i = chat.size() - 1; i >= chat.size() - count; i--) {
			ChatLine line = (ChatLine) chat.elementAt(i);
			data.writeByte(line.tab);
			data.writeInt(line.sender);
			out.string("[" + TAB_NAMES[tab(line.tab)] + "]");
			out.string(line.name);
			out.string(": " + line.text);
			data.writeByte(line.good + 1);
			data.writeByte(line.good >= 0 ? 1 : 0);
			out.string(line.good >= 0 ? GOODS[line.good] : "");
			data.writeInt(line.good >= 0 ? GOOD_ID + line.good : 0);
			data.writeInt(line.sender);
		}
		data.writeByte(chosen >= 0 ? 1 : 0);
		if (chosen >= 0) {
			data.writeInt(chosen + 1);
			data.writeInt(GOOD_ID + chosen);
			out.string(GOODS[chosen]);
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
