/*
 * A History page whose inherited directory field is Storage's DIRECTORY_IMAGES path.
 */
package com.ralrovo.videoeditor.fragment;

import com.ralrovo.videoeditor.utils.Storage;

public class HistoryExtractImages extends History {
    public HistoryExtractImages() {
        directory = Storage.STORAGE_PATHS.DIRECTORY_IMAGES;
    }
}
