package com.github.hiteshsondhi88.libffmpeg.exceptions;

/**
 * Stand-in for the libffmpeg library's exception (the library's Android binaries cannot run
 * here; this replacement hands the work to Debian's ffmpeg): no ffmpeg executable on this machine.
 */
public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
