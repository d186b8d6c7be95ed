package unnamed;

// The NPC talk of sub-mode 4 (GameMain.nameState): its pages, its options and the box's animation. GameMenu2 names:
// page = DialogState.messageIndex, menuState.c; entries = DialogState.messages; records = selector.options, menuState.s;
// recordCount = selector.count, menuState.e; selection = selector.selected, menuState.d; resourceId = DialogState.iconId.
public final class NpcTalkState {
    public int cursor;
    public int delay;
    public int page;               // the page shown
    public int selection;          // the option chosen
    public int highlight;
    public int resourceId;         // the NPC's picture, unloaded when the talk ends
    public int entryCount;
    public TalkPage[] entries = new TalkPage[10];
    public int recordCount;
    public ItemRecord[] records = ItemRecord.newArray(8);   // the options: kind, amount, level, label and action
    public int scroll;

    public NpcTalkState() {
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new TalkPage();
        }
    }
    public String caption;         // the NPC's name (MapGame sets it when the talk starts; DialogState.caption)
    public int npcId;              // the NPC talked to: p1 of act 205 (MapGame.setTalkTarget; menuState.l)
}
