/*
 * Keeps an ordered list of selected content Uris, saved into and restored from a Bundle under
 * STATE_SELECTION. restoreState must run before the other methods, since the list stays null until
 * then and only isEmpty allows for that. Insertion order gives each Uri its 1-based checked
 * number, and getPaths turns every Uri into a path through PathUtils with the stored Context.
 */
package com.almetra.widget.preview;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.zhihu.matisse.internal.utils.PathUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectedItemCollection {

    public static final String STATE_SELECTION = "state_selection";

    private final Context context;
    private List<Uri> selectedUris;

    public SelectedItemCollection(Context context) {
        this.context = context;

    }

    /**
     * A null bundle starts an empty list; otherwise the saved list is copied, so later changes
     * never write into the bundle's list.
     */
    public void restoreState(Bundle bundle) {
        if (bundle == null) {
            selectedUris = new ArrayList<>();
            return;
        }

        ArrayList saved = bundle.getParcelableArrayList(STATE_SELECTION);
        selectedUris = new ArrayList<>(saved);
    }

    public void addUris(List<Uri> uris) {
        selectedUris.addAll(uris);
    }

    public void saveState(Bundle outState) {
        outState.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(selectedUris));
    }

    public Bundle createStateBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(selectedUris));
        return bundle;
    }

    public boolean addUri(Uri uri) {
        return selectedUris.add(uri);
    }

    public boolean removeUri(Uri uri) {
        return selectedUris.remove(uri);
    }

    public void setUris(ArrayList<Uri> uris) {
        selectedUris.clear();
        selectedUris.addAll(uris);
    }

    /**
     * Returns a copy, so callers cannot change the selection through it.
     */
    public List<Uri> getUris() {
        return new ArrayList<>(selectedUris);
    }

    public List<String> getPaths() {
        List<String> list = new ArrayList<>();
        for (Uri uri : selectedUris) {
            list.add(PathUtils.getPath(context, uri));
        }
        return list;
    }

    public boolean isEmpty() {
        return selectedUris == null || selectedUris.isEmpty();
    }

    public boolean contains(Uri uri) {
        return selectedUris.contains(uri);
    }


    public int getCount() {
        return selectedUris.size();
    }

    /**
     * Position is 1-based in selection order: with [a, b, c], b has index 1 and gets 2, while an
     * unselected Uri gets Integer.MIN_VALUE rather than 0 or -1.
     */
    public int getCheckedNumber(Uri uri) {
        int checkedNumber;
        int index = selectedUris.indexOf(uri);
        if (index == -1) {
            checkedNumber = Integer.MIN_VALUE;
        } else {
            checkedNumber = index + 1;
        }
        return checkedNumber;
    }
}
