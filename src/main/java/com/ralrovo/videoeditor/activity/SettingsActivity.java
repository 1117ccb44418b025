/*
 * Shows the settings layout under a toolbar whose up arrow closes the screen.
 */
package com.ralrovo.videoeditor.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.ralrovo.videoeditor.R;

/**
 * Settings screen: a toolbar with up and the SettingsFragment, which the layout holds.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Making the layout's toolbar the action bar is what gives the up arrow its
        // android.R.id.home item.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar may return null by its contract, hence the check.
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish returns to whichever screen started this one, not to a declared parent
            // screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
