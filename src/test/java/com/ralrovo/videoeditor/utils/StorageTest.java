/*
 * Checks Storage's size text and folder counting. formatSize moves to the next unit once a value
 * reaches a tenth of it, and getFileSize adds up nested files. getCreationsCount counts the
 * entries of each feature folder but not loose files in the root.
 */
package com.ralrovo.videoeditor.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void sizesSwitchUnitAboveATenthOfTheNextUnit() {
        Context ctx = RuntimeEnvironment.getApplication();
        // 102400 bytes is exactly 100 KB and stays in KB. 104858 bytes is just over 0.1 MB
        // (104857.6), so it switches to MB.
        assertEquals("100.00 KB", Storage.formatSize(ctx, 102400));
        assertEquals("0.10 MB", Storage.formatSize(ctx, 104858));
        // 107374182 bytes is just under 0.1 GB (107374182.4) and shows as 102.40 MB; one byte more
        // shows as 0.10 GB.
        assertEquals("102.40 MB", Storage.formatSize(ctx, 107374182));
        assertEquals("0.10 GB", Storage.formatSize(ctx, 107374183));
    }

    @Test
    public void folderSizeAddsNestedFilesAndCreationsCountOneLevel() throws IOException {
        Storage storage = new Storage(RuntimeEnvironment.getApplication());
        File images = new File(storage.getStorageDirectory("Images"), "ExtractImages1");
        images.mkdirs();
        write(new File(images, "001.jpg"), 300);
        write(new File(images, "002.jpg"), 200);
        write(new File(storage.getStorageDirectory("Cut"), "a.mp4"), 1000);
        write(new File(storage.getDefaultDirectory(), "loose.txt"), 10);

        // The total is the 500 bytes of frames plus the length File reports for the ExtractImages1
        // folder itself.
        assertEquals(500 + images.length(), Storage.getFileSize(images.getParentFile()));
        // The Images folder holds one entry (the folder), Cut one file; loose files add nothing.
        assertEquals(2, storage.getCreationsCount());
    }

    /**
     * Writes a file of the given number of zero bytes, and the stream is closed even if the write
     * fails.
     */
    private static void write(File file, int bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }
}
