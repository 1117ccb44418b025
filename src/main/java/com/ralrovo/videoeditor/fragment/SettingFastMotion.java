/*
 * Shows and edits one preference, the fast-motion multiplier. Its label starts from the saved text
 * or a default resource. Tapping the row offers the video_speed entries through the inherited
 * showOptions, and the chosen entry's text is both shown and stored.
 */
package com.ralrovo.videoeditor.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrovo.videoeditor.R;

public class SettingFastMotion extends Setting {



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_fast, container, false);

        final TextView fast_by_value = (TextView) view.findViewById(R.id.fast_by_value);
        fast_by_value.setText(sharedPreferences.getString(getString(R.string.preference_fast_by),
                getString(R.string.default_preference_fast_by)));
        view.findViewById(R.id.setting_fast_multiplier).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The array is re-read on each tap and captured final for the inner listener,
                // which turns which back into text.
                final String[] args = getResources().getStringArray(R.array.video_speed);
                showOptions(getString(R.string.select), args, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String output = args[which];
                        fast_by_value.setText(output);
                        // The multiplier is stored as its display text, not as an index or a
                        // number.
                        sharedPreferences.edit().putString(getString(R.string.preference_fast_by), output).apply();
                    }
                });
            }
        });

        return view;
    }
}
