/*
 * Holds one recording's title, source, language and file path, set once by the constructor; only
 * getters follow, so no method changes a value afterwards.
 */
package com.MIDEDEX.OIR;

/**
 * A local recording: the title it is listed under, the station info it was recorded from, its
 * language and the path of its MP3 file.
 */
public class RecordingItem {

    private String title;
    private String source;
    private String language;
    private String path;

    /**
     * Takes the values as given, without checks, so any of them may be null.
     */
    public RecordingItem(String title, String source, String language, String path) {
        this.title = title;
        this.source = source;
        this.language = language;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getLanguage() {
        return language;
    }

    public String getPath() {
        return path;
    }
}
