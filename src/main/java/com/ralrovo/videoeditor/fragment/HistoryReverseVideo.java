/*
 * A History page whose inherited directory field is Storage's DIRECTORY_REVERSE path.
 */
package com.ralrovo.videoeditor.fragment;

import com.ralrovo.videoeditor.utils.Storage;

public class HistoryReverseVideo extends History {
    public HistoryReverseVideo() {
        directory = Storage.STORAGE_PATHS.DIRECTORY_REVERSE;
    }
}
