/*
 * A History page whose inherited directory field is Storage's DIRECTORY_FAST path.
 */
package com.ralrovo.videoeditor.fragment;

import com.ralrovo.videoeditor.utils.Storage;

public class HistoryFastMotion extends History {
    public HistoryFastMotion() {
        directory = Storage.STORAGE_PATHS.DIRECTORY_FAST;
    }
}
