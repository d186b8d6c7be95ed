package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

// Chat: the strip on the map, the chat window, writing a line with an emoticon and an attachment.
public class ChatTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.start(true);
	}

	private static void waitForLine(String sender) throws InterruptedException {
		// polls up to 10 s until the sender of entries[0] is the one expected
		for (long end = System.currentTimeMillis() + 10000; !sender.equals(GameMain.chatStrip.entries[0].sender)
				&& System.currentTimeMillis() < end;)
			Thread.sleep(20);
		assertEquals(sender, GameMain.chatStrip.entries[0].sender);
	}

	@Test
	public void stripShowsUnreadTabsAndChangesTab() throws Exception {
		newRole("đọc tin");
		for (long end = System.currentTimeMillis() + 10000; GameMain.chatStrip.entryCount == 0
				&& System.currentTimeMillis() < end;)
			Thread.sleep(20);
		Thread.sleep(500);
		// the other players' lines: Phái, Shop and Sys are unread; Khu, the tab shown, was read when drawn
		assertEquals(2 | 4 | 8, GameMain.chatStrip.flags);
		key('0');
		assertEquals(4, GameMain.chatStrip.selected);
		assertEquals(4 | 8, GameMain.chatStrip.flags);
		tap(GameMain.screenWidth - 60, GameMain.chatStrip.top + 8); // the Shop tab
		assertEquals(5, GameMain.chatStrip.selected);
		assertEquals(8, GameMain.chatStrip.flags);
		key('*');
		assertEquals(5, GameMain.subMode);
		Thread.sleep(1000); // the window slides up
		press(Canvas.FIRE); // no line focused: "Làm mới" asks for the chat again, with nothing new
		Thread.sleep(1000);
		assertEquals(0, GameMain.chatStrip.flashTabs);
		key(-7);
		assertEquals(0, GameMain.subMode);
	}

	// the compose screen from the map's right soft key, on a tab one may write on (key 0 leaves Sys)
	private static void compose() throws Exception {
		while (GameMain.chatStrip.selected == 0)
			key('0');
		// -7 is pressed again on every pass until state 21 shows, for at most 5 s
		for (long end = System.currentTimeMillis() + 5000; GameEngine.getState() != 21 && System.currentTimeMillis() < end;)
			key(-7);
		waitFor(21);
	}

	// on the compose screen, down to the attachment's row, "Thêm" and the first good of the bag as the attachment
	private static void attach(int downs) throws Exception {
		for (int i = 0; i < downs; i++)
			press(Canvas.DOWN);
		press(Canvas.FIRE); // "Thêm": the bag
		waitFor(15);
		Thread.sleep(1000);
		press(Canvas.FIRE); // "Bánh bao"
		waitFor(21);
		assertEquals("Bánh bao", GameMenu2.inputHint);
	}

	@Test
	public void lineWithAnEmoticonAndAnAttachmentComesBack() throws Exception {
		newRole("nói chuyện");
		compose();
		int tab = GameMain.chatStrip.selected;
		type("Chào cả nhà", 0);
		press(Canvas.DOWN);
		press(Canvas.RIGHT);
		press(Canvas.FIRE); // the second emoticon
		attach(2); // past the emoticons' second row
		key(-6); // "Nói": act 260 on the tab shown
		waitFor(7);
		waitForLine(GameMain.player.name);
		ChatEntry line = GameMain.chatStrip.entries[0];
		assertEquals(tab, line.tab);
		// the second emoticon travels in the text as "#2"
		assertEquals(": Chào cả nhà#2", line.text);
		assertEquals("Bánh bao", line.note);
		key('*');
		Thread.sleep(1000);
		press(Canvas.DOWN);
		press(Canvas.DOWN); // the attachment's note
		press(Canvas.FIRE);
		waitFor(15);
		assertEquals("Bánh bao", GameMenu.form.title);
		Thread.sleep(1000);
		key(-7);
		waitFor(7);
	}

	@Test
	public void emptyTextIsNotSentAndXoaClearsTheAttachment() throws Exception {
		newRole("im lặng");
		compose();
		attach(3); // past the emoticons' two rows
		press(Canvas.FIRE); // "Xóa"
		// "Xóa" clears both the item type and the hint
		assertEquals(0, GameMain.dialog.itemType);
		assertEquals(null, GameMenu2.inputHint);
		key(-6); // "Nói" with nothing written
		waitFor(7);
		assertEquals(GameMain.getText(82), GameMain.dialog.message);
		assertTrue(GameMain.chatStrip.entryCount > 0);
		// none of the lines in the strip is the player's own: the empty line was not sent
		for (int i = 0; i < GameMain.chatStrip.entryCount; i++)
			assertTrue(!GameMain.player.name.equals(GameMain.chatStrip.entries[i].sender));
	}
}
