package unnamed;

// The animated stat "diamond" of the stat-points and profile screens: the reach of each corner (up = Thể, right = Sức,
// left = Pháp, down = N.N) and how many steps of the growing outline are drawn so far.
public final class StatDiamond {
    public int up;
    public int down;
    public int left;
    public int right;
    /**
     * Reset only by replacing the whole object in the owning screen state.
     */
    public int step;
}
