/*
 * A History page whose inherited directory field is Storage's DIRECTORY_SLOW path.
 */
package com.ralrovo.videoeditor.fragment;

import com.ralrovo.videoeditor.utils.Storage;

public class HistorySlowMotion extends History {
    public HistorySlowMotion() {
        directory = Storage.STORAGE_PATHS.DIRECTORY_SLOW;
    }
}
