/*
 * A History page whose inherited directory field is Storage's DIRECTORY_CONVERT path.
 */
package com.ralrovo.videoeditor.fragment;

import com.ralrovo.videoeditor.utils.Storage;

public class HistoryConverted extends History {
    public HistoryConverted() {
        directory = Storage.STORAGE_PATHS.DIRECTORY_CONVERT;
    }
}
