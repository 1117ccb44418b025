package com.ralrovo.videoeditor.ffmpeg;

/**
 * Entry class to start building a command.
 */
public class FFmpegUtil {
    /**
     * Each call returns a fresh builder, so commands never share builder state.
     */
    public static CommandBuilder createCommand() {
        return new VideoCommandBuilder();
    }

}
