package unnamed;

// One page of an NPC's talk (NpcTalkState.entries).
public final class TalkPage {
    public int value;
    /**
     * Starts non-null, unlike String fields left at their default.
     */
    public String text = "";
}
