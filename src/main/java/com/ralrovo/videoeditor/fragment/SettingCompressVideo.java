/*
 * Fills the video size row from the stored preference, falling back to the default string resource
 * while nothing is stored. Tapping the row opens the shared list dialog over R.array.video_size;
 * the picked entry is shown at once and written to the same preference key, so the shown and
 * stored values always match.
 */
package com.ralrovo.videoeditor.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrovo.videoeditor.R;

/**
 * Compression setting: the frame size of the compressed video, stored as the chosen entry of
 * R.array.video_size ("WIDTHxHEIGHT").
 */
public class SettingCompressVideo extends Setting {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_compress, container, false);

        final TextView video_size_value = (TextView) view.findViewById(R.id.video_size_value);
        // The value is only read when the view is created, so another screen's later change shows
        // up on the next inflate.
        video_size_value.setText(sharedPreferences.getString(getString(R.string.preference_video_size),
                getString(R.string.default_preference_video_size)));
        view.findViewById(R.id.setting_video_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String[] args = getResources().getStringArray(R.array.video_size);
                showOptions(getString(R.string.select), args, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes the same array the dialog was built from, so the stored
                        // text is exactly one of its entries.
                        String output = args[which];
                        video_size_value.setText(output);
                        sharedPreferences.edit().putString(getString(R.string.preference_video_size), output).apply();
                    }
                });
            }
        });

        return view;
    }
}
