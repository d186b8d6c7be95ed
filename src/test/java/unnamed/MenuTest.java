package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

// The menus the server fills on the map: the main pop-up menu, the quick grid, the top bar's notification.
public class MenuTest {

	/**
	 * Each test makes a new account with newRole, so no test depends on another's role, bag or
	 * settings, or on the order JUnit runs them in.
	 */
	@BeforeClass
	public static void start() throws Exception {
		Phone.start(true);
	}

	@Test
	public void mainMenuOpensAGroupAndSendsAnEntrysAction() throws Exception {
		newRole("thực đơn");
		mainMenu();
		for (int i = 0; i < 3; i++)
			press(Canvas.DOWN); // "Hệ thống"
		press(Canvas.FIRE);
		Thread.sleep(500);
		// Depth 2 means the "Hệ thống" group is open below the main menu, not just highlighted.
		assertEquals(2, GameMenu2.mainMenu.depth);
		press(Canvas.DOWN);
		press(Canvas.DOWN); // "Thoát": act 809, handled by the client
		press(Canvas.FIRE);
		// Act 809 logs out, so the title (state 0) is what proves the entry's action went through.
		waitFor(0);
	}

	// each screen closes on its own key once drawn, so opened again it must be drawn anew first: one key each
	@Test
	public void mainMenuChatWindowAndPagesOpenAgain() throws Exception {
		newRole("mở lại");
		mainMenu();
		Thread.sleep(1000); // the menu slides in
		// The right soft key closes the main menu only after the slide-in above, which is why that
		// sleep comes first.
		key(-7);
		assertEquals(0, GameMain.subMode);
		key(-6);
		Thread.sleep(1000);
		assertEquals(1, GameMain.subMode);
		key(-7);
		key('*');
		Thread.sleep(1000);
		assertEquals(5, GameMain.subMode);
		key(-7); // "Trở về"
		key('1');
		Thread.sleep(1000);
		assertEquals(2, GameMain.subMode);
	}

	@Test
	public void quickGridOpensMovesAndCloses() throws Exception {
		newRole("ô nhanh");
		key('4');
		// The grid is filled from the server's reply, so it is polled for up to 5 s instead of
		// read at once.
		for (long end = System.currentTimeMillis() + 5000; !GameMain.quickGridState.visible && System.currentTimeMillis() < end;)
			Thread.sleep(20);
		assertEquals("Túi đồ", GameMain.quickGridState.cells[0].label);
		Thread.sleep(1000); // the cells slide in
		press(Canvas.RIGHT);
		// The cursor starts on cell 0, so one right moves it to 1.
		assertEquals(1, GameMain.quickGridState.cursor);
		key(-7);
		assertFalse(GameMain.quickGridState.visible);
	}

	@Test
	public void notificationIconSendsItsAct() throws Exception {
		newRole("thư mới");
		// The new role arrives with one pending event, which lights the top bar's icon; the key
		// sends its act and the count drops to 0.
		assertEquals(1, GameMain.pendingEvent);
		key('2');
		waitForDialog(0);
		assertEquals(1, GameMain.dialog.mode); // a message that closes itself
		assertTrue(GameMain.dialog.message.startsWith("Chào mừng"));
		assertEquals(0, GameMain.pendingEvent);
	}

	// the main menu's "Hệ thống" group, its entry n (0 "Trợ giúp", 1 "Cài đặt"), then the form menu it opens
	private static void systemEntry(int n) throws Exception {
		Phone.systemEntry(n);
		waitFor(15);
		Thread.sleep(1000); // the form opens before it takes keys
	}

	@Test
	public void formButtonSendsItsTextField() throws Exception {
		newRole("cài đặt");
		systemEntry(1);
		MenuPage page = GameMenu.form.pages[0];
		// Item 1 must be the text field (type 30), since type() fires on the first item that takes
		// a key.
		assertEquals(30, page.items[1].type);
		type("Tề Thiên", 0); // fire on the text field, the first item that takes a key
		press(Canvas.DOWN); // the button "Lưu"
		press(Canvas.FIRE);
		// "Đã lưu!" comes back from the server, so item 3 is polled until the reply lands or 5 s
		// pass.
		for (long end = System.currentTimeMillis() + 5000; !"Đã lưu!".equals(GameMenu.form.pages[0].items[3].text)
				&& System.currentTimeMillis() < end;)
			Thread.sleep(20);
		assertEquals("Tề Thiên", GameMenu.form.pages[0].items[1].text);
		assertEquals("Đã lưu!", GameMenu.form.pages[0].items[3].text);
		leave();
	}

	private static void bag() throws Exception {
		mainMenu();
		press(Canvas.DOWN); // "Hành trang"
		press(Canvas.FIRE);
		waitFor(15);
		Thread.sleep(1000);
		// Every new role starts with this first row, which the pop-up and confirm tests both count
		// down from.
		assertEquals("Bánh bao x3", GameMenu.form.pages[0].rows[0].parts[0].text);
	}

	private static void waitForFirstRow(String text) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; !text.equals(GameMenu.form.pages[0].rows[0].parts[0].text)
				&& System.currentTimeMillis() < end;)
			Thread.sleep(20);
		assertEquals(text, GameMenu.form.pages[0].rows[0].parts[0].text);
	}

	@Test
	public void rowWithSeveralActionsOffersThemInAPopUp() throws Exception {
		newRole("túi đồ");
		bag();
		press(Canvas.FIRE); // "Dùng" / "Bỏ"
		Thread.sleep(1000);
		assertEquals(2, GameMain.popup.count);
		press(Canvas.FIRE); // "Dùng"
		// Using one bun lowers the stack from x3 to x2 but keeps it in the first row.
		waitForFirstRow("Bánh bao x2");
		leave();
	}

	// "Trở về" from a form: act 310 and the map
	private static void leave() throws InterruptedException {
		Thread.sleep(1000);
		key(-7);
		waitFor(7);
	}

	@Test
	public void confirmDialogSendsItsAction() throws Exception {
		newRole("vứt đồ");
		bag();
		press(Canvas.FIRE);
		Thread.sleep(1000);
		press(Canvas.DOWN);
		press(Canvas.FIRE); // "Bỏ": the server asks first
		waitForDialog(0);
		assertEquals(2, GameMain.dialog.mode);
		key(-6); // "Bỏ"
		// Dropping takes the whole row away, so the next item moves up to the first row.
		waitForFirstRow("Thuốc hồi máu x2");
		leave();
	}
}
