/*
 * A History page whose inherited directory field is Storage's DIRECTORY_ROTATE path.
 */
package com.ralrovo.videoeditor.fragment;

import com.ralrovo.videoeditor.utils.Storage;

public class HistoryRotate extends History {
    public HistoryRotate() {
        directory = Storage.STORAGE_PATHS.DIRECTORY_ROTATE;
    }
}
