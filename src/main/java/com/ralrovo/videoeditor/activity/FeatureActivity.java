/*
 * Plays the chosen video with a seek bar, a looping range selector and settings for one editing
 * feature, then turns the chosen range and the saved preferences into an FFmpeg command for that
 * feature. onCreate reads the feature type and file path from the intent, probes the file for an
 * audio track, builds the views and fragments, and starts playback. The player's prepared callback
 * sizes the range controls in whole seconds. Tapping the bottom area reads the range from the
 * cutter fragment and calls the execute method for the feature type. That method picks an output
 * path that does not exist yet, stores it in outputPath and returns the built command, which
 * onClick passes to ExecutionActivity together with the range and both paths. One static Handler
 * drives the progress updates, the controller hiding and the range loop, and onDestroy empties it.
 */
package com.ralrovo.videoeditor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ralrovo.videoeditor.R;
import com.ralrovo.videoeditor.ffmpeg.Command;
import com.ralrovo.videoeditor.ffmpeg.CommandBuilder;
import com.ralrovo.videoeditor.ffmpeg.FFmpegUtil;
import com.ralrovo.videoeditor.fragment.SettingCommon;
import com.ralrovo.videoeditor.fragment.SettingCompressVideo;
import com.ralrovo.videoeditor.fragment.SettingCutVideo;
import com.ralrovo.videoeditor.fragment.SettingExtractAudio;
import com.ralrovo.videoeditor.fragment.SettingExtractImages;
import com.ralrovo.videoeditor.fragment.SettingFadeInFadeOut;
import com.ralrovo.videoeditor.fragment.SettingFastMotion;
import com.ralrovo.videoeditor.fragment.SettingSlowMotion;
import com.ralrovo.videoeditor.fragment.SettingSplitVideo;
import com.ralrovo.videoeditor.utils.Constants;
import com.ralrovo.videoeditor.utils.Constants.FeatureIndex;
import com.ralrovo.videoeditor.utils.FileUtils;
import com.ralrovo.videoeditor.utils.Storage;

import java.io.File;
import java.lang.ref.WeakReference;

import org.apache.commons.io.FilenameUtils;

/**
 * Registered as the player's completion listener, the seek bar listener and the bottom area's
 * click listener; the play button has its own anonymous listener.
 */
