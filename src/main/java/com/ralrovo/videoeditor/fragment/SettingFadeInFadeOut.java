/*
 * Shows and edits the fade settings: a fade duration plus two checkboxes for fading at the start
 * and at the end. The duration is stored as an integer string and shown through a plural resource.
 * The checkbox handlers enforce one rule: start and end are never both unchecked. When a change
 * would turn both off, the handler re-checks the box just changed, shows a toast, and saves the
 * corrected state. Each checkbox can be changed either by tapping its row or by tapping the box
 * itself.
 */
package com.ralrovo.videoeditor.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrovo.videoeditor.R;

public class SettingFadeInFadeOut extends Setting {



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_faded, container, false);

        final TextView duration_value = (TextView) view.findViewById(R.id.duration_value);
        String duration = sharedPreferences.getString(getString(R.string.preference_fade_duration),
                getString(R.string.default_preference_fade_duration));
        // The stored duration must parse as an integer, or parseInt throws. For example, "3" picks
        // the quantity form for 3.
        duration_value.setText(getResources().getQuantityString(R.plurals.image_count, Integer.parseInt(duration), duration));
        view.findViewById(R.id.setting_fade_duration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Duration choices come from the images_count array, so each entry must be an
                // integer string.
                final String[] args = getResources().getStringArray(R.array.images_count);
                showOptions(getString(R.string.select), args, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String output = args[which];
                        duration_value.setText(getResources().getQuantityString(R.plurals.image_count, Integer.parseInt(output), output));
                        sharedPreferences.edit().putString(getString(R.string.preference_fade_duration), output).apply();
                    }
                });
            }
        });
        // Both boxes start from saved booleans, defaulting to the bool resources when no value is
        // saved.
        final CheckBox checkbox_start_fade = (CheckBox) view.findViewById(R.id.checkbox_start_fade);
        checkbox_start_fade.setChecked(sharedPreferences.getBoolean(getString(R.string.preference_start_fade),
                getResources().getBoolean(R.bool.default_preference_start_fade)));
        final CheckBox checkbox_end_fade = (CheckBox) view.findViewById(R.id.checkbox_end_fade);
        checkbox_end_fade.setChecked(sharedPreferences.getBoolean(getString(R.string.preference_end_fade),
                getResources().getBoolean(R.bool.default_preference_end_fade)));
        // The row is a separate view from the checkbox, so this handler must toggle the box itself
        // before checking the rule.
        view.findViewById(R.id.setting_fade_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkbox_start_fade.setChecked(!checkbox_start_fade.isChecked());
                // For example, with start on and end off, a tap on the start row flips start off.
                // Both are now off, so start is set back on, the toast is shown, and true is saved
                // again.
                if (!checkbox_start_fade.isChecked() && !checkbox_end_fade.isChecked()) {
                    checkbox_start_fade.setChecked(true);
                    Toast.makeText(getActivity(), getString(R.string.fade_check_alert), Toast.LENGTH_SHORT).show();
                }
                // The save runs after any correction, so the stored pair never ends up both false
                // through these handlers.
                sharedPreferences.edit().putBoolean(getString(R.string.preference_start_fade), checkbox_start_fade.isChecked()).apply();
            }
        });

        // When the box itself is tapped, Android has already toggled it before onClick runs. This
        // handler therefore does not flip it again; it only checks the rule and saves.
        checkbox_start_fade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkbox_start_fade.isChecked() && !checkbox_end_fade.isChecked()) {
                    checkbox_start_fade.setChecked(true);
                    Toast.makeText(getActivity(), getString(R.string.fade_check_alert), Toast.LENGTH_SHORT).show();
                }
                sharedPreferences.edit().putBoolean(getString(R.string.preference_start_fade), checkbox_start_fade.isChecked()).apply();
            }
        });

        // Mirrors the start-row handler for the end box; only the end box is ever reverted here.
        view.findViewById(R.id.setting_fade_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkbox_end_fade.setChecked(!checkbox_end_fade.isChecked());
                if (!checkbox_start_fade.isChecked() && !checkbox_end_fade.isChecked()) {
                    checkbox_end_fade.setChecked(true);
                    Toast.makeText(getActivity(), getString(R.string.fade_check_alert), Toast.LENGTH_SHORT).show();
                }
                sharedPreferences.edit().putBoolean(getString(R.string.preference_end_fade), checkbox_end_fade.isChecked()).apply();
            }
        });

        // Mirrors the start checkbox handler: the box has already toggled, so this only checks the
        // rule and saves.
        checkbox_end_fade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkbox_start_fade.isChecked() && !checkbox_end_fade.isChecked()) {
                    checkbox_end_fade.setChecked(true);
                    Toast.makeText(getActivity(), getString(R.string.fade_check_alert), Toast.LENGTH_SHORT).show();
                }
                sharedPreferences.edit().putBoolean(getString(R.string.preference_end_fade), checkbox_end_fade.isChecked()).apply();
            }
        });

        return view;
    }
}
