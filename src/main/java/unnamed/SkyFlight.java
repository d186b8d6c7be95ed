package unnamed;

// The sky flight between maps (MapGame.intro): the player's figure (leader) on its cloud (mount) and the figures flying past.
public final class SkyFlight implements Resettable {

	public int mount;
	public int stage;
	public int x;
	public int y;
	public int memberCount;
	public int arrived;
	public Actor leader = new Actor();
	public Actor[] members;

	/**
	 * Leader is kept, not cleared; members is dropped and memberCount set to zero.
	 */
	public final void reset() {
		mount = stage = x = y = memberCount = arrived = 0;
		members = null;
	}
}
