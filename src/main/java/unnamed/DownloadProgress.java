/*
 * Tracks a batch download's files, done count, current file, percent and attempts; reset clears
 * all of it.
 */
package unnamed;

public final class DownloadProgress implements Resettable {

	public int attempts;
	public int percent;
	public boolean fileDone;
	public int doneCount;
	public int fileCount;
	public String[] files = null;
	public String fileName;

	public final void reset() {
		fileCount = doneCount = attempts = percent = 0;
		fileDone = false;
		files = null;
		fileName = null;
	}
}
