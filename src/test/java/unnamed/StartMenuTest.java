package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import com.dranoto.xyol.j2me.XYOL_MIDlet;

// The MIDlet started in MicroEmulator as a player starts it; keys and the text box reach it as the emulator delivers them.
public class StartMenuTest {

	private static DisplayAccess display;

	@BeforeClass
	public static void start() throws Exception {
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--propertiesjad", "xyol.jad",
				"com.dranoto.xyol.j2me.XYOL_MIDlet" });
		display = MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	private static void waitFor(int state) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (GameEngine.getState() != state && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertEquals(state, GameEngine.getState());
		Thread.sleep(300);
	}

	private static void waitForDialog(int screenId) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while ((GameMain.dialog.mode == 0 || GameMain.dialog.screenId != screenId) && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertEquals(screenId, GameMain.dialog.screenId);
		Thread.sleep(1500); // the box opens before it takes keys
	}

	private static void press(int keyCode) throws InterruptedException {
		display.keyPressed(keyCode);
		display.keyReleased(keyCode);
		Thread.sleep(300);
	}

	private static void pad(int gameAction) throws InterruptedException {
		press(XYOL_MIDlet.gameScreen.getKeyCode(gameAction));
		press(XYOL_MIDlet.gameScreen.getKeyCode(Canvas.FIRE));
	}

	@Test
	public void startMenuLeadsToFormsDialogsAndExit() throws Exception {
		waitFor(0);
		press(XYOL_MIDlet.gameScreen.getKeyCode(Canvas.FIRE));
		waitFor(1);

		pad(Canvas.UP);
		waitFor(30);
		press(XYOL_MIDlet.gameScreen.getKeyCode(Canvas.FIRE));
		TextBox box = (TextBox) display.getCurrent();
		box.setString("người chơi");
		display.commandAction(((CommandUI) display.getCurrentUI().getCommandsUI().elementAt(0)).getCommand(), box);
		Thread.sleep(300);
		assertTrue(display.getCurrent() == XYOL_MIDlet.gameScreen);
		press(XYOL_MIDlet.gameScreen.getKeyCode(Canvas.FIRE)); // the field's text box opens with what it holds
		box = (TextBox) display.getCurrent();
		assertEquals("người chơi", box.getString());
		display.commandAction(((CommandUI) display.getCurrentUI().getCommandsUI().elementAt(1)).getCommand(), box);
		Thread.sleep(300);
		press(-7);
		waitFor(1);

		pad(Canvas.LEFT);
		waitFor(31);
		press(-7);
		waitFor(1);

		pad(Canvas.DOWN);
		waitForDialog(920);
		press(-6);
		waitForDialog(911);
		assertEquals("Đã xóa, mời tiếp tục!", GameMain.dialog.title);
		press(-6);

		pad(Canvas.RIGHT);
		waitForDialog(944);
		assertEquals("Bạn muốn thoát game?", GameMain.dialog.title);
		press(-7);
		Thread.sleep(500);
		assertNotSame(XYOL_MIDlet.instance, MIDletBridge.getCurrentMIDlet());
	}
}
