/*
 * Collects ffmpeg options through chained CommandBuilder calls and turns them into an argument
 * list. Trim options go into their own list, which each trim call replaces. Every other option is
 * added to flags in call order. Input and output are single fields, so a later call overwrites an
 * earlier one. build joins trim, -i input, flags and output into a new list wrapped in
 * VideoCommand, and the builder can still be used afterwards.
 */
package com.ralrovo.videoeditor.ffmpeg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Builds ffmpeg's arguments (without the program name). The trim comes before the input, so it
 * selects the part of the input that is read; the other options follow the input in call order
 * and the output path always comes last.
 */
public class VideoCommandBuilder implements CommandBuilder {

    /**
     * Holds at most one -ss/-t pair, because trimForDuration clears it first.
     */
    private final List<String> trim = new ArrayList<>();
    /**
     * Options placed after the input, in call order; nothing removes an option once it is added.
     */
    private final List<String> flags = new ArrayList<>();
    private String inputPath;
    private String outputPath;

    /**
     * Values of rotate_options, by index: 90° clockwise, 90° counter-clockwise, 180°.
     */
    private static final String[] ROTATE_FILTERS = {"transpose=1", "transpose=2", "transpose=1,transpose=1"};

    /**
     * Adds each argument as its own list entry, so add("-s", "1280x720") adds two entries.
     */
    private CommandBuilder add(String... args) {
        flags.addAll(Arrays.asList(args));
        return this;
    }

    @Override
    public CommandBuilder inputPath(String path) {
        inputPath = path;
        return this;
    }

    @Override
    public CommandBuilder outputPath(String path) {
        outputPath = path;
        return this;
    }

    @Override
    public CommandBuilder resolution(String value) {
        return add("-s", value);
    }

    @Override
    public CommandBuilder resolution(int width, int height) {
        // resolution(1280, 720) adds -s 1280x720.
        return add("-s", width + "x" + height);
    }

    @Override
    public CommandBuilder videoFormat(String format) {
        return add("-c:v", format);
    }

    @Override
    public CommandBuilder audioFormat(String format) {
        return add("-c:a", format);
    }

    @Override
    public CommandBuilder format(String format) {
        return add("-f", format);
    }

    @Override
    public CommandBuilder copyVideoCodec() {
        return add("-c:v", Command.COPY_FLAG);
    }

    @Override
    public CommandBuilder copyAudioCodec() {
        return add("-c:a", Command.COPY_FLAG);
    }

    @Override
    public CommandBuilder setCRF(String value) {
        return add("-crf", value);
    }

    @Override
    public CommandBuilder experimentalFlag() {
        return add("-strict", "experimental");
    }

    @Override
    public CommandBuilder fastTune() {
        return add("-preset", "ultrafast");
    }

    @Override
    public CommandBuilder preset(String setPreset) {
        return add("-preset", setPreset);
    }

    @Override
    public CommandBuilder limitVideoBitrate(String value) {
        return add("-b:v", value);
    }

    @Override
    public CommandBuilder limitAudioBitrate(String value) {
        return add("-b:a", value);
    }

    @Override
    public CommandBuilder limitFrameRate(String value) {
        return add("-r", value);
    }

    /**
     * Callers pass the codec of the output video stream ("libx264").
     */
    @Override
    public CommandBuilder limitVideoStream(String value) {
        return add("-c:v", value);
    }

    /**
     * Callers pass the codec of the output audio stream ("copy").
     */
    @Override
    public CommandBuilder limitAudioStream(String value) {
        return add("-c:a", value);
    }

    @Override
    public CommandBuilder limitAudioChannel(String value) {
        return add("-ac", value);
    }

    @Override
    public CommandBuilder limitAudioFrequency(String value) {
        return add("-ar", value);
    }

    @Override
    public CommandBuilder withoutVideo() {
        return add("-vn");
    }

    @Override
    public CommandBuilder withoutAudio() {
        return add("-an");
    }

    @Override
    public CommandBuilder copyVideoAudioBitStream() {
        // -c without a stream specifier sets the codec for every stream at once.
        return add("-c", Command.COPY_FLAG);
    }

    /**
     * quadrant is the stored index into rotate_options.
     */
    @Override
    public CommandBuilder videoRotate(String quadrant) {
        // quadrant must parse as 0, 1 or 2; "2" picks transpose=1,transpose=1, which is two
        // clockwise turns. Text that is not a number throws NumberFormatException, and any other
        // number throws ArrayIndexOutOfBoundsException, both before anything is added.
        return add("-vf", ROTATE_FILTERS[Integer.parseInt(quadrant)]);
    }

    @Override
    public CommandBuilder customCommand(String custom) {
        // The text is trimmed and split on runs of whitespace, so " -an  -y " adds -an and -y as
        // two arguments; a value containing spaces becomes several arguments.
        return add(custom.trim().split("\\s+"));
    }

    @Override
    public CommandBuilder videoFade(String value) {
        return add("-vf", value);
    }

    @Override
    public CommandBuilder filterPTSnAUDIO(String setPTSValue, String atempoValue) {
        // ("0.5", "2.0") gives setpts=0.5*PTS for video and atempo=2.0 for audio.
        return add("-filter:v", "setpts=" + setPTSValue + "*PTS", "-filter:a", "atempo=" + atempoValue);
    }

    @Override
    public CommandBuilder overwriteOutput() {
        return add("-y");
    }

    @Override
    public CommandBuilder segmentVideo(String value) {
        return add("-segment_time", value);
    }

    @Override
    public CommandBuilder trimForDuration(int ss, int t) {
        // Clearing first means the last trim wins: trimForDuration(10, 5) followed by
        // trimForDuration(20, 3) leaves -ss 20 -t 3, both in seconds.
        trim.clear();
        Collections.addAll(trim, "-ss", String.valueOf(ss), "-t", String.valueOf(t));
        return this;
    }

    @Override
    public CommandBuilder crop(int width, int height, int x, int y) {
        // crop(640, 480, 0, 0) adds -filter:v crop=640:480:0:0, a 640x480 area taken from the
        // top-left corner.
        return add("-filter:v", "crop=" + width + ":" + height + ":" + x + ":" + y);
    }

    @Override
    public CommandBuilder fastAVSpeedBy(int scale) {
        // fastAVSpeedBy(2) gives setpts=PTS/2 and atempo=2, so video and audio both play twice as
        // fast and stay in step.
        return add("-filter:v", "setpts=PTS/" + scale, "-filter:a", "atempo=" + scale);
    }

    @Override
    public Command build() {
        // Building a new list means later calls on the builder do not change a Command that is
        // already built.
        final List<String> arguments = new ArrayList<>(trim);
        // A null input or output is left out without an error. Example: trimForDuration(10, 5),
        // inputPath("/in.mp4"), overwriteOutput() and outputPath("/out.mp4") build -ss 10 -t 5 -i
        // /in.mp4 -y /out.mp4.
        if (inputPath != null) {
            arguments.add("-i");
            arguments.add(inputPath);
        }
        arguments.addAll(flags);
        if (outputPath != null) {
            arguments.add(outputPath);
        }
        return new VideoCommand(arguments);
    }

    /**
     * The built arguments; both views are copies.
     */
    private static class VideoCommand implements Command {
        private final List<String> arguments;

        /**
         * Keeps the list that build has just made, which nothing else refers to.
         */
        VideoCommand(List<String> arguments) {
            this.arguments = arguments;
        }

        @Override
        public List<String> getArgumentsList() {
            return new ArrayList<>(arguments);
        }

        @Override
        public String[] getArgumentsAsArray() {
            return arguments.toArray(new String[0]);
        }
    }
}
