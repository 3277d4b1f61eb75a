/*
 * Queries the media store's external file index for paths ending in one of the document
 * extensions, keeps only those that still exist as regular files, and wraps each in a FileBean
 * with an icon resource picked from its extension and a formatted size text. A single shared
 * instance holds the application context. Callers get the list from getFileList and can then order
 * it with processFileList.
 */
package com.almetra.utils.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.almetra.R;
import com.almetra.business.classcircle.model.FileBean;
import com.almetra.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the documents on the device's storage, from the media store's file index.
 */
public class FileManager {

    /**
     * Extensions listed for type 0: office documents, PDF and text.
     */
    private static final String[] DOCUMENT_EXTENSIONS = {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt"};

    /**
     * Created lazily by getInstance and shared from then on.
     */
    private static FileManager instance;
    private final Context context;

    private FileManager(Context context) {
        // Keeping the application context rather than the one passed in means the shared instance
        // does not keep a screen alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two first calls cannot build two instances; once the instance exists,
     * the context argument of later calls is ignored.
     */
    public static synchronized FileManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileManager(context);
        }
        return instance;
    }

    /**
     * The existing files of the given type (0: documents) with their icon and size text.
     */
    public ArrayList<FileBean> getFileList(int type) {
        ArrayList<FileBean> files = new ArrayList<>();
        StringBuilder selection = new StringBuilder();
        String[] args = new String[DOCUMENT_EXTENSIONS.length];
        for (int i = 0; i < DOCUMENT_EXTENSIONS.length; i++) {
            // Builds one "DATA LIKE ?" term per extension, joined by OR, with no OR before the
            // first term; the eight placeholders line up with the eight entries of args.
            selection.append(i == 0 ? "" : " OR ").append(MediaStore.Files.FileColumns.DATA).append(" LIKE ?");
            // Each pattern matches any path that ends in a dot and that extension. For example,
            // "%.pdf" matches ".../report.pdf".
            args[i] = "%." + DOCUMENT_EXTENSIONS[i];
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Files.FileColumns.DATA},
                selection.toString(), args, null);
        // The resolver can return null instead of a cursor; the caller then gets an empty list.
        if (cursor == null) {
            return files;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                File file = path == null ? null : new File(path);
                // Index rows can have a null path or point at a file that is gone or is a
                // directory; isFile drops all of these.
                if (file != null && file.isFile()) {
                    files.add(new FileBean(path, getIconId(path), FileUtils.formatFileSize(file.length())));
                }
            }
        } finally {
            // Runs on every exit, so the cursor is closed even if building a FileBean throws.
            cursor.close();
        }
        return files;
    }

    /**
     * Sorts the list newest first.
     */
    public void processFileList(ArrayList<FileBean> files) {
        Collections.sort(files, new Comparator<FileBean>() {
            @Override
            public int compare(FileBean a, FileBean b) {
                // Comparing b to a gives descending order. Items stamped 100 and 200 compare as
                // positive, so the one stamped 200 comes first.
                return Long.compare(b.lastModified, a.lastModified);
            }
        });
    }

    private static int getIconId(String path) {
        String extension = FileUtils.getFileType(path);
        // Checked in this order: xls and xlsx get the Excel icon, pdf the PDF icon, ppt and pptx
        // the slides icon, doc and docx the Word icon. Anything else, txt included, falls through
        // to the text icon.
        if (extension.startsWith("xls")) {
            return R.drawable.icon_attach_excel;
        } else if (extension.equals("pdf")) {
            return R.drawable.icon_attach_pdf;
        } else if (extension.startsWith("ppt")) {
            return R.drawable.icon_attach_ppt;
        } else if (extension.startsWith("doc")) {
            return R.drawable.icon_attach_word;
        }
        return R.drawable.icon_attach_txt;
    }
}
