package unnamed;

// A batch of files to download (DownloadScreen.loadFileList / drawDownloadStatus, state 17): names, count and the
// progress screen's title, text and image.
public final class DownloadList {
    /**
     * fileCount is kept apart from files.length; the two are set independently.
     */
    public String[] files;
    public int fileCount;
    public String title;
    public String text;
    public int imageId;
}
