/*
 * A History page whose inherited directory field is Storage's DIRECTORY_AUDIO path.
 */
package com.ralrovo.videoeditor.fragment;

import com.ralrovo.videoeditor.utils.Storage;

public class HistoryExtractAudio extends History {
    public HistoryExtractAudio() {
        directory = Storage.STORAGE_PATHS.DIRECTORY_AUDIO;
    }
}
