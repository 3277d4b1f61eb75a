/*
 * Backs MediaStore image queries in tests with real PNG files. install writes count images to
 * temporary files, keeps them in the static array and only then registers the provider. query
 * lists one _ID row per file, numbered from 1. openFile maps the id in a URI back to files[id -
 * 1]. install must run before any query or open, because both read the shared array.
 */
package com.almetra.business.classcircle;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.imageio.ImageIO;

/** The device's MediaStore images for the picker: count small PNG files, served under the "media" authority. */
public class Pictures extends ContentProvider {

    /**
     * Shared by every provider instance Robolectric creates; index i holds the image whose row id
     * is i + 1.
     */
    private static File[] files;

    public static void install(int count) throws IOException {
        files = new File[count];
        for (int i = 0; i < count; i++) {
            files[i] = File.createTempFile("picture", ".png");
            files[i].deleteOnExit();
            BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
            // Gives each image a distinct top-left pixel, so the files differ by content: image 0
            // gets 0xff0000, image 1 gets 0xff0001.
            image.setRGB(0, 0, 0xff0000 + i);
            ImageIO.write(image, "png", files[i]);
        }
        // Registration comes after the loop, so a query reaching this provider sees all count
        // rows.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Projection, selection, arguments and order are ignored; every query returns the same
        // single _ID column.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
        for (int i = 0; i < files.length; i++) {
            // Ids start at 1, so install(2) gives rows 1 and 2, and openFile subtracts 1 to get
            // back to the array index.
            cursor.addRow(new Object[]{i + 1L});
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode argument is ignored and the file always opens read-only; an id outside 1..count
        // indexes past the array and throws ArrayIndexOutOfBoundsException.
        return ParcelFileDescriptor.open(files[(int) ContentUris.parseId(uri) - 1], ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    /**
     * insert, delete and update change nothing: insert returns null, and the other two report 0
     * rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
