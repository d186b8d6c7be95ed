package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import com.dranoto.xyol.j2me.XYOL_MIDlet;

import gameserver.GameServer;

// The MIDlet started in MicroEmulator as a player starts it (with the stand-in game server on loopback when asked);
// keys, taps and the text box reach it as the emulator delivers them.
final class Phone {

	static DisplayAccess display;

	static void start(boolean server) throws Exception {
		// The server listens before the MIDlet starts, so the MIDlet's first request finds it.
		if (server)
			GameServer.start("xyol.jad", "stubs/gameserver/res");
		// The system class loader makes the MIDlet's classes the same ones the tests load, so
		// GameMain's static fields read here are the game's own. The memory RMS keeps record
		// stores off disk, so each run starts with none.
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--propertiesjad", "xyol.jad",
				"com.dranoto.xyol.j2me.XYOL_MIDlet" });
		display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		waitFor(0);
	}

	static void waitFor(int state) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		// A state that has been reached but is still awaiting a request (GameMain.waiting) does
		// not count yet; after 15 s the assertion fails.
		while ((GameEngine.getState() != state || GameMain.waiting) && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertEquals(state, GameEngine.getState());
		Thread.sleep(500);
	}

	static void waitForDialog(int screenId) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while ((GameMain.dialog.mode == 0 || GameMain.dialog.screenId != screenId) && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertEquals(screenId, GameMain.dialog.screenId);
		Thread.sleep(1500); // the box opens before it takes keys
	}

	static void press(int gameAction) throws InterruptedException {
		key(XYOL_MIDlet.gameScreen.getKeyCode(gameAction));
	}

	static void key(int keyCode) throws InterruptedException {
		display.keyPressed(keyCode);
		display.keyReleased(keyCode);
		// Gives the game 300 ms to take each key before the next one arrives.
		Thread.sleep(300);
	}

	static void tap(int x, int y) throws InterruptedException {
		display.pointerPressed(x, y);
		display.pointerReleased(x, y);
		Thread.sleep(300);
	}

	// fire on the focused field, then the text typed into the phone's text box and confirmed (command 0) or not (1)
	static void type(String text, int command) throws InterruptedException {
		press(Canvas.FIRE);
		// The fire must have opened the phone's text box, or this cast throws.
		TextBox box = (TextBox) display.getCurrent();
		box.setString(text);
		// Commands are taken by index in the order the emulator lists them: 0 confirms, 1 cancels.
		display.commandAction(((CommandUI) display.getCurrentUI().getCommandsUI().elementAt(command)).getCommand(), box);
		Thread.sleep(300);
	}

	// the title (logging out as act 809 does), then the start menu; forget: this phone has saved no account yet
	static void startMenu(boolean forget) throws Exception {
		// callSerially runs the logout on the display's event thread, in order with key and paint
		// events.
		display.getDisplay().callSerially(new Runnable() {
			public void run() {
				GameMain.requestAction(809, 0, 0, 0, 0, 0, "", "", "", false);
			}
		});
		String[] stores = RecordStore.listRecordStores();
		// Deleting the game's key-value stores makes the title lead to a start menu with no saved
		// account.
		for (int i = 0; forget && stores != null && i < stores.length; i++)
			if (stores[i].startsWith("xyol_kv"))
				RecordStore.deleteRecordStore(stores[i]);
		waitFor(0);
		// The title ignores keys until it is drawn, so fire is pressed again until the state
		// leaves 0, for at most 5 s.
		for (long end = System.currentTimeMillis() + 5000; GameEngine.getState() == 0 && System.currentTimeMillis() < end;)
			press(Canvas.FIRE); // any key, once the title is drawn
		waitFor(1);
	}

	// the centre pad selected from any other (left, left, right), then the pad of the direction, then fire
	static void pad(int gameAction) throws InterruptedException {
		press(Canvas.LEFT);
		press(Canvas.LEFT);
		press(Canvas.RIGHT);
		if (gameAction != Canvas.FIRE)
			press(gameAction);
		press(Canvas.FIRE);
	}

	// the form of the start menu's left (log in) or up (register) pad, its two fields filled, sent with the left soft key
	static void form(int gameAction, String account, String password) throws InterruptedException {
		pad(gameAction);
		// State 30 is the register form and 31 the log-in form.
		waitFor(gameAction == Canvas.UP ? 30 : 31);
		type(account, 0);
		press(Canvas.UP); // the password field is the last in both forms
		type(password, 0);
		key(-6);
	}

	static String saved(String key) {
		return CallbackRegistry.getResourceSource().getValue(key);
	}

	// a new account's first role, made on the create screen, and the map it enters (at tile 5, 10)
	static void newRole(String account) throws Exception {
		newRole(account, -1);
	}

	// the same with the figure chosen on the create screen (0-17, sprite set 2000001 + figure; -1 the one it offers)
	static void newRole(String account, int figure) throws Exception {
		startMenu(true);
		form(Canvas.UP, account, "abc");
		waitFor(2);
		press(Canvas.FIRE);
		waitFor(3);
		Thread.sleep(1000); // the slots' opening animation, before they take keys
		press(Canvas.FIRE); // "Tạo N.vật" blinks, then the create screen
		waitFor(4);
		Thread.sleep(1000);
		// With 18 figures, 17 ups reach the first from any start, then figure downs. For example,
		// figure 2 takes 17 ups and 2 downs, giving sprite set 2000003.
		for (int i = 0; figure >= 0 && i < 17 + figure; i++)
			press(i < 17 ? Canvas.UP : Canvas.DOWN); // up to the first figure, then down to the one asked
		press(Canvas.FIRE);
		waitForMap();
	}

	static void waitForTile(int col, int row) throws InterruptedException {
		Actor actor = GameMain.player.actor;
		// Tiles are 24 pixels, so x 130 is column 5; the loop polls for up to 15 s.
		for (long end = System.currentTimeMillis() + 15000; (actor.x / 24 != col || actor.y / 24 != row)
				&& System.currentTimeMillis() < end;)
			Thread.sleep(50);
		assertEquals(col, actor.x / 24);
		assertEquals(row, actor.y / 24);
	}



	// state 7 with the map that the reply named loaded and shown (the wipe passes through state 7 before the loading
	// screen, with the previous map's enter time)
	static void waitForMap() throws InterruptedException {
		for (long end = System.currentTimeMillis() + 15000; (GameEngine.getState() != 7 || GameMain.mapInfo.enterTime == 0
				|| MapGame.getMapId() != GameMain.mapInfo.mapId) && System.currentTimeMillis() < end;)
			Thread.sleep(20);
		waitFor(7);
	}

	// the main menu opened from the map by the left soft key; the map takes no key while a request is awaited (the
	// position reports after entering it), so the key goes again until the menu is open
	static void mainMenu() throws InterruptedException {
		// At most 10 tries of about 800 ms each, so this gives up after about 8 s.
		for (int i = 0; i < 10 && GameMain.subMode != 1; i++) {
			key(-6);
			Thread.sleep(500);
		}
		assertEquals(1, GameMain.subMode);
	}

	// the main menu's "Hệ thống" group and its entry n chosen (0 "Trợ giúp", 1 "Cài đặt", 2 "Thoát")
	static void systemEntry(int n) throws InterruptedException {
		mainMenu();
		for (int i = 0; i < 3; i++)
			press(Canvas.DOWN);
		press(Canvas.FIRE);
		Thread.sleep(500);
		for (int i = 0; i < n; i++)
			press(Canvas.DOWN);
		press(Canvas.FIRE);
	}
}
