package unnamed;

// BattleScreen's party: the player's pets as they enter a slot on summon or swap.
public final class BattleParty implements Resettable {
	/**
	 * createArray numbers the units 0..7 by position, and BattleUnit.reset never touches slot.
	 */
	public BattleUnit[] units = BattleUnit.createArray(8);

	public final void reset() {
		GameMain.disposeAll(units);
	}
}
