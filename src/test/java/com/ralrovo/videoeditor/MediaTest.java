/*
 * Drives the media screens end to end under Robolectric: the home tiles, the MediaActivity picker
 * and explorer, PlayerActivity, ImagePreviewActivity and the split-folder gallery. Before each
 * test, setUp writes real zero-filled files into DCIM and records matching rows in the static
 * lists. The MediaStoreRows provider, registered under the media authority, serves those rows back
 * to the app's queries. AsyncTasks run inline and every media source reports 4000 ms, so advancing
 * the main looper clock decides when loads finish and tracks complete. The helpers read lists,
 * dialogs and started intents so that the tests can assert what a user would see.
 */
package com.ralrovo.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralrovo.videoeditor.activity.FeatureActivity;
import com.ralrovo.videoeditor.activity.ImagePreviewActivity;
import com.ralrovo.videoeditor.activity.MediaActivity;
import com.ralrovo.videoeditor.activity.PlayerActivity;
import com.ralrovo.videoeditor.activity.PreviewImageActivity;
import com.ralrovo.videoeditor.utils.Storage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Picking, playing, previewing and sharing media, with the media store rows supplied by a
 * provider registered under the media store's authority.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * Multiplied by 1000 wherever a java.util.Date or File.setLastModified needs milliseconds.
     */
    private static final long DATE = 1_500_000_000L; // media store dates are seconds
    /**
     * The lists are static because Robolectric creates the provider instance itself, and the
     * provider can reach only static state. setUp clears them so that no rows carry over between
     * tests.
     */
    private static final List<Object[]> videos = new ArrayList<>();
    private static final List<Object[]> audios = new ArrayList<>();
    /**
     * Every media row's file is written into this folder, so its paths are the ones the app reads
     * back from the _data column.
     */
    private File dir;

    /** The device's media store: rows of {path, title, size, is_music}. */
    public static class MediaStoreRows extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are exactly the caller's projection, which must not be null
            // because its length is read below.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : uri.getPath().contains("audio") ? audios : videos) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Unknown columns read 1 in every row, so an id column, for example, is the
                    // same for all rows. duration is 4000 to agree with the MediaPlayer info set
                    // in setUp.
                    switch (projection[i]) {
                        case "_data": values[i] = row[0]; break;
                        case "title": case "_display_name": values[i] = row[1]; break;
                        case "_size": values[i] = row[2]; break;
                        case "is_music": values[i] = row[3]; break;
                        case "duration": values[i] = 4000; break;
                        case "date_added": case "date_modified": values[i] = DATE; break;
                        default: values[i] = 1;
                    }
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * onCreate returns true so the provider counts as started. The write operations change
         * nothing, so the rows stay as setUp built them.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws IOException {
        // The rows are rebuilt before each test and each file is written at its listed size, so
        // File.length agrees with the _size column.
        dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        videos.clear();
        audios.clear();
        videos.add(row("beach.mp4", "beach.mp4", 2048, 0));
        videos.add(row("party.mp4", "party.mp4", 4096, 0));
        // "beach night.mp4" gives the search test a second, longer name that also contains
        // "beach".
        videos.add(row("beach night.mp4", "beach night.mp4", 100, 0));
        audios.add(row("alpha.mp3", "Alpha", 3000, 1));
        // The only audio row with is_music 0; the explorer test expects it to be left out of the
        // song list.
        audios.add(row("ring.mp3", "Ring", 3000, 0));
        audios.add(row("beta.mp3", "Beta", 3000, 1));
        audios.add(row("gamma.mp3", "Gamma", 3000, 1));
        // "media" is the MediaStore authority, so the app's MediaStore queries reach
        // MediaStoreRows instead of the real store.
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");
        // AsyncTasks run on the calling thread, so their loading work has finished by the time
        // idle() is called.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every source lasts 4000 ms. The 4500 ms idles in the player test therefore finish
        // exactly one playthrough each.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
    }

    /**
     * Writes the file and returns {absolute path, title, size, is_music}, the layout that query()
     * reads by index.
     */
    private Object[] row(String name, String title, int size, int music) throws IOException {
        return new Object[]{file(new File(dir, name), size).getPath(), title, size, music};
    }

    /**
     * Creates the parent folders first. The file is overwritten if it already exists and filled
     * with size zero bytes.
     */
    private static File file(File f, int size) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /**
     * Advances the main looper's clock by 100 ms and runs every task that falls due within that
     * time, including delayed ones.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Reads the view of the fragment the pager adapter returns for that position. The view must
     * already exist, so call this after setup and idle().
     */
    private static RecyclerView page(MediaActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        View page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
        return page.findViewById(R.id.recycler_view);
    }

    /**
     * Only the children the RecyclerView has laid out are read, so the list is what is on screen
     * rather than the adapter's full count.
     */
    private static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.txt_medianame)).getText().toString());
        }
        return out;
    }

    /**
     * Skips started intents whose class name begins with app.ui.AdsLoading. If nothing further was
     * started, getNextStartedActivity returns null and the loop throws.
     */
    private static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent.getComponent() != null && intent.getComponent().getClassName().startsWith("app.ui.AdsLoading")) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    private static String title(Activity player) {
        return ((TextView) player.findViewById(R.id.txt_title)).getText().toString();
    }

    /** The content:// uri handed to the share chooser. */
    private static Uri sharedUri(Activity activity) {
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, and the shared file
        // travels as EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /** The info dialog shows the name, the file's date, its size and its path. */
    private static void assertInfo(String name, String size, File file) {
        // Reads the most recent dialog and formats the expected date in the default time zone,
        // from DATE * 1000 ms. For example, if the default zone is UTC, this is 2017-07-14
        // 02:40:00.
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals(name, text(info, R.id.txt_name));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(DATE * 1000)), text(info, R.id.txt_date));
        assertEquals(size, text(info, R.id.txt_size));
        assertEquals(file.getPath(), text(info, R.id.txt_location));
        // The dialog is dismissed so that it no longer stays open behind the next dialog this test
        // shows.
        info.dismiss();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Presses the positive button of the latest alert, then idles so that work the deletion posts
     * has run before the assertions.
     */
    private static void confirmDelete() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * The picker is built from the intent the home tile actually started, so the title, tabs and
     * extras all come from the app's own routing.
     */
    @Test
    public void homeTileListsVideosSearchesAndOpensTheFeatureThenRecountsCreations() throws IOException {
        Activity home = StartApp.launch(null);
        home.findViewById(R.id.layoutCutter).performClick();
        Intent pick = nextStarted(home);
        MediaActivity picker = Robolectric.buildActivity(MediaActivity.class, pick).setup().get();
        idle();
        assertEquals("Video Cutter", picker.getTitle().toString());
        TabLayout tabs = picker.findViewById(R.id.tabs);
        // The cutter picker shows only a video tab, and the grid lists the three video rows in
        // provider order.
        assertEquals(1, tabs.getTabCount());
        RecyclerView grid = page(picker, 0);
        assertEquals(Arrays.asList("beach.mp4", "party.mp4", "beach night.mp4"), names(grid));

        EditText search = picker.findViewById(R.id.edt_search);
        // "BEACH" in upper case still matches both lower-case beach files, so the search ignores
        // case and matches anywhere in the name.
        search.setText("BEACH");
        idle();
        assertEquals(Arrays.asList("beach.mp4", "beach night.mp4"), names(grid));
        search.setText("");
        idle();
        // Clearing the search brings the adapter back to all three videos.
        assertEquals(3, grid.getAdapter().getItemCount());

        // Child 1 is party.mp4, whose path must reach FeatureActivity as key_file_path.
        grid.getChildAt(1).performClick();
        ShadowActivity.IntentForResult feature = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(FeatureActivity.class.getName(), feature.intent.getComponent().getClassName());
        assertEquals(2, feature.intent.getIntExtra("key_feature_type", 0));
        assertEquals("Video Cutter", feature.intent.getStringExtra("key_title"));
        assertEquals(new File(dir, "party.mp4").getPath(), feature.intent.getStringExtra("key_file_path"));

        // The feature wrote its output and came back successful: the picker closes with RESULT_OK.
        file(new File(new Storage(home).getStorageDirectory("Cut"), "party_cut.mp4"), 10);
        // The feature's output file is written first, then RESULT_OK is delivered, after which the
        // picker must finish with RESULT_OK.
        shadowOf(picker).receiveResult(feature.intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result is passed to home by hand. The count then goes from 0 to 1, matching
        // the single file written in the Cut directory.
        shadowOf(home).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("My creations (1)", ((TextView) home.findViewById(R.id.my_creations)).getText().toString());
    }

    @Test
    public void explorerPlaysAudioWithWrapRepeatAutoNextDeleteShareAndInfo() {
        Activity home = StartApp.launch(null);
        home.findViewById(R.id.btn_file_explorer).performClick();
        // The explorer is built from the intent the home button started. Its audio tab is index 1
        // in the pager.
        MediaActivity explorer = Robolectric.buildActivity(MediaActivity.class, nextStarted(home)).setup().get();
        idle();
        TabLayout tabs = explorer.findViewById(R.id.tabs);
        assertEquals("Video", tabs.getTabAt(0).getText().toString());
        assertEquals("Audio", tabs.getTabAt(1).getText().toString());
        RecyclerView songs = page(explorer, 1);
        // The ringtone is no music.
        assertEquals(Arrays.asList("alpha.mp3", "beta.mp3", "gamma.mp3"), names(songs));

        // Child 2 is gamma.mp3. The extra's default is true, so reading false proves the player
        // was told this is not video.
        songs.getChildAt(2).performClick();
        Intent play = shadowOf(explorer).getNextStartedActivity();
        assertFalse(play.getBooleanExtra("key_is_media_type_video", true));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        idle();
        assertEquals("gamma.mp3", title(player));
        // The player's list holds the same three songs, still without the ringtone. Playback
        // starts on open.
        assertEquals(3, ((RecyclerView) player.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertTrue(player.isPlaying());

        // Next from gamma, the last song, wraps to alpha, and previous from alpha wraps back to
        // gamma.
        player.findViewById(R.id.recording_next).performClick();
        assertEquals("alpha.mp3", title(player));
        player.findViewById(R.id.recording_previous).performClick();
        assertEquals("gamma.mp3", title(player));

        // Auto-next goes on to the next song (wrapping); repeat, which clears auto-next, replays it.
        player.findViewById(R.id.recording_auto_next).performClick();
        // 4500 ms is past the 4000 ms duration, so gamma completes once and auto-next moves on to
        // alpha.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals("alpha.mp3", title(player));
        // Turning repeat on clears auto-next. After alpha completes it replays, so the title stays
        // alpha and it keeps playing.
        player.findViewById(R.id.recording_repeat).performClick();
        assertFalse(player.findViewById(R.id.recording_auto_next).isSelected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals("alpha.mp3", title(player));
        assertTrue(player.isPlaying());
        // The second click turns repeat off. With neither mode on, completion stops playback and
        // deselects the play button.
        player.findViewById(R.id.recording_repeat).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertFalse(player.isPlaying());
        assertFalse(player.findViewById(R.id.recording_player_play).isSelected());

        File alpha = new File(dir, "alpha.mp3");
        player.findViewById(R.id.recording_share).performClick();
        Uri shared = sharedUri(player);
        assertEquals("content", shared.getScheme());
        assertEquals("com.ralrovo.videoeditor.provider", shared.getAuthority());
        assertTrue(shared.getPath().endsWith("/DCIM/alpha.mp3"));

        player.findViewById(R.id.recording_info).performClick();
        // The name shown is the media store title "Alpha", not the file name. The size is 3000 /
        // 1024 = 2.9297 KB, shown as 2.93 KB.
        assertInfo("Alpha", "2.93 KB", alpha);

        // Deleting the current song removes its file, moves on to beta and shrinks the list from 3
        // to 2.
        player.findViewById(R.id.recording_delete).performClick();
        confirmDelete();
        assertFalse(alpha.exists());
        assertEquals("beta.mp3", title(player));
        assertEquals(2, ((RecyclerView) player.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // Going back returns RESULT_OK, and key_deleted_list carries the path of each deleted
        // file.
        player.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertEquals(Arrays.asList(alpha.getPath()),
                shadowOf(player).getResultIntent().getStringArrayListExtra("key_deleted_list"));
    }

    @Test
    public void imagePreviewSharesShowsInfoAndDeletes() throws IOException {
        // The modification time is set to DATE in milliseconds so the info dialog's date matches
        // assertInfo. 2048 bytes / 1024 = 2.00 KB.
        File image = file(new File(dir, "photo.jpg"), 2048);
        image.setLastModified(DATE * 1000);
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class,
                new Intent().putExtra("key_file_path", image.getPath())).setup().get();
        assertEquals("photo.jpg", title(preview));

        preview.findViewById(R.id.recording_share).performClick();
        Uri shared = sharedUri(preview);
        assertEquals("com.ralrovo.videoeditor.provider", shared.getAuthority());

        preview.findViewById(R.id.recording_info).performClick();
        // No media store row exists for this image, and the info dialog shows its file name as the
        // name.
        assertInfo("photo.jpg", "2.00 KB", image);

        preview.findViewById(R.id.recording_delete).performClick();
        confirmDelete();
        assertFalse(image.exists());
        // Deleting the image finishes the preview and reports the deleted path in
        // key_deleted_list.
        assertTrue(preview.isFinishing());
        assertEquals(Arrays.asList(image.getPath()),
                shadowOf(preview).getResultIntent().getStringArrayListExtra("key_deleted_list"));
    }

    @Test
    public void splitFolderTapPlaysTheSegmentWithItsFolder() throws IOException {
        // A split folder lives under the app's Split storage directory and holds the numbered
        // parts.
        File split = new File(new Storage(RuntimeEnvironment.getApplication()).getStorageDirectory("Split"), "SplitVideo1");
        file(new File(split, "part000.mp4"), 10);
        File second = file(new File(split, "part001.mp4"), 10);
        PreviewImageActivity gallery = Robolectric.buildActivity(PreviewImageActivity.class,
                new Intent().putExtra("filepath", split.getPath())).setup().get();
        idle();
        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        assertEquals(2, grid.getAdapter().getItemCount());

        // The cell's position is looked up in File.list order rather than fixed at 1, on the
        // assumption that the grid lists the folder in that same order.
        int position = new ArrayList<>(Arrays.asList(split.list())).indexOf("part001.mp4");
        View cell = grid.getLayoutManager().findViewByPosition(position);
        // A tap is sent as a down event and an up event 50 ms later, both at the centre of the
        // cell, and passed through the RecyclerView's touch dispatch.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent play = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());

        // The player shows the VideoView playing the tapped part and lists both parts of the
        // folder.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        idle();
        VideoView video = player.findViewById(R.id.video);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(second.getPath(), shadowOf(video).getVideoURIString());
        assertEquals(2, ((RecyclerView) player.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // A folder that is gone opens as an empty grid.
        PreviewImageActivity gone = Robolectric.buildActivity(PreviewImageActivity.class,
                new Intent().putExtra("filepath", new File(split, "gone").getPath())).setup().get();
        // A folder that does not exist gives an adapter with zero items.
        assertEquals(0, ((RecyclerView) gone.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
