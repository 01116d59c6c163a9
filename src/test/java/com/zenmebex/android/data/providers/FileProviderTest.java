/*
 * Checks the FileProvider helpers in a single test. First, it creates a content URI for a new,
 * empty .jpg in the external pictures folder and maps it back to its file. Next, it moves a picked
 * file into that folder and keeps the file's extension. Last, it expects FileNotFoundException
 * from both helpers once the source file is gone.
 */
package com.zenmebex.android.data.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FileProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The folder where every created or moved picture is expected.
     */
    private final File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

    /**
     * One test: androidx's FileProvider keeps each authority's folders for the life of the process,
     * while Robolectric gives every test new ones.
     */
    @Test
    public void makesMovesAndFindsPictureFiles() throws IOException {
        Uri uri = FileProvider.getUriForImageFile(context);

        assertEquals("content", uri.getScheme());
        assertEquals("org.vafp.gd.cmeevents.fileprovider", uri.getAuthority());
        File file = FileProvider.getImageFileForUri(context, uri);
        assertEquals(pictures, file.getParentFile());
        assertTrue(file.getName().endsWith(".jpg"));
        // File.length is 0 both for an empty file and for a file not yet created.
        assertEquals(0, file.length());

        File picked = new File(context.getCacheDir(), "picked.png");
        assertTrue(picked.createNewFile());
        File moved = FileProvider.getImageFileForUri(context, FileProvider.moveFileToPictures(context, Uri.fromFile(picked)));
        assertEquals(pictures, moved.getParentFile());
        assertTrue(moved.getName().endsWith(".png"));
        // The move removes the source, so the same path serves as the missing file below.
        assertFalse(picked.exists());

        Uri missing = Uri.fromFile(picked);
        assertThrows(FileNotFoundException.class, () -> FileProvider.moveFileToPictures(context, missing));
        assertThrows(FileNotFoundException.class, () -> FileProvider.getImageFileForUri(context, missing));
    }
}
