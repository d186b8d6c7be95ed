/*
 * Holds process-wide handles to the network client, resource source, renderer and platform, plus a
 * pending text string, and forwards host lifecycle, frame, input and download callbacks into the
 * game engine, parser and download screen. All state is static, so each setter replaces the one
 * shared handle, and each getter returns null until its setter has run.
 */
package unnamed;

public final class CallbackRegistry {

    private static ServerConnection networkClient = null;
    private static ResourceSource resourceSource = null;
    private static Renderer display = null;
    private static Platform device = null;
    private static String inputText = "";

    public static final void showActivationOffer() {
        GameMain.waiting = false;
        GameMain.showDialog(GameMain.getText(292), GameMain.getText(34), GameMain.getText(33), 950);
    }

    public static final void setViewport(int width, int height, int mode) {
        GameMain.setViewport(width, height, 120);
    }

    public static final void initGame() {
        GameEngine.initGame();
    }

    public static final void resumeGame() {
        GameEngine.resetState();
    }

    /**
     * Any pending server reply is handled before the frame update, so the frame works from state
     * the reply has already changed.
     */
    public static final void runFrame() {
        GameParser.handleReply();
        GameEngine.updateFrame();
    }

    public static final void handleInput(int source, int event, int keyOrX, int y) {
        GameEngine.handleInput(0, event, keyOrX, y);
    }

    public static final void setNetworkClient(ServerConnection handler) {
        networkClient = handler;
    }

    public static final ServerConnection getNetworkClient() {
        return networkClient;
    }

    public static final void onDownloadResult(String fileName, int status) {
        DownloadScreen.onDownloadResult(fileName, status);
    }

    public static final void setResourceSource(ResourceSource handler) {
        resourceSource = handler;
    }

    public static final ResourceSource getResourceSource() {
        return resourceSource;
    }

    public static final void setDisplay(Renderer handler) {
        display = handler;
    }

    public static final Renderer getDisplay() {
        return display;
    }

    public static final void setDevice(Platform handler) {
        device = handler;
    }

    public static final Platform getDevice() {
        return device;
    }

    /**
     * The text is stored before the engine is signalled, so a handler of this event 6 call that
     * reads getInputText sees the new value. cancelInput sends the same event with 1 instead of 0
     * as the third argument.
     */
    public static final void setInputText(String str) {
        inputText = str;
        GameEngine.handleInput(-1, 6, 0, -1);
    }

    public static final String getInputText() {
        return inputText;
    }

    public static final void cancelInput() {
        GameEngine.handleInput(-1, 6, 1, -1);
    }
}
