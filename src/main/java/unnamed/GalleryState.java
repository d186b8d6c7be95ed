package unnamed;

// The map gallery "Văn điệp" (DownloadScreen) and the state to return to after a download (GameEngine state 18).
public final class GalleryState implements Resettable {
    /**
     * A hundred entries, so fileCount must not exceed 100.
     */
    public GalleryEntry[] entries = GalleryEntry.newArray(100);
    public int fileCount;
    public int checkIndex;
    public int downloadedCount;
    public int percent;
    public int scroll;
    public int column;
    public int highlight;
    public int frame;
    public String statusText;
    public String infoText;
    public int paused;

    /**
     * paused is not cleared here and keeps its value across a reset.
     */
    public final void reset() {
        GameMain.disposeAll(entries);
        fileCount = checkIndex = downloadedCount = percent = 0;
        scroll = column = highlight = frame = 0;
        statusText = infoText = null;
    }
}
