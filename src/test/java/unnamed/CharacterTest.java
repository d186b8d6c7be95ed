package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

// The character's own screens: the pages of the character and the pet, stat points, equipment, player profiles.
public class CharacterTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.start(true);
	}

	// key 1 opens the pages; then down to the own page's entry n and fire
	private static void pageEntry(int n) throws Exception {
		key('1');
		Thread.sleep(1500); // the pages slide down
		assertEquals(2, GameMain.subMode);
		// n downs from the page's first entry
		for (int i = 0; i < n; i++)
			press(Canvas.DOWN);
		press(Canvas.FIRE);
	}

	private static void waitUntil(String what, Condition condition) throws InterruptedException {
		// polls for up to 10 s; after the condition holds, the next key waits a further 300 ms
		for (long end = System.currentTimeMillis() + 10000; !condition.holds() && System.currentTimeMillis() < end;)
			Thread.sleep(20);
		assertTrue(what, condition.holds());
		Thread.sleep(300);
	}

	private interface Condition {
		boolean holds();
	}

	@Test
	public void pagesShowTheNotificationTheCharacterAndThePet() throws Exception {
		newRole("trang riêng");
		key('1');
		Thread.sleep(1500);
		assertEquals(2, GameMain.subMode);
		assertEquals(GameMain.getText(15), GameMenu2.entries[0].text); // the welcome letter waits
		assertEquals(999, GameMenu2.entries[0].code);
		assertEquals("Bản đồ: Hoa Quả Sơn", GameMenu2.entries[2].text);
		press(Canvas.RIGHT); // the pet's page
		assertEquals(1, GameMain.selectedTab);
		assertEquals("Tiểu Hầu", GameMain.panelSlots[0].actor.name);
		assertEquals("Tính cách: Hiếu động", GameMenu2.entries[0].text);
		// right on the last tab keeps tab 1
		press(Canvas.RIGHT); // there is no second pet
		assertEquals(1, GameMain.selectedTab);
		tap(GameMain.halfWidth + 20, 100); // the left page arrow
		assertEquals(0, GameMain.selectedTab);
		press(Canvas.FIRE); // the letter's entry sends act 1023
		waitForDialog(0);
		assertTrue(GameMain.dialog.message.startsWith("Chào mừng"));
		assertEquals(0, GameMain.pendingEvent);
	}

	@Test
	public void statPointsAreAddedUpToTheFreePointsAndConfirmed() throws Exception {
		newRole("chia điểm");
		int maxHp = GameMain.player.maxHp;
		pageEntry(6); // "Thông tin": one's own profile (act 717)
		waitFor(14);
		waitUntil("the profile opens", new Condition() {
			public boolean holds() {
				return GameMain.profileState.panelProgress >= 112;
			}
		});
		assertEquals(GameMain.player.actor.id, GameMain.profileState.id);
		press(Canvas.DOWN);
		press(Canvas.FIRE); // "Chia điểm": the profile is let go, the back key will lead to the map
		waitFor(12);
		waitUntil("the panel opens", new Condition() {
			public boolean holds() {
				return GameMain.statPointState.panelProgress >= 119;
			}
		});
		for (int i = 0; i < 6; i++)
			press(Canvas.RIGHT); // five free points: the sixth is refused
		assertEquals(5, GameMain.statPointState.statA);
		assertEquals(0, GameMain.statPointState.freePoints);
		// left takes one point back (statA 4), down moves to the next stat, right puts the point
		// there
		press(Canvas.LEFT);
		press(Canvas.DOWN);
		press(Canvas.RIGHT); // Thể +4, Sức +1
		press(Canvas.FIRE);
		waitForDialog(0);
		assertEquals(GameMain.getText(83), GameMain.dialog.message);
		key(-6); // "Chọn": act 721
		waitUntil("the new values", new Condition() {
			public boolean holds() {
				return GameMain.statPointState.baseStat0 == 9;
			}
		});
		// both stats were 5 before: 5 + 4 = 9 and 5 + 1 = 6
		assertEquals(6, GameMain.statPointState.baseStat1);
		assertEquals(0, GameMain.statPointState.statA);
		assertEquals(0, GameMain.statPointState.freePoints);
		// each Thể point adds 6 to max HP: 4 points add 24
		assertEquals(maxHp + 4 * 6, GameMain.player.maxHp); // the top bar's HP
		key(-7);
		waitFor(7);
	}

	@Test
	public void anItemIsWornAndTakenOff() throws Exception {
		newRole("trang bị");
		pageEntry(5); // "Trang bị"
		waitFor(13);
		// kept in a variable because it is waited on twice: before wearing and again once the
		// slots reopen after the hat is worn
		Condition open = new Condition() {
			public boolean holds() {
				return GameMain.equipState.panelProgress >= 90;
			}
		};
		waitUntil("the slots open", open);
		assertEquals(0, GameMain.equipState.flags[0]); // no hat
		int defence = GameMain.equipState.defense;
		press(Canvas.FIRE); // the hats of the bag: "Gỡ" (take off), "Mũ Da"
		assertEquals(2, GameMain.equipState.count);
		press(Canvas.DOWN);
		press(Canvas.FIRE); // act 732: wear it
		waitUntil("the hat worn", new Condition() {
			public boolean holds() {
				return GameMain.equipState.flags[0] != 0;
			}
		});
		// flags[0] is 1-based into slots; 0 means the slot is empty
		assertEquals("Mũ Da", GameMain.equipState.slots[GameMain.equipState.flags[0] - 1].label);
		assertEquals(defence + 3, GameMain.equipState.defense);
		waitUntil("the slots open", open);
		press(Canvas.FIRE);
		press(Canvas.FIRE); // "Gỡ": take it off
		waitUntil("the hat off", new Condition() {
			public boolean holds() {
				return GameMain.equipState.flags[0] == 0;
			}
		});
		assertEquals(defence, GameMain.equipState.defense);
		key(-7);
		waitFor(7);
	}

	@Test
	public void anotherPlayersProfileAndItsActions() throws Exception {
		newRole("hồ sơ");
		waitUntil("another player arrives", new Condition() {
			public boolean holds() {
				for (int i = 0; i < GameMain.gridCells.length; i++)
					if (GameMain.gridCells[i].actor.id != 0 && GameMain.gridCells[i].actor.mode != 0)
						return true;
				return false;
			}
		});
		key('3'); // the nearby list: oneself, then the players
		Thread.sleep(500);
		press(Canvas.DOWN);
		press(Canvas.FIRE); // act 780
		waitFor(14);
		waitUntil("the profile opens", new Condition() {
			public boolean holds() {
				return GameMain.profileState.panelProgress >= 112;
			}
		});
		assertTrue(GameMain.profileState.id >= 900001 && GameMain.profileState.id <= 900003);
		assertEquals(-1, GameMain.profileState.cursor); // on the grid of actions
		assertEquals("Kết bạn", GameMain.profileState.slots[0].label);
		press(Canvas.FIRE); // make friends
		waitForDialog(911);
		assertTrue(GameMain.dialog.message.endsWith("đã đồng ý kết bạn!"));
		assertEquals("Bạn bè", GameMain.profileState.items[0].label);
		key(-6);
		Thread.sleep(500);
		key(-7); // back to the map
		waitFor(7);
	}
}
