/*
 * Walks each pad of the start menu in one test, without the game server. Up opens the register
 * form and left opens the log-in form; the register form's field reopens its text box with the
 * typed text. Down asks to clear data (dialog 920, then 911). Right asks to exit. Clearing runs
 * twice, the second time with the emulator's record-store manager replaced by a proxy that cannot
 * open stores; the finally block puts the memory manager back so the exit step runs on working
 * storage.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStoreFullException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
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
		// Phone.start left the title in state 0; fire moves it to the start menu, state 1.
		press(Canvas.FIRE);
		waitFor(1);

		pad(Canvas.UP);
		waitFor(30);
		type("người chơi", 0);
		assertTrue(display.getCurrent() == XYOL_MIDlet.gameScreen);
		press(Canvas.FIRE); // the field's text box opens with what it holds
		TextBox box = (TextBox) display.getCurrent();
		assertEquals("người chơi", box.getString());
		// Command 1 closes the text box without confirming it.
		display.commandAction(((CommandUI) display.getCurrentUI().getCommandsUI().elementAt(1)).getCommand(), box);
		Thread.sleep(300);
		// The right soft key leaves the form; waitFor(1) checks it is back on the start menu.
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
		assertEquals("Đã xóa, mời tiếp tục!", GameMain.dialog.message);
		key(-6);

		// a phone whose storage will not open a record store (full): clearing, reading and saving still answer
		Common phone = (Common) MIDletBridge.getMicroEmulator();
		final RecordStoreManager memory = phone.getRecordStoreManager();
		phone.setRecordStoreManager((RecordStoreManager) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { RecordStoreManager.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						// Only opening a store fails; every other call goes to the memory manager
						// as it was.
						if (method.getName().equals("openRecordStore"))
							throw new RecordStoreFullException();
						return method.invoke(memory, args);
					}
				}));
		try {
			pad(Canvas.DOWN);
			waitForDialog(920);
			key(-6);
			waitForDialog(911);
			key(-6);
			// With no store openable, nothing saved is found, free storage reads 0 KB and a save
			// returns false.
			assertNull(saved("ACCOUNT"));
			assertEquals(0, XYOL_MIDlet.gameScreen.getFreeStorageKb());
			assertFalse(CallbackRegistry.getResourceSource().setValue("ACCOUNT", "người chơi"));
		} finally {
			phone.setRecordStoreManager(memory);
		}

		pad(Canvas.RIGHT);
		waitForDialog(944);
		assertEquals("Bạn muốn thoát game?", GameMain.dialog.message);
		key(-7);
		Thread.sleep(500);
		// After the right soft key, the emulator's current MIDlet is no longer this game's
		// instance.
		assertNotSame(XYOL_MIDlet.instance, MIDletBridge.getCurrentMIDlet());
	}
}
