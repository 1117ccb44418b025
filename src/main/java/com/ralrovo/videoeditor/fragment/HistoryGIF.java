/*
 * A History page whose inherited directory field is Storage's DIRECTORY_GIF path.
 */
package com.ralrovo.videoeditor.fragment;

import com.ralrovo.videoeditor.utils.Storage;

public class HistoryGIF extends History {
    public HistoryGIF() {
        directory = Storage.STORAGE_PATHS.DIRECTORY_GIF;
    }
}
