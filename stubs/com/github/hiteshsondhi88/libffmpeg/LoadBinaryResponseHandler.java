package com.github.hiteshsondhi88.libffmpeg;

/**
 * Stand-in for the libffmpeg library's load callback (the replacement hands the work to Debian's
 * ffmpeg, so loading only checks that the executable is there).
 */
public class LoadBinaryResponseHandler {

    public void onSuccess() {
    }

    public void onFailure() {
    }
}
