/*
 * Walks through HistoryActivity as a user does: real touch events on its RecyclerView, menu
 * actions on its action mode and clicks on its dialogs. Before each test, eight output files are
 * written under the Storage default directory, each with a size and a modification time of T plus
 * a number of minutes. The helpers open a tab by index (0 Cut, 1 Audios, 3 Images, 7 Split in
 * these tests) and let the main looper run after each step. They find the list on screen, whether
 * a tab's or an open folder's, and read the action mode's "(n)" title. The tests cover ordering,
 * tap behaviour, selection, rename, delete with the home count, and share.
 */
package com.ralrovo.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrovo.videoeditor.activity.BaseActivity;
import com.ralrovo.videoeditor.activity.HistoryActivity;
import com.ralrovo.videoeditor.activity.ImagePreviewActivity;
import com.ralrovo.videoeditor.activity.MainActivity;
import com.ralrovo.videoeditor.activity.PlayerActivity;
import com.ralrovo.videoeditor.fragment.History;
import com.ralrovo.videoeditor.utils.Storage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

/**
 * History as a user meets it: outputs in Cut/, Audios/, Images/ExtractImages1/ and Split/SplitVideo1/.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * Base time in milliseconds; each file's age is added as minutes, so a larger age means a
     * newer file.
     */
    private static final long T = 1_600_000_000_000L;
    private File root;

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(BaseActivity.STORAGE_PERMISSIONS);
        root = new Storage(app).getDefaultDirectory();
        // The Cut ages (1, 3, 2) and sizes (3000, 2048, 100) differ in order from the names, so
        // the new, mid, old listing can only come from modification time.
        file("Cut/old.mp4", 1, 3000);
        file("Cut/new.mp4", 3, 2048);
        file("Cut/mid.mp4", 2, 100);
        file("Audios/song.mp3", 1, 100);
        file("Images/ExtractImages1/img001.jpg", 1, 100);
        file("Images/ExtractImages1/img002.jpg", 2, 100);
        file("Split/SplitVideo1/part001.mp4", 1, 100);
        file("Split/SplitVideo1/part002.mp4", 2, 100);
    }

    /**
     * Creates the parent folders, writes size zero bytes, then sets the modification time.
     */
    private File file(String name, int age, int size) throws IOException {
        File f = new File(root, name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        // The long literal makes age * 60_000 long arithmetic.
        f.setLastModified(T + age * 60_000L);
        return f;
    }

    /** Runs what is due, layout passes included. */
    private static void idle() {
        // 100 ms of main-looper time lets posted work and layout passes run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static HistoryActivity open(int tab) {
        // The tab index goes in as the key_select_history extra.
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class)
                        .putExtra("key_select_history", tab)).setup().get();
        idle();
        return a;
    }

    /** The list on screen: the open folder's, else the current tab's. */
    private static RecyclerView list(HistoryActivity a) {
        History page = (History) a.getCurrentFragment();
        // While a folder is open, fileViewFragment is set and its view holds the list shown;
        // otherwise the tab's own view does.
        return (page.fileViewFragment != null ? page.fileViewFragment : page).getView().findViewById(R.id.recycler_view);
    }

    private static String text(HistoryActivity a, int position, int id) {
        // findViewByPosition returns only laid-out rows, so a position must be on screen.
        return ((TextView) list(a).getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    /** A finger on a row, through the RecyclerView's touch handling; held for a long press. */
    private static void touch(HistoryActivity a, int position, boolean hold) {
        // Apart in time, so two taps are never taken for a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView rv = list(a);
        View row = rv.getLayoutManager().findViewByPosition(position);
        // The row's centre, in RecyclerView coordinates because the row's left and top are
        // relative to its parent.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // Down and up share one down time, so they form a single gesture.
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            // One second is longer than the platform's long-press timeout, so holding turns the
            // touch into a long press.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void action(HistoryActivity a, int item) {
        // Runs the action-mode item as if it had been chosen from the menu.
        a.mActionMode.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /**
     * Clicks a button of the latest dialog, then lets the resulting work run.
     */
    private static void clickDialog(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        idle();
    }

    private static String title(HistoryActivity a) {
        return a.mActionMode.getTitle().toString();
    }

    /** Taps "My creations" on the home screen; the Intent that opens History. */
    private static Intent myCreations(MainActivity main) {
        main.findViewById(R.id.my_creations).performClick();
        Intent started;
        // Skips other activities the click started until the History one. If none is found,
        // started becomes null and getComponent throws.
        do {
            started = shadowOf(main).getNextStartedActivity();
        } while (!HistoryActivity.class.getName().equals(started.getComponent().getClassName()));
        return started;
    }

    @Test
    public void myCreationsOpensTabsListingTheirFolderNewestFirst() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class, myCreations(main)).setup().get();
        idle();

        // The Cut tab lists its three files.
        assertEquals(3, list(a).getAdapter().getItemCount());
        assertEquals("new.mp4", text(a, 0, R.id.txt_name));
        assertEquals("mid.mp4", text(a, 1, R.id.txt_name));
        assertEquals("old.mp4", text(a, 2, R.id.txt_name));
        // 2048 bytes are shown as 2048 / 1024 = 2.00 KB.
        assertEquals("2.00 KB", text(a, 0, R.id.txt_size));
        // The date comes from the file's modification time, formatted dd/MM/yy in the default
        // locale.
        assertEquals(new SimpleDateFormat("dd/MM/yy").format(new Date(T + 3 * 60_000L)), text(a, 0, R.id.txt_date));

        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        idle();
        assertEquals("Audios", ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter().getPageTitle(1));
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertEquals("song.mp3", text(a, 0, R.id.txt_name));

        // ExecutionActivity's "view" of a split opens the Split tab.
        a = open(7);
        assertEquals("SplitVideo1", text(a, 0, R.id.txt_name));
        // The split folder shows its part count, two files.
        assertEquals("2 parts", text(a, 0, R.id.txt_sub_count));
    }

    @Test
    public void tapPlaysMediaOpensFoldersAndBackClosesTheFolderFirst() {
        HistoryActivity a = open(0);
        touch(a, 0, false);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(root, "Cut/new.mp4").getAbsolutePath(), play.getStringExtra("key_file_path"));
        // Video playback gets the folder's list along with the tapped file.
        assertTrue(play.hasExtra("key_folder_list"));
        assertTrue(play.getBooleanExtra("key_is_media_type_video", false));

        a = open(1);
        touch(a, 0, false);
        // The default true means an absent extra would fail here, so the audio Intent has to set
        // the flag to false.
        assertFalse(shadowOf(a).getNextStartedActivity().getBooleanExtra("key_is_media_type_video", true));

        a = open(3);
        // Tapping an image folder opens it as a grid of its two images instead of starting an
        // activity.
        touch(a, 0, false);
        History page = (History) a.getCurrentFragment();
        assertNotNull(page.fileViewFragment);
        assertTrue(list(a).getLayoutManager() instanceof GridLayoutManager);
        assertEquals(2, list(a).getAdapter().getItemCount());

        touch(a, 0, false);
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        File image = new File(preview.getStringExtra("key_file_path"));
        assertTrue(image.getParentFile().getName().equals("ExtractImages1"));

        // The preview deleted the image: the folder view and the folder's count follow.
        assertTrue(image.delete());
        ArrayList<String> deleted = new ArrayList<>();
        deleted.add(image.getPath());
        // Feeds back the preview's result listing the deleted path, as the preview would send it.
        shadowOf(a).receiveResult(preview, Activity.RESULT_OK, new Intent().putExtra("key_deleted_list", deleted));
        idle();
        assertEquals(1, list(a).getAdapter().getItemCount());
        // The folder's entry in the tab's list drops to one sub-file.
        assertEquals(1, page.historyMediaList.get(0).getSubFiles());

        // The up arrow, like back, closes the open folder first.
        shadowOf(a).clickMenuItem(android.R.id.home);
        idle();
        assertNull(page.fileViewFragment);
        assertFalse(a.isFinishing());
        assertEquals(View.VISIBLE, list(a).getVisibility());
        // After the folder closes, the tab's row shows the new count.
        assertEquals("1 images", text(a, 0, R.id.txt_sub_count));
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // A deletion made on the way is reported, so the home screen recounts.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void longPressSelectsTapsToggleAndSelectAllTakesTheTabOrTheOpenFolder() {
        HistoryActivity a = open(0);
        touch(a, 0, true);
        assertNotNull(a.mActionMode);
        assertEquals("(1)", title(a));
        // Rename is shown only while exactly one item is selected; it is hidden at two.
        assertTrue(a.mActionMode.getMenu().findItem(R.id.item_rename).isVisible());
        // Selected rows are marked as activated.
        assertTrue(list(a).getLayoutManager().findViewByPosition(0).isActivated());

        touch(a, 1, false);
        assertEquals("(2)", title(a));
        assertFalse(a.mActionMode.getMenu().findItem(R.id.item_rename).isVisible());
        touch(a, 1, false);
        assertEquals("(1)", title(a));
        assertFalse(list(a).getLayoutManager().findViewByPosition(1).isActivated());

        action(a, R.id.item_select_all);
        assertEquals("(3)", title(a));

        // Unselecting everything ends the selection.
        for (int i = 0; i < 3; i++) {
            touch(a, i, false);
        }
        // Emptying the selection ends the action mode and leaves no selected items.
        assertNull(a.mActionMode);
        assertTrue(a.selectedItems.isEmpty());

        a = open(3);
        // The first tap opens the folder and the long press is on an image inside it, so
        // select-all takes the folder's two images, not the tab's single folder.
        touch(a, 0, false);
        touch(a, 1, true);
        action(a, R.id.item_select_all);
        assertEquals("(2)", title(a));
        // Selected items are keyed by absolute path.
        assertTrue(a.selectedItems.containsKey(new File(root, "Images/ExtractImages1/img001.jpg").getAbsolutePath()));
    }

    @Test
    public void renameKeepsTheExtensionAndRefusesAnExistingOrEmptyName() {
        HistoryActivity a = open(0);
        touch(a, 0, true);
        action(a, R.id.item_rename);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText edit = dialog.findViewById(R.id.edit1);
        // The edit box offers the name without its extension.
        assertEquals("new", edit.getText().toString());
        edit.setText("clip");
        // The extension is added back, so "clip" becomes clip.mp4.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(root, "Cut/clip.mp4").exists());
        assertFalse(new File(root, "Cut/new.mp4").exists());
        assertEquals("clip.mp4", text(a, 0, R.id.txt_name));

        touch(a, 1, true);
        action(a, R.id.item_rename);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edit1)).setText("clip");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(root, "Cut/mid.mp4").exists());
        assertEquals("Similar name already exists", ShadowToast.getTextOfLatestToast());
        touch(a, 1, true);
        action(a, R.id.item_rename);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edit1)).setText("");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(root, "Cut/mid.mp4").exists());
        // An empty name leaves the file as it is, and no extension-only file is created.
        assertFalse(new File(root, "Cut/.mp4").exists());

        // A folder has no extension to keep.
        a = open(3);
        touch(a, 0, true);
        action(a, R.id.item_rename);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edit1)).setText("Faces");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // A folder rename moves its contents along.
        assertTrue(new File(root, "Images/Faces/img001.jpg").exists());
        assertEquals("Faces", text(a, 0, R.id.txt_name));
    }

    @Test
    public void deleteAsksRemovesTheFilesAndTheHomeCountDrops() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView count = home.findViewById(R.id.my_creations);
        // Six entries: three Cut files, one audio, one image folder and one split folder.
        assertEquals("My creations (6)", count.getText().toString());
        Intent history = myCreations(home);
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class, history).setup().get();
        idle();

        touch(a, 0, true);
        // Positions 0 and 2 are new.mp4 and old.mp4.
        touch(a, 2, false);
        action(a, R.id.item_delete);
        // Cancelling keeps the files and the selection of two.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(root, "Cut/new.mp4").exists());
        assertEquals("(2)", title(a));

        action(a, R.id.item_delete);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(root, "Cut/new.mp4").exists());
        assertFalse(new File(root, "Cut/old.mp4").exists());
        assertNull(a.mActionMode);
        // Only mid.mp4 is left in Cut.
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertEquals("mid.mp4", text(a, 0, R.id.txt_name));

        // A whole folder of images goes too.
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(3);
        idle();
        touch(a, 0, true);
        action(a, R.id.item_delete);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Deleting a folder entry removes the folder from disk.
        assertFalse(new File(root, "Images/ExtractImages1").exists());
        assertEquals(0, list(a).getAdapter().getItemCount());

        a.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Handing the result to the home screen makes it recount: one Cut file, one audio, one
        // split folder, which gives 3.
        shadowOf(home).receiveResult(history, Activity.RESULT_OK, null);
        assertEquals("My creations (3)", count.getText().toString());
    }

    @Test
    public void shareSendsTheSelectedFiles() {
        HistoryActivity a = open(0);
        touch(a, 0, true);
        touch(a, 1, false);
        action(a, R.id.item_share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Several files go out as one ACTION_SEND_MULTIPLE with their URIs in EXTRA_STREAM.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertTrue(uris.toString().contains("new.mp4") && uris.toString().contains("mid.mp4"));
        // Sharing ends the action mode.
        assertNull(a.mActionMode);
    }
}
