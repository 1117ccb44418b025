/*
 * Inflates the reverse-video settings layout and returns it unchanged, with no listeners and no
 * preference reads or writes.
 */
package com.ralrovo.videoeditor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrovo.videoeditor.R;

public class SettingReverseVideo extends Setting {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_reverse, container, false);
        return view;
    }
}
