/*
 * Names job message kinds and recovers one from an int by ordinal: 2 gives JOB_PROGRESS_MSG, and
 * out-of-range values such as 7 give UNKNOWN_MSG.
 */
package com.ralrovo.videoeditor.service;

public enum MessageId {
    JOB_START_MSG,
    JOB_TYPE,
    JOB_PROGRESS_MSG,
    JOB_SUCCEDED_MSG,
    JOB_FAILED_MSG,
    FFMPEG_UNSUPPORTED_MSG,
    UNKNOWN_MSG;

    public static MessageId fromInt(int ordinal) {
        for (MessageId id : values()) {
            if (id.ordinal() == ordinal) {
                return id;
            }
        }
        return UNKNOWN_MSG;
    }
}
