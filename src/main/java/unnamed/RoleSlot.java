package unnamed;

// One of the three character slots of the role list (state 3).
public final class RoleSlot {
    public int id;              // the character's id (p1 of act 5); 0 = empty slot
    public int spriteId;             // its figure sprite set
    public int portrait;              // its 50 x 50 picture
    /**
     * Example: 23 gives 3, the same box colour and class text as 13.
     */
    public int race;               // type % 10 picks the box colour and the class text; drawn as a number too
    public String name;
    public String description;
    public int state;              // 5 = locked (text 51 instead of the hint)
    public String hint;
}
