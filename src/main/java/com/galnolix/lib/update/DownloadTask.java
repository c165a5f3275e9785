/*
 * Holds one download's source, target and last reported percent; excDownload updates progress in
 * place and sends this same object to the observer.
 */
package com.galnolix.lib.update;

/**
 * One download: from url into directory/filename, progress in percent.
 */
public class DownloadTask {
    private String url;
    private String directory;
    private String filename;
    private int progress;

    public DownloadTask(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getDirectory() {
        return directory;
    }

    /**
     * Directory and filename must be set before excDownload, which builds File objects from them.
     */
    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
