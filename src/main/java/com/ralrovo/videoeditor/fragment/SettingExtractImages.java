/*
 * Shows and edits two extract-images preferences: how many images to take and their output format.
 * The count is stored as a string but shown through a plural resource, so every stored or offered
 * count must parse as an integer. The format is stored and shown as plain text. Both rows use the
 * inherited showOptions, then update the label and save the chosen entry.
 */
package com.ralrovo.videoeditor.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrovo.videoeditor.R;

public class SettingExtractImages extends Setting {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_images, container, false);

        final TextView image_value = (TextView) view.findViewById(R.id.image_value);
        String image_count = sharedPreferences.getString(getString(R.string.preference_image_count),
                getString(R.string.default_preference_image_count));
        // The stored count is parsed once to pick the quantity form and passed again as the format
        // argument. For example, a saved "5" selects the form for 5 and fills in "5". A value that
        // is not an integer makes parseInt throw NumberFormatException here.
        image_value.setText(getResources().getQuantityString(R.plurals.image_count, Integer.parseInt(image_count), image_count));
        view.findViewById(R.id.setting_image_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every entry of images_count must parse as an integer, or the listener's parseInt
                // throws after the user picks it.
                final String[] args = getResources().getStringArray(R.array.images_count);
                showOptions(getString(R.string.select), args, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String output = args[which];
                        image_value.setText(getResources().getQuantityString(R.plurals.image_count, Integer.parseInt(output), output));
                        // The label is updated before the save, so the screen changes even while
                        // apply() writes in the background.
                        sharedPreferences.edit().putString(getString(R.string.preference_image_count), output).apply();
                    }
                });
            }
        });

        final TextView format_value = (TextView) view.findViewById(R.id.format_value);
        format_value.setText(sharedPreferences.getString(getString(R.string.preference_image_format),
                getString(R.string.default_preference_image_format)));
        view.findViewById(R.id.setting_image_format).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String[] args = getResources().getStringArray(R.array.images_output);
                showOptions(getString(R.string.select), args, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String output = args[which];
                        format_value.setText(output);
                        // The format entry is stored as its text, matching what the label shows.
                        sharedPreferences.edit().putString(getString(R.string.preference_image_format), output).apply();
                    }
                });
            }
        });


        return view;
    }
}
