package unnamed;

// One map of the gallery: its id (map file id+1000000, preview id+1160000), title and install/preview flags.
public final class GalleryEntry implements Resettable {
    /**
     * For example, id 5 gives map file 1000005 and preview 1160005.
     */
    public int id;
    public String title;
    public boolean downloaded;
    public boolean previewLoaded;

    public final void reset() {
        id = 0;
        title = null;
        downloaded = previewLoaded = false;
    }

    public static GalleryEntry[] newArray(int count) {
        GalleryEntry[] items = new GalleryEntry[count];
        for (int i = 0; i < count; i++) {
            items[i] = new GalleryEntry();
        }
        return items;
    }
}
