package unnamed;

// The reply handlers: GameParser loads each reply record into unpack and calls the handler of its act id.
// A handler reads its record and fills the state its screen reads; its body comes with the job that needs it.
public final class PacketHandler extends GameMain {

    public static final ByteReader unpack = new ByteReader();

    // a string of a record: a short byte count, then the bytes
    private static String readText() {
        return unpack.readString(unpack.readShort());
    }

    // act 1, a login, quick login or register that succeeded:
    // int uid, str sid, str account, str password, str gameServerUrl, byte serverCount, {int id, str name, int color}*
    static final void onAction1(int length) {
        CallbackRegistry.getEventHandler().setMode(unpack.readInt());
        CallbackRegistry.getEventHandler().setText(readText());
        String account = readText();
        String password = readText();
        accountName = readText();
        ResourceSource store = CallbackRegistry.getTickHandler();
        // the remembered accounts: this one first, then those saved before it
        String[] accounts = { account, null, null };
        String[] passwords = { password, null, null };
        int count = 1;
        for (int i = 0; i < 3 && count < 3; i++) {
            String saved = store.readText(new StringBuffer("ACCOUNT_").append(i).toString());
            if (saved != null && !saved.equals(account)) {
                accounts[count] = saved;
                passwords[count++] = store.readText(new StringBuffer("PASSWORD_").append(i).toString());
            }
        }
        for (int i = 0; i < count; i++) {
            store.matches(new StringBuffer("ACCOUNT_").append(i).toString(), accounts[i]);
            store.matches(new StringBuffer("PASSWORD_").append(i).toString(), passwords[i]);
        }
        store.matches("ACCOUNT", account);
        store.matches("PASSWORD", password);
        levelList.reset();
        levelList.count = unpack.readByte();
        for (int i = 0; i < levelList.count; i++) {
            levelList.entries[i].id = unpack.readInt();
            levelList.entries[i].label = readText();
            levelList.entries[i].color = unpack.readInt();
        }
        GameMenu2.setSelectedIndex(0);
        setGameState(2);
    }

