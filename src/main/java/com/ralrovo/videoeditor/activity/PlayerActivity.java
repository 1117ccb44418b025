/*
 * Plays one audio or video file along with a list of related items. A single index into mediaDatas
 * decides which list row is highlighted, the title, and what plays next. onCreate builds the list
 * either from the folder of the passed path or from a serialized list, finds the passed path's
 * index, and then starts audio through its own MediaPlayer or video through the VideoView. For
 * video, mp is replaced by the VideoView's player once it is prepared, so the seek bar, play
 * button, timer and completion logic all act on one player field. A 100 ms handler task refreshes
 * the time labels, and deleted paths are returned to the caller on back.
 */
package com.ralrovo.videoeditor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ralrovo.videoeditor.R;
import com.ralrovo.videoeditor.adapter.PlayerAdapter;
import com.ralrovo.videoeditor.dialog.FileInfo;
import com.ralrovo.videoeditor.model.MediaData;
import com.ralrovo.videoeditor.utils.FileUtils;
import com.ralrovo.videoeditor.utils.SingleMediaScanner;
import com.ralrovo.videoeditor.utils.Storage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Plays audio or video files, either from the current folder or from a passed list.
 */
public class PlayerActivity extends BaseActivity implements
        MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

    private VideoView video;
    private ImageView image;
    private TextView txt_title;
    private TextView songCurrentDurationLabel;
    private TextView songTotalDurationLabel;
    private ImageView recording_pause;
    private ImageButton recording_auto_next;
    private ImageButton recording_repeat;
    private RecyclerView recyclerView;
    private SeekBar songProgressBar;
    /**
     * Video position in milliseconds, saved in onPause and sought back to in onResume. It is 0
     * until the first pause.
     */
    private int stopPosition;
    private PlayerAdapter mAdapter;
    /**
     * Created on the thread that constructs the activity, so mUpdateTimeTask runs there and may
     * touch views.
     */
    private Handler mHandler = new Handler();
    private int seekForwardTime = 5000; // 5000 milliseconds
    private int seekBackwardTime = 5000; // 5000 milliseconds
    /**
     * -1 means no list entry has matched the passed path yet. While it stays -1,
     * getCurrentMediaPath falls back to the intent's "key_file_path".
     */
    public int currentSongIndex = -1;
    /**
     * Set by shuffleFiles and cleared when repeat is selected. onCompletion reads it only after
     * checking repeat.
     */
    private boolean isShuffle = false;
    /**
     * Starts as this activity's own player for audio. For video it is replaced by the VideoView's
     * player in onPrepared.
     */
    private MediaPlayer mp;
    private List<MediaData> mediaDatas = new ArrayList<MediaData>();

    /**
     * Paths of files removed from disk while this screen was open. They are returned under
     * "key_deleted_list" in onBackPressed.
     */
    private ArrayList<String> deletedFiles = new ArrayList<String>();
    private FileUtils utils = new FileUtils();
    /**
     * Read once from the intent in onCreate. It fixes, for the activity's whole life, which view
     * is shown and whether the list plays through playVideo or playSong.
     */
    private boolean is_video;

    /**
     * Mirrors the title into the toolbar's own text view. txt_title is bound in initViews, which
     * runs before updatePlayer first calls this.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        txt_title.setText(title);
    }

    /**
     * Pause playing.
     */
    private void pauseAudio() {
        // Acts only while playing, so the play button and the list row change only when a pause
        // actually happened.
        if (mp.isPlaying() && mp != null) {
            mp.pause();
            recording_pause.setSelected(false);
            mAdapter.notifyItemChanged(currentSongIndex);
        }
    }

    /**
     * Get the current song path
     *
     * @return the path of the current item, or the path passed in the intent
     */
    private String getCurrentMediaPath() {
        // With index 2 in a five-item list, this returns item 2's path. Before any match (index
        // -1), or with an empty list, it returns the path the caller passed in the intent.
        if (currentSongIndex >= 0 && mediaDatas.size() > 0) {
            return mediaDatas.get(currentSongIndex).getMediaPath();
        } else {
            return getIntent().getStringExtra("key_file_path");
        }
    }

    /**
     * Menu items
     */
    private void handleMenuItems() {
        final ImageView recording_delete = (ImageView) findViewById(R.id.recording_delete);
        final ImageView recording_share = (ImageView) findViewById(R.id.recording_share);
        final ImageView recording_info = (ImageView) findViewById(R.id.recording_info);

        // Each of the three actions pauses playback first and then works on the current item, but
        // only if the list is non-empty.
        recording_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pauseAudio();
                if (mediaDatas.size() > 0)
                    delete.run();
            }
        });

        recording_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pauseAudio();
                if (mediaDatas.size() > 0)
                    share(PlayerActivity.this, new File(mediaDatas.get(currentSongIndex).getMediaPath()));
            }
        });

        recording_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pauseAudio();
                if (mediaDatas.size() > 0)
                    new FileInfo(PlayerActivity.this, mediaDatas.get(currentSongIndex)).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initViews, which uses it to choose between the video view and the
        // cover image.
        is_video = getIntent().getBooleanExtra("key_is_media_type_video", false);
        mp = new MediaPlayer();
        setContentView(R.layout.activity_player);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        handleMenuItems();

        initViews();

        System.out.println("PlayerActivity.onCreate " + getIntent().hasExtra("key_folder_list") + " " + is_video);

        if (getIntent().hasExtra("key_folder_list")) {
            // At this point mediaDatas is still empty, so getCurrentMediaPath returns the intent's
            // path, and the folder containing it is scanned.
            scanCurrentFolder();
        } else {
            scanLocalMedia();
        }

        // Listeners
        songProgressBar.setOnSeekBarChangeListener(this);
        // Covers audio playback. For video, onPrepared installs this listener on the VideoView's
        // player instead.
        mp.setOnCompletionListener(this);

        // By now the list is loaded and currentSongIndex points at the passed file if it was
        // found, so the first item played is that file.
        if (is_video) {
            playVideo(getCurrentMediaPath());
        } else {
            playSong(getCurrentMediaPath());
        }

        // message
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("custom-event-name"));

        ads_bannerHeader((LinearLayout) findViewById(R.id.adsbanner));
    }

    /**
     * Loads the cover image of the current item.
     */
    private void loadImage() {
        // The bounds check covers the -1 start value and any index left past the end after a
        // removal.
        if (currentSongIndex >= 0 && currentSongIndex < mediaDatas.size()) {
            String file = mediaDatas.get(currentSongIndex).getMediaCoverPath();
            if (file != null) {
                FileUtils.loadImage(this, file, image);
            }
        }
    }

    private void initViews() {
        // player
        image = (ImageView) findViewById(R.id.image);
        video = (VideoView) findViewById(R.id.video);
        // Only one of the two player views is made visible, decided by is_video.
        if (is_video) {
            video.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.VISIBLE);
        }
        txt_title = (TextView) findViewById(R.id.txt_title);
        songProgressBar = (SeekBar) findViewById(R.id.recording_player_seek);
        songCurrentDurationLabel = (TextView) findViewById(R.id.recording_player_start);
        songTotalDurationLabel = (TextView) findViewById(R.id.recording_player_end);
        final ImageButton recording_previous = (ImageButton) findViewById(R.id.recording_previous);
        final ImageButton recording_next = (ImageButton) findViewById(R.id.recording_next);
        recording_auto_next = (ImageButton) findViewById(R.id.recording_auto_next);
        recording_repeat = (ImageButton) findViewById(R.id.recording_repeat);
        recording_pause = (ImageView) findViewById(R.id.recording_player_play);
        // recyclerview
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // Auto-next and repeat exclude each other: selecting one clears the other. onCompletion
        // reads their selected state to decide what plays after an item ends.
        recording_auto_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                if (recording_repeat.isSelected()) {
                    recording_repeat.setSelected(false);
                }
            }
        });

        recording_repeat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                if (recording_auto_next.isSelected()) {
                    recording_auto_next.setSelected(false);
                }
                // Selecting repeat also switches shuffle off.
                if (v.isSelected()) {
                    isShuffle = false;
                }
            }
        });

        // The button's selected state means "playing". It is flipped together with the player, and
        // the current row is redrawn to match.
        recording_pause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // check for already playing
                if (mp != null) {
                    if (mp.isPlaying()) {
                        if (mp != null) {
                            mp.pause();
                            // Changing button image to play button
                            v.setSelected(false);
                        }
                    } else {
                        // Resume song
                        if (mp != null) {
                            mp.start();
                            // Changing button image to pause button
                            v.setSelected(true);
                        }
                    }

                    mAdapter.notifyItemChanged(currentSongIndex);
                    updateProgressBar();
                }
            }
        });

        recording_previous.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playPrevious();
            }
        });

        recording_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playNext();
            }
        });
    }

    /**
     * The previous item will start playing
     */
    private void playPrevious() {
        // remove callbacks
        mHandler.removeCallbacks(mUpdateTimeTask);

        // Redraws the row being left while currentSongIndex still points at it, so its highlight
        // is cleared before the index changes.
        mAdapter.notifyItemChanged(currentSongIndex);
        // Wraps around: from index 0 (or -1) it goes to the last item. For example, index 0 in a
        // four-item list becomes 3.
        if (currentSongIndex > 0) {
            currentSongIndex = currentSongIndex - 1;
        } else {
            // play from end
            currentSongIndex = mediaDatas.size() - 1;
        }
        play(currentSongIndex);
    }

    /**
     * Check the player is playing or not
     */
    public boolean isPlaying() {

        return mp != null && mp.isPlaying();

    }

    /**
     * The next item will start playing
     */
    private void playNext() {
        // remove callbacks
        mHandler.removeCallbacks(mUpdateTimeTask);

        // Stopping the timer and redrawing the old row happen before the index moves, as in
        // playPrevious.
        mAdapter.notifyItemChanged(currentSongIndex);
        // Wraps to the start: in a four-item list index 3 becomes 0, and -1 becomes 0.
        if (currentSongIndex < mediaDatas.size() - 1) {
            currentSongIndex = currentSongIndex + 1;
        } else {
            // play first song
            currentSongIndex = 0;
        }
        System.out.println("PlayerActivity.playNext " + currentSongIndex);
        play(currentSongIndex);
    }

    /**
     * Forward the buffer to +5s
     */
    private void forwardDuration() {
        // get current song position
        int currentPosition = mp.getCurrentPosition();
        // check if seekForward time is lesser than song duration
        if (currentPosition + seekForwardTime <= mp.getDuration()) {
            // forward song
            mp.seekTo(currentPosition + seekForwardTime);
        } else {
            // forward to end position
            mp.seekTo(mp.getDuration());
        }
    }

    /**
     * Backward the buffer to -5sec.
     */
    private void backwardDuration() {
        // Clamps at the start. At 3000 ms, a 5000 ms step would give -2000, so the player seeks to
        // 0 instead.
        int currentPosition = mp.getCurrentPosition();
        // check if seekBackward time is greater than 0 sec
        if (currentPosition - seekBackwardTime >= 0) {
            // backward song
            mp.seekTo(currentPosition - seekBackwardTime);
        } else {
            // backward to starting position
            mp.seekTo(0);
        }
    }

    /**
     * Toggle shuffle mode.
     */
    private void shuffleFiles() {
        if (isShuffle) {
            isShuffle = false;
            Toast.makeText(getApplicationContext(), "Shuffle is OFF", Toast.LENGTH_SHORT).show();
        } else {
            // Turning shuffle on clears repeat, because onCompletion checks repeat first and would
            // otherwise keep replaying the same item.
            isShuffle = true;
            Toast.makeText(getApplicationContext(), "Shuffle is ON", Toast.LENGTH_SHORT).show();
            recording_repeat.setSelected(false);
        }
    }

    /**
     * The list is sent from local source so this play by Local source.
     */
    private void scanLocalMedia() {
        // Unchecked cast. The caller must supply a serialized List of MediaData under
        // "key_media_list" for updateMediaList to copy.
        updateMediaList((List<MediaData>) getIntent().getSerializableExtra("key_media_list"));
    }

    /**
     * Update recyclerview list
     *
     * @param medias
     */
    private void updateMediaList(List<MediaData> medias) {
        // Copies into the existing mediaDatas list, and the adapter built below is given that same
        // list. Later removals from mediaDatas therefore appear in the adapter once it is
        // notified.
        mediaDatas.clear();
        mediaDatas.addAll(medias);
        mAdapter = new PlayerAdapter(this, mediaDatas, new PlayerAdapter.RecyclerViewClickListener() {

            @Override
            public void onRowClicked(int position) {
                // A row tap redraws the old row, moves the index to the tapped position and plays
                // it.
                mAdapter.notifyItemChanged(currentSongIndex);
                currentSongIndex = position;
                play(position);
            }
        });
        recyclerView.setAdapter(mAdapter);

        // Matches the caller's "key_file_path", which must be present, to set the starting index.
        // If several entries share the path the last one wins, and if none match the index keeps
        // its previous value.
        for (MediaData mediaData : mediaDatas) {
            if (getIntent().getStringExtra("key_file_path").equals(mediaData.getMediaPath())) {
                currentSongIndex = mediaDatas.indexOf(mediaData);
                if (!is_video) {
                    loadImage();
                }
                System.out.println("PlayerActivity.scanLocalMedia " + currentSongIndex + " " + mediaData.getMediaPath());
            }
        }

    }

    /**
     * Scan and get the data
     */
    private void scanCurrentFolder() {
        // Lists the media that Storage returns for the parent folder of the passed file and loads
        // it as the playlist.
        Storage storage = new Storage(this);
        updateMediaList(storage.getMediaData(new File(getCurrentMediaPath()).getParentFile().getAbsolutePath()));
    }

    /**
     * Function to play a song
     *
     */
    private void playSong(String songPath) {

        System.out.println("PlayerActivity.playSong");

        // Play song
        try {
            // reset lets the same player take a new source whether it was idle, playing or
            // finished. prepare is synchronous, so start runs on a ready player.
            mp.reset();
            mp.setDataSource(songPath);
            mp.prepare();
            mp.start();
            loadImage();
            // Displaying Song title
            updatePlayer();

        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Update title and play button
     */
    private void updatePlayer() {
        // The title is the file name of the current path, or of the intent's path when no list
        // entry is selected.
        setTitle(new File(getCurrentMediaPath()).getName());
        recording_pause.setSelected(true);
        // The seek bar always runs on a 0–100 scale. The timer and onStopTrackingTouch convert
        // between that scale and milliseconds through FileUtils.
        songProgressBar.setProgress(0);
        songProgressBar.setMax(100);

        // Updating progress bar
        updateProgressBar();
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(currentSongIndex);
            System.out.println("PlayerActivity.updatePlayer " + currentSongIndex);
            if (recyclerView.getAdapter() != null && mAdapter.getItemCount() > 0) {
                // Scrolls only for indexes above 0.
                if (currentSongIndex > 0)
                    recyclerView.smoothScrollToPosition(currentSongIndex);
            }
        }
    }

    /**
     * Function to play a song
     *
     * @param index - index of song
     */
    public void play(int index) {
        // An index at or past the end is handed to playNext, which advances from currentSongIndex
        // with wrap-around.
        if (index >= mediaDatas.size()) {
            playNext();
        } else {
            if (mediaDatas.size() > 0) {
                MediaData media = mediaDatas.get(index);
                if (is_video) {
                    playVideo(media.getMediaPath());
                } else {
                    playSong(media.getMediaPath());
                }
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only video is paused when the screen is left, and only video restarts in onResume. Audio
        // is left running.
        if (is_video) {
            stopPosition = video.getCurrentPosition();
            video.pause();
            mHandler.removeCallbacks(mUpdateTimeTask);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (is_video) {
            //Go to position where was paused
            video.seekTo(stopPosition);

            video.start();
        }

    }

    /**
     * Play the video and set the listener
     *
     * @param videoPath
     */
    private void playVideo(String videoPath) {
        // VideoView prepares asynchronously, so the listener set right after start() is in place
        // when preparation finishes.
        video.setVideoURI(Uri.parse(videoPath));
        video.start();
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                System.out.println("PlayerActivity.onPrepared");
                // From here on, mp is the VideoView's player. The seek bar, the play button and
                // the progress timer therefore act on the video.
                // The player made in onCreate is released once the VideoView's takes its place.
                if (mp != mediaPlayer) {
                    mp.release();
                }
                mp = mediaPlayer; // Important
                mp.setOnCompletionListener(PlayerActivity.this); // Important
                updatePlayer();
            }
        });

    }

    /**
     * Update progress bar
     */
    public void updateProgressBar() {
        // Schedules the first tick 100 ms out. Each tick reschedules itself, so the loop stops
        // only through removeCallbacks or an exception in a tick.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Refreshes the progress bar every 100 ms
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            // An exception is logged and ends the loop, because the repost after it is skipped.
            try {
                updateProgressBarValues();
                mHandler.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Update timer on seekbar
     */
    private void updateProgressBarValues() {
        // Displaying Total Duration time
        long totalDuration = mp.getDuration();
        // Displaying time completed playing
        long currentDuration = mp.getCurrentPosition();

        songTotalDurationLabel.setText(utils.milliSecondsToTimer(totalDuration));
        songCurrentDurationLabel.setText(utils.milliSecondsToTimer(currentDuration));
        // Updating progress bar
        int progress = utils.getProgressPercentage(currentDuration, totalDuration);
        System.out.println("PlayerActivity.run " + totalDuration + " " + currentDuration + " " + progress);
        songProgressBar.setProgress(progress);
    }

    /**
     * Nothing happens while dragging. The new position is applied once, when the touch ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

    }

    /**
     * When user starts moving the progress handler
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * When user stops moving the progress handler
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Converts the bar's 0–100 position back to milliseconds against the current duration,
        // seeks there, then restarts the timer.
        mHandler.removeCallbacks(mUpdateTimeTask);

        // Read from whichever player mp currently is, which for video is the VideoView's player.
        int totalDuration = mp.getDuration();
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        mp.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }

    /**
     * On Song Playing completed
     * if repeat is ON play same song again
     * if shuffle is ON play random song
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        // check for repeat is ON or OFF

        System.out.println("PlayerActivity.onCompletion");

        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
        // The timer has already stopped and may have missed the last interval, so the label and
        // bar are set to the end explicitly.
        songCurrentDurationLabel.setText(utils.milliSecondsToTimer(player.getDuration()));
        // update progress
        songProgressBar.setProgress(songProgressBar.getMax());
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(currentSongIndex);
        }
        // Precedence is repeat, then shuffle, then auto-next. With none selected, playback stops
        // and the button shows play.
        if (recording_repeat.isSelected()) {
            // repeat is on play same song again
            play(currentSongIndex);
        } else if (isShuffle) {
            Random rand = new Random();
            // shuffle is on - play a random song
            currentSongIndex = rand.nextInt(mediaDatas.size());
            play(currentSongIndex);
        } else if (recording_auto_next.isSelected()) {
            // no repeat or shuffle ON - play next song
            playNext();
        } else {
            recording_pause.setSelected(false);
        }

    }

    /**
     * Returns the list of deleted files to the caller
     */
    @Override
    public void onBackPressed() {
        // Stops the timer, then reports RESULT_OK with the deleted paths only if at least one file
        // was removed; otherwise it reports RESULT_CANCELED with no data.
        mHandler.removeCallbacks(mUpdateTimeTask);
        Intent intent = new Intent();
        intent.putExtra("key_deleted_list", deletedFiles);
        if (deletedFiles.size() > 0) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        super.onBackPressed();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("PlayerActivity.onActivityResult");
    }

    /**
     * Asks for confirmation, then deletes the current item's file. On success it records the path,
     * removes the row, rescans the file, broadcasts a list refresh, and either closes (list empty)
     * or plays whatever now sits at the same index.
     */
    final Runnable delete = new Runnable() {
        @Override
        public void run() {
            // The item is captured when the dialog opens, and the file path deleted on "yes" comes
            // from this captured item.
            final MediaData mediaData = mediaDatas.get(currentSongIndex);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PlayerActivity.this);
            alertDialogBuilder.setTitle(R.string.delete_recording);
            alertDialogBuilder.setMessage("...\\" + mediaData.getMediaTitle() + "\n\n" + getString(R.string.are_you_sure)).setPositiveButton(R.string.yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            System.out.println("PlayerActivity.onClick " + currentSongIndex + " " + mediaData.getMediaTitle());
                            File f = new File(mediaData.getMediaPath());
                            // If deletion fails, the list, the deleted paths and playback are left
                            // unchanged and no message is shown.
                            boolean deleted = f.delete();
                            if (deleted) {
                                deletedFiles.add(mediaDatas.get(currentSongIndex).getMediaPath());
                                System.out.println("PlayerActivity.onClick " + currentSongIndex + " " + mediaDatas.get(currentSongIndex).getMediaTitle());
                                mediaDatas.remove(currentSongIndex);
                                mAdapter.notifyItemRemoved(currentSongIndex);
                                new SingleMediaScanner(PlayerActivity.this, f);
                                // Refresh ListView
                                listRefresh(PlayerActivity.this, true);

                                Toast.makeText(PlayerActivity.this, "Deleted Successfully", Toast.LENGTH_SHORT).show();
                                if (mediaDatas.size() == 0) {
                                    onBackPressed();
                                } else {
                                    // The next item has shifted into the removed slot. If the last
                                    // item was removed, for example index 3 of four, play(3) on
                                    // the remaining three goes to playNext and wraps to index 0.
                                    play(currentSongIndex);
                                }
                            }
                        }
                    }).setNegativeButton(R.string.no,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The timer is stopped before the player is released, so no tick reads a released player.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mp.release();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Refresh list
     *
     * @param context
     * @param refresh
     */
    private void listRefresh(Context context, Boolean refresh) {
        // Sent on the same action this activity's receiver listens to, carrying only the
        // "listRefresh" flag.
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("listRefresh", refresh);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    /**
     * Acts only on broadcasts that carry a "listenerEvent" string. It deletes the current item's
     * file like the delete dialog, but without asking, and then finishes instead of playing on.
     * Any exception is swallowed.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                String listenerEvent = intent.getStringExtra("listenerEvent");

                if (listenerEvent != null) {

                    final MediaData mediaData = mediaDatas.get(currentSongIndex);
                    System.out.println("PlayerActivity.onClick " + currentSongIndex + " " + mediaData.getMediaTitle());
                    File f = new File(mediaData.getMediaPath());
                    boolean deleted = f.delete();
                    if (deleted) {
                        deletedFiles.add(mediaDatas.get(currentSongIndex).getMediaPath());
                        System.out.println("PlayerActivity.onClick " + currentSongIndex + " " + mediaDatas.get(currentSongIndex).getMediaTitle());
                        mediaDatas.remove(currentSongIndex);
                        mAdapter.notifyItemRemoved(currentSongIndex);
                        // Refresh ListView
                        listRefresh(PlayerActivity.this, true);
                        new SingleMediaScanner(PlayerActivity.this, f);

                        Toast.makeText(PlayerActivity.this, "Delete Successfully", Toast.LENGTH_SHORT).show();
                        // Closes without setting a result, so the deleted path is not returned
                        // through onBackPressed.
                        finish();

                    }

                }
            } catch (Exception e) {
            }

        }
    };

}
