/*
 * Creates image files in the app's external Pictures directory and hands out content URIs for them
 * through the androidx FileProvider under one fixed authority. New names are "GD_" plus a local
 * timestamp plus the random part File.createTempFile adds. moveFileToPictures renames an existing
 * file into that directory and keeps its extension. getImageFileForUri maps a URI back to its file
 * by the last path segment alone.
 */
package com.zenmebex.android.data.providers;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileProvider extends androidx.core.content.FileProvider {

    public static Uri getUriForImageFile(Context context) throws IOException {
        return getUriForFile(context, getTempFileForImage(context));
    }

    public static Uri moveFileToPictures(Context context, Uri original) throws IOException {
        String originalPath = original.getPath();
        File originalFile = new File(originalPath);
        if (!originalFile.exists()) throw new FileNotFoundException(originalPath);
        // The path must contain a '.'; otherwise lastIndexOf returns -1 and substring throws.
        // "/a/b/photo.png" gives ".png".
        String ext = originalPath.substring(originalPath.lastIndexOf('.'));
        File renamed = createPicturesTempFile(context, ext);
        // The URI is built for the target file before the rename; if renameTo fails, an
        // IOException is thrown instead of returning it.
        Uri renamedUri = getUriForFile(context, renamed);
        if (!originalFile.renameTo(renamed)) {
            throw new IOException("Could not move file into provider: " + originalPath);
        }
        return renamedUri;
    }

    private static File getTempFileForImage(Context context) throws IOException {
        return createPicturesTempFile(context, ".jpg");
    }

    private static Uri getUriForFile(Context context, File file) {
        return getUriForFile(context, "org.vafp.gd.cmeevents.fileprovider", file);
    }

    public static File getImageFileForUri(Context context, Uri uri) throws FileNotFoundException {
        File path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Only the last segment is used, so the file is always looked up directly inside the
        // Pictures directory.
        File file = new File(path, uri.getLastPathSegment());
        if (!file.exists()) throw new FileNotFoundException(file.getAbsolutePath());
        return file;
    }

    private static File createPicturesTempFile(Context context, String ext) throws IOException {
        // The timestamp uses pattern yyyyMMdd_HHmmss in the default locale and time zone, so two
        // files made in the same second differ only by createTempFile's random part.
        return createPicturesTempFile(context, "GD_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_", ext);
    }

    private static File createPicturesTempFile(Context context, String prefix, String ext) throws IOException {
        // createTempFile creates the empty file on disk. If getExternalFilesDir returns null, Java
        // falls back to the default temp directory.
        return File.createTempFile(prefix, ext, context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }
}
