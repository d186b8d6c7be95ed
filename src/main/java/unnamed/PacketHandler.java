package unnamed;

// The reply handlers: GameParser loads each reply record into unpack and calls the handler of its act id.
// A handler reads its record and fills the state its screen reads; an empty handler leaves its record unread.
public final class PacketHandler extends GameMain {

    /**
     * Every handler reads this one shared reader. Fields must be read in exactly the record's
     * order, and one skipped or extra read shifts every later field.
     */
    public static final ByteReader unpack = new ByteReader();

    // a string of a record: a short byte count, then the bytes
    private static String readText() {
        return unpack.readString(unpack.readShort());
    }

    // act 1, a login, quick login or register that succeeded:
    // int uid, str sid, str account, str password, str gameServerUrl, byte serverCount, {int id, str name, int color}*
    static final void onAction1(int length) {
        // The uid is read first because it is the first field of the record.
        CallbackRegistry.getNetworkClient().setUserId(unpack.readInt());
        CallbackRegistry.getNetworkClient().setSessionId(readText());
        String account = readText();
        String password = readText();
        accountName = readText();
        ResourceSource store = CallbackRegistry.getResourceSource();
        // the remembered accounts: this one first, then those saved before it
        String[] accounts = { account, null, null };
        String[] passwords = { password, null, null };
        int count = 1;
        // Example: saved A, B, C and a login as B gives B, A, C. A login as D gives D, A, B, and C
        // falls out.
        for (int i = 0; i < 3 && count < 3; i++) {
            String saved = store.getValue(new StringBuffer("ACCOUNT_").append(i).toString());
            if (saved != null && !saved.equals(account)) {
                accounts[count] = saved;
                passwords[count++] = store.getValue(new StringBuffer("PASSWORD_").append(i).toString());
            }
        }
        // Only slots 0 to count-1 are written, and each password moves with its account.
        for (int i = 0; i < count; i++) {
            store.setValue(new StringBuffer("ACCOUNT_").append(i).toString(), accounts[i]);
            store.setValue(new StringBuffer("PASSWORD_").append(i).toString(), passwords[i]);
        }
        // ACCOUNT and PASSWORD hold the last login, apart from the numbered list.
        store.setValue("ACCOUNT", account);
        store.setValue("PASSWORD", password);
        // The list is reset before it is filled, so a shorter list keeps no servers from an
        // earlier login.
        serverList.reset();
        // serverCount must fit serverList.entries.
        serverList.count = unpack.readByte();
        for (int i = 0; i < serverList.count; i++) {
            serverList.entries[i].id = unpack.readInt();
            serverList.entries[i].label = readText();
            serverList.entries[i].color = unpack.readInt();
        }
        // The first server is selected before the server screen (state 2) opens.
        GameMenu2.setSelectedIndex(0);
        setGameState(2);
    }

    // act 3, the role list of the chosen server: byte count (up to 3), then per role
    // int id, int figure (sprite set), int portrait, byte race (1-3), str name, str level, byte state (5 banned), str hint
    static final void onAction3(int length) {
        int count = unpack.readByte();
        // The loop runs over every slot, not just count. Slots past count get id 0, which marks
        // them empty, and their other fields keep old values. Records beyond the last slot are
        // left unread.
        for (int i = 0; i < GameMenu2.roleList.slots.length; i++) {
            RoleSlot slot = GameMenu2.roleList.slots[i];
            slot.id = 0;
            if (i < count) {
                slot.id = unpack.readInt();
                slot.spriteId = unpack.readInt();
                slot.portrait = unpack.readInt();
                slot.race = unpack.readByte();
                slot.name = readText();
                slot.description = readText();
                slot.state = unpack.readByte();
                slot.hint = readText();
            }
        }
        enterEmptyState();
    }

    // a figure on the map (the player, another player, an NPC or a monster): int id, str name, byte nameColor,
    // int bodySprite, int headSprite, int rideSprite, int status, byte speed (divides 24), short level
    private static void readFigure(Actor actor) {
        // The fields are read in record order, so the order of these lines is the wire format.
        actor.id = unpack.readInt();
        actor.name = readText();
        actor.nameColor = unpack.readByte();
        actor.bodySprite = unpack.readInt();
        actor.headSprite = unpack.readInt();
        actor.weaponSprite = unpack.readInt();
        actor.status = unpack.readInt();
        actor.speed = unpack.readByte();
        actor.level = unpack.readShort();
    }

    // acts 4 (entering with a role, act 5) and 9 (a role created, acts 390/392): the player's own figure, byte race;
    // the map entry follows (act 1437)
    static final void onAction4Or9() {
        readFigure(player.actor);
        player.actor.race = unpack.readByte();
        // The player's figure takes category 2, like the other players of act 200. Act 100's map
        // actors take 1.
        player.actor.category = 2;
        player.name = player.actor.name;
        // The map entry starts only after the whole figure is read.
        startMapEntry();
    }

    // an action of a menu entry or an option: short act (0 none), int p1, int p2, int p3, int p4, int p5
    private static void readBlock(IntBlock block) {
        // Java evaluates arguments left to right, so the reads happen in record order: act, then
        // p1 to p5.
        setBlock(block, unpack.readShort(), unpack.readInt(), unpack.readInt(), unpack.readInt(), unpack.readInt(),
                unpack.readInt());
    }

