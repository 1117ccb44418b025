/*
 * A History page whose inherited directory field is Storage's DIRECTORY_CUT path.
 */
package com.ralrovo.videoeditor.fragment;

import com.ralrovo.videoeditor.utils.Storage;

public class HistoryCutVideo extends History {
    public HistoryCutVideo() {
        directory = Storage.STORAGE_PATHS.DIRECTORY_CUT;
    }
}
