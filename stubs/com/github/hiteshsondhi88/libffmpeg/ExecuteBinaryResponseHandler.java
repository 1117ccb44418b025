package com.github.hiteshsondhi88.libffmpeg;

/**
 * Stand-in for the libffmpeg library's run callbacks, handing the work to Debian's ffmpeg. All
 * calls arrive on the main thread: onStart, onProgress for each line ffmpeg writes to stderr,
 * then onSuccess or onFailure with the whole output, then onFinish.
 */
public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
