package com.ralrovo.videoeditor.fragment;

/**
 * Grid of audio files: VideoFragment's page over the audio list, a tap playing the audio.
 */
public class AudioFragment extends VideoFragment {

    @Override
    protected boolean isVideo() {
        return false;
    }
}
