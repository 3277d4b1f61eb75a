/*
 * Stand-in for the Matisse image picker (com.zhihu.matisse): this project's own code, written from
 * the app's calls, not the vendor's library.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zhihu.matisse.ui.MatisseActivity;

import java.util.List;
import java.util.Set;

/**
 * Entry point of the picker: from(activity).choose(types) gives the builder, and obtainResult reads
 * the chosen Uris from the picker's result Intent.
 */
public final class Matisse {

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(activity, mimeTypes);
    }

    /**
     * The Uris in the order they were ticked.
     */
    public static List<Uri> obtainResult(Intent data) {
        return data.getParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION);
    }
}
