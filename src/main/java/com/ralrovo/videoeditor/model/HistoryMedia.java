package com.ralrovo.videoeditor.model;

import java.util.List;

/**
 * One entry of a history folder: a feature's output file, or a folder of outputs (extracted
 * images, split parts) with its children.
 */
public class HistoryMedia {
    private String name;
    private String path;
    /**
     * The feature folder the entry was listed from, e.g. "Cut", or the sub-directory tag of a
     * folder's child.
     */
    private String directory;
    private long length;
    private long timestamp;
    private int subFiles;
    private List<HistoryMedia> historyMedia;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getSubFiles() {
        return subFiles;
    }

    public void setSubFiles(int subFiles) {
        this.subFiles = subFiles;
    }

    public void setHistoryMedia(List<HistoryMedia> historyMedia) {
        this.historyMedia = historyMedia;
    }
}