    // act 10, a message or a question: short screenId, str text, byte mode (0: the dialog of its handler screenId, 900
    // log in or register, 911 plain; 1 a message that closes itself after 10 s; 2 [left: primary][Hủy]; 3 [left: primary]
    // [right: secondary]; 4 the same and [Hủy]; 5 the primary action alone), str left, str right ("" none),
    // action primary, action secondary
    static final void onAction10() {
        int screenId = unpack.readShort();
        String text = readText();
        int mode = unpack.readByte();
        String left = readText();
        String right = readText();
        // In mode 0 the handler returns before reading the two action blocks, so they stay unread.
        if (mode == 0) {
            // An empty right label becomes null, which gives the dialog no right button.
            showDialog(text, left, right.length() > 0 ? right : null, screenId);
            return;
        }
        // For the other modes the status text is shown first, then the buttons and actions are
        // stored on the dialog.
        showStatus(text);
        dialog.mode = mode;
        dialog.screenId = screenId;
        dialog.label1 = left;
        dialog.label2 = right;
        readBlock(dialog.primary);
        readBlock(dialog.secondary);
    }

    static final void onAction11() {
    }

    // act 15, the top bar: int hp, int maxHp, int mp, int maxMp, short level, byte kind (1 VIP), byte vipLevel,
    // short expProgress (0-500); the map draws the top bar again with them
    static final void onAction15() {
        player.hp = unpack.readInt();
        player.maxHp = unpack.readInt();
        player.mp = unpack.readInt();
        player.maxMp = unpack.readInt();
        player.actor.level = unpack.readShort();
        player.kind = unpack.readByte();
        player.vipLevel = unpack.readByte();
        player.expProgress = unpack.readShort();
        chatStrip.showHud = true; // the map screen draws the top bar again, with these values
    }

    static final void onAction16(int length) {
    }

    // act 17, the top bar's notification: byte kind (1, 2: act 1023 with the value; 3: act 1171; 5: act 91 with the value;
    // 0 none), int value
    static final void onAction17() {
        pendingEvent = unpack.readByte();
        eventValue = unpack.readInt();
    }

    static final void onAction20() {
    }

    static final void onAction51() {
    }

    // act 66, the chat (the answer to 66, 260 and an attachment chosen, and a push with the heartbeat when lines are new):
    // byte unread (the tabs with new lines: 1 Khu, 2 Phái, 4 Shop, 8 Sys), byte count (up to 30, the newest first),
    // {byte tab (0 Sys, 1 Khu, 4 Phái, 5 Shop), int senderId (act 780), str label, str sender, str text,
    // byte badge (the attachment's level 1-5), byte attached (1 an item is attached), str note (its name),
    // int id, int variant (act 6600)}*, byte chosen (1: the attachment chosen for the line being written follows:
    // int badge, int id, str name; back to writing)
    static final void onAction66(int length) {
        ChatStrip chat = chatStrip;
        int unread = unpack.readByte();
        // flags keeps the unread tabs of earlier pushes as well (bitwise OR). flashTabs holds only
        // this record's tabs.
        chat.flags |= unread;
        chat.flashTabs = unread;
        chat.entryCount = unpack.readByte();
        // All entries are walked. Those past entryCount get count 0 to mark them unused; their
        // other fields keep old values.
        for (int i = 0; i < chat.entries.length; i++) {
            ChatEntry entry = chat.entries[i];
            entry.count = i < chat.entryCount ? 1 : 0;
            if (i < chat.entryCount) {
                entry.tab = unpack.readByte();
                entry.senderId = unpack.readInt();
                entry.label = readText();
                entry.sender = readText();
                entry.text = readText();
                entry.badge = unpack.readByte();
                entry.attached = unpack.readByte();
                entry.note = readText();
                entry.id = unpack.readInt();
                entry.variant = unpack.readInt();
            }
        }
        chat.dirty = true;
        // The trailing attachment byte comes after every chat line, so it must be read after the
        // loop.
        if (unpack.readByte() != 0) {
            dialog.itemType = unpack.readInt();
            dialog.price = unpack.readInt();
            GameMenu2.inputHint = readText();
            // The attachment is kept on the dialog, and state 21 returns to writing the line.
            setGameState(21);
        }
    }

    // act 68, a web page offered by a menu action: str text, str url, byte leave (1: dialog 943, the game ends after the
    // page is handed to the phone; 0: dialog 945); "Chọn" (the right button) hands the url to the phone
    static final void onAction68() {
        String text = readText();
        GameDrawer.pendingUrl = readText();
        // The flag picks the dialog: 943 when the game ends after the page is handed over, 945
        // otherwise. The url waits in pendingUrl until then.
        GameDrawer.pendingUrlFlag = unpack.readByte() != 0;
        showDialog(text, getText(33), getText(34), GameDrawer.pendingUrlFlag ? 943 : 945);
    }

    // act 80, the guide bar: byte chatMode (2 shown), byte active, str line, int targetId (p1 of act 231),
    // int alertSprite
    static final void onAction80(int length) {
        MapGame.chatMode = unpack.readByte();
        MapGame.chatActive = unpack.readByte() != 0;
        MapGame.chatLine = readText();
        MapGame.unreadMessages = unpack.readInt();
        MapGame.alertSprite = unpack.readInt();
        // The guide bar is drawn only after all its fields are stored.
        drawDialogue();
    }

    static final void onAction85(int length) {
    }

