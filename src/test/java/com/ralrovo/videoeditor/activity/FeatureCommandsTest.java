/*
 * Runs each editing feature end to end under Robolectric, from FeatureActivity through a real
 * ffmpeg run to the result screen. open() registers the clip's duration and audio with the shadow
 * metadata retriever and media player, builds FeatureActivity, then fires the video view's
 * prepared callback by hand. execute() taps the action and takes the ExecutionActivity intent it
 * starts. startExecution() binds a real FFmpegProcessService and passes it the started service
 * intents. waitForEnd() polls the service while idling the main looper. The fields hold the latest
 * run, so a test can run several features in turn and check each output with TestClips.
 */
package com.ralrovo.videoeditor.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralrovo.videoeditor.R;
import com.ralrovo.videoeditor.StartApp;
import com.ralrovo.videoeditor.TestClips;
import com.ralrovo.videoeditor.service.FFmpegProcessService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import ffmpeg.aidl.FFmpegService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each feature as a user runs it: FeatureActivity opened as the media list opens it, its action
 * tapped, the ExecutionActivity it starts running the command in FFmpegProcessService with
 * Debian's ffmpeg on a tiny real clip, then the output file and the result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureCommandsTest {

    /**
     * JUnit gives every test a fresh folder for clips and outputs and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These four fields are overwritten by each open or execute call, so assertions always read
     * the most recent run.
     */
    private FeatureActivity feature;
    private ExecutionActivity execution;
    /**
     * The service's own binder, kept so waitForEnd can poll isEncoding directly in the same
     * process.
     */
    private FFmpegService service;
    /**
     * Taken from the key_output_path extra that FeatureActivity puts on the ExecutionActivity
     * intent.
     */
    private String outputPath;

    private File clip(boolean withAudio) {
        // The two variants get different names, so one test can make both in the same root without
        // overwriting.
        return TestClips.makeClip(tmp.getRoot(), withAudio ? "clip.mp4" : "silent.mp4", 4, withAudio);
    }

    /** FeatureActivity with the extras VideoFragment gives; the device's metadata and player report the clip. */
    private FeatureActivity open(int featureType, File clip, boolean playable) throws Exception {
        shadowOf(app).grantPermissions(BaseActivity.STORAGE_PERMISSIONS);
        String path = clip.getAbsolutePath();
        // Unplayable files report 0 ms and register nothing, so the screen finds no metadata for
        // them; a clip measured at 4.0 s would give 4000.
        int ms = playable ? (int) (TestClips.durationSeconds(clip) * 1000) : 0;
        if (playable) {
            // Robolectric cannot read real media, so the duration is registered against the path
            // for FeatureActivity's retriever.
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
            // The audio flag is set only when the probe lists an audio stream, so a silent clip
            // leaves it unset.
            if (TestClips.probe(clip, "stream=codec_type").contains("audio")) {
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
            }
        }
        // These extras match what the media list sends; setup() runs create, start and resume.
        feature = Robolectric.buildActivity(FeatureActivity.class, new Intent(app, FeatureActivity.class)
                .putExtra("key_feature_type", featureType).putExtra("key_title", "Feature")
                .putExtra("key_file_path", path).putExtra("key_is_media_type_video", true)).setup().get();
        // The shadow VideoView does not prepare by itself, so a MediaPlayer is prepared on the
        // registered source and handed to the view's listener, which lets the screen take the
        // duration and lay out its range bar.
        if (playable) {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(path);
            player.prepare();
            shadowOf((VideoView) feature.findViewById(R.id.videoView)).getOnPreparedListener().onPrepared(player);
        }
        // Runs anything the prepared callback posted before the test starts tapping.
        idle();
        return feature;
    }

    /** Taps the feature's action and runs the ExecutionActivity it starts until the job ends. */
    private ExecutionActivity execute() throws Exception {
        feature.findViewById(R.id.bottom_area).performClick();
        // The feature waits for a result, so its intent is queued as started-for-result and is
        // taken from that queue.
        Intent intent = shadowOf(feature).getNextStartedActivityForResult().intent;
        assertEquals(ExecutionActivity.class.getName(), intent.getComponent().getClassName());
        outputPath = intent.getStringExtra("key_output_path");
        startExecution(intent);
        waitForEnd();
        return execution;
    }

    /** Binds the real service for ExecutionActivity and hands it the start intents (with the Messenger). */
    private void startExecution(Intent intent) {
        // A real service instance is used because Robolectric does not create services for
        // bindService.
        FFmpegProcessService ffmpegService = Robolectric.buildService(FFmpegProcessService.class).create().get();
        service = (FFmpegService) ffmpegService.onBind(intent);
        // Registers the binder, so the activity's bindService connects to this same instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FFmpegProcessService.class), ffmpegService.onBind(intent));
        // Only create and start run here, so the service intents those steps send are delivered
        // before postCreate and resume.
        ActivityController<ExecutionActivity> controller =
                Robolectric.buildActivity(ExecutionActivity.class, intent).create().start();
        // Robolectric only records startService calls, so each queued intent is passed to
        // onStartCommand by hand until the queue is empty.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            ffmpegService.onStartCommand(started, 0, 1);
        }
        execution = controller.postCreate(null).resume().visible().get();
    }

    private void waitForEnd() throws Exception {
        // At most 1200 polls of 50 ms, about a minute; each poll idles the main looper so
        // callbacks posted from the ffmpeg thread run.
        for (int i = 0; i < 1200 && service.isEncoding(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertFalse("job still running", service.isEncoding());
        // One more idle delivers what was posted as the run ended, such as the result screen
        // update.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a setting row and picks the item from the list dialog it opens. */
    private void choose(int rowId, String item) {
        // The row click opens a list dialog; idling lets it show before it is read.
        feature.findViewById(rowId).performClick();
        idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Items are matched by their toString; if none matches, no click happens and the setting
        // stays as it was.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
            }
        }
        idle();
    }

    private void drag(View bar, float fromX, float toX) {
        // All three events share one timestamp. Down is at fromX, and move and up are at toX, all
        // at half the bar's height.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    action == MotionEvent.ACTION_DOWN ? fromX : toX, bar.getHeight() / 2f, 0));
        }
    }

    private List<String> texts() {
        return StartApp.texts(execution);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cutKeepsTheMiddleRangeThenShareAndCreateNew() throws Exception {
        open(2, clip(true), true);
        View bar = feature.findViewById(R.id.fragment_cutter).findViewById(R.id.range_seek_bar);
        // A width of zero would mean the range bar was never laid out, and the drags would then do
        // nothing.
        assertTrue(bar.getWidth() > 0);
        // The left thumb moves to a quarter and the right thumb back to three quarters, keeping
        // the middle half; that is why 2.0 s is expected within 0.5 s.
        drag(bar, 0, bar.getWidth() / 4f);
        drag(bar, bar.getWidth(), bar.getWidth() * 3 / 4f);
        execute();

        File out = new File(outputPath);
        assertEquals("Cut", out.getParentFile().getName());
        assertEquals(2.0, TestClips.durationSeconds(out), 0.5);
        assertTrue(TestClips.probe(out, "stream=codec_type").contains("video"));
        assertTrue(texts().toString(), texts().stream().anyMatch(s -> s.startsWith("Original: ")));
        assertTrue(texts().toString(), texts().stream().anyMatch(s -> s.startsWith("Cut: ")));

        // The action area opens the output in PlayerActivity.
        execution.findViewById(R.id.action_layout).performClick();
        Intent play = shadowOf(execution).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(outputPath, play.getStringExtra("key_file_path"));
        execution.findViewById(R.id.feat_share).performClick();
        // Share starts a chooser, and the real ACTION_SEND intent is wrapped in its EXTRA_INTENT.
        Intent share = shadowOf(execution).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());

        // Create new finishes ExecutionActivity with RESULT_OK and KEY_CREATE_NEW. Feeding that
        // result back makes FeatureActivity finish too.
        execution.findViewById(R.id.feat_create_new).performClick();
        assertTrue(execution.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(execution).getResultCode());
        Intent result = shadowOf(execution).getResultIntent();
        assertTrue(result.getBooleanExtra(ExecutionActivity.KEY_CREATE_NEW, false));
        shadowOf(feature).receiveResult(new Intent(feature, ExecutionActivity.class), Activity.RESULT_OK, result);
        assertTrue(feature.isFinishing());
    }

    @Test
    public void compressUsesTheChosenFrameSize() throws Exception {
        open(1, clip(true), true);
        // The default frame size is shown before any choice is made.
        assertEquals("640x360", text(feature, R.id.video_size_value));
        choose(R.id.setting_video_size, "128x96");
        assertEquals("128x96", text(feature, R.id.video_size_value));
        execute();

        File out = new File(outputPath);
        assertEquals("Compressed", out.getParentFile().getName());
        // The probe prints width and height on separate lines.
        assertEquals("128\n96", TestClips.probe(out, "stream=width,height"));
        assertTrue(texts().toString(), texts().stream().anyMatch(s -> s.startsWith("Before: ")));
        assertTrue(texts().toString(), texts().stream().anyMatch(s -> s.startsWith("After: ")));
    }

    @Test
    public void extractImagesAndAudioInTheChosenFormats() throws Exception {
        File clip = clip(true);
        open(3, clip, true);
        assertEquals("jpg", text(feature, R.id.format_value));
        choose(R.id.setting_image_format, "png");
        execute();
        // Frames go into their own folder inside Images, and the output path names a file in that
        // folder.
        File folder = new File(outputPath).getParentFile();
        assertEquals("Images", folder.getParentFile().getName());
        String[] frames = folder.list();
        // File.list gives no set order, so the names are sorted before the first frame is checked.
        Arrays.sort(frames);
        assertTrue(frames.length >= 3);
        // Numbering starts at 001, is padded to three digits and follows the chosen format.
        assertEquals("extract_picture001.png", frames[0]);
        assertTrue(texts().toString(), texts().contains(frames.length + " images extracted"));
        execution.findViewById(R.id.action_layout).performClick();
        assertEquals(3, shadowOf(execution).getNextStartedActivity().getIntExtra("key_select_history", 0));
        // Share sends the whole series of frames.
        execution.findViewById(R.id.feat_share).performClick();
        Intent share = shadowOf(execution).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(frames.length, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // The same clip is reused; choosing wav gives 16-bit little-endian PCM.
        open(4, clip, true);
        choose(R.id.setting_audio_format, "wav");
        execute();
        File audio = new File(outputPath);
        assertEquals("Audios", audio.getParentFile().getName());
        assertEquals("extract_audio.wav", audio.getName());
        assertEquals("audio", TestClips.probe(audio, "stream=codec_type"));
        assertEquals("pcm_s16le", TestClips.probe(audio, "stream=codec_name"));
        assertTrue(texts().toString(), texts().stream().anyMatch(s -> s.startsWith("Video: ")));
        assertTrue(texts().toString(), texts().stream().anyMatch(s -> s.startsWith("Audio: ")));
    }

    @Test
    public void fadeFastAndSlowChangeTheVideo() throws Exception {
        File clip = clip(true);
        double length = TestClips.durationSeconds(clip);
        // Each row holds the feature type, output folder, length factor and result text. Fade
        // keeps the length, fast halves it (4 s gives 2 s) and slow doubles it.
        Object[][] cases = {{5, "Faded", 1.0, "Fade applied"}, {6, "Fast", 0.5, "Fast motion applied"},
                {7, "Slow", 2.0, "Slow motion applied"}};
        for (Object[] c : cases) {
            open((Integer) c[0], clip, true);
            execute();
            File out = new File(outputPath);
            assertEquals(c[1], out.getParentFile().getName());
            // The file name is used as the failure message, so a failing case is easy to tell
            // apart.
            assertEquals(out.getName(), length * (Double) c[2], TestClips.durationSeconds(out), 0.5);
            // Both streams must survive each effect.
            assertEquals("video\naudio", TestClips.probe(out, "stream=codec_type"));
            assertTrue(texts().toString(), texts().contains(c[3]));
        }

        // A fade on the first half of the clip still fades that half out to black.
        open(5, clip, true);
        View bar = feature.findViewById(R.id.fragment_cutter).findViewById(R.id.range_seek_bar);
        // Only the right thumb moves, from the end to the middle, so the range is the first half
        // of the clip.
        drag(bar, bar.getWidth(), bar.getWidth() / 2f);
        execute();
        assertEquals(length / 2, TestClips.durationSeconds(new File(outputPath)), 0.5);
        // A dark last frame shows the fade-out is placed at the end of the shortened range and not
        // at the end of the clip.
        assertTrue(TestClips.lastFrameLuma(new File(outputPath)) < 60);
    }

    @Test
    public void splitWritesSegmentsOfTheChosenLength() throws Exception {
        open(8, clip(true), true);
        // The label is plural for the default 5 and singular after choosing 1.
        assertEquals("5 seconds", text(feature, R.id.duration_value));
        choose(R.id.setting_segment_duration, "1");
        assertEquals("1 second", text(feature, R.id.duration_value));
        execute();
        File folder = new File(outputPath).getParentFile();
        assertEquals("Split", folder.getParentFile().getName());
        // The count comes from the files on disk, and the result text must report that same
        // number.
        int count = folder.list().length;
        assertTrue(count >= 3);
        // Segment numbering starts at 000.
        assertTrue(new File(folder, "split_video000.mp4").isFile());
        assertTrue(texts().toString(), texts().contains("Split into " + count + " videos"));
    }

    @Test
    public void gifConvertAndRotate() throws Exception {
        File clip = clip(true);
        // Type 10 writes a GIF, 11 converts to mp4 with both streams kept, and 12 rotates.
        open(10, clip, true);
        execute();
        assertEquals("gif", TestClips.probe(new File(outputPath), "stream=codec_name"));
        assertEquals("GIF", new File(outputPath).getParentFile().getName());

        open(11, clip, true);
        execute();
        assertEquals("Convert", new File(outputPath).getParentFile().getName());
        assertTrue(new File(outputPath).getName().endsWith(".mp4"));
        assertEquals("video\naudio", TestClips.probe(new File(outputPath), "stream=codec_type"));

        open(12, clip, true);
        execute();
        assertEquals("Rotate", new File(outputPath).getParentFile().getName());
        // The rotated output is 120 wide and 160 high.
        assertEquals("120\n160", TestClips.probe(new File(outputPath), "stream=width,height"));
        // The action area is shown only on the success screen, in contrast to the cancelled run
        // below.
        assertTrue(execution.findViewById(R.id.action_layout).isShown());
    }

    @Test
    public void silentClipIsRefusedAndAFailedRunIsReported() throws Exception {
        // A clip without audio is refused before any action: the screen finishes and shows a
        // toast.
        open(4, clip(false), true);
        assertTrue(feature.isFinishing());
        assertEquals("This video has no audio", ShadowToast.getTextOfLatestToast());

        // Text bytes under an mp4 name; it is opened as unplayable, so no metadata is registered,
        // and only ffmpeg itself rejects it.
        File broken = tmp.newFile("broken.mp4");
        Files.write(broken.toPath(), "not a video".getBytes());
        open(11, broken, false);
        execute();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The dialog text carries ffmpeg's own error output after the fixed prefix.
        assertTrue(message, message.startsWith("Processing failed: ") && message.contains("Invalid data"));
        // Confirming the error dialog finishes the result screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(execution.isFinishing());
    }

    @Test
    public void progressReachesTheScreenAndUpCancelsTheRunAndDropsItsOutput() throws Exception {
        File clip = clip(true);
        File out = new File(tmp.getRoot(), "out.mp4");
        // A run of 20 s in real time, started with FeatureActivity's extras.
        String[] command = {"-y", "-re", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=15:duration=20",
                out.getAbsolutePath()};
        // FeatureActivity is skipped and its extras are given directly. The command reads a
        // generated test source at real-time speed, with -y allowing the output to be overwritten,
        // so the job runs long enough to cancel part way. An end of 20000 ms matches the source,
        // so the percentage is measured against 20 s.
        startExecution(new Intent(app, ExecutionActivity.class).putExtra("key_feature_type", 11)
                .putExtra("key_file_path", clip.getAbsolutePath())
                .putExtra("key_output_path", out.getAbsolutePath())
                .putExtra("key_start_ms", 0).putExtra("key_end_ms", 20000).putExtra("key_command", command));
        long start = System.currentTimeMillis();
        // Polls for up to about 15 s until the percentage leaves 0%.
        for (int i = 0; i < 300 && text(execution, R.id.progress_percent).equals("0%"); i++) {
            Thread.sleep(50);
            idle();
        }
        // Accepts 1% to 99% only, so the run has shown progress but has not finished.
        assertTrue(text(execution, R.id.progress_percent), text(execution, R.id.progress_percent).matches("[1-9]\\d?%"));
        assertTrue(service.isEncoding());

        // The partial output exists, so its removal after cancelling is meaningful.
        assertTrue(out.exists());
        // Up asks for confirmation instead of leaving at once.
        shadowOf(execution).clickMenuItem(android.R.id.home);
        assertFalse(execution.isFinishing());
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cancel encoding", shadowOf(ask).getTitle());
        // Confirming kills the run, and waitForEnd then waits for its end to be reported.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForEnd();
        // The whole run, including the cancel, must take well under the 20 s the full job would
        // need.
        assertTrue(System.currentTimeMillis() - start < 15000);
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
        assertFalse(execution.findViewById(R.id.action_layout).isShown());
        // The partial file is deleted once the run is cancelled.
        assertFalse(out.exists());
    }
}
