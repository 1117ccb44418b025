/*
 * Shows and edits the video rotation preference. Unlike the other setting screens, it stores the
 * chosen option's index as a string rather than its text. The label is rebuilt by parsing that
 * index and looking it up in rotate_options. Tapping the row offers the same array through the
 * inherited showOptions.
 */
package com.ralrovo.videoeditor.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrovo.videoeditor.R;

public class SettingRotate extends Setting {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_rotate, container, false);

        // The array is read once and shared with the click handler, so the indices that are saved
        // and shown come from the same array.
        final String[] args = getResources().getStringArray(R.array.rotate_options);
        final TextView video_format_value = (TextView) view.findViewById(R.id.video_rotation_value);
        // The preference holds an index: a saved "2" shows args[2]. The value must parse to an
        // integer from 0 to args.length - 1, or parseInt or the array access throws.
        video_format_value.setText(args[Integer.parseInt(sharedPreferences.getString(getString(R.string.preference_video_rotate),
                getString(R.string.default_preference_video_rotate)))]);
        view.findViewById(R.id.setting_video_rotation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptions(getString(R.string.select), args, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String output = args[which];
                        video_format_value.setText(output);
                        // which is saved as its decimal string, so the parse in onCreateView can
                        // read it back.
                        sharedPreferences.edit().putString(getString(R.string.preference_video_rotate), String.valueOf(which)).apply();
                    }
                });
            }
        });

        return view;
    }
}
