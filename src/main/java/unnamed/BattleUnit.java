/*
 * Holds one battle unit's server stats, its pending turn action and its client animation state,
 * and exposes screenX/screenY as its Positioned coordinates. createArray builds units whose slot
 * equals their array index. reset clears every field except slot, so a unit keeps its place in the
 * array. copyState moves one unit's data into another unit without changing the receiving unit's
 * slot.
 */
package unnamed;

// One battle unit (a slot of BattleScreen's battle.units, or a pet of party.units).
public final class BattleUnit implements Resettable, Positioned {
	// slot index 0..7 (0-3 enemies, 4-7 the player's side); fixed by the holder that owns the slot
	public int slot;
	public int spriteId;
	public int subSprite;
	public int hp;
	public int maxHp;
	public int mp;
	public int maxMp;
	public int skill0;
	public int skill1;
	public int skill2;
	public int skill3;
	// element 0..4 (wuxing.png)
	public int element;
	// level number
	public int level;
	public String nameText = "";
	public int itemCode;
	public int portrait;
	public int targetType;
	public int targetRedirect;
	public int statusBits;
	public int dir;
	// the unit's action block for the turn request (act 508)
	public IntBlock pending = new IntBlock();
	// client-side animation state
	public int facing;
	public int state;
	public boolean locked;
	public int screenX;
	public int screenY;
	public int targetX;
	public int targetY;
	public int delayFrames;
	public int pendingAction;
	public int animTick;
	public int statusFlags;
	public int hpDelta;
	public int mpDelta;
	public int bonus;
	public int flags;

	public final void reset() {
		spriteId = subSprite = hp = maxHp = mp = maxMp = 0;
		skill0 = skill1 = skill2 = skill3 = 0;
		element = level = itemCode = portrait = targetType = targetRedirect = statusBits = dir = 0;
		nameText = "";
		// pending is reset in place, so the IntBlock object created with the unit is kept.
		pending.reset();
		facing = state = screenX = screenY = targetX = targetY = 0;
		locked = false;
		delayFrames = pendingAction = animTick = statusFlags = hpDelta = mpDelta = bonus = flags = 0;
	}

	// Copies every field of src into dst except dst.slot, the slot dst stands in.
	public static void copyState(BattleUnit dst, BattleUnit src) {
		dst.spriteId = src.spriteId;
		dst.subSprite = src.subSprite;
		dst.hp = src.hp;
		dst.maxHp = src.maxHp;
		dst.mp = src.mp;
		dst.maxMp = src.maxMp;
		dst.skill0 = src.skill0;
		dst.skill1 = src.skill1;
		dst.skill2 = src.skill2;
		dst.skill3 = src.skill3;
		dst.element = src.element;
		dst.level = src.level;
		// Both units now refer to the same String object, which neither can change.
		dst.nameText = src.nameText;
		dst.itemCode = src.itemCode;
		dst.portrait = src.portrait;
		dst.targetType = src.targetType;
		dst.targetRedirect = src.targetRedirect;
		dst.statusBits = src.statusBits;
		dst.dir = src.dir;
		// Only the six ints are passed, so dst keeps its own IntBlock and the two units never
		// share one.
		GameMain.setBlock(dst.pending, src.pending.primary, src.pending.secondary, src.pending.tertiary,
				src.pending.quaternary, src.pending.quinary, src.pending.senary);
		dst.facing = src.facing;
		dst.state = src.state;
		dst.locked = src.locked;
		dst.screenX = src.screenX;
		dst.screenY = src.screenY;
		dst.targetX = src.targetX;
		dst.targetY = src.targetY;
		dst.delayFrames = src.delayFrames;
		dst.pendingAction = src.pendingAction;
		dst.animTick = src.animTick;
		dst.statusFlags = src.statusFlags;
		dst.hpDelta = src.hpDelta;
		dst.mpDelta = src.mpDelta;
		dst.bonus = src.bonus;
		dst.flags = src.flags;
	}

	public static BattleUnit[] createArray(int count) {
		BattleUnit[] units = new BattleUnit[count];
		for (int i = 0; i < count; i++) {
			units[i] = new BattleUnit();
			// Index i becomes slot i; in an eight-unit array, index 5 is a player-side slot (4-7).
			units[i].slot = i;
		}
		return units;
	}

	/**
	 * Position reads the on-screen coordinates, not targetX/targetY.
	 */
	public final int getX() {
		return screenX;
	}

	public final int getY() {
		return screenY;
	}

	/**
	 * Moves only screenX; targetX stays where it was.
	 */
	public final void setX(int value) {
		screenX = value;
	}

	public final void setY(int value) {
		screenY = value;
	}
}
