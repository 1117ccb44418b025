/*
 * Shows and edits the segment duration used for splitting video. The value is stored as an integer
 * string and shown through a plural resource. Its choices come from the images_count array through
 * the inherited showOptions, and the chosen text is both shown and saved.
 */
package com.ralrovo.videoeditor.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrovo.videoeditor.R;

public class SettingSplitVideo extends Setting {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_split, container, false);

        final TextView duration_value = (TextView) view.findViewById(R.id.duration_value);
        String duration = sharedPreferences.getString(getString(R.string.preference_segment_duration),
                getString(R.string.default_preference_segment_duration));
        // The stored duration must parse as an integer, or parseInt throws NumberFormatException.
        // For example, "10" selects the quantity form for 10.
        duration_value.setText(getResources().getQuantityString(R.plurals.image_count, Integer.parseInt(duration), duration));
        view.findViewById(R.id.setting_segment_duration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each images_count entry must be an integer string for the listener's parseInt to
                // succeed.
                final String[] args = getResources().getStringArray(R.array.images_count);
                showOptions(getString(R.string.select), args, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String output = args[which];
                        duration_value.setText(getResources().getQuantityString(R.plurals.image_count, Integer.parseInt(output), output));
                        // The chosen entry is stored as text, the same way the other duration
                        // screens store theirs.
                        sharedPreferences.edit().putString(getString(R.string.preference_segment_duration), output).apply();
                    }
                });
            }
        });

        return view;
    }
}
