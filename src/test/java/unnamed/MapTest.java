package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dranoto.xyol.j2me.DataStore;
import com.dranoto.xyol.j2me.XYOL_MIDlet;

// Changing maps with the stand-in game server: the first map (in the jar) has a portal at tiles 2-3, 20 to the second
// map, which is only on the stand-in (downloaded on the first entry), and a portal locked by level at 8-9, 20; Xa Phu
// (tile 4, 14) offers transports; the menu's "Hệ thống" group opens the map gallery and the world map.
public class MapTest {

	// the engine states seen since the last clear, sampled every few millis
	private static final boolean[] seen = new boolean[32];

	@BeforeClass
	public static void start() throws Exception {
		Phone.start(true);
		// samples every 5 ms, so a state that lasts less can be missed; states outside 0-31 are
		// not recorded
		Thread watch = new Thread() {
			public void run() {
				for (;;) {
					int state = GameEngine.getState();
					if (state >= 0 && state < seen.length)
						seen[state] = true;
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		// a daemon thread, so it does not keep the JVM alive when the tests end
		watch.setDaemon(true);
		watch.start();
	}

	// walked with the arrow keys held: down or up to the row, then left or right to the column (a portal or a
	// refusal stops the walk on the way)
	private static void walkTo(int col, int row) throws InterruptedException {
		Actor actor = GameMain.player.actor;
		// the direction is chosen once, from where the player starts
		hold(actor.y / 24 < row ? Canvas.DOWN : Canvas.UP, row, false);
		hold(actor.x / 24 < col ? Canvas.RIGHT : Canvas.LEFT, col, true);
	}

	// a press right after the map opens is at times not taken: pressed again when the player has not moved
	private static void hold(int gameAction, int tile, boolean column) throws InterruptedException {
		int code = XYOL_MIDlet.gameScreen.getKeyCode(gameAction);
		Actor actor = GameMain.player.actor;
		// a step always changes x or y, so the sum shows whether the player moved
		int start = actor.x + actor.y;
		display.keyPressed(code);
		// ends at the tile, when the state leaves 7 (a portal or a wipe), or after 8 s; while the
		// player has not moved, the key is pressed again every 1.5 s
		for (long end = System.currentTimeMillis() + 8000, again = System.currentTimeMillis() + 1500;
				(column ? actor.x : actor.y) / 24 != tile && GameEngine.getState() == 7
						&& System.currentTimeMillis() < end;) {
			Thread.sleep(10);
			if (System.currentTimeMillis() > again && actor.x + actor.y == start) {
				display.keyReleased(code);
				display.keyPressed(code);
				again = System.currentTimeMillis() + 1500;
			}
		}
		display.keyReleased(code);
		// lets the last step finish before the next walk reads the position
		Thread.sleep(300);
	}

	// the map reached after leaving this one, shown and taking keys
	private static void reach(int mapId) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; (GameMain.mapInfo.mapId != mapId
				|| MapGame.getMapId() != mapId) && System.currentTimeMillis() < end;)
			Thread.sleep(20); // the reply names the map before the wipe leaves the old one
		Thread.sleep(500);
		waitForMap();
		for (long end = System.currentTimeMillis() + 10000; GameMain.player.actor.mount != 0
				&& System.currentTimeMillis() < end;)
			Thread.sleep(20); // arriving on a transport
		assertEquals("state " + GameEngine.getState() + " sub-mode " + GameMain.subMode + " at " + GameMain.player.actor.x
				+ "," + GameMain.player.actor.y + " grid " + GameMain.quickGridState.visible, mapId, GameMain.mapInfo.mapId);
		assertEquals(mapId, MapGame.getMapId());
	}

	@Test
	public void portalDownloadsTheSecondMapOnceThenLoadsItFromTheStore() throws Exception {
		newRole("qua cổng");
		// cleared just before the walk, so seen[17] counts only this map change
		java.util.Arrays.fill(seen, false);
		walkTo(2, 20);
		reach(1000002);
		assertTrue(seen[17]); // the download screen
		assertNotNull(DataStore.getResource("1000002.xym"));
		assertNotNull(DataStore.getResource("1100003.xya")); // the NPC of the second map
		assertEquals("Hầu Vương", GameMain.actors[0].name);
		walkTo(3, 2); // the portal back
		reach(1000001);
		// one row above the portal, so the next walk down to row 20 enters it again
		waitForTile(2, 19);
		java.util.Arrays.fill(seen, false);
		walkTo(2, 20);
		reach(1000002);
		// the second entry loads the map from the store: no download screen
		assertFalse(seen[17]);
	}

	@Test
	public void lockedPortalShowsItsStateAndStays() throws Exception {
		newRole("cổng khóa");
		java.util.Arrays.fill(seen, false);
		walkTo(9, 20);
		// time for the refusal to show before the position is checked
		Thread.sleep(1500);
		waitForTile(8, 20); // stopped on the portal
		assertFalse(seen[5]); // no wipe: act 201 was not sent
		assertEquals(7, GameEngine.getState());
		assertEquals(1000001, GameMain.mapInfo.mapId);
	}

	@Test
	public void transportFliesThroughTheSkyToItsMap() throws Exception {
		newRole("xa phu");
		walkTo(3, 14); // beside Xa Phu
		press(Canvas.FIRE);
		for (long end = System.currentTimeMillis() + 10000; (GameMain.subMode != 4 || GameMain.npcTalkState.state == 0)
				&& System.currentTimeMillis() < end;)
			Thread.sleep(20);
		Thread.sleep(1000); // the options at once
		press(Canvas.DOWN);
		press(Canvas.DOWN); // "Bay đến Thủy Liêm Động": reply 235 with mapState 128 and a farewell page
		press(Canvas.FIRE);
		for (long end = System.currentTimeMillis() + 5000; MapGame.mapState == 0 && System.currentTimeMillis() < end;)
			Thread.sleep(5);
		assertEquals(128, MapGame.mapState);
		Thread.sleep(1000);
		java.util.Arrays.fill(seen, false);
		press(Canvas.FIRE); // the page closes, the player flies off: act 100
		reach(1000002);
		assertTrue(seen[6]); // the sky flight
		assertEquals(0, MapGame.mapState);
	}

	@Test
	public void galleryDownloadsAMapAndGoesBack() throws Exception {
		newRole("văn điệp");
		systemEntry(3); // "Văn điệp"
		waitFor(16);
		assertEquals("Thủy Liêm Động", GameMain.gameState.entries[1].title);
		for (long end = System.currentTimeMillis() + 10000; DataStore.getResource("1160001.xyp") == null
				&& System.currentTimeMillis() < end;)
			Thread.sleep(50);
		assertNotNull(DataStore.getResource("1160001.xyp")); // a preview the jar does not have
		press(Canvas.RIGHT);
		press(Canvas.RIGHT); // Ngũ Chỉ Sơn
		java.util.Arrays.fill(seen, false);
		press(Canvas.FIRE); // "Tải": act 702, the download screen, then back
		// both are needed: state 16 alone holds already before the download begins
		for (long end = System.currentTimeMillis() + 10000; (!seen[17] || GameEngine.getState() != 16)
				&& System.currentTimeMillis() < end;)
			Thread.sleep(20);
		waitFor(16);
		assertNotNull(DataStore.getResource("1000003.xym"));
		assertTrue(GameMain.gameState.entries[2].downloaded);
		key(-7);
		waitFor(7);
	}

	@Test
	public void worldMapTakesThePlayerToTheChosenPlace() throws Exception {
		newRole("bản đồ");
		systemEntry(4); // "Bản đồ"
		waitFor(20);
		Thread.sleep(1000); // the map opens before it takes keys
		assertEquals(0, GameMenu2.worldMap.selectedNode); // the current map
		press(Canvas.DOWN);
		press(Canvas.DOWN); // the nearest place below, twice: Ngũ Chỉ Sơn
		assertEquals(2, GameMenu2.worldMap.selectedNode);
		press(Canvas.FIRE); // act 232
		reach(1000003);
	}
}
