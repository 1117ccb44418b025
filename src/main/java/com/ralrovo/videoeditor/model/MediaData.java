/*
 * A plain holder of one file's listing data, filled by setters and read by getters, with no checks
 * on the values. The fields are Strings and longs, so a whole list can be serialized.
 */
package com.ralrovo.videoeditor.model;

import java.io.Serializable;

/**
 * One media file as listed from the media store or a folder. Serializable so a list of these can
 * travel in an Intent extra.
 */
public class MediaData implements Serializable {

    private String mediaTitle;
    private String mediaPath;
    /**
     * Bytes, as the media store's SIZE column reports them.
     */
    private long mediaSize;
    /**
     * Seconds since the epoch as the media store gives them; FileUtils.getDate multiplies by 1000
     * before formatting.
     */
    private long dateAdded;
    private long dateModified;
    /**
     * Milliseconds, from the media store's DURATION column.
     */
    private long duration;
    /**
     * Set for music only, as a content uri of the album art.
     */
    private String mediaCoverPath;
    /**
     * For videos, FetchData stores the video's own path here and a frame is drawn from it.
     */
    private String thumbnailPath;

    public String getMediaTitle() {
        return mediaTitle;
    }

    public void setMediaTitle(String mediaTitle) {
        this.mediaTitle = mediaTitle;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public long getMediaSize() {
        return mediaSize;
    }

    public void setMediaSize(long mediaSize) {
        this.mediaSize = mediaSize;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getMediaCoverPath() {
        return mediaCoverPath;
    }

    public void setMediaCoverPath(String mediaCoverPath) {
        this.mediaCoverPath = mediaCoverPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
