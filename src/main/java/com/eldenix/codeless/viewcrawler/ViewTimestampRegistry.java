/*
 * Process-wide registry, created lazily by getInstance, that remembers which views have been seen,
 * grouped by each view's Context with a timestamp string per view. recordView adds or refreshes an
 * entry, isViewRecorded checks presence only, and clearContext forgets every view of one context.
 */
package com.eldenix.codeless.viewcrawler;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * View 时间注册表
 */
public class ViewTimestampRegistry {

    private static ViewTimestampRegistry instance;

    /**
     * Views and contexts are held strongly until clearContext removes their group.
     */
    private Hashtable<Context , HashMap<View, String>> viewTimestamps = new Hashtable<>();

    public static synchronized ViewTimestampRegistry getInstance() {
        if(instance ==null){
            instance  = new ViewTimestampRegistry();
        }
        return instance;
    }

    public void  recordView(View view) {

        if(view !=null) {
            Context contextViewIn = view.getContext();
            HashMap<View, String> dic = this.viewTimestamps.get(contextViewIn);

            if (dic == null) {
                dic = new HashMap<>();
                this.viewTimestamps.put(contextViewIn, dic);
            }
            long timestamp = System.currentTimeMillis();
            dic.put(view, String.valueOf(timestamp));
        }

    }

    public boolean isViewRecorded(View view ) {
        // view must be non-null, as its context is read to find the group.
        HashMap<View,String> dic = this.viewTimestamps.get(view.getContext());
        if(dic == null) return false;
        String viewTimestamp = dic.get(view);
        return	viewTimestamp != null;
    }

    public void clearContext(Context context) {

        HashMap<View,String> dic = this.viewTimestamps.get(context);
        if(dic != null) {
            dic.entrySet().clear();
            this.viewTimestamps.remove(context);
        }
    }
}
