/*
 * Drives the login flow end to end through the Phone helpers: startMenu reaches the start menu,
 * form takes a pad direction with an account and a password, and waitFor or waitForDialog block
 * until the engine reaches a given state or a dialog of a given code shows. The assertions then
 * read GameMain's and GameMenu2's fields and the stored settings through saved. Each test begins
 * with startMenu(true), and its later startMenu(false) calls return to the menu within the same
 * test. State 2 is where the server list is filled, and state 3 follows the choice of a server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

// Register, log in, quick login, the remembered accounts, the server list and the role list: the MIDlet in MicroEmulator
// with keys and the text box as the emulator delivers them, the stand-in game server over loopback.
public class LoginTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.start(true);
	}

	@Test
	public void registerSavesTheAccountAndOpensTheServerList() throws Exception {
		startMenu(true);
		form(Canvas.UP, "tân thủ", "mật123");
		waitFor(2);
		assertEquals("tân thủ", saved("ACCOUNT"));
		assertEquals("mật123", saved("PASSWORD"));
		assertEquals(2, GameMain.serverList.count);
		assertEquals("S1 Hoa Quả Sơn", GameMain.serverList.entries[0].label);

		startMenu(false);
		// The same account with another password: registering it again is refused with dialog 911.
		form(Canvas.UP, "tân thủ", "khác");
		waitForDialog(911);
		assertTrue(GameMain.dialog.message.indexOf("đã có người dùng") > 0);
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
		// Dialog 900 is answered both ways in turn: the left soft key leads to state 31, the right
		// one to state 30.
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
		// Both fields are left empty, so the refusal comes from the client's own check.
		key(-6);
		waitForDialog(911);
		assertEquals("Tài khoản và mật mã không thể trống!", GameMain.dialog.message);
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
		RoleSlot[] slots = GameMenu2.roleList.slots;
		// The slots are filled after state 3 is reached, so the first slot's id is polled for up
		// to five seconds before the names are read.
		for (long end = System.currentTimeMillis() + 5000; slots[0].id == 0 && System.currentTimeMillis() < end;)
			Thread.sleep(20);
		assertEquals("Tôn Ngộ Không", slots[0].name);
		assertEquals("12", slots[0].description);
		assertEquals(5, slots[1].state);
		assertEquals(0, slots[2].id);
	}

	@Test
	public void rightOnTheLastPageOfServersKeepsIt() throws Exception {
		startMenu(true);
		form(Canvas.LEFT, "test", "123456");
		waitFor(2);
		// A height of 240 gives (240 - 160) / 40 = 2 servers a page, so RIGHT finds no further
		// page and FIRE picks the first entry: lastResult 1, where the DOWN of the previous test
		// gives 2.
		assertEquals(2, (GameMain.screenHeight - 160) / 40); // both servers on the one page
		press(Canvas.RIGHT);
		press(Canvas.FIRE);
		waitFor(3);
		assertEquals(1, GameMain.lastResult);
	}
}
