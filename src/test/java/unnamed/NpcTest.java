package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dranoto.xyol.j2me.XYOL_MIDlet;

// Talking to the stand-in's NPCs, the guide's auto-walk, and the nearby list, on the first map.
public class NpcTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.start(true);
	}

	// the talk box open on a page (or its options) with the given text, ready for a key
	private static void waitForTalk(String text) throws InterruptedException {
		// State 0 is a talk box that has no page yet; the loop also waits for the wanted page,
		// since pages follow each other on the same box.
		for (long end = System.currentTimeMillis() + 15000; (GameMain.subMode != 4 || GameMain.npcTalkState.state == 0
				|| !text.equals(GameMain.npcTalkState.entries[GameMain.npcTalkState.page].text))
				&& System.currentTimeMillis() < end;)
			Thread.sleep(20);
		assertEquals(4, GameMain.subMode);
		assertEquals(text, GameMain.npcTalkState.entries[GameMain.npcTalkState.page].text);
		// The page takes keys only a moment after it shows.
		Thread.sleep(300);
	}

	@Test
	public void npcTalksInPagesThenAnswersAnOption() throws Exception {
		newRole("khách lạ");
		int up = XYOL_MIDlet.gameScreen.getKeyCode(Canvas.UP);
		display.keyPressed(up); // to tile 5, 5: Thổ Địa stands at 7, 4
		// Tiles are 24 pixels, so row 5 covers y 120 to 143; walking up from row 10 stops once y /
		// 24 is no longer above 5.
		for (long end = System.currentTimeMillis() + 8000; GameMain.player.actor.y / 24 > 5
				&& System.currentTimeMillis() < end;)
			Thread.sleep(20);
		display.keyReleased(up);
		Thread.sleep(500);
		press(Canvas.FIRE);
		waitForTalk("Ta là Thổ Địa của Hoa Quả Sơn.");
		press(Canvas.FIRE);
		waitForTalk("Yêu Hầu quấy phá dưới chân núi, ngươi giúp ta chứ?");
		press(Canvas.FIRE); // the options
		Thread.sleep(500);
		assertEquals(1, GameMain.npcTalkState.listMode);
		assertEquals("Hỏi đường", GameMain.npcTalkState.records[0].label);
		press(Canvas.FIRE);
		waitForTalk("Đi xuống phía nam, qua khe tường là gặp Xa Phu.");
		press(Canvas.FIRE); // the last page closes the talk
		Thread.sleep(500);
		assertEquals(0, GameMain.subMode);
	}

	@Test
	public void guideBarWalksToTheNpcAndTalks() throws Exception {
		newRole("theo dẫn");
		assertEquals("Đi gặp Thổ Địa", MapGame.chatLine);
		key('5');
		waitForTalk("Ta là Thổ Địa của Hoa Quả Sơn.");
		// 1001 is the id the talk box holds for Thổ Địa, so the guide's walk talked to the right
		// NPC.
		assertEquals(1001, GameMain.npcTalkState.npcId);
	}

	// Sa Tăng (900001), another player of the same figure, comes and goes with the heartbeats (every 420 frames)
	@Test
	public void anotherPlayerOfTheSameFigureStoppingLeavesTheGuideWalkAlone() throws Exception {
		newRole("cùng dáng", 2);
		// Figure 2 gives sprite set 2000001 + 2, the same as Sa Tăng's.
		assertEquals(2000003, GameMain.player.actor.bodySprite);
		int up = XYOL_MIDlet.gameScreen.getKeyCode(Canvas.UP);
		int right = XYOL_MIDlet.gameScreen.getKeyCode(Canvas.RIGHT);
		display.keyPressed(up); // to tile 5, 5, then 7, 5: where the guide walks to, below Thổ Địa
		for (long end = System.currentTimeMillis() + 8000; GameMain.player.actor.y / 24 > 5
				&& System.currentTimeMillis() < end;)
			Thread.sleep(20);
		display.keyReleased(up);
		Thread.sleep(500);
		display.keyPressed(right);
		for (long end = System.currentTimeMillis() + 8000; GameMain.player.actor.x / 24 < 7
				&& System.currentTimeMillis() < end;)
			Thread.sleep(20);
		display.keyReleased(right);
		waitForTile(7, 5);
		key('5'); // already there: the walk has no step to take
		Thread.sleep(500);
		assertTrue(MapGame.autoWalk);
		boolean walked = false;
		// Heartbeats come every 420 frames, so this waits up to 70 s. It breaks only after 900001
		// has been seen walking and then stopped, so a player who never moved fails at the
		// assertion below.
		for (long end = System.currentTimeMillis() + 70000; System.currentTimeMillis() < end;) {
			boolean walking = false;
			for (int i = 0; i < GameMain.gridCells.length; i++)
				walking |= GameMain.gridCells[i].actor.id == 900001 && GameMain.gridCells[i].pathIndex >= 0;
			if (walked && !walking)
				break;
			walked |= walking;
			Thread.sleep(5);
		}
		Thread.sleep(500);
		assertTrue(walked);
		assertEquals(0, GameMain.subMode); // no talk
		assertTrue(MapGame.autoWalk);
		press(Canvas.LEFT); // a key ends the walk (no step left: nothing to ask), so the next role starts without it
		assertFalse(MapGame.autoWalk);
	}

	@Test
	public void interruptingTheWalkAsksANewPlayer() throws Exception {
		newRole("dừng lại");
		key('5');
		for (long end = System.currentTimeMillis() + 5000; !MapGame.autoWalk && System.currentTimeMillis() < end;)
			Thread.sleep(20);
		press(Canvas.LEFT);
		// Screen 800 is the question asked when a key interrupts the walk; the left soft key
		// answers "Dừng".
		waitForDialog(800);
		key(-6); // "Dừng"
		Thread.sleep(300);
		assertFalse(MapGame.autoWalk);
	}

	@Test
	public void nearbyListShowsItsTabsAndWalksToAnNpc() throws Exception {
		newRole("lân cận");
		key('3');
		Thread.sleep(500);
		assertEquals(3, GameMain.subMode);
		// Kind 0 lists the player, so its label starts with the role's own name.
		assertEquals(0, GameMain.nearbyListState.kind);
		assertTrue(GameMain.nearbyListState.label.startsWith(GameMain.player.actor.name));
		key('3');
		Thread.sleep(500);
		assertEquals(1, GameMain.nearbyListState.kind);
		// Kind 1 holds one entry and kind 2 two on this map; the counts change if the server's map
		// changes.
		assertEquals(1, GameMain.nearbyListState.count);
		key('3');
		Thread.sleep(500);
		assertEquals(2, GameMain.nearbyListState.kind);
		assertEquals(2, GameMain.nearbyListState.count);
		key('3'); // past the last tab the list closes; opened again, on to the NPCs
		Thread.sleep(300);
		key('3');
		Thread.sleep(300);
		key('3');
		Thread.sleep(500);
		press(Canvas.FIRE); // Thổ Địa: walk to him and talk
		waitForTalk("Ta là Thổ Địa của Hoa Quả Sơn.");
	}
}
