package com.instabug.library.model;

/**
 * One report as the user wrote it: its text and the screenshot file of the activity (null for
 * feedback without one). id is the local cache row and serverId the number the backend gave the
 * issue (0 until it has one).
 */
public final class BugReport {
    /**
     * 0 until the cache has stored the report.
     */
    public long id;
    public String text;
    /**
     * The file is deleted after its upload or when the composer is cancelled.
     */
    public String screenshotPath;
    public long serverId;

    public BugReport(String text, String screenshotPath) {
        this.text = text;
        this.screenshotPath = screenshotPath;
    }
}