    // act 98, the level-up box (shown when the top bar's EXP line stops flashing): short levelBefore, short levelAfter,
    // int hp, int attack (Công), int speed (Tốc), int mp, int defence (Thủ), int load (Tải) gained, str text,
    // str buttonLabel, action button (act 0: the box has only its close button)
    static final void onAction98() {
        // A fresh LevelUpInfo each time, so no gain from an earlier level-up carries over.
        LevelUpInfo info = GameMenu2.dialogInfo = new LevelUpInfo();
        info.oldLevel = unpack.readShort();
        info.newLevel = unpack.readShort();
        info.hpGain = unpack.readInt();
        info.attackGain = unpack.readInt();
        info.speedGain = unpack.readInt();
        info.mpGain = unpack.readInt();
        info.defenseGain = unpack.readInt();
        info.loadGain = unpack.readInt();
        info.description = readText();
        // label1 is the button's label, and primary is its action. Act 0 leaves only the close
        // button.
        dialog.label1 = readText();
        readBlock(dialog.primary);
        GameMenu2.shakeTicks = 50;
    }

    // act 99, the server no longer knows the session (empty): "Mất kết nối!", whose closing goes back to the title
    static final void onAction99() {
        showStatus(getText(264));
        // screenId 99 marks this status, so closing it goes back to the title.
        dialog.screenId = 99;
    }

    // act 100, the map entry: int mapId, short spawnX, short spawnY (the player's position, pixels), byte useBounds,
    // short left, short top, short right, short bottom (tiles), byte trimBottom, str title;
    // byte portalCount, {short x, short y, short requiredLevel, byte locked, int targetMap, byte denyState, int imageId,
    // str label}*; byte actorCount, {short x, short y, byte type, byte mode, byte wanderPattern, byte facing,
    // int portrait, figure}*; the sky flight: int mount, byte memberCount, {str name, int body, int head, int mount}*
    static final void onAction100(int length) {
        mapInfo.mapId = unpack.readInt();
        mapInfo.spawnX = unpack.readShort();
        mapInfo.spawnY = unpack.readShort();
        mapInfo.useBounds = unpack.readByte() != 0;
        mapInfo.left = unpack.readShort();
        mapInfo.top = unpack.readShort();
        mapInfo.right = unpack.readShort();
        mapInfo.bottom = unpack.readShort();
        mapInfo.trimBottom = unpack.readByte() != 0;
        mapInfo.title = readText();
        mapInfo.portalCount = unpack.readByte();
        // The array is sized from this record, so the portals of the previous map are dropped.
        mapInfo.portals = new Portal[mapInfo.portalCount];
        for (int i = 0; i < mapInfo.portalCount; i++) {
            Portal portal = mapInfo.portals[i] = new Portal();
            portal.x = unpack.readShort();
            portal.y = unpack.readShort();
            portal.requiredLevel = unpack.readShort();
            portal.locked = unpack.readByte() != 0;
            portal.targetMap = unpack.readInt();
            portal.denyState = unpack.readByte();
            portal.imageId = unpack.readInt();
            portal.label = readText();
        }
        syncPlayerToMap();
        MapGame.actorCount = unpack.readByte();
        // Likewise, actors is rebuilt from this record's count.
        actors = new Actor[MapGame.actorCount];
        for (int i = 0; i < MapGame.actorCount; i++) {
            Actor actor = actors[i] = new Actor();
            actor.x = unpack.readShort();
            actor.y = unpack.readShort();
            actor.type = unpack.readByte();
            actor.mode = unpack.readByte();
            actor.wanderPattern = unpack.readByte();
            actor.facing = unpack.readByte();
            actor.portrait = unpack.readInt();
            // The position and behaviour fields come before the figure in each actor record.
            readFigure(actor);
            // Map actors take category 1, apart from the players (category 2).
            actor.category = 1;
        }
        MapGame.intro.mount = unpack.readInt();
        MapGame.intro.memberCount = unpack.readByte();
        MapGame.intro.members = new Actor[MapGame.intro.memberCount];
        for (int i = 0; i < MapGame.intro.memberCount; i++) {
            Actor member = MapGame.intro.members[i] = new Actor();
            member.name = readText();
            member.bodySprite = unpack.readInt();
            member.headSprite = unpack.readInt();
            member.mount = unpack.readInt();
        }
        // The sky flight starts with no member arrived.
        MapGame.intro.arrived = 0;
        updateObjects();
        // The map load is flagged after every part of the record is read.
        pendingLoad = true;
        if (getGameState() == 20) {
            setGameState(7); // travel from the world map, or back: the map loads
        }
    }

    // act 115, the quest compass: byte visible, short targetX, short targetY (map pixels)
    static final void onAction115() {
        MapGame.compassVisible = unpack.readByte() != 0;
        MapGame.compassTargetX = unpack.readShort();
        MapGame.compassTargetY = unpack.readShort();
    }

    static final void onAction120() {
    }

    // act 150, with act 1 when the account is not activated: str smsAddress, str smsText; dialog 950 offers the SMS
    static final void onAction150() {
        GameDrawer.smsAddress = readText();
        GameDrawer.smsText = readText();
        CallbackRegistry.showActivationOffer();
    }

