package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dranoto.xyol.j2me.XYOL_MIDlet;

// Battles with the stand-in game server: a new role (level 1, 100 HP, faster than the monsters, the pets Tiểu Hầu
// fighting and Hỏa Hầu resting) meets Yêu Hầu (level 3, 38 HP) on the map or from the nearby list, or challenges
// another player (level 11 or more, faster and stronger) from the main menu.
public class BattleTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.start(true);
	}

	/**
	 * getDeclaredField finds only fields declared on BattleScreen itself; get(null) reads them as
	 * static fields
	 */
	private static Object field(String name) throws Exception {
		java.lang.reflect.Field field = BattleScreen.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	// the battle screen's mode (3 commands, 8 waiting for the turn, 9 playing it, 12 the results' "press any key")
	private static int mode() throws Exception {
		return ((Integer) field("mode")).intValue();
	}

	private static void waitForMode(int mode) throws Exception {
		// up to 20 s: a battle's set-up and a played turn both pass through here; the assert
		// reports the mode reached
		for (long end = System.currentTimeMillis() + 20000; mode() != mode && System.currentTimeMillis() < end;)
			Thread.sleep(20);
		assertEquals(mode, mode());
	}

	// the battle opens, its set-up arrives and the role's commands show
	private static void waitForBattle(String enemy) throws Exception {
		waitFor(10);
		waitForMode(3);
		// unit 0 is the first enemy, 4 the role, 5 the role's fighting pet
		assertEquals(enemy, BattleScreen.battle.units[0].nameText);
		assertEquals(GameMain.player.actor.name, BattleScreen.battle.units[4].nameText);
		assertEquals("Tiểu Hầu", BattleScreen.battle.units[5].nameText);
	}

	// the nearby list's monster tab (key 3 three times): fire on its first monster starts the battle with it
	private static void fightFromNearbyList() throws Exception {
		// at most six presses: it stops as soon as sub-mode 3 shows kind 2, so a list that is
		// already open takes fewer
		for (int i = 0; i < 6 && (GameMain.subMode != 3 || GameMain.nearbyListState.kind != 2); i++) {
			key('3');
			Thread.sleep(300);
		}
		press(Canvas.FIRE);
		waitForBattle("Yêu Hầu");
	}

	// the command of a menu row (0 Công, 1 Kỹ, 2 Bắt, 3 Túi, 4 Sủng, 5 Chạy, 6 Nghỉ; down skips the grey ones), fire,
	// then fire on the list's row or target it opens (none for Chạy and Nghỉ)
	private static void command(int row, int then) throws Exception {
		// one down per row at most; a grey row is skipped by down and never reached, which the
		// assert reports
		for (int i = 0; i < 7 && ((Integer) field("menuIndex")).intValue() != row; i++)
			press(Canvas.DOWN);
		assertEquals(new Integer(row), field("menuIndex"));
		press(Canvas.FIRE);
		for (int i = 0; i < then; i++)
			press(Canvas.FIRE);
	}

	// the turn goes out, its script arrives and plays: back to the commands, or on to the results
	private static void waitForTurn() throws Exception {
		// first wait until the commands have gone (up to 5 s), so the second loop does not end at
		// once on the mode 3 still showing
		for (long end = System.currentTimeMillis() + 5000; mode() == 3 && System.currentTimeMillis() < end;)
			Thread.sleep(20);
		for (long end = System.currentTimeMillis() + 30000; mode() != 3 && mode() != 12
				&& System.currentTimeMillis() < end;)
			Thread.sleep(20);
	}

	// the results roster ends in "Ấn phím bất kỳ": a key goes back to the map
	private static void leave() throws Exception {
		waitForMode(12);
		press(Canvas.FIRE);
		waitForMap();
	}

	// "Thăng cấp" once the EXP line stops flashing: the levels and what they gave; fire closes it
	private static void levelUp(int level) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; GameMain.dialog.mode != 17
				&& System.currentTimeMillis() < end;)
			Thread.sleep(20);
		assertEquals(17, GameMain.dialog.mode);
		assertEquals(level - 1, GameMenu2.dialogInfo.oldLevel);
		assertEquals(level, GameMenu2.dialogInfo.newLevel);
		assertEquals(20, GameMenu2.dialogInfo.hpGain);
		Thread.sleep(1000);
		press(Canvas.FIRE);
		assertEquals(0, GameMain.dialog.mode);
	}

	private static boolean played(int type) {
		for (int i = 0; i < BattleScreen.script.eventCount; i++)
			if (BattleScreen.script.events[i].type == type)
				return true;
		return false;
	}

	@Test
	public void monsterMetOnTheMapIsBeatenWithAnAttackAndASkillAndTheRoleLevelsUp() throws Exception {
		newRole("chiến binh");
		// the centre of a tile is tile * 24 + 12: column 14 is map x 348, before toScreenX turns
		// it into screen pixels
		tap(MapGame.toScreenX(14 * 24 + 12), MapGame.toScreenY(10 * 24 + 12)); // round the wall
		waitForTile(14, 10);
		tap(MapGame.toScreenX(18 * 24 + 12), MapGame.toScreenY(13 * 24 + 12));
		waitForTile(18, 13);
		Actor monster = GameMain.actors[3];
		tap(MapGame.toScreenX(monster.x), MapGame.toScreenY(monster.y)); // into Yêu Hầu
		// the battle screen is set up (state 10 shows before its set-up ends), then names the monster
		for (long end = System.currentTimeMillis() + 10000; (GameEngine.getState() != 10 || mode() != 0
				|| !"Gặp Yêu Hầu".equals(field("enemyIntroMsg"))) && System.currentTimeMillis() < end;)
			Thread.sleep(10);
		Thread.sleep(200);
		assertEquals("Gặp Yêu Hầu", field("enemyIntroMsg")); // also after an earlier battle
		waitForBattle("Yêu Hầu");
		assertEquals(38, BattleScreen.battle.units[0].maxHp);
		// each turn takes two commands, the role's and then the pet's; the turn goes out after the
		// second
		command(0, 1); // Công
		command(0, 1); // the pet: Công
		waitForTurn();
		assertTrue(played(1));
		assertTrue(BattleScreen.battle.units[0].hp < 38);
		// repeated until the monster falls; every round must play event type 2
		while (mode() == 3) {
			command(1, 2); // Kỹ: Phi Sa on Yêu Hầu
			command(0, 1);
			waitForTurn();
			assertTrue(played(2));
		}
		assertTrue(BattleScreen.script.finishing);
		assertEquals("+120", BattleScreen.loader.expTexts[0]);
		leave();
		assertEquals(2, GameMain.player.actor.level);
		assertEquals(100 + 2 * 20, GameMain.player.hp); // healed with the new level
		assertEquals(4, MapGame.actorCount); // the beaten Yêu Hầu is gone
		levelUp(2);
	}

	@Test
	public void bagItemHealsAndTheGourdCatchesTheMonsterOnlyWhenStrongEnough() throws Exception {
		newRole("bắt yêu");
		fightFromNearbyList();
		command(3, 0); // Túi: the bag's goods as a form page
		waitFor(15);
		Thread.sleep(1000);
		press(Canvas.FIRE); // Bánh bao: back in the battle, aimed at the role himself
		waitFor(10);
		press(Canvas.FIRE);
		command(0, 1);
		waitForTurn();
		assertTrue(played(3));
		// hp minus the delta of Yêu Hầu's hit gives the HP before it: 100 plus the 20 from Bánh
		// bao
		assertEquals(100 + 20, BattleScreen.battle.units[4].hp
				- BattleScreen.script.events[1].hpDeltas[0]); // healed, then hit by Yêu Hầu
		command(2, 1); // Bắt: the plain gourd does not hold a monster with most of its HP
		command(0, 1);
		waitForTurn();
		assertTrue(played(17));
		assertEquals(3, mode());
		// with 0 the gourd list stays open: two downs and fire pick its third row
		command(2, 0); // Bắt: the gold gourd (the third row) holds any
		press(Canvas.DOWN);
		press(Canvas.DOWN);
		press(Canvas.FIRE);
		command(0, 1);
		waitForTurn();
		assertTrue(played(6));
		assertEquals(0, BattleScreen.partyCounts[2]);
		leave();
		levelUp(2);
	}

	@Test
	public void tappedGourdIsTheRowDrawnUnderTheFinger() throws Exception {
		newRole("bầu vàng");
		fightFromNearbyList();
		command(2, 0); // Bắt: the gourds' rows, 16 pixels high from y 134
		// y = 134 + 2 * 16 + 2 = 168, two pixels inside the third row
		tap(GameMain.halfWidth + 40, 134 + 2 * 16 + 2); // the top of the third row, the gold gourd: it holds any
		command(0, 1);
		waitForTurn();
		assertTrue(played(6));
		leave();
		levelUp(2);
	}

	@Test
	public void summonedPetJoinsThenTheRoleRunsAway() throws Exception {
		newRole("thú cưng");
		fightFromNearbyList();
		command(4, 0); // Sủng: the pets not fighting
		waitFor(15);
		Thread.sleep(1000);
		press(Canvas.FIRE); // Hỏa Hầu
		waitFor(10);
		command(0, 1);
		waitForTurn();
		assertTrue(played(7));
		assertEquals("Hỏa Hầu", BattleScreen.battle.units[6].nameText);
		command(5, 0); // Chạy: the role is faster than Yêu Hầu
		command(0, 1);
		// one Công for each pet now fighting, Tiểu Hầu and Hỏa Hầu
		command(0, 1);
		waitForTurn();
		assertTrue(played(4));
		leave();
		assertEquals(5, MapGame.actorCount); // not beaten: still there
	}

	@Test
	public void challengedPlayerIsAskedForHisTurnAndAutoFightLosesTheBattle() throws Exception {
		newRole("thách đấu");
		mainMenu();
		for (int i = 0; i < 6; i++)
			press(Canvas.DOWN); // "Thách đấu"
		press(Canvas.FIRE);
		waitFor(10);
		waitForMode(3);
		assertEquals(2, BattleScreen.battle.netMode);
		command(5, 0); // Chạy: the other player is faster
		// then is 0, so the target is fired by hand below and the moment the turn goes out can be
		// watched
		command(0, 0);
		int fire = XYOL_MIDlet.gameScreen.getKeyCode(Canvas.FIRE);
		display.keyPressed(fire); // the pet's target: the turn goes out, watched from now on (state 2 may last a frame)
		display.keyReleased(fire);
		for (long end = System.currentTimeMillis() + 10000; BattleScreen.battle.state != 2
				&& System.currentTimeMillis() < end;)
			Thread.sleep(2);
		assertEquals(2, BattleScreen.battle.state); // he still chooses: asked again (505) until he has
		waitForTurn();
		assertTrue(played(1) && !played(4));
		key('1'); // auto-fight: every turn goes out by itself (503)
		// checked right after the key: auto-fight is set at once, not after the turn
		assertEquals(1, BattleScreen.battle.mode);
		leave();
		assertEquals(1, GameMain.player.hp); // lost: 1 HP left, no monster fights him now
	}
}
