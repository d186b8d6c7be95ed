package unnamed;

// The role list of state 3 (GameMenu2.roleList): three character slots.
public final class RoleList {
    public RoleSlot[] slots = new RoleSlot[3];
    public int blinkTimer;         // frames the "empty slot" notice (text 42) still blinks

    /**
     * Fills all three slots, so slots[i] is never null after construction.
     */
    public RoleList() {
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new RoleSlot();
        }
    }
}
