package unnamed;

public final class CallbackRegistry {

    private static ServerConnection eventHandler = null;
    private static ResourceSource tickHandler = null;
    private static Renderer inputHandler = null;
    private static Platform menuHandler = null;
    private static String text = "";

    public static final void showIntro() {
        GameMain.waiting = false;
        GameMain.showDialog(GameMain.getText(292), GameMain.getText(34), GameMain.getText(33), 950);
    }

    public static final void playTone(int tone, int length, int volume) {
        GameMain.setViewport(tone, length, 120);
    }

    public static final void pauseGame() {
        GameEngine.initGame();
    }

    public static final void resumeGame() {
        GameEngine.resetState();
    }

    public static final void resetGame() {
        GameParser.startTimer();
        GameEngine.updateFrame();
    }

    public static final void sendCommand(int target, int command, int arg, int extra) {
        GameEngine.handleInput(0, command, arg, extra);
    }

    public static final void setEventHandler(ServerConnection handler) {
        eventHandler = handler;
    }

    public static final ServerConnection getEventHandler() {
        return eventHandler;
    }

    public static final void playClip(String str, int value) {
        DownloadScreen.onDownloadResult(str, value);
    }

    public static final void setTickHandler(ResourceSource handler) {
        tickHandler = handler;
    }

    public static final ResourceSource getTickHandler() {
        return tickHandler;
    }

    public static final ResourceSource getResourceSource() {
        return getTickHandler();
    }

    public static final void setInputHandler(Renderer handler) {
        inputHandler = handler;
    }

    public static final Renderer getInputHandler() {
        return inputHandler;
    }

    public static final Renderer getDisplay() {
        return getInputHandler();
    }

    public static final void setMenuHandler(Platform handler) {
        menuHandler = handler;
    }

    public static final Platform getMenuHandler() {
        return menuHandler;
    }

    public static final void setText(String str) {
        text = str;
        GameEngine.handleInput(-1, 6, 0, -1);
    }

    public static final String getText() {
        return text;
    }

    public static final void hideText() {
        GameEngine.handleInput(-1, 6, 1, -1);
    }
}