    // act 200, the other players on the map: byte count, {byte mode (1 arrives, 2 stays, 0 leaves), short x, short y,
    // figure}*; each takes its own slot of the party, or a free one
    static final void onAction200(int length) {
        int count = unpack.readByte();
        for (int i = 0; i < count; i++) {
            int mode = unpack.readByte();
            int x = unpack.readShort();
            int y = unpack.readShort();
            // Each record builds a new Actor that replaces the slot's actor, so nothing of its old
            // state is kept.
            Actor actor = new Actor();
            readFigure(actor);
            int slot = -1;
            // A slot with the same id wins over a free one. The loop does not stop, so a later
            // match overrides an earlier free slot, while only the first free slot is taken.
            // Example: ids [0, 7, 0], id 7 goes to slot 1 and id 9 to slot 0.
            for (int j = 0; j < gridCells.length; j++) {
                if (gridCells[j].actor.id == actor.id || slot < 0 && gridCells[j].actor.id == 0) {
                    slot = j;
                }
            }
            // With no match and no free slot, the record is still read, keeping the reader
            // aligned, but it is dropped.
            if (slot >= 0) {
                gridCells[slot].actor = actor;
                actor.mode = mode;
                // The target is set to the position too, so the figure does not walk from where it
                // stood before.
                actor.x = actor.targetX = x;
                actor.y = actor.targetY = y;
                actor.category = 2;
            }
        }
        // The party is scattered once, after all records are placed.
        scatterParty();
    }

    // act 205, the NPC talk: byte pageCount (up to 10), {byte style (2 red, 3 blue), str text}*, byte mode (after the
    // last page: 0 close, 1 send act 205 again, 2 the options, 3 the options at once), int defaultParam,
    // byte optionCount (up to 8), {int id, byte level (badge 1-4, p3 of act 205), str label, action}*
    static final void onAction205(int length) {
        // entryCount must not exceed 10, the size of entries; pages past it keep old text.
        npcTalkState.entryCount = unpack.readByte();
        for (int i = 0; i < npcTalkState.entryCount; i++) {
            npcTalkState.entries[i].value = unpack.readByte();
            npcTalkState.entries[i].text = readText();
        }
        npcTalkState.mode = unpack.readByte();
        npcTalkState.defaultParam = unpack.readInt();
        // itemCount must not exceed 8, the size of records.
        npcTalkState.itemCount = unpack.readByte();
        for (int i = 0; i < npcTalkState.itemCount; i++) {
            npcTalkState.records[i].kind = unpack.readInt();
            npcTalkState.records[i].level = unpack.readByte();
            npcTalkState.records[i].label = readText();
            readBlock(npcTalkState.records[i].stats);
        }
        npcTalkState.width = 200;
        // The options list is 20 pixels per option plus 20. Three options give 80.
        npcTalkState.targetExtent = npcTalkState.itemCount * 20 + 20;
        npcTalkState.countdown = 5;
        // Each new talk record starts on its first drawing pass with the options list closed and
        // nothing pending.
        npcTalkState.state = npcTalkState.listMode = npcTalkState.extent = npcTalkState.pending = 0;
        // When the talk box is already open (sub-mode 4), tick is kept, so the box does not replay
        // its opening.
        if (subMode != 4) {
            npcTalkState.tick = 0;
        }
        setGameMode(4);
    }

    static final void onAction220(int length) {
    }

    // act 230, the auto-walk's target: short x, short y (map pixels), byte afterMapChange (1: steer once the next map is
    // shown); a menu it was chosen in (the nearby list) closes for the walk
    static final void onAction230() {
        // A menu open over the map is closed before the walk starts.
        if (subMode != 0) {
            setGameMode(0);
        }
        player.actor.targetX = unpack.readShort();
        player.actor.targetY = unpack.readShort();
        MapGame.choicePending = false;
        MapGame.autoWalk = true;
        // With afterMapChange set, steering waits for the next map. Otherwise the player is
        // steered at once.
        if (unpack.readByte() != 0) {
            MapGame.pathPending = true;
        } else {
            steerPlayer();
        }
    }

    // act 235, a transport: byte mapState (2 and 5..11 a transport sprite, 3 a jump, 4 a puff, 128 the sky flight),
    // int the map it goes to; the player leaves as mapState says, then act 100 asks for the entry there
    static final void onAction235() {
        // The mask gives 0 to 255, so the sky-flight value 128 compares as 128 and not as a
        // negative byte.
        MapGame.mapState = unpack.readByte() & 0xff;
        MapGame.returnMapId = unpack.readInt();
        setMapFocus(false);
    }

    static final void onAction300() {
    }

    static final void onAction305() {
    }

    // act 310, the acknowledgement of a request that needs no answer (310, 208): it carries nothing
    static final void onAction310() {
    }

