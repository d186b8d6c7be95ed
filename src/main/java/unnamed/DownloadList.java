package unnamed;

// A batch of files to download (DownloadScreen.loadFileList / drawDownloadStatus, state 17): names, count and the
// progress screen's title, text and image.
public final class DownloadList {
    public String[] round;
    public int finished;
    public String units;
    public String attackValues;
    public int turn;
}
