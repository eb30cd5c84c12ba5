/*
 * Holds one video's title, id and thumbnail url, set once in the constructor; VideoAdapter shows
 * only the title and thumbnail.
 */
package com.weltebex.metromp3download.model;

public class VideoItem {
    private String title, videoId, thumbnail;

    public VideoItem(String title, String videoId, String thumbnail) {
        this.title = title;
        this.videoId = videoId;
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