    // act 320, a form menu: short menuId, byte mode (7 back to the map, 10 the battle, 15 no opening), byte returnMode,
    // byte startPage (1-based), str title, back action, byte pageCount, then per page: byte type (1 form, 2 list, 3 link,
    // 5 list with a preview), str title, short linkId, byte colorIndex, byte count, and count x
    //   form items: byte type (10-29 text, 30/35 text field, 50-69 button, 70-79 link, 80/82 picture, 86 counter,
    //     100 figure), str text, byte lineBreak (1/3 new line, 2 second column), action (id, min or a text field's
    //     length, max, value, width, height)
    //   list rows: byte partCount, {byte type, str text, byte lineBreak}*, str title, str description, int itemId,
    //     int bonusId, int preview, byte entryCount, {str label, action}*
    static final void onAction320(int length) {
        FormMenu form = GameMenu.form;
        // The form is reset before it is filled, so nothing of the previous menu stays.
        form.reset();
        form.menuId = unpack.readShort();
        form.mode = unpack.readByte();
        form.returnMode = unpack.readByte();
        form.startPage = unpack.readByte();
        form.title = readText();
        readBlock(form.backAction);
        form.pageCount = unpack.readByte();
        form.pages = new MenuPage[form.pageCount];
        for (int i = 0; i < form.pageCount; i++) {
            MenuPage page = form.pages[i] = new MenuPage();
            page.type = unpack.readByte();
            page.title = readText();
            page.linkId = unpack.readShort();
            page.colorIndex = unpack.readByte();
            page.count = unpack.readByte();
            // List pages (2, 5) get no items, and their count is read as rows instead.
            page.items = new MenuItem[page.type == 2 || page.type == 5 ? 0 : page.count];
            // A form or link page with count 0 also gets zero rows, so both arrays are empty.
            page.rows = new MenuRow[page.items.length == 0 ? page.count : 0];
            for (int j = 0; j < page.items.length; j++) {
                MenuItem item = page.items[j] = new MenuItem();
                item.type = unpack.readByte();
                item.text = readText();
                item.lineBreak = unpack.readByte();
                readBlock(item.action);
            }
            for (int j = 0; j < page.rows.length; j++) {
                MenuRow row = page.rows[j] = new MenuRow();
                row.partCount = unpack.readByte();
                row.parts = new Bounds[row.partCount];
                // Each text part of a row has the same three fields as a form item, minus the
                // action.
                for (int k = 0; k < row.partCount; k++) {
                    row.parts[k] = new Bounds();
                    row.parts[k].type = unpack.readByte();
                    row.parts[k].text = readText();
                    row.parts[k].lineBreak = unpack.readByte();
                }
                row.title = readText();
                row.description = readText();
                row.itemId = unpack.readInt();
                row.bonusId = unpack.readInt();
                row.preview = unpack.readInt();
                row.entryCount = unpack.readByte();
                row.entries = ItemEntry.newArray(row.entryCount);
                for (int k = 0; k < row.entryCount; k++) {
                    row.entries[k].label = readText();
                    readBlock(row.entries[k].stats);
                }
            }
        }
        // The menu screen (state 15) opens only after every page is read.
        setGameState(15);
    }

    // act 330, the main pop-up menu: byte count, {byte group (0 top level, else the group it is listed in), byte opens
    // (the group it opens, 0 none), byte disabled (1 grey), str label, action}*; the top level first, each group together
    static final void onAction330(int length) {
        MainMenu menu = GameMenu2.mainMenu;
        menu.itemCount = unpack.readByte();
        // A new array each time, sized from this record.
        menu.items = ItemEntry.newArray(menu.itemCount);
        for (int i = 0; i < menu.itemCount; i++) {
            // The mapping is group to level, the group it opens to amount, and disabled to kind 99
            // (0 when enabled).
            menu.items[i].level = unpack.readByte();
            menu.items[i].amount = unpack.readByte();
            menu.items[i].kind = unpack.readByte() != 0 ? 99 : 0;
            menu.items[i].label = readText();
            readBlock(menu.items[i].stats);
        }
    }

    // act 335, the character & pets pages: byte entryCount (up to 30), {byte scope (1 the own page, 0 the pets' pages),
    // short code (>0), byte formatType (0 the text, 1-6 the text with %s = the page's label, alias, title, place, status,
    // note), byte style, str text, action}*; the own page: page data; byte petCount (up to 3), {int id, str name,
    // byte race, page data}*, str banner (the line under the pages, "" none); page data: int portrait, short level,
    // str label, str alias, str title, str place, str status, str note
    static final void onAction335(int length) {
        // rawCount must not exceed the rawEntries array, up to 30; entries are filled in place.
        GameMenu2.rawCount = unpack.readByte();
        for (int i = 0; i < GameMenu2.rawCount; i++) {
            ItemList entry = GameMenu2.rawEntries[i];
            entry.scope = unpack.readByte();
            entry.code = unpack.readShort();
            entry.formatType = unpack.readByte();
            entry.style = unpack.readByte();
            entry.text = readText();
            readBlock(entry.action);
        }
        // The own page's data comes before the pet count.
        readPage(player);
        GameMenu2.pageCount = unpack.readByte();
        for (int i = 0; i < GameMenu2.pageCount; i++) {
            // pageCount must not exceed panelSlots, up to 3.
            panelSlots[i].actor.id = unpack.readInt();
            panelSlots[i].actor.name = readText();
            panelSlots[i].actor.race = unpack.readByte();
            readPage(panelSlots[i]);
        }
        GameMenu2.tipText = readText();
        // The banner line is open only when its text is not empty.
        GameMenu2.menuOpen = GameMenu2.tipText.length() > 0;
        if (getGameState() == 7 && subMode == 2) { // the pages shown: built again
            // A tab past the new page count falls back to 0. Example: with one pet left, tab 2
            // becomes 0.
            if (selectedTab > GameMenu2.pageCount) {
                selectedTab = 0;
            }
            // The list is rebuilt only while the pages are on screen. Otherwise the record is just
            // stored.
            GameMenu2.buildEntryList();
            GameMenu2.menuActive = false;
        }
    }

    // the data of a page of the pages screen (act 335)
    private static void readPage(GridState page) {
        page.actor.portrait = unpack.readInt();
        // count holds the page data's short level.
        page.count = unpack.readShort();
        page.label = readText();
        page.alias = readText();
        page.actor.title = readText();
        page.place = readText();
        page.status = readText();
        page.note = readText();
    }

    static final void onAction360() {
    }

