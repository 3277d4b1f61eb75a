/*
 * Resolves a Uri to a file system path. A file Uri gives its path directly. A document Uri from
 * one of three known providers becomes either a path or a content query with an id filter. A
 * content Uri is then asked for its DATA column. copyFile streams the bytes of one file into
 * another and creates the destination folder first.
 */
package com.almetra.utils.file;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

/**
 * Local paths of content Uris, and file copies.
 */
public class FileUtil {

    /**
     * The file path behind a file Uri, a media store Uri or a document Uri of the external
     * storage, downloads or media providers; null when the provider names no path.
     */
    @SuppressLint("NewApi")
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        // A null Uri gives a null path.
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String selection = null;
        String[] selectionArgs = null;
        // DocumentsContract exists from API 19 on; this check guards the calls that the NewApi
        // suppression covers.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // The document id is split at ":" into a volume and a relative path. For example,
                // "1234-ABCD:Music/a.mp3" on a non-primary volume becomes
                // "/storage/1234-ABCD/Music/a.mp3".
                String[] split = docId.split(":");
                if (!"primary".equalsIgnoreCase(split[0])) {
                    return "/storage/" + split[0] + "/" + (split.length > 1 ? split[1] : "");
                }
                // A primary volume maps under the external storage directory; an id with nothing
                // after the colon yields that directory plus "/".
                return Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "");
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // Ids of the form "raw:/storage/.../a.pdf" carry the path itself after the
                // four-character prefix.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                long id;
                try {
                    // Any other downloads id must be a number; a non-numeric id returns null
                    // instead of throwing.
                    id = Long.parseLong(docId);
                } catch (NumberFormatException e) {
                    return null;
                }
                // Rewrites the Uri so that the content query below reads the DATA column of that
                // download row.
                uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id);
            } else if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                // Media ids look like "image:42": the prefix picks the table to query and the
                // number becomes the _ID argument.
                if ("image".equals(split[0])) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    uri = MediaStore.Files.getContentUri("external");
                }
                selection = MediaStore.MediaColumns._ID + "=?";
                selectionArgs = new String[]{split[1]};
            } else {
                // Other document providers are reported by this exception, not by a null return.
                throw new URISyntaxException(uri.toString(), "unknown document provider");
            }
        }
        // Reached both for plain content Uris and for Uris rewritten above; any other scheme falls
        // through to null.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            if (cursor != null) {
                try {
                    // Only the first row is read. getColumnIndexOrThrow throws if the provider
                    // returns no DATA column.
                    if (cursor.moveToFirst()) {
                        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    }
                } finally {
                    // Closes the cursor even when the return above has already been taken.
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Copies src over dst, making dst's folder when needed.
     */
    public static void copyFile(File src, File dst) throws IOException {
        File parent = dst.getParentFile();
        // The result of mkdirs is not checked; if the folder cannot be made, opening dst below
        // throws.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(src);
        try {
            // Opened inside the outer try, so src is still closed if dst cannot be opened.
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at end of stream. Writing only read bytes keeps the last, partly
                // filled buffer from adding stale bytes.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
