package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

import com.dranoto.xyol.j2me.XYOL_MIDlet;

// The MIDlet started in MicroEmulator as a player starts it; keys and the text box reach it as the emulator delivers them.
public class StartMenuTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.start(false);
	}

	@Test
	public void startMenuLeadsToFormsDialogsAndExit() throws Exception {
		press(Canvas.FIRE);
		waitFor(1);

		pad(Canvas.UP);
		waitFor(30);
		type("người chơi", 0);
		assertTrue(display.getCurrent() == XYOL_MIDlet.gameScreen);
		press(Canvas.FIRE); // the field's text box opens with what it holds
		TextBox box = (TextBox) display.getCurrent();
		assertEquals("người chơi", box.getString());
		display.commandAction(((CommandUI) display.getCurrentUI().getCommandsUI().elementAt(1)).getCommand(), box);
		Thread.sleep(300);
		key(-7);
		waitFor(1);

		pad(Canvas.LEFT);
		waitFor(31);
		key(-7);
		waitFor(1);

		pad(Canvas.DOWN);
		waitForDialog(920);
		key(-6);
		waitForDialog(911);
		assertEquals("Đã xóa, mời tiếp tục!", GameMain.dialog.title);
		key(-6);

		pad(Canvas.RIGHT);
		waitForDialog(944);
		assertEquals("Bạn muốn thoát game?", GameMain.dialog.title);
		key(-7);
		Thread.sleep(500);
		assertNotSame(XYOL_MIDlet.instance, MIDletBridge.getCurrentMIDlet());
	}
}
