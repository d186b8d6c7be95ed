package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dranoto.xyol.j2me.XYOL_MIDlet;

// Creating a role, entering the world with one, and walking on the first map (1000001.xym: walls round it, a wall down
// column 12 from row 1 to 17), with the stand-in game server.
public class WorldTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.start(true);
	}

	// right held from tile 5, 10 until the wall of column 12 stops the player, and extra millis against it
	private static void walkRightToTheWall(int millis) throws InterruptedException {
		// The wall runs down column 12, so column 11 is the furthest the player can reach.
		int code = XYOL_MIDlet.gameScreen.getKeyCode(Canvas.RIGHT);
		display.keyPressed(code);
		for (long end = System.currentTimeMillis() + 8000; GameMain.player.actor.x / 24 < 11
				&& System.currentTimeMillis() < end;)
			Thread.sleep(20);
		// Keeps pushing against the wall for the extra millis; the assertion then checks that the
		// wall held.
		Thread.sleep(millis);
		display.keyReleased(code);
		Thread.sleep(300);
		assertEquals(11, GameMain.player.actor.x / 24);
	}

	@Test
	public void emptySlotCreatesARoleThatEntersTheWorld() throws Exception {
		newRole("tạo vai");
		assertEquals(1000001, GameMain.mapInfo.mapId);
		// Figures 0 to 17 give sprite sets 2000001 to 2000018.
		assertTrue(GameMain.player.actor.bodySprite > 2000000 && GameMain.player.actor.bodySprite <= 2000018);
		assertEquals(5, MapGame.actorCount);
		waitForTile(5, 10);
	}

	@Test
	public void roleEntersTheWorldWithItsMapAndTopBar() throws Exception {
		startMenu(true);
		form(Canvas.LEFT, "test", "123456");
		waitFor(2);
		press(Canvas.FIRE);
		waitFor(3);
		Thread.sleep(1000); // the role list arrives
		press(Canvas.FIRE);
		waitForMap();
		assertEquals("Tôn Ngộ Không", GameMain.player.actor.name);
		assertEquals("Thổ Địa", GameMain.actors[0].name);
		assertEquals(12, GameMain.player.actor.level);
		// Max HP is 100 plus 20 per level: 340 at level 12.
		assertEquals(100 + 12 * 20, GameMain.player.maxHp);
	}

	@Test
	public void keysWalkUntilAWallStops() throws Exception {
		newRole("đi bộ");
		walkRightToTheWall(1500); // the player turns along the wall and does not cross it
	}

	@Test
	public void tapWalksRoundAWall() throws Exception {
		newRole("tìm đường");
		walkRightToTheWall(0);
		// Taps the centre of tile 14, 10 (map pixel 14 × 24 + 12 = 348 across), beyond the wall,
		// so reaching it means the path went round.
		tap(MapGame.toScreenX(14 * 24 + 12), MapGame.toScreenY(10 * 24 + 12));
		waitForTile(14, 10);
	}

	@Test
	public void otherPlayersArriveOnceTheMapIsShown() throws Exception {
		newRole("có bạn");
		int here = 0;
		// 900001 is counted only once its mode is no longer 0, and exactly one such cell must show
		// up within 10 s.
		for (long end = System.currentTimeMillis() + 10000; here == 0 && System.currentTimeMillis() < end;) {
			Thread.sleep(100);
			for (int i = 0; i < GameMain.gridCells.length; i++)
				if (GameMain.gridCells[i].actor.id == 900001 && GameMain.gridCells[i].actor.mode != 0)
					here++;
		}
		assertEquals(1, here);
	}
}