    // act 3, the role list of the chosen server: byte count (up to 3), then per role
    // int id, int figure (sprite set), int portrait, byte race (1-3), str name, str level, byte state (5 banned), str hint
    static final void onAction3(int length) {
        int count = unpack.readByte();
        for (int i = 0; i < GameMenu2.itemMenu.slots.length; i++) {
            RoleSlot slot = GameMenu2.itemMenu.slots[i];
            slot.count = 0;
            if (i < count) {
                slot.count = unpack.readInt();
                slot.iconId = unpack.readInt();
                slot.image = unpack.readInt();
                slot.type = unpack.readByte();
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
        player.actor.category = 2;
        player.name = player.actor.name;
        startMapTimer();
    }

    // an action of a menu entry or an option: short act (0 none), int p1, int p2, int p3, int p4, int p5
    private static void readBlock(IntBlock block) {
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
        if (mode == 0) {
            showDialog(text, left, right.length() > 0 ? right : null, screenId);
            return;
        }
        startLevel(text);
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
    // short expProgress (0-500)
    static final void onAction15() {
        player.valueX = unpack.readInt();
        player.maxValueX = unpack.readInt();
        player.valueY = unpack.readInt();
        player.maxValueY = unpack.readInt();
        player.actor.level = unpack.readShort();
        player.kind = unpack.readByte();
        player.active = unpack.readByte();
        player.progress = unpack.readShort();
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

    static final void onAction66(int length) {
    }

    // act 68, a web page offered by a menu action: str text, str url, byte leave (1: dialog 943, the game ends after the
    // page is handed to the phone; 0: dialog 945); "Chọn" (the right button) hands the url to the phone
    static final void onAction68() {
        String text = readText();
        GameDrawer.pendingUrl = readText();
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
        dialogueActive();
    }

    static final void onAction85(int length) {
    }

    static final void onAction98() {
    }

    // act 99, the server no longer knows the session (empty): "Mất kết nối!", whose closing goes back to the title
    static final void onAction99() {
        startLevel(getText(264));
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
            readFigure(actor);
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
        MapGame.intro.arrived = 0;
        updateObjects();
        pendingLoad = true;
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
        CallbackRegistry.showIntro();
    }

    // act 200, the other players on the map: byte count, {byte mode (1 arrives, 2 stays, 0 leaves), short x, short y,
    // figure}*; each takes its own slot of the party, or a free one
    static final void onAction200(int length) {
        int count = unpack.readByte();
        for (int i = 0; i < count; i++) {
            int mode = unpack.readByte();
            int x = unpack.readShort();
            int y = unpack.readShort();
            Actor actor = new Actor();
            readFigure(actor);
            int slot = -1;
            for (int j = 0; j < gridCells.length; j++) {
                if (gridCells[j].actor.id == actor.id || slot < 0 && gridCells[j].actor.id == 0) {
                    slot = j;
                }
            }
            if (slot >= 0) {
                gridCells[slot].actor = actor;
                actor.mode = mode;
                actor.x = actor.targetX = x;
                actor.y = actor.targetY = y;
                actor.category = 2;
            }
        }
        relocateMovers();
    }

    // act 205, the NPC talk: byte pageCount (up to 10), {byte style (2 red, 3 blue), str text}*, byte mode (after the
    // last page: 0 close, 1 send act 205 again, 2 the options, 3 the options at once), int defaultParam,
    // byte optionCount (up to 8), {int id, byte level (badge 1-4, p3 of act 205), str label, action}*
    static final void onAction205(int length) {
        nameState.entryCount = unpack.readByte();
        for (int i = 0; i < nameState.entryCount; i++) {
            nameState.entries[i].value = unpack.readByte();
            nameState.entries[i].text = readText();
        }
        nameState.mode = unpack.readByte();
        nameState.defaultParam = unpack.readInt();
        nameState.itemCount = unpack.readByte();
        for (int i = 0; i < nameState.itemCount; i++) {
            nameState.records[i].kind = unpack.readInt();
            nameState.records[i].level = unpack.readByte();
            nameState.records[i].label = readText();
            readBlock(nameState.records[i].stats);
        }
        nameState.width = 200;
        nameState.targetExtent = nameState.itemCount * 20 + 20;
        nameState.countdown = 5;
        nameState.state = nameState.listMode = nameState.extent = nameState.pending = 0;
        if (subMode != 4) {
            nameState.tick = 0;
        }
        setGameMode(4);
    }

    static final void onAction220(int length) {
    }

    // act 230, the auto-walk's target: short x, short y (map pixels), byte afterMapChange (1: steer once the next map is
    // shown); a menu it was chosen in (the nearby list) closes for the walk
    static final void onAction230() {
        if (subMode != 0) {
            setGameMode(0);
        }
        player.actor.targetX = unpack.readShort();
        player.actor.targetY = unpack.readShort();
        MapGame.choicePending = false;
        MapGame.autoWalk = true;
        if (unpack.readByte() != 0) {
            MapGame.pathPending = true;
        } else {
            steerPlayer();
        }
    }

    static final void onAction235() {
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
        Progress form = GameMenu.Progress;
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
            page.items = new MenuItem[page.type == 2 || page.type == 5 ? 0 : page.count];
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
        setGameState(15);
    }

    // act 330, the main pop-up menu: byte count, {byte group (0 top level, else the group it is listed in), byte opens
    // (the group it opens, 0 none), byte disabled (1 grey), str label, action}*; the top level first, each group together
    static final void onAction330(int length) {
        MainMenu menu = GameMenu2.inventory;
        menu.itemCount = unpack.readByte();
        menu.items = ItemEntry.newArray(menu.itemCount);
        for (int i = 0; i < menu.itemCount; i++) {
            menu.items[i].level = unpack.readByte();
            menu.items[i].amount = unpack.readByte();
            menu.items[i].kind = unpack.readByte() != 0 ? 99 : 0;
            menu.items[i].label = readText();
            readBlock(menu.items[i].stats);
        }
    }

    static final void onAction335(int length) {
    }

    static final void onAction360() {
    }

    static final void onAction500(int length) {
    }

    static final void onAction501() {
    }

    static final void onAction503() {
    }

    static final void onAction505() {
    }

    static final void onAction510(int length) {
    }

    static final void onAction515() {
    }

    static final void onAction520Or521(int length) {
    }

    // act 590, the quick grid: 9 x {byte rarity (frame 1-9), str label, action (act 0: an empty cell)}; it opens
    static final void onAction590(int length) {
        for (int i = 0; i < 9; i++) {
            textState.cells[i].rarity = unpack.readByte();
            textState.cells[i].label = readText();
            readBlock(textState.cells[i].action);
        }
        textState.cursor = textState.inputReady = textState.height = 0;
        textState.offset = 40;
        textState.id = true;
    }

    // act 600, the nearby list's own row (its players, NPCs and monsters are the map's): str label
    static final void onAction600(int length) {
        listState.label = readText();
    }

    static final void onAction650() {
    }

    static final void onAction652() {
    }

    static final void onAction702(int length) {
    }

    static final void onAction706() {
    }

    static final void onAction720() {
    }

    static final void onAction730(int length) {
    }

    static final void onAction750(int length) {
    }

    static final void onAction780(int length) {
    }

    static final void onAction791(int length) {
    }

    static final void onAction820() {
    }

    static final void onAction3015() {
    }

    static final void onAction15000() {
    }
}
