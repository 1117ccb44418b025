/*
 * A History page whose inherited directory field is Storage's DIRECTORY_FADED path.
 */
package com.ralrovo.videoeditor.fragment;

import com.ralrovo.videoeditor.utils.Storage;

public class HistoryFadeInFadeOut extends History {
    public HistoryFadeInFadeOut() {
        directory = Storage.STORAGE_PATHS.DIRECTORY_FADED;
    }
}
