/*
 * Checks that choosing a new output folder in SettingsActivity moves existing output there and
 * saves the choice. The test puts one file in a feature subfolder and one loose file in the
 * default root, then selects a new folder through the file picker dialog. It then checks the
 * label, the files on disk, the saved preference and the paths of an existing Storage object.
 * Opening a fresh screen confirms the label is read back from the saved setting.
 */
package com.ralrovo.videoeditor.activity;

import android.app.Application;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.github.angads25.filepicker.model.FileListItem;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.ralrovo.videoeditor.R;
import com.ralrovo.videoeditor.utils.Storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static String shownPath() {
        // Builds a new screen each time, so the label it returns comes from what was saved, not
        // from an earlier screen's state.
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        return ((TextView) screen.findViewById(R.id.storage_value)).getText().toString();
    }

    @Test
    public void pickedFolderReceivesOutputAndBecomesStorage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permission is granted first so Storage and the screen can use external storage.
        shadowOf(app).grantPermissions(BaseActivity.STORAGE_PERMISSIONS);
        Storage storage = new Storage(app);
        File oldRoot = storage.getDefaultDirectory();
        // One file inside the Faded subfolder and one loose file in the root cover both kinds of
        // move.
        File made = new File(storage.getStorageDirectory(Storage.STORAGE_PATHS.DIRECTORY_FADED), "a.mp4");
        assertTrue(made.createNewFile());
        File loose = new File(oldRoot, "b.mp4");
        assertTrue(loose.createNewFile());
        File newRoot = new File(Environment.getExternalStorageDirectory(), "MyOutput");
        assertTrue(newRoot.mkdirs());

        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView value = screen.findViewById(R.id.storage_value);
        // Before any choice, the label shows the default root.
        assertEquals(oldRoot.getAbsolutePath(), value.getText().toString());

        screen.findViewById(R.id.setting_storage_location).performClick();
        FilePickerDialog dialog = (FilePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Ticks the folder's box in the dialog's list, then presses its Select button.
        ListView list = dialog.findViewById(com.github.angads25.filepicker.R.id.fileList);
        // Rows are matched by their location; the checkbox is clicked on a view the adapter builds
        // for that row.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (newRoot.getAbsolutePath().equals(((FileListItem) list.getAdapter().getItem(i)).getLocation())) {
                list.getAdapter().getView(i, null, list)
                        .findViewById(com.github.angads25.filepicker.R.id.file_mark).performClick();
            }
        }
        dialog.findViewById(com.github.angads25.filepicker.R.id.select).performClick();

        // Select closes the dialog and updates the label at once.
        assertFalse(dialog.isShowing());
        assertEquals(newRoot.getAbsolutePath(), value.getText().toString());
        // The subfolder layout is kept in the move, and the source file is gone afterwards.
        assertTrue(new File(newRoot, "Faded/a.mp4").isFile());
        assertFalse(made.exists());
        assertTrue(new File(newRoot, "b.mp4").isFile());
        assertEquals(newRoot.getAbsolutePath(), PreferenceManager.getDefaultSharedPreferences(app)
                .getString(Storage.KEY_STORAGE, null));
        // The Storage object built before the change now resolves feature folders under the new
        // root.
        assertEquals(new File(newRoot, "Slow"), storage.getStorageDirectory(Storage.STORAGE_PATHS.DIRECTORY_SLOW));
        // Opened again, the screen shows the saved folder.
        assertEquals(newRoot.getAbsolutePath(), shownPath());
    }
}
