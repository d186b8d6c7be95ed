package unnamed;

// A sprite animation played by EffectPool (puffs, markers, banners, battle hits).
public final class Effect implements Resettable {
    public int id;              // key looked up by findEffect
    /**
     * reset sets type to 0, which marks the slot free.
     */
    public int type;            // sprite id (.xya); 0 = free slot
    public int animation;       // sprite action
    public int style;           // mirror flag
    public int x;
    public int y;
    /**
     * reset leaves loops at 0, not -1, so a reused slot never plays forever unless set again.
     */
    public int loops;           // plays left; -1 = forever
    public boolean autoRelease; // free the slot once the plays are done
    public int anchorMode;      // 0 screen position, 1 map position, 2 follows actor, 3 follows offset
    public int frame;
    public int interval;        // frames in one play
    public boolean finished;
    public boolean paused;
    public int layer;           // draw pass: 1 under the actors, 0 over them
    /**
     * actor serves anchorMode 2 and offset anchorMode 3; both are cleared on reset.
     */
    public Actor actor;
    public BattleUnit offset;

    public final void reset() {
        id = type = animation = style = x = y = loops = anchorMode = frame = interval = layer = 0;
        autoRelease = finished = paused = false;
        actor = null;
        offset = null;
    }
}
