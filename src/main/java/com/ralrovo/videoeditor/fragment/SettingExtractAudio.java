/*
 * Shows and edits two extract-audio preferences, output format and bitrate. Each value label is
 * filled from the sharedPreferences field inherited from Setting, with a string resource as the
 * default when nothing is saved. Tapping a row passes the matching string array to the inherited
 * showOptions. The chosen entry is then written both to the label and to preferences, so the label
 * always shows the same text that is stored.
 */
package com.ralrovo.videoeditor.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrovo.videoeditor.R;

public class SettingExtractAudio extends Setting {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_audios, container, false);

        final TextView format_value = (TextView) view.findViewById(R.id.format_value);
        // The stored string is shown as it is, so the label reads exactly what was last saved, or
        // the default resource text.
        format_value.setText(sharedPreferences.getString(getString(R.string.preference_audio_format),
                getString(R.string.default_preference_audio_format)));
        view.findViewById(R.id.setting_audio_format).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The array is captured as final so the inner listener can turn the which index
                // back into the entry's text.
                final String[] args = getResources().getStringArray(R.array.audio_output);
                showOptions(getString(R.string.select), args, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String output = args[which];
                        format_value.setText(output);
                        // The entry text itself is stored, not its index, so later reads need no
                        // array lookup; apply() saves without blocking the click.
                        sharedPreferences.edit().putString(getString(R.string.preference_audio_format), output).apply();
                    }
                });
            }
        });

        final TextView audio_bitrate_value = (TextView) view.findViewById(R.id.audio_bitrate_value);
        audio_bitrate_value.setText(sharedPreferences.getString(getString(R.string.preference_audio_bitrate),
                getString(R.string.default_preference_audio_bitrate)));
        view.findViewById(R.id.setting_audio_bitrate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the format row, using the audio_bitrate array and the bitrate
                // preference key.
                final String[] args = getResources().getStringArray(R.array.audio_bitrate);
                showOptions(getString(R.string.select), args, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String output = args[which];
                        audio_bitrate_value.setText(output);
                        sharedPreferences.edit().putString(getString(R.string.preference_audio_bitrate), output).apply();
                    }
                });
            }
        });

        return view;
    }
}
