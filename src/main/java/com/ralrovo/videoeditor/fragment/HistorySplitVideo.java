/*
 * A History page whose inherited directory field is Storage's DIRECTORY_SPLIT path.
 */
package com.ralrovo.videoeditor.fragment;

import com.ralrovo.videoeditor.utils.Storage;

public class HistorySplitVideo extends History {
    public HistorySplitVideo() {
        directory = Storage.STORAGE_PATHS.DIRECTORY_SPLIT;
    }
}
