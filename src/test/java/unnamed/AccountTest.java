package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import com.dranoto.xyol.j2me.XYOL_MIDlet;

import gameserver.GameServer;

// The account and connection jobs: the activation SMS, a web page handed to the phone, logging out and in again, the
// stand-in stopped and back, a stand-in that no longer knows the session, the exit. The exit ends the MIDlet: it runs last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountTest {

	private static GameServer server;
	// what the emulator and the stand-in print (the SMS stand-in's messages, the stand-in's requests)
	private static final ByteArrayOutputStream output = new ByteArrayOutputStream();
	// the last URL the MIDlet asked the phone to handle (MicroEmulator reports each one as a message)
	private static String url;

	@BeforeClass
	public static void start() throws Exception {
		// the console stream is kept, so everything still shows in the console while it is also
		// captured
		final PrintStream out = System.out;
		// both write methods lock the same stream, so the bytes of one write land in the buffer
		// together; the UTF-8 here matches the decoding in printed()
		System.setOut(new PrintStream(new java.io.OutputStream() {
			public synchronized void write(int b) {
				out.write(b);
				output.write(b);
			}

			public synchronized void write(byte[] b, int offset, int length) {
				out.write(b, offset, length);
				output.write(b, offset, length);
			}
		}, true, "UTF-8"));
		// every message overwrites url, not only the phone's URL ones: a test clears it just
		// before the key whose message it waits for
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				url = text;
			}
		});
		server = GameServer.start("xyol.jad", "stubs/gameserver/res");
		Phone.start(false);
	}

	private static String printed() throws Exception {
		return output.toString("UTF-8");
	}

	@Test
	public void activationSmsIsSentFromItsDialog() throws Exception {
		startMenu(true);
		form(Canvas.LEFT, "kichhoat", "123456");
		waitForDialog(950);
		assertEquals(2, GameEngine.getState());
		assertEquals("Vì tính an toàn cho tài khoản của bạn, hãy kích hoạt tài khoản!", GameMain.dialog.message);
		key(-6); // "Chọn"
		waitForDialog(911);
		assertEquals("Gửi tin nhắn thành công", GameMain.dialog.message);
		assertTrue(printed().indexOf("SMS to 8785: TDOL KH kichhoat") >= 0);
		key(-6);
	}

	@Test
	public void linkToAWebPageIsHandedToThePhone() throws Exception {
		newRole("trang web");
		systemEntry(0); // "Trợ giúp"
		waitFor(15);
		Thread.sleep(1000);
		press(Canvas.RIGHT); // the page "Liên hệ": its links "Cài đặt", "Trang chủ"
		Thread.sleep(500);
		press(Canvas.DOWN);
		press(Canvas.FIRE);
		waitForDialog(945);
		assertEquals("Mở trang chủ Tây Du OL?", GameMain.dialog.message);
		// cleared here so the wait below sees only the message that this key causes
		url = null;
		key(-7); // "Chọn"
		// polls for up to 5 s; if no message arrives, url stays null and the endsWith call below
		// throws
		for (long end = System.currentTimeMillis() + 5000; url == null && System.currentTimeMillis() < end;)
			Thread.sleep(20);
		assertTrue(url, url.endsWith("URL: http://127.0.0.1:8765/xiyou_main/index.jsp?uid=10003"));
		Thread.sleep(500);
		key(-7); // "Trở về"
		waitFor(7);
	}

	// a key held until the player stands on the next tile: the map takes keys
	private static void walkRight() throws InterruptedException {
		// tiles are 24 pixels wide: x 50 is column 2
		int col = GameMain.player.actor.x / 24;
		int code = XYOL_MIDlet.gameScreen.getKeyCode(Canvas.RIGHT);
		display.keyPressed(code);
		// released after at most 5 s whether or not the column changed; the assert then catches a
		// player that did not move
		for (long end = System.currentTimeMillis() + 5000; GameMain.player.actor.x / 24 == col
				&& System.currentTimeMillis() < end;)
			Thread.sleep(20);
		display.keyReleased(code);
		assertEquals(col + 1, GameMain.player.actor.x / 24);
	}

	// the main menu's "Thoát": act 809, handled by the client
	private static void logout() throws InterruptedException {
		systemEntry(2);
		waitFor(0);
	}

	@Test
	public void logoutThenTheAccountLogsInAgain() throws Exception {
		newRole("đăng xuất");
		logout();
		press(Canvas.FIRE);
		waitFor(1);
		form(Canvas.LEFT, "đăng xuất", "abc");
		waitFor(2);
		press(Canvas.FIRE);
		waitFor(3);
		Thread.sleep(1000);
		press(Canvas.FIRE);
		waitForMap();
		walkRight();
	}

	@Test
	public void lostSessionGoesBackToTheTitle() throws Exception {
		newRole("mất kết nối");
		systemEntry(1); // "Cài đặt", a form: the map stays behind it
		waitFor(15);
		Thread.sleep(1000);
		server.stop();
		server = GameServer.start("xyol.jad", "stubs/gameserver/res"); // a new stand-in: it knows no session
		press(Canvas.DOWN);
		press(Canvas.FIRE); // "Lưu": reply 99
		waitForDialog(99);
		assertEquals("Mất kết nối!", GameMain.dialog.message);
		press(Canvas.FIRE);
		waitFor(0);
		newRole("kết nối lại");
		walkRight();
	}

	@Test
	public void retryGoesThroughWhenTheServerIsBack() throws Exception {
		startMenu(true);
		// stopped after the title menu shows, so the login itself finds no server
		server.stop();
		form(Canvas.LEFT, "test", "123456");
		Thread.sleep(3000); // the login goes out again and again
		assertEquals(31, GameEngine.getState());
		server.restart();
		waitFor(2);
	}

	@Test
	public void theExitAfterASessionEndsTheMidlet() throws Exception {
		// the name begins with "the", so NAME_ASCENDING sorts it after "retry..." and the exit
		// runs last
		newRole("thoát");
		logout();
		press(Canvas.FIRE);
		waitFor(1);
		pad(Canvas.RIGHT);
		waitForDialog(944);
		key(-7); // "Chọn"
		Thread.sleep(500);
		assertNotSame(XYOL_MIDlet.instance, MIDletBridge.getCurrentMIDlet());
		int length = printed().length();
		Thread.sleep(3000);
		assertEquals("", printed().substring(length));
	}
}