    // a battle unit: int body, int head, int hp, int maxHp, int mp, int maxMp, byte skill0..skill3 (1-17, 0 none),
    // byte element (0-4), short level, str name, byte race (1-3), int portrait, byte targetType, int targetRedirect,
    // int statusBits, byte digit
    private static void readUnit(BattleUnit unit) {
        unit.spriteId = unpack.readInt();
        unit.subSprite = unpack.readInt();
        unit.hp = unpack.readInt();
        unit.maxHp = unpack.readInt();
        unit.mp = unpack.readInt();
        unit.maxMp = unpack.readInt();
        unit.skill0 = unpack.readByte();
        unit.skill1 = unpack.readByte();
        unit.skill2 = unpack.readByte();
        unit.skill3 = unpack.readByte();
        unit.element = unpack.readByte();
        unit.level = unpack.readShort();
        unit.nameText = readText();
        // itemCount holds the race byte, and dir holds the closing digit byte.
        unit.itemCode = unpack.readByte();
        unit.portrait = unpack.readInt();
        unit.targetType = unpack.readByte();
        unit.targetRedirect = unpack.readInt();
        unit.statusBits = unpack.readInt();
        unit.dir = unpack.readByte();
    }

    // act 500, the battle set-up: byte netMode (2 against a player), byte autoFight, int flagBits (0 all commands),
    // byte reenterMap, short regionLeft, short regionTop, short regionRight, short regionBottom (tiles, all 0: the
    // map's bottom rows), str enemyName, str playerName, byte silverGourds, byte goldGourds, byte unitCount,
    // {byte slot (0-3 enemies, 4 the player, 5-7 pets), unit}*; a battle the server starts (PvP) opens the battle screen
    static final void onAction500(int length) {
        BattleState battle = BattleScreen.battle;
        // Battle, party and script are all reset first, so no unit or event of an earlier battle
        // survives.
        battle.reset();
        BattleScreen.party.reset();
        BattleScreen.script.reset();
        battle.netMode = unpack.readByte();
        battle.mode = unpack.readByte();
        battle.flagBits = unpack.readInt();
        battle.reenterMap = unpack.readByte();
        battle.regionX = unpack.readShort();
        battle.regionY = unpack.readShort();
        battle.regionW = unpack.readShort();
        battle.regionH = unpack.readShort();
        battle.enemyName = readText();
        battle.playerName = readText();
        BattleScreen.partyCounts[1] = unpack.readByte();
        BattleScreen.partyCounts[2] = unpack.readByte();
        // The unit count is read once, then each unit is prefixed by its slot. The slot indexes
        // battle.units directly, so it must be 0 to 7.
        for (int i = unpack.readByte(); i > 0; i--) {
            readUnit(battle.units[unpack.readByte()]);
        }
        // The battle screen opens only if it is not already shown, for a battle the server starts.
        if (GameEngine.getState() != 10) {
            setGameState(10);
            showBattleMessage(battle.enemyName);
        }
        battle.autoPlay = true;
    }

    static final void onAction501() {
    }

    // act 503, auto-fight: byte on (the turn's script follows as 510)
    static final void onAction503() {
        BattleScreen.battle.mode = unpack.readByte();
    }

    // act 505, the other player's turn: byte state (2 still choosing: ask again; the script follows as 510 when done)
    static final void onAction505() {
        BattleScreen.battle.state = unpack.readByte();
    }

    // act 510, a turn's script: byte eventCount (up to 16), {byte type, byte actor, byte target, byte arg, str caption,
    // str bubble, byte bubblePlace (0 none, 1 actor, 2 target, 3 centre), byte count, {byte slot, int hpDelta,
    // int mpDelta, byte statusBits}*}*, byte slotCount, {byte slot, int statusBits, int hp, int mp}* (the end state),
    // byte silverGourds, byte goldGourds, byte petCount, {byte slot, unit}* (the pet a summon or swap of this turn
    // brings into that slot), byte finishing (1 the battle ends), and when finishing: byte reenterMap
    // (1: the map is entered again, act 100), byte stamp (the result stamp's frame: 0 won, 1 lost or fled),
    // byte expCount, {byte slot, str exp}*, byte codeCount, {short code}*, short nextAct (asked for after the results
    // instead, 0 none)
    static final void onAction510(int length) {
        BattleScript script = BattleScreen.script;
        script.reset();
        script.eventCount = unpack.readByte();
        for (int i = 0; i < script.eventCount; i++) {
            BattleEvent event = script.events[i];
            event.type = unpack.readByte();
            event.actor = unpack.readByte();
            event.target = unpack.readByte();
            event.arg = unpack.readByte();
            event.text = readText();
            event.bubbleText = readText();
            event.bubblePlace = unpack.readByte();
            event.count = unpack.readByte();
            for (int j = 0; j < event.count; j++) {
                event.units[j] = unpack.readByte();
                event.hpDeltas[j] = unpack.readInt();
                event.mpDeltas[j] = unpack.readInt();
                event.bonuses[j] = unpack.readByte();
            }
        }
        script.endStateCount = unpack.readByte();
        for (int i = 0; i < script.endStateCount; i++) {
            script.endSlots[i] = unpack.readByte();
            script.endStatusBits[i] = unpack.readInt();
            script.endHp[i] = unpack.readInt();
            script.endMp[i] = unpack.readInt();
        }
        BattleScreen.partyCounts[1] = unpack.readByte();
        BattleScreen.partyCounts[2] = unpack.readByte();
        // Pets brought in this turn go into party.units, not battle.units.
        for (int i = unpack.readByte(); i > 0; i--) {
            readUnit(BattleScreen.party.units[unpack.readByte()]);
        }
        script.finishing = unpack.readByte() != 0;
        // The result fields are present only when finishing. Reading them otherwise would misread
        // the record.
        if (script.finishing) {
            BattleResult result = BattleScreen.loader;
            BattleScreen.battle.reenterMap = unpack.readByte();
            result.stampFrame = unpack.readByte();
            result.expCount = unpack.readByte();
            for (int i = 0; i < result.expCount; i++) {
                result.expSlots[i] = unpack.readByte();
                result.expTexts[i] = readText();
            }
            result.codeCount = unpack.readByte();
            // A new array sized from this record.
            result.codes = new int[result.codeCount];
            for (int i = 0; i < result.codeCount; i++) {
                result.codes[i] = unpack.readShort();
            }
            result.nextScene = unpack.readShort();
            // The result codes are walked from the first one.
            result.codeIndex = 0;
        }
        // ready is set last, so the battle screen only plays a script that is fully read.
        script.ready = true;
    }