public class FeatureActivity extends BaseActivity implements
        MediaPlayer.OnCompletionListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener{

    /**
     * Static, so one Handler is shared by every instance of this screen and by the static
     * RangeLoopTask, and one instance's onDestroy also clears posts made by another.
     */
    private static final Handler mHandler = new Handler();
    private static final String TAG = "Feature Command";
    private VideoView videoView;
    /**
     * Clip length in whole seconds, set in onPrepared by integer division (95,400 ms gives 95); it
     * is 0 until the player is prepared.
     */
    private int duration;
    /**
     * Playback position in milliseconds, saved by onPause and restored by onResume; it is 0 on the
     * first resume.
     */
    private int stopPosition;
    private String mediaPath;
    private SettingCommon settingCommon;
    private SettingCutVideo settingCutVideo;
    private SharedPreferences sharedPreferences;
    /**
     * Feature selector from the key_feature_type extra, defaulting to 0, which falls to the
     * default branch of both switches.
     */
    private int feature_type;
    private Storage storage;
    /**
     * Written by whichever execute method onClick calls and read right after it for
     * key_output_path, so the command must be built before the intent.
     */
    private String outputPath;
    /**
     * Result of the metadata probe in onCreate; false when the probe fails.
     */
    private boolean hasAudio;

    // pause button
    private ImageView recording_pause;
    private SeekBar songProgressBar;
    private TextView songCurrentDurationLabel;
    private TextView songTotalDurationLabel;
    /**
     * Player handed over in onPrepared and null until then, so the progress task and seek handling
     * depend on preparation having happened.
     */
    private MediaPlayer mp;
    private FileUtils utils;
    private FrameLayout player_controller;

    /**
     * Both helpers exist before onCreate; storage is first used by the execute methods when the
     * bottom area is clicked.
     */
    public FeatureActivity() {
        storage = new Storage(this);
        utils = new FileUtils();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        feature_type = getIntent().getIntExtra("key_feature_type", 0);
        setContentView(R.layout.activity_feature);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The path is probed for audio before initViews, which shows the no-audio icon and passes
        // hasAudio to the settings.
        mediaPath = getIntent().getStringExtra("key_file_path");
        hasAudio = isVideoHaveAudioTrack(mediaPath);
        System.out.println("cc hasAudio: "+ hasAudio);
        setTitle(getIntent().getStringExtra("key_title"));

        initViews();
        // playVideo needs the views bound in initViews, and its prepared callback uses
        // settingCommon and settingCutVideo, which are set there.
        playVideo();

        ads_bannerHeader((LinearLayout) findViewById(R.id.adsbanner));
    }

    /**
     * Hides the controller 3 s after it becomes visible and then calls itself; that second call
     * finds the controller INVISIBLE and posts nothing more, so each visible period ends in one
     * hide.
     */
    private void disableController() {
        if(player_controller.getVisibility() == View.VISIBLE) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    player_controller.setVisibility(View.INVISIBLE);
                    disableController();
                }
            }, 3000);
        }
    }

    /**
     * Binds the player controls, puts the cutter timeline in its container for every feature type,
     * then picks the action label and the settings fragment by feature type. settingCommon is
     * looked up from the layout and may be null, so every use of it is guarded.
     */
    private void initViews() {
        findViewById(R.id.img_no_audio).setVisibility(hasAudio ? View.GONE : View.VISIBLE);
        songCurrentDurationLabel = (TextView)findViewById(R.id.recording_player_start);
        songTotalDurationLabel = (TextView)findViewById(R.id.recording_player_end);
        videoView = (VideoView) findViewById(R.id.videoView);
        recording_pause = (ImageView) findViewById(R.id.recording_player_play);
        recording_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playPauseVideo();
            }
        });
        player_controller = (FrameLayout) findViewById(R.id.player_controller);
        songProgressBar = (SeekBar) findViewById(R.id.recording_player_seek);
        songProgressBar.setOnSeekBarChangeListener(this);
        TextView featureAction = (TextView) findViewById(R.id.feat_action);

        settingCommon = (SettingCommon) getSupportFragmentManager().findFragmentById(R.id.common_settings);
        // Created for every feature and given the source path, so getRangeMinValue and
        // getRangeMaxValue have a fragment to read whatever the feature type.
        settingCutVideo = new SettingCutVideo();

        Bundle args = new Bundle();
        args.putString("video_path", mediaPath);
        settingCutVideo.setArguments(args);
        replaceCutFragment(settingCutVideo);
        // Any other feature type, including the default 0 and the GIF, CONVERTED and ROTATED ones
        // handled in onClick, gets the "done" label and no settings fragment.
        switch (feature_type) {
            case FeatureIndex.COMPRESSED:
                featureAction.setText(getString(R.string.feat_action_compress));
                replaceFragment(new SettingCompressVideo());
                if (settingCommon != null) {
                    // Compress, cut and fade pass hasAudio to featureDisableAudio; every other
                    // branch passes false.
                    settingCommon.featureDisableAudio(hasAudio);
                    settingCommon.featureVideoCutter(false);
                }
                break;
            case FeatureIndex.CUTTER:
                featureAction.setText(getString(R.string.feat_action_cut));
                if (settingCommon != null) {
                    settingCommon.featureDisableAudio(hasAudio);
                    settingCommon.featureVideoCutter(false);
                }
                break;
            case FeatureIndex.IMAGES:
                featureAction.setText(getString(R.string.feat_action_extract));
                replaceFragment(new SettingExtractImages());
                if (settingCommon != null) {
                    settingCommon.featureDisableAudio(false);
                    settingCommon.featureVideoCutter(false);
                }
                break;
            case FeatureIndex.AUDIOS:
                featureAction.setText(getString(R.string.feat_action_convert));
                replaceFragment(new SettingExtractAudio());
                if (settingCommon != null) {
                    settingCommon.featureDisableAudio(false);
                    settingCommon.featureVideoCutter(false);
                }
                // finish() only schedules the close; onCreate still goes on into playVideo and the
                // banner before the screen goes away.
                if(!hasAudio) {
                    Toast.makeText(this, getString(R.string.no_audio), Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            case FeatureIndex.FADED:
                featureAction.setText(getString(R.string.feat_action_done));
                replaceFragment(new SettingFadeInFadeOut());
                if (settingCommon != null) {
                    settingCommon.featureDisableAudio(hasAudio);
                    settingCommon.featureVideoCutter(false);
                }
                break;
            case FeatureIndex.FAST:
                featureAction.setText(getString(R.string.feat_action_done));
                replaceFragment(new SettingFastMotion());
                if (settingCommon != null) {
                    settingCommon.featureDisableAudio(false);
                    settingCommon.featureVideoCutter(false);
                }
                break;
            case FeatureIndex.SLOW:
                featureAction.setText(getString(R.string.feat_action_done));
                replaceFragment(new SettingSlowMotion());
                if (settingCommon != null) {
                    settingCommon.featureDisableAudio(false);
                    settingCommon.featureVideoCutter(false);
                }
                break;
            case FeatureIndex.SPLIT:
                featureAction.setText(getString(R.string.feat_action_split));
                replaceFragment(new SettingSplitVideo());
                if (settingCommon != null) {
                    settingCommon.featureDisableAudio(false);
                    settingCommon.featureVideoCutter(false);
                }
                break;
            default:
                featureAction.setText(getString(R.string.feat_action_done));
                if (settingCommon != null) {
                    settingCommon.featureDisableAudio(false);
                    settingCommon.featureVideoCutter(false);
                }
                break;
        }
        // Only the bottom area starts command building; onClick ignores other view ids.
        findViewById(R.id.bottom_area).setOnClickListener(this);
    }

    /**
     * replaceFragment fills the feature settings container and replaceCutFragment fills the
     * timeline container, so each container holds one fragment. commit() is asynchronous, so the
     * fragment is not attached yet when either method returns.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }

    private void replaceCutFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_cutter, fragment);
        fragmentTransaction.commit();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The position is read before pausing so that onResume can seek back to it.
        stopPosition = videoView.getCurrentPosition();
        videoView.pause();
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first start, where it seeks to 0 and starts the view right after
        // playVideo did.
        videoView.seekTo(stopPosition);
        videoView.start();

    }


    /**
     * Loops playback inside the selected range: once a second it checks the position, jumps back
     * to the range start when the end is reached, then posts a fresh copy of itself. It holds the
     * activity weakly, so a pending task does not by itself keep the screen in memory.
     */
    private static class RangeLoopTask implements Runnable {
        private WeakReference<FeatureActivity> activityRef;

        private RangeLoopTask(FeatureActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            VideoView videoView = activityRef.get().videoView;
            // The current position in milliseconds is compared with the cutter's maximum; with a
            // range of 10000 to 20000, a position of 20150 seeks back to 10000.
            if (videoView.getCurrentPosition() >= activityRef.get().getRangeMaxValue()) {
                videoView.seekTo(activityRef.get().getRangeMinValue());
            }
            // Each run schedules one successor, so a chain does not end on its own; it stops only
            // when the handler's callbacks are removed.
            mHandler.postDelayed(new RangeLoopTask(activityRef.get()), 1000);
        }
    }

    /**
     * Starts playback of mediaPath and defers everything that needs the duration to the prepared
     * callback.
     */
    private void playVideo() {
        videoView.setVideoURI(Uri.fromFile(new File(mediaPath)));
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

                // Keeps the MediaPlayer so that play/pause, seeking and the progress task can use
                // it directly rather than going through the VideoView.
                mp = mediaPlayer;

                mp.setOnCompletionListener(FeatureActivity.this);


                player_controller.setVisibility(View.VISIBLE);
                updatePlayer();
                // Whole seconds: the range bar and the timeline are sized in seconds, and their
                // listeners multiply by 1000 before seeking.
                duration = mediaPlayer.getDuration() / 1000;
                // Looping keeps the whole clip replaying; RangeLoopTask narrows the loop to the
                // selected range.
                mediaPlayer.setLooping(true);
                if (settingCommon != null) {
                    settingCommon.initRangeBar(duration, new SettingCommon.OnRangeChangeListener() {
                        @Override
                        public void valueChanged(Number minValue, Number maxValue) {
                            // Each range change seeks to the new start and starts another
                            // RangeLoopTask chain, while earlier chains keep running alongside it.
                            videoView.seekTo(minValue.intValue() * 1000);
                            mHandler.postDelayed(new RangeLoopTask(FeatureActivity.this), 1000);
                        }
                    });
                    // Runs only when settingCommon is present, even though it configures
                    // settingCutVideo.
                    settingCutVideo.initVideoTimeline(duration, new SettingCutVideo.OnRangeChangeListener() {
                        @Override
                        public void valueChanged(int minValue, int maxValue) {
                            videoView.seekTo(minValue * 1000);
                            mHandler.postDelayed(new RangeLoopTask(FeatureActivity.this), 1000);
                        }
                    });
                }
            }
        });


    }

    /**
     * Builds the command for the current feature from the cutter range, then starts
     * ExecutionActivity for a result; the execute method runs first because it sets outputPath,
     * which the intent carries.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_area) {
            // These values go to the execute methods and to the intent as milliseconds
            // (key_start_ms, key_end_ms).
            final int rangeMinValue = getRangeMinValue();
            final int rangeMaxValue = getRangeMaxValue();
            Command command;
            switch (feature_type) {
                case FeatureIndex.COMPRESSED:
                    command = executeCompressCommand(rangeMinValue, rangeMaxValue);
                     break;
                case FeatureIndex.CUTTER:
                    int len = rangeMaxValue - rangeMinValue;
                    System.out.println("FeatureActivity.onClick "+len+" "+ duration);
                    // Refuses when the span equals the whole clip: with duration 95, a range of 0
                    // to 95000 gives len 95000 and shows the toast without building a command.
                    if(len == duration*1000){
                        Toast.makeText(this, "No action performed so can't able to edit", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    command = executeCutVideoCommand(rangeMinValue, rangeMaxValue);
                    break;
                case FeatureIndex.IMAGES:
                    command = executeExtractImages(rangeMinValue, rangeMaxValue);
                    break;
                case FeatureIndex.AUDIOS:
                    command = executeExtractAudio(rangeMinValue, rangeMaxValue);
                    break;
                case FeatureIndex.FADED:
                    command = executeFadeInFadeOutCommand(rangeMinValue, rangeMaxValue);
                    break;
                case FeatureIndex.FAST:
                    command = executeFastMotionCommand(rangeMinValue, rangeMaxValue);
                    break;
                case FeatureIndex.SLOW:
                    command = executeSlowMotionCommand(rangeMinValue, rangeMaxValue);
                    break;
                case FeatureIndex.SPLIT:
                    command = executeSplitCommand(rangeMinValue, rangeMaxValue);
                    break;
                case FeatureIndex.GIF:
                    command = executeConvertGIFCommand(rangeMinValue, rangeMaxValue);
                    break;
                case FeatureIndex.CONVERTED:
                    command = executeConvertCommand(rangeMinValue, rangeMaxValue);
                    break;
                case FeatureIndex.ROTATED:
                    command = executeRotateCommand(rangeMinValue, rangeMaxValue);
                    break;
                // GIF, CONVERTED and ROTATED have no settings fragment but still build their own
                // commands above; any unknown type is cut.
                default:
                    command = executeCutVideoCommand(rangeMinValue, rangeMaxValue);
                    break;
            }

            final Bundle bundle = new Bundle();
            // The argument array goes into a separate Bundle that is merged with putExtras, so
            // ExecutionActivity finds it under key_command next to the other extras.
            bundle.putStringArray("key_command", command.getArgumentsAsArray());
            final Intent intent = new Intent(this, ExecutionActivity.class)
                    .putExtra("key_feature_type", feature_type)
                    .putExtra("key_title", getTitle())
                    .putExtra("key_start_ms", rangeMinValue)
                    .putExtra("key_end_ms", rangeMaxValue)
                    .putExtra("key_file_path", mediaPath)
                    .putExtra("key_output_path", outputPath)
                    .putExtras(bundle);
            // KEY_OUTPUT_SUCCESS is also the request code that onActivityResult checks.
            startActivityForResult(intent, Constants.KEY_OUTPUT_SUCCESS);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A success without data is passed back as success before this screen closes.
        if (requestCode == Constants.KEY_OUTPUT_SUCCESS && resultCode == RESULT_OK) {
            if (data == null) {
                setResult(RESULT_OK);
            }
            // onBackPressed closes this screen and returns to its caller with the result set
            // above, if any.
            onBackPressed();
        }
    }

    /**
     * Asks MediaMetadataRetriever whether the file has an audio track, and only the exact value
     * "yes" counts. Any exception, including a null metadata value reaching equals, yields false.
     */
    private boolean isVideoHaveAudioTrack(String filePath) {
        try {
            final MediaMetadataRetriever metaDataSrc = new MediaMetadataRetriever();
            metaDataSrc.setDataSource(filePath);
            final String hasAudio = metaDataSrc.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            metaDataSrc.release();
            return hasAudio.equals("yes");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Updates the time labels and the seek bar every 100 milliseconds
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        // The task reposts itself only at the end of the try block, so any exception (mp still
        // null, for example) prints a stack trace and ends the chain until updateProgressBar posts
        // it again.
        public void run() {
            try {
                long totalDuration = mp.getDuration();
                long currentDuration = mp.getCurrentPosition();

                // Displaying Total Duration time
                songTotalDurationLabel.setText(utils.milliSecondsToTimer(totalDuration));
                // Displaying time completed playing
                songCurrentDurationLabel.setText(utils.milliSecondsToTimer(currentDuration));

                // Updating progress bar
                int progress = (int)(utils.getProgressPercentage(currentDuration, totalDuration));
                // The seek bar's max is 100, set in updatePlayer, which is the scale the
                // percentage is cast into.
                songProgressBar.setProgress(progress);

                // Running this again after 100 milliseconds
                mHandler.postDelayed(this, 100);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    };


    /**
     * Stops the progress task so that it does not move the thumb while the user drags it.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * When user stops moving the progress handler
     * */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The task is removed before repositioning and reposted afterwards; mp must already be
        // prepared here.
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mp.getDuration();
        // Converts the thumb's progress on the 0 to 100 scale into a position within totalDuration
        // for seekTo.
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain position
        mp.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }

    /**
     * Resets the player controls when playback completes
     * */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stops the updates and shows the end state: end time, full bar and the play icon.
        mHandler.removeCallbacks(mUpdateTimeTask);
        songCurrentDurationLabel.setText(utils.milliSecondsToTimer(mp.getDuration()));
        songProgressBar.setProgress(songProgressBar.getMax());
        recording_pause.setSelected(false);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Toggles the player and the button's selected state, which marks playing. Before onPrepared
     * mp is null, so only the progress task is posted.
     */
    private void playPauseVideo() {

        if(mp != null && mp.isPlaying()){
            if(mp!=null){
                mp.pause();
                // Changing button image to play button
                recording_pause.setSelected(false);
            }
        }else{
            if(mp != null){
                // Resume song
                mp.start();
                // Changing button image to pause button
                recording_pause.setSelected(true);
            }
        }
        // Posts the progress task after either branch, so the labels follow a resumed player.
        updateProgressBar();
    }

    /**
     * Formats seconds as zero-padded HH:MM:SS: 3725 gives 1 hour with 125 left, then 2 minutes and
     * 5 seconds, so "01:02:05". Hours above 99 print with more digits.
     */
    private String getTime(int sec) {
        int hours = sec / 3600;
        sec %= 3600;
        int minutes = sec / 60;
        sec %= 60;
        String result = "" + String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", sec);
        return result;
    }

    /**
     * Falls back to 0 only when called before initViews has created settingCutVideo;
     * getRangeMaxValue below does the same.
     */
    private int getRangeMinValue() {
        if (settingCutVideo != null) {
            return settingCutVideo.getRangeMinValue();
        }
        return 0;
    }

    private int getRangeMaxValue() {
        if (settingCutVideo != null) {
            return settingCutVideo.getRangeMaxValue();
        }
        return 0;
    }

    /**
     * Marks the button as playing, resets the bar to a 0 to 100 scale and starts the progress
     * task; onPrepared calls it once per preparation.
     */
    private void updatePlayer() {
        recording_pause.setSelected(true);
        songProgressBar.setProgress(0);
        songProgressBar.setMax(100);
        // Updating progress bar
        updateProgressBar();
    }

    /**
     * Each call adds another pending post of the same Runnable, and removeCallbacks clears all of
     * them.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also clears the RangeLoopTask chains and the progress updates, which onPause does not
        // remove.
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Read each time a command is built, so the latest preference applies; the key comes from a
     * string resource and the default is false.
     */
    private boolean isDisableAudio() {
        return sharedPreferences.getBoolean(getString(R.string.preference_disable_audio), false);
    }


    /**
     * Picks a free name in the Cut directory, trims the source by whole seconds, and either
     * re-encodes short ranges or copies longer ones, dropping audio when the preference is set.
     */
    private Command executeCutVideoCommand(int startMs, int endMs) {
        File moviesDir = storage.getStorageDirectory("Cut");
        String filePrefix = "cut_video";
        String fileExtn = "." + FilenameUtils.getExtension(mediaPath);
        File dest = new File(moviesDir, filePrefix + fileExtn);
        int fileNo = 0;
        // For an .mp4 source the names tried are cut_video.mp4, then cut_video1.mp4,
        // cut_video2.mp4 and so on until one does not exist; each execute method numbers its
        // output the same way.
        while (dest.exists()) {
            fileNo++;
            dest = new File(moviesDir, filePrefix + fileNo + fileExtn);
        }

        Log.d(TAG, "startTrim: src: " + mediaPath);
        Log.d(TAG, "startTrim: dest: " + dest.getAbsolutePath());
        Log.d(TAG, "startTrim: startMs: " + startMs);
        Log.d(TAG, "startTrim: endMs: " + endMs);
        outputPath = dest.getAbsolutePath();
        // Start and length are cut to whole seconds: startMs 12500 and endMs 20000 give start 12
        // and length 7.
        CommandBuilder command = FFmpegUtil.createCommand().overwriteOutput()
                .inputPath(mediaPath)
                .trimForDuration(startMs / 1000, (endMs - startMs) / 1000);
        // This local is in milliseconds (endMs - startMs) and shadows the field, which holds
        // seconds. Ranges of 5 s or less take the re-encode branch; anything longer copies the
        // streams.
        int duration = endMs - startMs;
        if(duration <= 5000){
            command.limitFrameRate("15")
            .videoFormat("mpeg4")
            .limitVideoBitrate("2097152")
            .limitAudioBitrate("48000")
            .limitAudioChannel("2")
            .limitAudioFrequency("22050");
        }
        else {
            command.copyVideoAudioBitStream();
        }
        // outputPath is added after the codec options and before the optional withoutAudio.
        command.outputPath(outputPath);
        if (isDisableAudio()) {
            command.withoutAudio();
        }
        return command.build();
    }

    /**
     * Picks a free name in the Compressed directory and returns the last builder below: trimmed,
     * scaled to the preferred size, video stream set to libx264 with preset veryfast and CRF 28,
     * audio stream copied.
     */
    private Command executeCompressCommand(int startMs, int endMs) {
        final File moviesDir = storage.getStorageDirectory("Compressed");
        String filePrefix = "compress_video";
        String fileExtn = "." + FilenameUtils.getExtension(mediaPath);
        File dest = new File(moviesDir, filePrefix + fileExtn);
        int fileNo = 0;
        while (dest.exists()) {
            fileNo++;
            dest = new File(moviesDir, filePrefix + fileNo + fileExtn);
        }

        Log.d(TAG, "startTrim: src: " + mediaPath);
        Log.d(TAG, "startTrim: dest: " + dest.getAbsolutePath());
        outputPath = dest.getAbsolutePath();
        FFmpegUtil.createCommand().overwriteOutput()
                .inputPath(mediaPath)
                .trimForDuration(startMs / 1000, (endMs - startMs) / 1000)
                .resolution(sharedPreferences.getString(getString(R.string.preference_video_size), getString(R.string.default_preference_video_size)))
                .limitFrameRate("25")
                .copyVideoCodec()
                .limitVideoBitrate("150k")
                .limitAudioBitrate("96k")
                .limitAudioChannel("2")
                .limitAudioFrequency("22050")
                .outputPath(outputPath).build();


        FFmpegUtil.createCommand().overwriteOutput().inputPath(mediaPath)
                .trimForDuration(startMs / 1000, (endMs - startMs) / 1000)
                .resolution(sharedPreferences.getString(getString(R.string.preference_video_size), getString(R.string.default_preference_video_size)))
                .videoFormat("libx264")
                .limitFrameRate("30")
                .limitVideoBitrate("790k")
                .audioFormat("aac")
                .limitAudioFrequency("44100")
                .limitAudioChannel("1")
                .limitAudioBitrate("64k")
                .outputPath(outputPath);
        // This builder is the one returned; its resolution string comes from preferences, with a
        // resource default.
        CommandBuilder command = FFmpegUtil.createCommand().overwriteOutput().inputPath(mediaPath)
                .trimForDuration(startMs / 1000, (endMs - startMs) / 1000)
                .resolution(sharedPreferences.getString(getString(R.string.preference_video_size), getString(R.string.default_preference_video_size)))
                .limitVideoStream("libx264")
                .limitAudioStream("copy")
                .preset("veryfast")
                .setCRF("28")
                .outputPath(outputPath);
        if (isDisableAudio()) {
            command.withoutAudio();
        }
        return command.build();
    }

    /**
     * Creates a fresh numbered folder in Images and writes a numbered image sequence into it,
     * without audio, at a rate derived from the image-count preference.
     */
    private Command executeExtractImages(int startMs, int endMs) {
        final String imageFormat = sharedPreferences.getString(getString(R.string.preference_image_format), getString(R.string.default_preference_image_format));
        final File moviesDir = storage.getStorageDirectory("Images");
        final String filePrefix = "ExtractImages";
        String fileExtn = "." + imageFormat;

        String src = mediaPath;
        // Folders are numbered ExtractImages, ExtractImages1 and so on, so each run gets a folder
        // that did not exist before.
        File dest = new File(moviesDir, filePrefix);
        int fileNo = 0;
        while (dest.exists()) {
            fileNo++;
            dest = new File(moviesDir, filePrefix + fileNo);
        }
        // Created here because the output pattern points inside this folder.
        dest.mkdirs();
        // %03d is FFmpeg's image-sequence counter, giving extract_picture001, extract_picture002
        // and so on in the chosen format.
        File destFile = new File(dest, "extract_picture%03d" + fileExtn);
        outputPath = destFile.getAbsolutePath();

        Log.d(TAG, "startTrim: src: " + src);
        Log.d(TAG, "startTrim: dest: " + destFile.getAbsolutePath());
        String extractCount = sharedPreferences.getString(getString(R.string.preference_image_count), getString(R.string.default_preference_image_count));
        if (extractCount == null) {
            extractCount = getString(R.string.default_preference_image_count);
        }
        String frameRate = extractCount;
        // A count of "1" is used as it is; any other count, "5" for example, becomes the rate
        // "1/5".
        if (!extractCount.equals("1")) {
            frameRate = "1/" + extractCount;
        }

        final Command command = FFmpegUtil.createCommand().overwriteOutput().inputPath(src)
                .withoutAudio()
                .limitFrameRate(frameRate)
                .trimForDuration(startMs / 1000, (endMs - startMs) / 1000)
                .outputPath(outputPath)
                .build();
        return command;
    }


    /**
     * Writes only the audio of the range to a numbered file in Audios; the format preference sets
     * both the extension and the output format.
     */
    private Command executeExtractAudio(int startMs, int endMs) {
        String audioFormat = sharedPreferences.getString(getString(R.string.preference_audio_format), getString(R.string.default_preference_audio_format));
        final File moviesDir = storage.getStorageDirectory("Audios");
        final String filePrefix = "extract_audio";
        final String fileExtn = "." + audioFormat;

        String src = mediaPath;
        File dest = new File(moviesDir, filePrefix + fileExtn);
        int fileNo = 0;
        while (dest.exists()) {
            fileNo++;
            dest = new File(moviesDir, filePrefix + fileNo + fileExtn);
        }

        Log.d(TAG, "startTrim: src: " + src);
        Log.d(TAG, "startTrim: dest: " + dest.getAbsolutePath());
        outputPath = dest.getAbsolutePath();
        // Frequency and channel count come from resource defaults, not from preferences; only the
        // bitrate and the format are user settings.
        CommandBuilder command = FFmpegUtil.createCommand().overwriteOutput().inputPath(src)
                .trimForDuration(startMs / 1000, (endMs - startMs) / 1000)
                .withoutVideo()
                .limitAudioFrequency(getString(R.string.default_preference_audio_frequency))
                .limitAudioChannel(getString(R.string.default_preference_audio_channel))
                .limitAudioBitrate(sharedPreferences.getString(getString(R.string.preference_audio_bitrate), getString(R.string.default_preference_audio_bitrate)))
                .format(audioFormat)
                .outputPath(outputPath);
        return command.build();
    }


    /**
     * Re-encodes the range with libx264 and cuts it into numbered files inside a fresh SplitVideo
     * folder, each of the preferred segment length.
     */
    private Command executeSplitCommand(int startMs, int endMs) {
        final File moviesDir = storage.getStorageDirectory("Split");
        final String filePrefix = "SplitVideo";
        final String fileExtn = "." + FilenameUtils.getExtension(mediaPath);

        String src = mediaPath;
        File dest = new File(moviesDir, filePrefix);
        int fileNo = 0;
        while (dest.exists()) {
            fileNo++;
            dest = new File(moviesDir, filePrefix + fileNo);
        }
        dest.mkdirs();
        // The segment muxer fills %03d starting at 0, giving split_video000, split_video001 and
        // onward.
        File destFile = new File(dest, "split_video%03d" + fileExtn);
        outputPath = destFile.getAbsolutePath();
        Log.d(TAG, "startTrim: src: " + src);
        Log.d(TAG, "startTrim: dest: " + destFile.getAbsolutePath());
        // This local shadows the duration field and holds the segment length string from
        // preferences.
        String duration = sharedPreferences.getString(getString(R.string.preference_segment_duration), getString(R.string.default_preference_segment_duration));

        // -g 9 with -sc_threshold 0 places a keyframe every 9 frames and no extra keyframes at
        // scene cuts, so segments can break close to the requested length; -map 0 keeps every
        // input stream.
        final CommandBuilder command = FFmpegUtil.createCommand().overwriteOutput().inputPath(src)
                .trimForDuration(startMs / 1000, (endMs - startMs) / 1000)
                .limitVideoStream("libx264")
                .customCommand("-crf 22")
                .customCommand("-map 0")
                .customCommand("-g 9")
                .customCommand("-sc_threshold 0")
                .segmentVideo(duration)
                .format("segment")
                .outputPath(outputPath);
        return command.build();
    }

    /**
     * Speeds the range up by the factor from preferences and re-encodes it as mpeg4 at 60 fps into
     * a numbered file in Fast.
     */
    private Command executeFastMotionCommand(int startMs, int endMs) {
        final File moviesDir = storage.getStorageDirectory("Fast");
        final String filePrefix = "speed_video";
        final String fileExtn = "." + FilenameUtils.getExtension(mediaPath);

        final String src = mediaPath;
        File dest = new File(moviesDir, filePrefix + fileExtn);
        int fileNo = 0;
        while (dest.exists()) {
            fileNo++;
            dest = new File(moviesDir, filePrefix + fileNo + fileExtn);
        }
        Log.d(TAG, "startTrim: src: " + src);
        Log.d(TAG, "startTrim: dest: " + dest.getAbsolutePath());
        outputPath = dest.getAbsolutePath();
        String fastVideo = sharedPreferences.getString(getString(R.string.preference_fast_by), getString(R.string.default_preference_fast_by));
        if (fastVideo == null) {
            fastVideo = getString(R.string.default_preference_fast_by);
        }

        // Only the first character of the preference is parsed, so the value must start with a
        // digit: "2x" gives 2, while an empty string throws.
        final CommandBuilder command = FFmpegUtil.createCommand().overwriteOutput()
                .inputPath(src)
                .trimForDuration(startMs / 1000, (endMs - startMs) / 1000)
                .fastAVSpeedBy(Integer.valueOf(fastVideo.substring(0, 1)))
                .limitVideoBitrate("2097k")
                .limitFrameRate("60")
                .videoFormat("mpeg4")
                .outputPath(outputPath);

        return command.build();
    }

    /**
     * Applies filterPTSnAUDIO with the fixed factors 2.0 and 0.5 to the range and re-encodes it as
     * mpeg4 at 60 fps into a numbered file in Slow; no preference is read.
     */
    private Command executeSlowMotionCommand(int startMs, int endMs) {
        final File moviesDir = storage.getStorageDirectory("Slow");
        final String filePrefix = "slowmotion_video";
        final String fileExtn = "." + FilenameUtils.getExtension(mediaPath);

        final String src = mediaPath;
        File dest = new File(moviesDir, filePrefix + fileExtn);
        int fileNo = 0;
        while (dest.exists()) {
            fileNo++;
            dest = new File(moviesDir, filePrefix + fileNo + fileExtn);
        }
        Log.d(TAG, "startTrim: src: " + src);
        Log.d(TAG, "startTrim: dest: " + dest.getAbsolutePath());
        outputPath = dest.getAbsolutePath();
        final CommandBuilder command = FFmpegUtil.createCommand().overwriteOutput()
                .inputPath(src)
                .trimForDuration(startMs / 1000, (endMs - startMs) / 1000)
                .filterPTSnAUDIO("2.0", "0.5")
                .limitVideoBitrate("2097k")
                .limitFrameRate("60")
                .videoFormat("mpeg4")
                .outputPath(outputPath);
        return command.build();
    }

    /**
     * Builds a fade filter from three preferences (fade length, fade at start, fade at end),
     * applies it to the trimmed video and copies the audio codec.
     */
    private Command executeFadeInFadeOutCommand(int startMs, int endMs) {
        final File moviesDir = storage.getStorageDirectory("Faded");
        final String filePrefix = "fade_video";
        final String fileExtn = "." + FilenameUtils.getExtension(mediaPath);

        final String src = mediaPath;
        File dest = new File(moviesDir, filePrefix + fileExtn);
        int fileNo = 0;
        while (dest.exists()) {
            fileNo++;
            dest = new File(moviesDir, filePrefix + fileNo + fileExtn);
        }
        String duration = sharedPreferences.getString(getString(R.string.preference_fade_duration), getString(R.string.default_preference_fade_duration));
        boolean isFadeIn = sharedPreferences.getBoolean(getString(R.string.preference_start_fade), getResources().getBoolean(R.bool.default_preference_start_fade));
        boolean isFadeOut = sharedPreferences.getBoolean(getString(R.string.preference_end_fade), getResources().getBoolean(R.bool.default_preference_end_fade));
        Log.d(TAG, "startTrim: src: " + src);
        Log.d(TAG, "startTrim: dest: " + dest.getAbsolutePath());
        outputPath = dest.getAbsolutePath();

        if (duration == null) {
            duration = getString(R.string.default_preference_fade_duration);
        }
        String fadeIn = "fade=t=in:st=0:d=" + duration;
        // The output starts at 0, so the fade-out starts one fade before the end of the trimmed
        // range. For example, a 60 s range with fade 3 gives st=57. The fade duration must parse
        // as an integer or Integer.valueOf throws.
        String fadeOut = "fade=t=out:st=" + String.valueOf((endMs - startMs) / 1000 - Integer.valueOf(duration)) + ":d=" + duration;
        String filter = "";
        // With both flags the filter is "in,out"; with one flag it is that fade alone; with
        // neither it stays empty.
        if (isFadeIn && isFadeOut) {
            filter = fadeIn + "," + fadeOut;
        } else if (!isFadeIn) {
            if (isFadeOut) {
                filter = fadeOut;
            }
        } else {
            filter = fadeIn;
        }
        // The filter touches only the video, so the audio codec is copied, and withoutAudio may
        // still drop the audio afterwards.
        CommandBuilder commandBuilder = FFmpegUtil.createCommand().overwriteOutput().inputPath(src)
                .trimForDuration(startMs / 1000, (endMs - startMs) / 1000)
                .copyAudioCodec()
                .videoFade(filter)
                .outputPath(outputPath);
        if (isDisableAudio()) {
            commandBuilder.withoutAudio();
        }
        return commandBuilder.build();
    }

    /**
     * Trims the range into a numbered .gif in GIF with no codec options, so the output extension
     * alone decides the format FFmpeg writes.
     */
    private Command executeConvertGIFCommand(int startMs, int endMs) {
        final File moviesDir = storage.getStorageDirectory("GIF");
        final String filePrefix = "convert_gif";
        final String fileExtn = ".gif";

        final String src = mediaPath;
        File dest = new File(moviesDir, filePrefix + fileExtn);
        int fileNo = 0;
        while (dest.exists()) {
            fileNo++;
            dest = new File(moviesDir, filePrefix + fileNo + fileExtn);
        }
        Log.d(TAG, "startTrim: src: " + src);
        Log.d(TAG, "startTrim: dest: " + dest.getAbsolutePath());
        Log.d(TAG, "startTrim: startMs: " + startMs);
        Log.d(TAG, "startTrim: endMs: " + endMs);
        outputPath = dest.getAbsolutePath();
        CommandBuilder command = FFmpegUtil.createCommand().overwriteOutput()
                .trimForDuration(startMs / 1000, (endMs - startMs) / 1000)
                .inputPath(src)
                .outputPath(outputPath);
        return command.build();
    }

    /**
     * Trims into a numbered file in Convert whose extension comes from the video-format
     * preference; as in the GIF case, the extension selects the output format.
     */
    private Command executeConvertCommand(int startMs, int endMs) {
        final File moviesDir = storage.getStorageDirectory("Convert");
        final String filePrefix = "convert_video";
        final String fileExtn = "." + sharedPreferences.getString(getString(R.string.preference_video_format), getString(R.string.default_preference_video_format));

        final String src = mediaPath;
        File dest = new File(moviesDir, filePrefix + fileExtn);
        int fileNo = 0;
        while (dest.exists()) {
            fileNo++;
            dest = new File(moviesDir, filePrefix + fileNo + fileExtn);
        }
        Log.d(TAG, "startTrim: src: " + src);
        Log.d(TAG, "startTrim: dest: " + dest.getAbsolutePath());
        Log.d(TAG, "startTrim: startMs: " + startMs);
        Log.d(TAG, "startTrim: endMs: " + endMs);
        outputPath = dest.getAbsolutePath();
        CommandBuilder command = FFmpegUtil.createCommand().overwriteOutput()
                .trimForDuration(startMs / 1000, (endMs - startMs) / 1000)
                .inputPath(src)
                .outputPath(outputPath);
        if (isDisableAudio()) {
            command.withoutAudio();
        }
        return command.build();
    }

    /**
     * Trims into a numbered file in Rotate that keeps the source extension, and passes the
     * rotation preference to videoRotate; audio is dropped only when the preference is set.
     */
    private Command executeRotateCommand(int startMs, int endMs) {
        final File moviesDir = storage.getStorageDirectory("Rotate");
        final String filePrefix = "rotate_video";
        final String fileExtn = "." + FilenameUtils.getExtension(mediaPath);

        final String src = mediaPath;
        File dest = new File(moviesDir, filePrefix + fileExtn);
        int fileNo = 0;
        while (dest.exists()) {
            fileNo++;
            dest = new File(moviesDir, filePrefix + fileNo + fileExtn);
        }
        Log.d(TAG, "startTrim: src: " + src);
        Log.d(TAG, "startTrim: dest: " + dest.getAbsolutePath());
        Log.d(TAG, "startTrim: startMs: " + startMs);
        Log.d(TAG, "startTrim: endMs: " + endMs);
        outputPath = dest.getAbsolutePath();
        CommandBuilder command = FFmpegUtil.createCommand().overwriteOutput()
                .trimForDuration(startMs / 1000, (endMs - startMs) / 1000)
                .inputPath(src)
                .videoRotate(sharedPreferences.getString(getString(R.string.preference_video_rotate), getString(R.string.default_preference_video_rotate)))
                .outputPath(outputPath);
        if (isDisableAudio()) {
            command.withoutAudio();
        }
        return command.build();
    }
}
