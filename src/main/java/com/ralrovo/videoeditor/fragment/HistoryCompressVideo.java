/*
 * A History page whose inherited directory field is Storage's DIRECTORY_COMPRESSED path.
 */
package com.ralrovo.videoeditor.fragment;

import com.ralrovo.videoeditor.utils.Storage;

public class HistoryCompressVideo extends History {
    public HistoryCompressVideo() {
        directory = Storage.STORAGE_PATHS.DIRECTORY_COMPRESSED;
    }
}
