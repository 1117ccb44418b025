package com.ralrovo.videoeditor.ffmpeg;

import java.util.List;

/**
 * A Command, containing the arguments to start the FFmpeg binary.
 **/
public interface Command {
    /**
     * Values for FFmpeg codec options; "copy" passes streams through without re-encoding.
     */
    String ENCODING_LIBX264 = "libx264";
    String COPY_FLAG = "copy";
    /**
     * @return the command to give to FFmpeg
     */
    List<String> getArgumentsList();
    /**
     * @return the command to give to FFmpeg in an array format
     */
    String[] getArgumentsAsArray();

}
