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

    static final void onAction4Or9() {
    }

    // act 10, a request the server refused: short screenId (900 log in or register, 911 plain), str text,
    // str leftLabel, str rightLabel ("" for a single button)
    static final void onAction10() {
        int screenId = unpack.readShort();
        String text = readText();
        String left = readText();
        String right = readText();
        showDialog(text, left, right.length() > 0 ? right : null, screenId);
    }

    static final void onAction11() {
    }

    static final void onAction15() {
    }

    static final void onAction16(int length) {
    }

    static final void onAction17() {
    }

    static final void onAction20() {
    }

    static final void onAction51() {
    }

    static final void onAction66(int length) {
    }

    static final void onAction68() {
    }

    static final void onAction80(int length) {
    }

    static final void onAction85(int length) {
    }

    static final void onAction98() {
    }

    static final void onAction99() {
    }

    static final void onAction100(int length) {
    }

    static final void onAction115() {
    }

    static final void onAction120() {
    }

    static final void onAction150() {
    }

    static final void onAction200(int length) {
    }

    static final void onAction205(int length) {
    }

    static final void onAction220(int length) {
    }

    static final void onAction230() {
    }

    static final void onAction235() {
    }

    static final void onAction300() {
    }

    static final void onAction305() {
    }

    static final void onAction310() {
    }

    static final void onAction320(int length) {
    }

    static final void onAction330(int length) {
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

    static final void onAction590(int length) {
    }

    static final void onAction600(int length) {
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
