package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import com.dranoto.xyol.j2me.XYOL_MIDlet;

import gameserver.GameServer;

// Register, log in, quick login, the remembered accounts, the server list and the role list: the MIDlet in MicroEmulator
// with keys and the text box as the emulator delivers them, the stand-in game server over loopback.
public class LoginTest {

	private static DisplayAccess display;

	@BeforeClass
	public static void start() throws Exception {
		GameServer.start("xyol.jad", "stubs/gameserver/res");
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--propertiesjad", "xyol.jad",
				"com.dranoto.xyol.j2me.XYOL_MIDlet" });
		display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		waitFor(0);
	}

	private static void waitFor(int state) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while ((GameEngine.getState() != state || GameMain.waiting) && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertEquals(state, GameEngine.getState());
		Thread.sleep(500);
	}

	private static void waitForDialog(int screenId) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while ((GameMain.dialog.mode == 0 || GameMain.dialog.screenId != screenId) && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertEquals(screenId, GameMain.dialog.screenId);
		Thread.sleep(1500); // the box opens before it takes keys
	}

	private static void press(int gameAction) throws InterruptedException {
		key(XYOL_MIDlet.gameScreen.getKeyCode(gameAction));
	}

	private static void key(int keyCode) throws InterruptedException {
		display.keyPressed(keyCode);
		display.keyReleased(keyCode);
		Thread.sleep(300);
	}

	// fire on the focused field, then the text typed into the phone's text box and confirmed
	private static void type(String text) throws InterruptedException {
		press(Canvas.FIRE);
		TextBox box = (TextBox) display.getCurrent();
		box.setString(text);
		display.commandAction(((CommandUI) display.getCurrentUI().getCommandsUI().elementAt(0)).getCommand(), box);
		Thread.sleep(300);
	}

	// the title (logging out as act 809 does), then the start menu; forget: this phone has saved no account yet
	private static void startMenu(boolean forget) throws Exception {
		display.getDisplay().callSerially(new Runnable() {
			public void run() {
				GameMain.requestAction(809, 0, 0, 0, 0, 0, "", "", "", false);
			}
		});
		String[] stores = RecordStore.listRecordStores();
		for (int i = 0; forget && stores != null && i < stores.length; i++)
			if (stores[i].startsWith("xyol_kv"))
				RecordStore.deleteRecordStore(stores[i]);
		waitFor(0);
		press(Canvas.FIRE);
		waitFor(1);
	}

	// the centre pad selected from any other (left, left, right), then the pad of the direction, then fire
	private static void pad(int gameAction) throws InterruptedException {
		press(Canvas.LEFT);
		press(Canvas.LEFT);
		press(Canvas.RIGHT);
		if (gameAction != Canvas.FIRE)
			press(gameAction);
		press(Canvas.FIRE);
	}

	// the form of the start menu's left (log in) or up (register) pad, its two fields filled, sent with the left soft key
	private static void form(int gameAction, String account, String password) throws InterruptedException {
		pad(gameAction);
		waitFor(gameAction == Canvas.UP ? 30 : 31);
		type(account);
		press(Canvas.UP); // the password field is the last in both forms
		type(password);
		key(-6);
	}

	private static String saved(String key) {
		return CallbackRegistry.getTickHandler().readText(key);
	}

	@Test
	public void registerSavesTheAccountAndOpensTheServerList() throws Exception {
		startMenu(true);
		form(Canvas.UP, "tân thủ", "mật123");
		waitFor(2);
		assertEquals("tân thủ", saved("ACCOUNT"));
		assertEquals("mật123", saved("PASSWORD"));
		assertEquals(2, GameMain.levelList.count);
		assertEquals("S1 Hoa Quả Sơn", GameMain.levelList.entries[0].label);

		startMenu(false);
		form(Canvas.UP, "tân thủ", "khác");
		waitForDialog(911);
		assertTrue(GameMain.dialog.title.indexOf("đã có người dùng") > 0);
		key(-6);
	}

	@Test
	public void loginWithTheSavedAccountOpensTheServerList() throws Exception {
		startMenu(true);
		form(Canvas.UP, "người mới", "pass");
		waitFor(2);
		startMenu(false);
		pad(Canvas.LEFT); // the fields hold the saved account
		waitFor(31);
		key(-6);
		waitFor(2);
		assertEquals("người mới", saved("ACCOUNT_0"));
	}

	@Test
	public void wrongPasswordOffersLoginOrRegister() throws Exception {
		startMenu(true);
		form(Canvas.LEFT, "test", "sai");
		waitForDialog(900);
		key(-6);
		waitFor(31);
		key(-7);
		waitFor(1);
		form(Canvas.LEFT, "test", "sai");
		waitForDialog(900);
		key(-7);
		waitFor(30);
	}

	@Test
	public void emptyFieldsAreRefusedByTheClient() throws Exception {
		startMenu(true);
		pad(Canvas.LEFT);
		waitFor(31);
		key(-6);
		waitForDialog(911);
		assertEquals("Tài khoản và mật mã không thể trống!", GameMain.dialog.title);
		key(-6);
	}

	@Test
	public void quickLoginMakesAGuestAndLogsIntoItNextTime() throws Exception {
		startMenu(true);
		pad(Canvas.FIRE);
		waitFor(2);
		String guest = saved("ACCOUNT");
		assertTrue(guest.startsWith("khach"));
		startMenu(false);
		pad(Canvas.FIRE);
		waitFor(2);
		assertEquals(guest, saved("ACCOUNT"));
		assertEquals(null, saved("ACCOUNT_1")); // the same account, not a second guest
	}

	@Test
	public void rememberedAccountsFillTheLoginForm() throws Exception {
		startMenu(true);
		form(Canvas.LEFT, "test", "123456");
		waitFor(2);
		startMenu(false);
		form(Canvas.UP, "thứ hai", "abc");
		waitFor(2);
		startMenu(false);
		pad(Canvas.LEFT);
		waitFor(31);
		press(Canvas.DOWN); // "Khác"
		press(Canvas.FIRE);
		press(Canvas.DOWN); // the second remembered account
		press(Canvas.FIRE);
		key(-6);
		waitFor(2);
		assertEquals("test", saved("ACCOUNT"));
	}

	@Test
	public void chosenServerListsTheRoles() throws Exception {
		startMenu(true);
		form(Canvas.LEFT, "test", "123456");
		waitFor(2);
		press(Canvas.DOWN);
		press(Canvas.FIRE);
		waitFor(3);
		assertEquals(2, GameMain.lastResult);
		RoleSlot[] slots = GameMenu2.itemMenu.slots;
		for (long end = System.currentTimeMillis() + 5000; slots[0].count == 0 && System.currentTimeMillis() < end;)
			Thread.sleep(20);
		assertEquals("Tôn Ngộ Không", slots[0].name);
		assertEquals("12", slots[0].description);
		assertEquals(5, slots[1].state);
		assertEquals(0, slots[2].count);
	}
}
