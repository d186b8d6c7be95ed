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

	@BeforeClass
	public static void start() throws Exception {
		Phone.start(true);
	}

	@Test
	public void mainMenuOpensAGroupAndSendsAnEntrysAction() throws Exception {
		newRole("thực đơn");
		key(-6);
		Thread.sleep(500);
		assertEquals(1, GameMain.subMode);
		for (int i = 0; i < 3; i++)
			press(Canvas.DOWN); // "Hệ thống"
		press(Canvas.FIRE);
		Thread.sleep(500);
		assertEquals(2, GameMenu2.inventory.depth);
		press(Canvas.DOWN);
		press(Canvas.DOWN); // "Thoát": act 809, handled by the client
		press(Canvas.FIRE);
		waitFor(0);
	}

	@Test
	public void quickGridOpensMovesAndCloses() throws Exception {
		newRole("ô nhanh");
		key('4');
		for (long end = System.currentTimeMillis() + 5000; !GameMain.textState.id && System.currentTimeMillis() < end;)
			Thread.sleep(20);
		assertEquals("Túi đồ", GameMain.textState.cells[0].label);
		Thread.sleep(1000); // the cells slide in
		press(Canvas.RIGHT);
		assertEquals(1, GameMain.textState.cursor);
		key(-7);
		assertFalse(GameMain.textState.id);
	}

	@Test
	public void notificationIconSendsItsAct() throws Exception {
		newRole("thư mới");
		assertEquals(1, GameMain.pendingEvent);
		key('2');
		waitForDialog(911);
		assertTrue(GameMain.dialog.title.startsWith("Chào mừng"));
		assertEquals(0, GameMain.pendingEvent);
	}
}
