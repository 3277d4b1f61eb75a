/*
 * Stand-in for the Matisse image picker (com.zhihu.matisse): this project's own code, written from
 * the app's calls, not the vendor's library.
 */
package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.Glide4Engine;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.Set;

/**
 * The settings of the current picking session, shared by the builder and the screens.
 * hasInited is true once a session was built through Matisse.choose.
 */
public final class SelectionSpec {

    private static final SelectionSpec INSTANCE = new SelectionSpec();

    public Set<MimeType> mimeTypeSet;
    /** Style applied to the picker screens; 0 keeps the screen's own theme. */
    public int themeId;
    public boolean countable;
    public int maxSelectable;
    public Glide4Engine imageEngine;
    public boolean hasInited;
    public OnSelectedListener onSelectedListener;
    public boolean autoHideToobar;

    private SelectionSpec() {
        reset();
    }

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }

    public static SelectionSpec getCleanInstance() {
        INSTANCE.reset();
        return INSTANCE;
    }

    private void reset() {
        mimeTypeSet = MimeType.ofImage();
        themeId = 0;
        countable = false;
        maxSelectable = 1;
        imageEngine = new Glide4Engine();
        hasInited = false;
        onSelectedListener = null;
        autoHideToobar = false;
    }

    public boolean singleSelectionModeEnabled() {
        return !countable && maxSelectable == 1;
    }
}
