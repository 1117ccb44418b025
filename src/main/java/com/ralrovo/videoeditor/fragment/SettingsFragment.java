/*
 * Shows the storage folder and lets the user pick a new one with a directory picker. onAttach sets
 * up the context, Storage and default preferences that onCreateView relies on. When a folder is
 * picked, every entry of Storage's default directory is moved into it and each moved entry is
 * passed to SingleMediaScanner. The chosen path is then saved to preferences.
 */
package com.ralrovo.videoeditor.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.ralrovo.videoeditor.R;
import com.ralrovo.videoeditor.utils.SingleMediaScanner;
import com.ralrovo.videoeditor.utils.Storage;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class SettingsFragment extends Fragment {

    /**
     * These fields are set in onAttach. Android calls onAttach before onCreateView, so they are
     * ready when the view is built.
     */
    Context mContext;
    Storage storage;
    SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        final TextView storage_value = (TextView) view.findViewById(R.id.storage_value);
        // Shows the saved path if there is one, otherwise the absolute path of Storage's default
        // directory.
        storage_value.setText(sharedPreferences.getString(getString(R.string.preference_storage_path), storage.getDefaultDirectory().getAbsolutePath()));

        view.findViewById(R.id.setting_storage_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is set to pick a single directory, rooted at external storage, which
                // is also used as its error_dir.
                DialogProperties properties = new DialogProperties();
                properties.selection_mode = DialogConfigs.SINGLE_MODE;
                properties.selection_type = DialogConfigs.DIR_SELECT;
                properties.root = Environment.getExternalStorageDirectory();
                properties.error_dir = Environment.getExternalStorageDirectory();
                FilePickerDialog dialog = new FilePickerDialog(mContext, properties);
                dialog.setTitle("Select a File");
                dialog.setPositiveBtnName("Select");
                dialog.setNegativeBtnName("Cancel");
                dialog.show();
                dialog.setDialogSelectionListener(new DialogSelectionListener() {
                    @Override
                    public void onSelectedFilePaths(String[] files) {
                        // Only the first selected path is used, which matches the single-selection
                        // mode set above.
                        String path = files[0];
                        storage_value.setText(path);
                        // listFiles returns null if the default directory is missing, is not a
                        // directory, or cannot be read. In that case nothing is moved, but the new
                        // path is still saved below.
                        File[] folder = storage.getDefaultDirectory().listFiles();
                        if (folder != null) {
                            for (File file: folder) {
                                try {
                                    // This is built to be the path the entry has after
                                    // moveToDirectory places it, by name, under the chosen folder.
                                    File target_dir = new File(path + File.separator +  file.getName());
                                    FileUtils.moveToDirectory(file, new File(path), true);
                                    // Runs only after moveToDirectory returns without throwing, so
                                    // it is given the new location.
                                    new SingleMediaScanner(getContext(), target_dir);
                                } catch (IOException e) {
                                    // A failed move only logs the error, and the loop goes on.
                                    // Some entries can therefore stay in the old folder.
                                    e.printStackTrace();
                                }

                            }
                        }
                        // The path is saved after the move loop, whether or not any moves failed.
                        sharedPreferences.edit().putString("key_storage_path", path).apply();
                    }
                });
            }
        });

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept for building the picker dialog later in onCreateView.
        this.mContext = context;
        storage = new Storage(mContext);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

}
