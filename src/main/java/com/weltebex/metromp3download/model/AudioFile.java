package com.weltebex.metromp3download.model;

/**
 * A music file on the device: its file name and full path.
 */
public class AudioFile {
    private String name, path;

    public AudioFile(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
