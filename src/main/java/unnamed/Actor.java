package unnamed;

// A figure on the world map: NPC, monster, object or player (MapGame's actors[], party[].actor, player.actor).
public final class Actor implements Resettable, Positioned {
    public int id;              // 0 = empty
    public int x;               // feet position in map pixels
    public int y;
    public int targetX;         // where a path or a fly-in/fly-away ends
    public int targetY;
    public int speed;           // pixels per frame; must divide 24
    public int facing;          // 0 right, 1 mirrored
    public int action;          // sprite action: 0 idle, 2 walking
    public int mode;            // entry/exit mode (MapGame.handleActorMode), 0xff = hidden
    public int mount;           // transport sprite id, 0 = on foot
    public int type;            // 1 monster, 2 NPC turning to the player, 3 NPC, 4 touch object
    public int category;        // 1 NPC/monster, 2 player
    public int nameColor;       // colour index of the name
    public int status;          // head icon sprite id (> 5000000) or, for players, action of 5100001
    public int level;
    public int bodySprite;
    public int headSprite;
    public int weaponSprite;    // ride sprite
    public int wanderPattern;   // 0 none, else one of MapGame.animFrames
    public int animOffset;      // animation phase
    public int portrait;        // dialog portrait
    public String name;
    public boolean showName;

    /**
     * Clears every field, including race, icon and title declared at the end, so a reused actor
     * starts empty with id 0.
     */
    public final void reset() {
        id = x = y = targetX = targetY = speed = facing = action = mode = mount = 0;
        type = category = nameColor = status = level = 0;
        bodySprite = headSprite = weaponSprite = wanderPattern = animOffset = portrait = 0;
        name = null;
        showName = false;
        // These three sit below the accessors but must still be cleared here, or a reused actor
        // keeps a stale badge, icon or title.
        race = icon = 0;
        title = null;
    }

    /**
     * The position is the feet point in map pixels, whereas BattleUnit's getX/getY give its screen
     * position.
     */
    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }

    // shown by the menus: race (1-3 in race % 10, badge on the pages screen), the 13x13 icon before a player's name in
    // the nearby list, the title substituted into the pages screen's entries
    public int race;
    public int icon;
    public String title;
}
