package com.almetra.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.util.Locale;

/**
 * File names, sizes and the media scanner.
 */
public class FileUtils {

    /**
     * The text after the last dot, as written (no case change); "" when the name has no dot.
     */
    public static String getFileExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /**
     * The lower-case extension, the file type a document viewer is opened with.
     */
    public static String getFileType(String fileName) {
        return getFileExtension(fileName).toLowerCase(Locale.ROOT);
    }

    public static String getFilePath(File file) {
        return file.getAbsolutePath();
    }

    /**
     * The size in bytes; 0 for a file that does not exist.
     */
    public static long getFileSize(File file) {
        return file.isFile() ? file.length() : 0;
    }

    /**
     * 1023 gives "1023 B", 1536 gives "1.5 KB", 1258291 gives "1.2 MB".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.1f %s", value, units[unit]);
    }

    /**
     * Adds the file to the media store, so galleries and file pickers list it.
     */
    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
