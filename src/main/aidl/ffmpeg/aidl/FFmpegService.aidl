package ffmpeg.aidl;

/**
 * What ExecutionActivity asks of FFmpegProcessService once bound.
 */
interface FFmpegService {
    boolean isEncoding();

    void startEncode(in List<String> cmd, String outputPath, String mimeType, int durationMs);

    void cancel();
}