    static final void onAction515() {
    }

    static final void onAction520Or521(int length) {
    }

    // act 590, the quick grid: 9 x {byte rarity (frame 1-9), str label, action (act 0: an empty cell)}; it opens
    static final void onAction590(int length) {
        // Always exactly nine cells, with no count in the record.
        for (int i = 0; i < 9; i++) {
            quickGridState.cells[i].rarity = unpack.readByte();
            quickGridState.cells[i].label = readText();
            readBlock(quickGridState.cells[i].action);
        }
        // The grid reopens from its first cell with its opening animation reset.
        quickGridState.cursor = quickGridState.inputReady = quickGridState.height = 0;
        quickGridState.offset = 40;
        quickGridState.visible = true;
    }

    // act 600, the nearby list's own row (its players, NPCs and monsters are the map's): str label
    static final void onAction600(int length) {
        nearbyListState.label = readText();
    }

    static final void onAction650() {
    }

    static final void onAction652() {
    }

    // act 702, the files of a map to download: byte count, {str file name}*, str title, str text, int picture
    static final void onAction702(int length) {
        DownloadList batch = DownloadScreen.downloadList;
        batch.fileCount = unpack.readByte();
        batch.files = new String[batch.fileCount];
        for (int i = 0; i < batch.fileCount; i++) {
            batch.files[i] = readText();
        }
        batch.title = readText();
        batch.text = readText();
        batch.imageId = unpack.readInt();
        // The download screen (state 17) is set before the file list starts loading.
        setGameState(17);
        loadFileList();
    }

    static final void onAction706() {
    }

    // act 720, the stat points screen: int target (p1 of act 721: the character or a pet), byte mode (0 the character:
    // the sixth value "Tải" is shown), short level, int freePoints, int Thể, int Sức, int Pháp, int N.N, the six values
    // int HP, int Công, int Tốc, int MP, int Thủ, int Tải, int rank (picture id, 0 none), int gold, int points,
    // byte returnState (the state the right soft key goes back to: 7 the map); shown again (after act 721) the screen
    // keeps its opened panels
    static final void onAction720() {
        // The state is kept only when screen 12 is already shown, so its opened panels survive act
        // 721's reply.
        if (getGameState() != 12 || statPointState == null) {
            statPointState = new StatPointState();
        }
        // These four are cleared on every record, also when the screen is kept.
        statPointState.statA = statPointState.statB = statPointState.statC = statPointState.statD = 0;
        statPointState.options = unpack.readInt();
        // mode and bonusCount both take the same byte.
        statPointState.mode = statPointState.bonusCount = unpack.readByte();
        statPointState.level = unpack.readShort();
        statPointState.freePoints = unpack.readInt();
        statPointState.baseStat0 = unpack.readInt();
        statPointState.baseStat1 = unpack.readInt();
        statPointState.baseStat2 = unpack.readInt();
        statPointState.baseStat3 = unpack.readInt();
        statPointState.attack = unpack.readInt();
        statPointState.defense = unpack.readInt();
        statPointState.speed = unpack.readInt();
        statPointState.magic = unpack.readInt();
        statPointState.luck = unpack.readInt();
        statPointState.bonusStat = unpack.readInt();
        statPointState.rank = unpack.readInt();
        statPointState.gold = unpack.readInt();
        statPointState.points = unpack.readInt();
        statPointState.returnTo = unpack.readByte();
        setGameState(12);
    }

    // act 730, the equipment screen: str name, byte race, short level, the six values int HP, int MP, int Công, int Tốc,
    // int Thủ, int Tải, byte returnState (the state the right soft key goes back to: 7 the map); byte itemCount (up to 50), {int id, short amount (0: worn, not offered), byte slot (0-5 Mũ, Vòng,
    // Găng, Giáp, Vũ khí, Giày), byte worn (1: worn in its slot), str label, str name, int valueA, int valueB, str descA,
    // str descB, byte gemHoles (bits 1, 2, 4), int iconId, str tooltip ("" none)}*; shown again (after act 732) the
    // screen keeps its opened panels
    static final void onAction730(int length) {
        // As with act 720, the state is kept only while screen 13 is shown.
        if (getGameState() != 13 || equipState == null) {
            equipState = new EquipState();
        }
        equipState.heading = readText();
        equipState.statValue = unpack.readByte();
        equipState.level = unpack.readShort();
        equipState.hp = unpack.readInt();
        equipState.mp = unpack.readInt();
        equipState.attack = unpack.readInt();
        equipState.speed = unpack.readInt();
        equipState.defense = unpack.readInt();
        equipState.load = unpack.readInt();
        equipState.returnState = unpack.readByte();
        // flags[slot] holds the index + 1 of the item worn there, and 0 means none. Example: item
        // 4 worn in slot 2 gives flags[2] = 5.
        equipState.flags = new int[6];
        equipState.slots = new ItemInfo[50];
        int count = unpack.readByte();
        // All 50 slots are rebuilt. Those past count are blank ItemInfo objects.
        for (int i = 0; i < 50; i++) {
            ItemInfo item = equipState.slots[i] = new ItemInfo();
            if (i < count) {
                item.id = unpack.readInt();
                item.amount = unpack.readShort();
                item.category = unpack.readByte();
                // The worn byte is kept only through flags, and category must be 0 to 5 to index
                // it.
                if (unpack.readByte() != 0) {
                    equipState.flags[item.category] = i + 1;
                }
                item.label = readText();
                item.name = readText();
                item.valueA = unpack.readInt();
                item.valueB = unpack.readInt();
                item.descA = readText();
                item.descB = readText();
                item.flags = unpack.readByte();
                item.iconId = unpack.readInt();
                item.tooltip = readText();
                // An empty tooltip becomes null, meaning none.
                if (item.tooltip.length() == 0) {
                    item.tooltip = null;
                }
            }
        }
        setGameState(13);
        resetItemList();
    }

