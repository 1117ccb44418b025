/*
 * Dialog listing a MediaData item's name, modification time, duration, size and path, all filled
 * in the constructor from the item's getters, with the timestamp brought to milliseconds by its
 * digit count.
 */
package com.ralrovo.videoeditor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrovo.videoeditor.R;
import com.ralrovo.videoeditor.model.MediaData;
import com.ralrovo.videoeditor.utils.FileUtils;
import com.ralrovo.videoeditor.utils.Storage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FileInfo extends Dialog {

    public FileInfo(Context context, MediaData item) {
        super(context);
        setContentView(R.layout.file_info_dialog);

        ((TextView) findViewById(R.id.txt_name)).setText(item.getMediaTitle());
        // Formats in the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String dateTime = Long.toString(item.getDateModified());
        // A 16-digit value is taken as a thousand times milliseconds and loses its last three
        // digits, leaving 13; a 10-digit value is taken as seconds and gains three zeros, also
        // giving 13.
        if (dateTime.length() == 16) {
            dateTime = dateTime.substring(0, dateTime.length() - 3);
            long millisecond = Long.parseLong(dateTime);
            ((TextView) findViewById(R.id.txt_date)).setText(sdf.format(new Date(millisecond)));
        } else if (dateTime.length() == 10) {
            dateTime = dateTime + "000";
            long millisecond = Long.parseLong(dateTime);
            ((TextView) findViewById(R.id.txt_date)).setText(sdf.format(new Date(millisecond)));
        } else {
            // Any other length, including a value already at 13 digits, shows the current time
            // instead of the item's.
            long millisecond = System.currentTimeMillis();
            ((TextView) findViewById(R.id.txt_date)).setText(sdf.format(new Date(millisecond)));
        }
        // A zero duration hides the whole duration row rather than showing a zero length.
        if (item.getDuration() != 0) {
            ((TextView) findViewById(R.id.txt_duration)).setText(FileUtils.formatDuration(context,
                    item.getDuration()));
        } else {
            findViewById(R.id.layout_duration).setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.txt_size)).setText(Storage.formatSize(context,
                item.getMediaSize()));

        ((TextView) findViewById(R.id.txt_location)).setText(item.getMediaPath());

    }
}
