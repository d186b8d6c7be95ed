/*
 * Device services the game relies on: a text box, touch detection, drawing the version, storage
 * and memory figures, platform name, garbage collection and exit.
 */
package unnamed;

public interface Platform {
    void openTextBox(String text, int inputType, int maxLength);

    boolean isTouchScreen();

    void drawVersion();

    int getFreeStorageKb();

    int getTotalMemoryKb();

    String getPlatform();

    void collectGarbage();

    void exit();
}