    // act 750, the map gallery "Văn điệp": byte count, {int id (its map file id + 1000000), str title}*,
    // str status text, str info text
    static final void onAction750(int length) {
        // The gallery's earlier data is disposed of before it is refilled.
        dispose(gameState);
        gameState.fileCount = unpack.readByte();
        for (int i = 0; i < gameState.fileCount; i++) {
            gameState.entries[i].id = unpack.readInt();
            gameState.entries[i].title = readText();
        }
        gameState.statusText = readText();
        gameState.infoText = readText();
        setGameState(16);
    }

    // act 780, a player's profile (act 780 p1 the player, 717 oneself): str title, str name, int id, short level,
    // byte race (badge), int rank (picture id, 0 none: the race's), byte online (0 Offline, 1 Online, 2 in a town, 3 out
    // of town), int value (in the bar), byte colours (0-8), int spriteId (0: the stat diamond), int gradientColor,
    // int Thể, int Sức, int Pháp, int N.N; byte cellCount, {int number, str label, action}*; byte rowCount, {byte style,
    // str label, str detail, action}*; back action (act 0: back to the map)
    static final void onAction780(int length) {
        // A new profile each time. Unlike acts 720 and 730, nothing is kept across records.
        profileState = new ProfileState();
        profileState.title = readText();
        profileState.heading = readText();
        profileState.id = unpack.readInt();
        // The level goes into both price and level.
        profileState.price = profileState.level = unpack.readShort();
        profileState.gold = unpack.readByte();
        profileState.levelCount = unpack.readInt();
        profileState.tier = unpack.readByte();
        profileState.credits = unpack.readInt();
        profileState.frame = unpack.readByte();
        profileState.spriteId = unpack.readInt();
        profileState.gradientColor = unpack.readInt();
        profileState.baseStat0 = unpack.readInt();
        profileState.baseStat1 = unpack.readInt();
        profileState.baseStat2 = unpack.readInt();
        profileState.baseStat3 = unpack.readInt();
        profileState.itemCount = unpack.readByte();
        profileState.slots = new ProfileSlot[profileState.itemCount];
        for (int i = 0; i < profileState.itemCount; i++) {
            ProfileSlot cell = profileState.slots[i] = new ProfileSlot();
            cell.iconId = unpack.readInt();
            cell.label = readText();
            // Each cell gets its own new IntBlock before the action is read into it.
            readBlock(cell.action = new IntBlock());
        }
        profileState.entryCount = unpack.readByte();
        profileState.items = new ProfileSlot[profileState.entryCount];
        for (int i = 0; i < profileState.entryCount; i++) {
            ProfileSlot row = profileState.items[i] = new ProfileSlot();
            row.style = unpack.readByte();
            row.label = readText();
            row.detail = readText();
            readBlock(row.action = new IntBlock());
        }
        readBlock(profileState.backAction = new IntBlock());
        // The HUD is reset and its bounds updated after state 14 is set.
        setGameState(14);
        resetHudState();
        updateHudBounds();
    }

    // act 791, the world map: str title, byte regionType, byte mode, int background (a map file id, 0 none),
    // int the id of the place to select, byte nodeCount, {int id (sent with act 232), short x, short y,
    // byte unlocked, byte marker, str label, str description}*, byte routeCount, {short x1, y1, x2, y2}*
    static final void onAction791(int length) {
        WorldMap map = GameMenu2.worldMap;
        map.title = readText();
        map.regionType = unpack.readByte();
        map.mode = unpack.readByte();
        map.backgroundMode = unpack.readInt();
        map.selectedId = unpack.readInt();
        map.nodeCount = unpack.readByte();
        // Nodes and routes are filled in place, so their counts must fit the nodes and routes
        // arrays.
        for (int i = 0; i < map.nodeCount; i++) {
            MapNode node = map.nodes[i];
            node.id = unpack.readInt();
            node.x = unpack.readShort();
            node.y = unpack.readShort();
            node.unlocked = unpack.readByte();
            node.marker = unpack.readByte();
            node.label = readText();
            node.description = readText();
        }
        map.routeCount = unpack.readByte();
        for (int i = 0; i < map.routeCount; i++) {
            MapRoute route = map.routes[i];
            route.x1 = unpack.readShort();
            route.y1 = unpack.readShort();
            route.x2 = unpack.readShort();
            route.y2 = unpack.readShort();
        }
        // The world map restarts its opening from height 0.
        map.openHeight = 0;
        setGameState(20);
    }

    static final void onAction820() {
    }

    static final void onAction3015() {
    }

    static final void onAction15000() {
    }
}
