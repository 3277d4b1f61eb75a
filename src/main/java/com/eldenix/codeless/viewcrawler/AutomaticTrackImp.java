/*
 * Instruments an Android view tree for automatic event tracking and builds path descriptions that
 * identify views. Attaching a view creates a TrackingLayoutListener on its ViewTreeObserver.
 * Layout and scroll callbacks post that listener to the shared handler, which walks the tree in
 * post-order: it hooks text watchers onto edit texts, passes web views to WebViewCrawler, and
 * wraps click, checked-change and expandable-list listeners or installs a shared accessibility
 * delegate on other views. collectViewPaths climbs from a view to its root, records one node per
 * ancestor and stores the list on the view. removeAutoTrack and release unregister listeners and
 * clear the maps that track hooked views.
 */
package com.eldenix.codeless.viewcrawler;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldenix.codeless.R;
import com.eldenix.codeless.mpmetrics.SpecterAPI;
import com.eldenix.codeless.mpmetrics.SpecterConfig;
import com.eldenix.codeless.mpmetrics.resources.ResourceIdReader;
import com.eldenix.codeless.util.SPLog;
import com.eldenix.codeless.util.ViewFilter;
import com.eldenix.codeless.viewcrawler.proxy.ClickProxyHandler;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于解析和跟踪view的类
 */
public class AutomaticTrackImp implements ViewTrackCallback, ViewEventDispatcher.Listener {
    private static final String TAG = "Specter.AutomaticTrackImp";
    private static final String RECYCLER_VIEW_CLASS = "android.support.v7.widget.RecyclerView";
    /**
     * Maps numeric view ids to resource names; the three-argument and no-argument constructors
     * leave it null, so collectViewPaths creates it lazily from the view's application context.
     */
    private ResourceIdReader pathFinder;
    private SpecterAPI api;
    private ViewRoot trackConfig;
    /**
     * Runs every TrackingLayoutListener; only the three-argument constructor sets it, and
     * onGlobalLayout checks it for null before scheduling.
     */
    private Handler handler;
    /**
     * One ClickAccessibilityDelegate, created the first time hookAccessibility needs one and then
     * installed on every view it instruments.
     */
    private ClickAccessibilityDelegate delegate;
    private ViewTrackListener tracker;
    /**
     * Used as a set of ExpandableListViews whose listeners are already wrapped; the value is only
     * a marker, and removeAutoTrack drops the entries that share a destroyed view's root.
     */
    private HashMap<Object, Object> handledExpandableLists = new HashMap<>();
    /**
     * One layout listener per attached view; attachView and release synchronize on this map.
     */
    private HashMap<View, TrackingLayoutListener> layoutListeners = new HashMap<>();
    /**
     * Keyed by the string form of a view path, so EditTexts with equal paths share one text-change
     * visitor.
     */
    volatile Hashtable<String, ViewVisitor> textWatchers =
            new Hashtable<>();

    /**
     * Leaves every collaborator null; pathFinder is then created on the first collectViewPaths
     * call.
     */
    public AutomaticTrackImp() {
    }

    public AutomaticTrackImp(Context context) {
        pathFinder = new ResourceIdReader(context.getPackageName(), context);
    }

    /**
     * Registers this instance with the ViewEventDispatcher singleton so it receives view events,
     * and builds the tracker that click and text visitors report to.
     */
    public AutomaticTrackImp(SpecterAPI api, Handler handler, ViewRoot trackConfig) {
        this.api = api;
        this.trackConfig = trackConfig;
        this.handler = handler;
        tracker = new ClickParamsTracker(api, handler);
        ViewEventDispatcher.getInstance().register(this);
    }

    /**
     * 递归向上搜索
     *
     * @param view 起始view
     * @return 父view path
     */
    @Override
    public List<ViewPath.ViewPathNode> collectViewPaths(View view) {
        long timeStart = System.currentTimeMillis();
        // Created here from the view's application context when the constructor did not create it.
        if (pathFinder == null) {
            Context appContext = view.getContext().getApplicationContext();
            pathFinder = new ResourceIdReader(appContext.getPackageName(), appContext);
        }
        List<ViewPath.ViewPathNode> viewNodes = new LinkedList<>();
        View movedView = view;
        // Each ancestor is inserted at index 0, so the finished list runs from the root down to
        // the starting view.
        while (movedView != null) {
            //判断是否是根节点
            boolean isRootView = isRootView(movedView);
            // The android.R.id.content frame ends the climb just like a real root, so paths begin
            // at the content frame, not at the decor view.
            boolean hasAddedRootView = movedView.getId() == android.R.id.content;
            if (hasAddedRootView || isRootView) {
                prependViewNode(viewNodes, movedView);
                break;
            }
            ViewParent parentView = movedView.getParent();
            // When this line is reached hasAddedRootView is false, so buildPathNode gets isRoot
            // false and siblingIndex 0. A parent that is not a ViewGroup adds no node.
            if (parentView instanceof ViewGroup) {
                viewNodes.add(0, buildPathNode(movedView, 0, hasAddedRootView, parentView));
            }
            // A parent that is not a View fails the cast; the exception is caught and the loop
            // ends with movedView null.
            try {
                movedView = (View) parentView;
            } catch (Exception e) {
                e.printStackTrace();
                movedView = null;
            }
        }
        // If any node is flagged as a root, the tag of the last node (the starting view itself) is
        // cleared.
        boolean anyRoot = false;
        for (int i = 0, length = viewNodes.size(); i < length; i++) {
            anyRoot = viewNodes.get(i).isRoot;
            if (anyRoot) {
                break;
            }
        }
        int size = viewNodes.size();
        if (size > 0 && anyRoot) {
            viewNodes.get(size - 1).tag = null;
        }
        // Stores the path on the view under R.id.specter_path so it can be read later without
        // climbing the tree again.
        view.setTag(R.id.specter_path, viewNodes);
        SPLog.debug("createViewPaths", "用时:" + (System.currentTimeMillis() - timeStart) + "ms");
        return viewNodes;
    }

    @NonNull
    private ViewPath.ViewPathNode buildPathNode(View movedView, int siblingIndex, boolean isRoot, ViewParent parentView) {
        // The strict index counts only siblings that match on type key, named id, description and
        // string tag. The loose index counts only siblings that match on type key.
        int sameViewIndex = getStrictSiblingIndex(movedView);
        int looseSiblingIndex = getSiblingIndex(movedView);
        int id = movedView.getId();
        String idString = pathFinder.nameForId(id);
        boolean isIdEmpty = TextUtils.isEmpty(idString);
        // Children of adapter views, ViewPagers and RecyclerViews get -1 for both indexes, because
        // their positions change as items are recycled.
        boolean isAdapterViewChild = isIgnoredInParent(parentView, movedView);
        if (isAdapterViewChild) {
            looseSiblingIndex = sameViewIndex = -1;
        }
        // A positive id with no resource name is stored as -1, so the node is identified by class
        // and indexes instead.
        if (isIdEmpty && id > 0) {
            id = -1;
        }
        // The class name is kept only when the node cannot be found by a named id. For example, a
        // Button whose id has a name gives null, while a LinearLayout with no id gives
        // "android.widget.LinearLayout".
        String className = (isRoot || movedView.getId() > 0) && !isIdEmpty ? null : movedView.getClass().getCanonicalName();
        CharSequence charSequence = movedView.getContentDescription();
        String contentDescription = charSequence != null ? charSequence.toString() : null;
        if (TextUtils.isEmpty(contentDescription)) {
            contentDescription = SpecterViewTrackHelp.getViewName(movedView);
        }
        Object tag = movedView.getTag();
        String stringTag = null;
        // String tags are recorded just as indexes are, except on adapter children, where the tag
        // is left out.
        if (tag != null && tag instanceof String) {
            if (!isAdapterViewChild) {
                stringTag = (String) tag;
            }
        }
        ViewPath.ViewPathNode node = new ViewPath.ViewPathNode(siblingIndex, className, sameViewIndex, id, contentDescription, stringTag);
        if (!isIdEmpty) {
            node.idName = idString;
        }
        node.isRoot = isRoot;
        node.looseIndex = looseSiblingIndex;
        // Lists the concrete class and each superclass up to, but not including, Object. For
        // example, an AppCompatButton gives AppCompatButton, Button, TextView, View.
        JSONArray classHierarchy = new JSONArray();
        Class superViewClass = movedView.getClass();
        do {
            classHierarchy.put(superViewClass.getCanonicalName());
            superViewClass = superViewClass.getSuperclass();
        } while (superViewClass != Object.class && superViewClass != null);//递归获取父类
        node.classHierarchy = classHierarchy;
        return node;
    }

    /**
     * Returns the view's position among siblings with the same type key. For example, with
     * children [TextView, ImageView, Button(view)], Button and TextView share the key
     * "android.widget.TextView", so the result is 1. The parent must be a ViewGroup.
     */
    private int getSiblingIndex(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        int amongSiblingIndex = 0;
        int siblingsCount = parent.getChildCount();
        for (int j = 0; j < siblingsCount; j++) {
            View sibling = parent.getChildAt(j);
            if (isSameViewType(view, sibling)) {
                if (view == sibling) {
                    return amongSiblingIndex;
                } else {
                    amongSiblingIndex++;
                }
            }
        }
        return amongSiblingIndex;
    }

    /**
     * A null type key matches every view. Such a key comes from a class directly under View or
     * ViewGroup that has no canonical name.
     */
    private boolean isSameViewType(View view1, View view2) {
        String className1 = getViewTypeKey(view1);
        String className2 = getViewTypeKey(view2);
        return className1 == null || className2 == null || className1.equals(className2);
    }

    /**
     * Root node with siblingIndex 1, no class name and sameViewIndex 0, carrying the root's id and
     * its tag's string form.
     */
    public void prependViewNode(List<ViewPath.ViewPathNode> viewNodes, View view) {
        ViewPath.ViewPathNode decorNode = new ViewPath.ViewPathNode(1, null, 0, view.getId(),
                null, view.getTag() != null ? view.getTag().toString() : null);
        viewNodes.add(0, decorNode);
    }

    /**
     * Acts only on the content frame. If the root already has a name it is left alone; otherwise
     * the root gets the name from getRootName, when there is one.
     */
    public void tagRootView(View rootView, ViewGroup contentView) {
        if (contentView.getId() == android.R.id.content) {
            String contentDescription = SpecterViewTrackHelp.getViewName(rootView);
            if (!TextUtils.isEmpty(contentDescription)) {
                return;
            }
            String rootName = SpecterViewTrackHelp.getRootName(rootView);
            if (!TextUtils.isEmpty(rootName)) {
                SpecterViewTrackHelp.setViewName(rootView, rootName);
            }
        }
    }

    /**
     * Checks in order: the platform DecorView class, a parent that is ViewRootImpl, then the decor
     * view of the view's activity. When no activity is found, any view whose parent is not a View
     * counts as a root.
     */
    private boolean isRootView(View view) {
        boolean result = false;
        if ("com.android.internal.policy.DecorView".equals(view.getClass().getCanonicalName())) {
            return true;
        }
        ViewParent parentView = view.getParent();
        if (parentView != null && ("android.view.ViewRootImpl").equals(parentView.getClass().getCanonicalName())) {
            return true;
        }
        Activity rootActivity = SpecterViewTrackHelp.getActivity(view);
        if (rootActivity instanceof Activity) {
            result = rootActivity.getWindow().getDecorView() == view;
        } else {
            result = !(parentView instanceof View);
        }
        return result;
    }

    /**
     * @param view noticed view
     * @return 精确同级index
     */
    private int getStrictSiblingIndex(View view) {
        // Same counting as getSiblingIndex, but it uses isStrictlySameView, so siblings that
        // differ by named id, description or string tag are skipped.
        ViewGroup parent = (ViewGroup) view.getParent();
        int realSiblingIndex = 0;
        int siblingsCount = parent.getChildCount();
        for (int j = 0; j < siblingsCount; j++) {
            View sibling = parent.getChildAt(j);
            if (isStrictlySameView(view, sibling)) {
                if (view == sibling) {
                    return realSiblingIndex;
                } else {
                    realSiblingIndex++;
                }
            }
        }
        return realSiblingIndex;
    }

    /**
     * Siblings are strictly the same when their type keys agree, their ids agree when view1's id
     * has a resource name, their descriptions agree when view1 has one, and their tags agree when
     * view1's tag is a String. Checks whose view1 value is missing are skipped.
     */
    private boolean isStrictlySameView(View view1, View view2) {
        if (view1 == null || view2 == null) {
            return false;
        }
        String className0 = getViewTypeKey(view1);
        String className1 = getViewTypeKey(view2);
        if (className0 != null && className1 != null && !className0.equals(className1)) {
            return false;
        }
        if (view1.getId() != -1) {
            //获取id名称
            String idName = pathFinder.nameForId(view1.getId());
            if (idName != null) {
                if (view1.getId() != view2.getId()) {
                    return false;
                }
            }
        }
        CharSequence des1 = getViewDescription(view1);
        // A null description on view1 skips this check, so any description on view2 is accepted.
        if (des1 != null) {
            CharSequence other1 = getViewDescription(view2);
            if (!des1.equals(other1)) {
                return false;
            }
        }
        Object tag1 = view1.getTag();
        if (tag1 != null && tag1 instanceof String) {
            Object tag2 = view2.getTag();
            // Compared with view2's tag as a string, so a non-String tag whose toString is equal
            // also matches.
            if (tag2 != null && tag1.equals(tag2.toString())) {
                return true;
            }
            return false;
        }
        return true;
    }

    private CharSequence getViewDescription(View view1) {
        CharSequence charSequence = view1.getContentDescription();
        return TextUtils.isEmpty(charSequence) ? SpecterViewTrackHelp.getViewName(view1) : charSequence;
    }

    /**
     * Returns the highest class below View or ViewGroup in the view's hierarchy. A Button and an
     * EditText both give "android.widget.TextView", a LinearLayout gives its own name, and a plain
     * View gives an empty string.
     */
    private String getViewTypeKey(View v) {
        Class cls = v.getClass();
        String className = "";
        String preClassName;
        do {
            preClassName = className;
            className = cls.getCanonicalName();
            if ("android.view.ViewGroup".equals(className) || "android.view.View".equals(className)) {
                return preClassName;
            }
            cls = cls.getSuperclass();
        } while (cls != Object.class && cls != null);
        return className;
    }

    /**
     * True when the view's position in its parent is not stable. Header and footer views of a
     * ListView wrapped by HeaderViewListAdapter return false, because they are read from the
     * list's private fields and keep a fixed position.
     */
    private boolean isIgnoredInParent(ViewParent parentView, View currentView) {
        if (parentView instanceof AdapterView) {
            AdapterView listView = (AdapterView) parentView;
            Adapter adapter = listView.getAdapter();
            if (adapter instanceof HeaderViewListAdapter) {
                try {
                    Field headerInfosField = ListView.class.getDeclaredField("mHeaderViewInfos");
                    headerInfosField.setAccessible(true);
                    Field footerInfosField = ListView.class.getDeclaredField("mFooterViewInfos");
                    footerInfosField.setAccessible(true);

                    ArrayList<ListView.FixedViewInfo> headerViewInfos = (ArrayList<ListView.FixedViewInfo>) headerInfosField.get(parentView);
                    ArrayList<ListView.FixedViewInfo> footerViewInfos = (ArrayList<ListView.FixedViewInfo>) footerInfosField.get(parentView);

                    for (int i = 0; i < headerViewInfos.size(); i++) {
                        if (currentView == headerViewInfos.get(i).view) {
                            return false;
                        }
                    }
                    for (int i = 0; i < footerViewInfos.size(); i++) {
                        if (currentView == footerViewInfos.get(i).view) {
                            return false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // Pages of a ViewPager are treated like adapter items.
        if (parentView instanceof ViewPager) {
            return true;
        }
        return isInsideAdapterView(parentView);
    }

    /**
     * Walks the parent's class hierarchy. RecyclerView is matched by its class name, so subclasses
     * of it are found without linking the class; AdapterView is matched in the same way.
     */
    private boolean isInsideAdapterView(ViewParent originalViewParent) {
        if (originalViewParent == null) {
            return false;
        }
        try {
            Class cls = originalViewParent.getClass();
            do {
                String className = cls.getCanonicalName();
                if (RECYCLER_VIEW_CLASS.equals(className)
                        || AdapterView.class.getCanonicalName().equals(className)) {
                    return true;
                }
                cls = cls.getSuperclass();
            } while (cls != Object.class && cls != null);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isTrackable(View view) {
        if (view == null) {
            return false;
        }
        // Lists and RecyclerViews count as trackable even when they are not clickable, since their
        // items produce the events.
        return isInteractive(view) || view instanceof AdapterView || RECYCLER_VIEW_CLASS.equals(view.getClass().getCanonicalName());
    }

    private boolean isInteractive(View view) {
        return isClickableView(view) || view instanceof EditText
                || isInsideAdapterView(view.getParent());
    }

    /**
     * Unregistering a listener also cancels its pending run, so no traversal starts after release.
     */
    @Override
    public void release() {
        synchronized (textWatchers) {
            textWatchers.clear();
        }
        synchronized (layoutListeners) {
            for (TrackingLayoutListener listener : layoutListeners.values()) {
                listener.unregisterListeners();
            }
            layoutListeners.clear();
        }
    }

    @Override
    public void onViewAttached(View view) {
    }

    @Override
    public void attachView(View view) {
        SPLog.debug("automaticTrack", "...");
        synchronized (layoutListeners) {
            try {
                // The first attach creates a listener, which registers itself on the observer.
                // Later attaches of the same view remove any queued run and post one right away,
                // so at most one copy is pending.
                TrackingLayoutListener listener = layoutListeners.get(view);
                if (listener == null) {
                    String trackName = SpecterViewTrackHelp.getTrackName(view);
                    listener = new TrackingLayoutListener(view, trackName);
                    layoutListeners.put(view, listener);
                } else if (listener != null) {
                    handler.removeCallbacks(listener);
                    handler.post(listener);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unregisters and forgets the view's listener, releases contexts that are not activities, and
     * drops expandable lists in the same window so they are hooked again if they reappear.
     */
    @Override
    public void removeAutoTrack(View destroyedView) {
        try {
            TrackingLayoutListener listener = layoutListeners.get(destroyedView);
            if (listener != null && destroyedView != null) {
                listener.unregisterListeners();
            }
            layoutListeners.remove(destroyedView);
            // A null view fails here; the exception is caught after the map entries have been
            // removed.
            Context context = destroyedView.getContext();
            if (!(context instanceof Activity)) {
                SpecterViewTrackHelp.releaseContext(context);
            }
            View destroyedRoot = destroyedView.getRootView();
            Iterator<Object> lists = handledExpandableLists.keySet().iterator();
            while (lists.hasNext()) {
                if (((View) lists.next()).getRootView() == destroyedRoot) {
                    lists.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachActivity(Activity activity) {
        //无效果
    }

    /**
     * Times a full traversal and logs it with the number of cached text visitors.
     */
    private void startAutoTrack(String trackTag, View decorView) {
        long timeLen = System.currentTimeMillis();
        trackViewTree(decorView);
        SPLog.debug("startAutoTrack", trackTag + ":自动埋点用时:"
                + (System.currentTimeMillis() - timeLen) / 1000F + "秒  " + textWatchers.size());
    }

    /**
     * Post-order walk: children first, then fragment page naming for a ViewPager, then the view
     * itself if ViewFilter accepts it. Edit texts, web views and other views each go to their own
     * hook.
     */
    private void trackViewTree(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                trackViewTree(group.getChildAt(i));
            }
            bindViewPager(view);
        }
        if (ViewFilter.shouldTrack(view)) {
            // Locks on the view object while hooking it.
            synchronized (view) {
                try {
                    if (view instanceof EditText) {
                        hookTextWatcher(view);
                    } else if (view instanceof WebView) {
                        WebViewCrawler.getInstance(api).attach((WebView) view);
                    } else {
                        hookAccessibility(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Names each fragment page of a FragmentPagerAdapter or FragmentStatePagerAdapter after its
     * page title. An untitled page at index 2 becomes "specterViewPagerIndex:2". Fragments with no
     * view yet, or whose view already has a name, are skipped.
     */
    private void bindViewPager(View view) {
        if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            if (pager.getAdapter() instanceof FragmentPagerAdapter
                    || pager.getAdapter() instanceof FragmentStatePagerAdapter) {
                PagerAdapter adapter = pager.getAdapter();
                int count = adapter.getCount();
                for (int i = 0; i < count; i++) {
                    Fragment fragment = null;
                    if (adapter instanceof FragmentPagerAdapter) {
                        fragment = ((FragmentPagerAdapter) adapter).getItem(i);
                    } else if (adapter instanceof FragmentStatePagerAdapter) {
                        fragment = ((FragmentStatePagerAdapter) adapter).getItem(i);
                    }
                    View fragmentView = fragment.getView();
                    if (fragmentView != null) {
                        if (!TextUtils.isEmpty(SpecterViewTrackHelp.getViewName(fragmentView))) {
                            continue;
                        }
                        CharSequence charSequence = adapter.getPageTitle(i);
                        String viewTitle = !TextUtils.isEmpty(charSequence) ? charSequence.toString() : "specterViewPagerIndex:" + i;
                        try {
                            PageTracker.getInstance().setFragmentName(fragment, viewTitle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing while SpecterAPI is disabled. Otherwise it wraps checked-change and click
     * listeners, and it installs the shared delegate on interactive views and on every direct
     * child of an AdapterView.
     */
    private void hookAccessibility(View view) {
        boolean shouldTrackAccessibilityEvent = false;
        if (SpecterAPI.isDisabled()) {
        } else {
            shouldTrackAccessibilityEvent = isInteractive(view);
            if (view.getParent() instanceof AdapterView) {
                shouldTrackAccessibilityEvent = true;
                hookExpandableList(view.getParent());
            }
            hookCheckedListener(view);
            ClickProxyHandler.hook(view);
            if (shouldTrackAccessibilityEvent) {
                View.AccessibilityDelegate userDelegate = ViewVisitor.getAccessibilityDelegate(view);
                // Views that already carry a TrackingDelegate keep it.
                if (!isTrackingDelegate(userDelegate)) {
                    if (delegate == null) {
                        delegate = new ClickAccessibilityDelegate(tracker);
                    }
                    // The existing delegate is saved under R.id.specter_user_delegate so it can
                    // still be reached. When the current delegate is already ours, the tag is not
                    // touched, so the saved delegate is not overwritten by ours on a later pass.
                    if (!(userDelegate instanceof ClickAccessibilityDelegate)) {
                        view.setTag(R.id.specter_user_delegate, userDelegate);
                    }
                    SPLog.debug("当前线程", " " + Thread.currentThread().getName() + "   " + "事件名称:android_click");
                    // setAccessibilityDelegate exists only from API 14.
                    if (Build.VERSION.SDK_INT >= 14) {
                        view.setAccessibilityDelegate(delegate);
                    }
                }
            }
        }
    }

    /**
     * The tag marks a view as already wrapped, so the proxy is never wrapped again. The listener
     * is looked for first in View's own mOnClickListener field and then inside mListenerInfo;
     * object records which holder to write the proxy back into.
     */
    private void hookOnClickListener(View view) {
        Object originalTagOnClickListener = view.getTag(R.id.specter_agent_on_click);
        if (originalTagOnClickListener != null) {
            return;
        }
        View.OnClickListener originalOnClickListener = null;
        View.OnClickListener replacedOnClickListener;
        Field field1 = null;
        Object object = null;
        try {
            field1 = View.class.getDeclaredField("mOnClickListener");
            field1.setAccessible(true);
            originalOnClickListener = (View.OnClickListener) field1.get(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (originalOnClickListener == null) {
            try {
                field1 = View.class.getDeclaredField("mListenerInfo");
                field1.setAccessible(true);
                object = field1.get(view);
                field1 = object.getClass().getDeclaredField("mOnClickListener");
                field1.setAccessible(true);
                originalOnClickListener = (View.OnClickListener) field1.get(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (originalOnClickListener != null && field1 != null) {
            replacedOnClickListener = (View.OnClickListener) Proxy.newProxyInstance(view.getClass().getClassLoader(),
                    new Class[]{View.OnClickListener.class},
                    new ClickProxyHandler(originalOnClickListener));
            try {
                if (object == null) {
                    field1.set(view, replacedOnClickListener);
                } else {
                    field1.set(object, replacedOnClickListener);
                }
                view.setTag(R.id.specter_agent_on_click, replacedOnClickListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scans the declared fields of the view's class and its superclasses for a field of type
     * OnCheckedChangeListener. The first non-null one is replaced with a proxy, and the proxy is
     * remembered in a tag so the next traversal skips the view.
     */
    private void hookCheckedListener(View view) {
        if (view instanceof CompoundButton) {
            CompoundButton.OnCheckedChangeListener originalOnCheckedChangeListener;
            Object originalTagOnCheckedChangeListener = view.getTag(R.id.specter_agent_on_checked_change_listener);
            if (originalTagOnCheckedChangeListener != null) {
                return;
            }
            Class viewClass = view.getClass();
            while (viewClass != Object.class) {
                Field[] fields = viewClass.getDeclaredFields();
                for (Field field : fields) {
                    field.setAccessible(true);
                    if (field.getType() == CompoundButton.OnCheckedChangeListener.class) {
                        try {
                            originalOnCheckedChangeListener = (CompoundButton.OnCheckedChangeListener) field.get(view);
                            if (originalOnCheckedChangeListener != null) {
                                Object replacedCheckedChangeListener = Proxy.newProxyInstance(viewClass.getClassLoader(),
                                        new Class[]{CompoundButton.OnCheckedChangeListener.class},
                                        new CheckedChangeProxyHandler(this, originalOnCheckedChangeListener));
                                field.set(view, replacedCheckedChangeListener);
                                view.setTag(R.id.specter_agent_on_checked_change_listener, replacedCheckedChangeListener);
                                return;
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
                viewClass = viewClass.getSuperclass();
            }
        }
    }

    /**
     * Wraps the list's child-click and group-click listeners through their public setters. The
     * list is marked as handled even when neither listener is set.
     */
    private void hookExpandableList(ViewParent parent) {
        if (parent instanceof ExpandableListView) {
            if (handledExpandableLists.get(parent) != null) {
                return;
            }
            Class[] interfaces = new Class[]{ExpandableListView.OnChildClickListener.class,
                    ExpandableListView.OnGroupClickListener.class};
            try {
                Field onChildClickListenerField = ExpandableListView.class.getDeclaredField("mOnChildClickListener");
                Field onGroupClickListenerField = ExpandableListView.class.getDeclaredField("mOnGroupClickListener");
                onChildClickListenerField.setAccessible(true);
                onGroupClickListenerField.setAccessible(true);
                Method setOnChildClickListener = ExpandableListView.class.getDeclaredMethod("setOnChildClickListener", ExpandableListView.OnChildClickListener.class);
                Method setOnGroupClickListener = ExpandableListView.class.getDeclaredMethod("setOnGroupClickListener", ExpandableListView.OnGroupClickListener.class);
                setOnChildClickListener.setAccessible(true);
                setOnChildClickListener.setAccessible(true);

                Object originalOnChildClickListener = onChildClickListenerField.get(parent);
                Object originalOnGroupClickListener = onGroupClickListenerField.get(parent);
                if (originalOnChildClickListener != null) {
                    // Each proxy implements both interfaces, so ProxyListenerHandler serves either
                    // callback with the same code.
                    Object replacedChildClickListener = Proxy.newProxyInstance(getClass().getClassLoader(),
                            interfaces,
                            new ProxyListenerHandler(originalOnChildClickListener));
                    setOnChildClickListener.invoke(parent, replacedChildClickListener);
                }
                if (originalOnGroupClickListener != null) {
                    Object replacedGroupClickListener = Proxy.newProxyInstance(getClass().getClassLoader(),
                            interfaces,
                            new ProxyListenerHandler(originalOnGroupClickListener));
                    setOnGroupClickListener.invoke(parent, replacedGroupClickListener);
                }
                handledExpandableLists.put(parent, "ok");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares by class name rather than by instanceof.
     */
    private boolean isTrackingDelegate(View.AccessibilityDelegate delegate) {
        if (delegate == null) {
            return false;
        }
        boolean correctDelegate;
        try {
            String jsBridgeName = ViewVisitor.AccessibilityVisitor.TrackingDelegate.class.getName();
            correctDelegate = delegate.getClass().getName().equals(jsBridgeName);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return correctDelegate;
    }

    /**
     * Installs a tracking text watcher only when the EditText does not already have one. The
     * visitor is found by the view's freshly built path.
     */
    private void hookTextWatcher(View v) {
        if (needsTextWatcher(v)) {
            try {
                getTextWatcher(collectViewPaths(v)).visit(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    private ViewVisitor.TextChangeVisitor getTextWatcher(List<ViewPath.ViewPathNode> parentViewPath) {
        // Visitors are cached by path string, so a view visited again reuses the same visitor.
        String tempTextWatcherName = parentViewPath.toString();
        ViewVisitor.TextChangeVisitor textWatcher = (ViewVisitor.TextChangeVisitor) textWatchers.get(tempTextWatcherName);
        if (textWatcher == null) {
            textWatcher = new ViewVisitor.TextChangeVisitor(parentViewPath, "$android_event_text_changed", tracker);
            textWatchers.put(tempTextWatcherName, textWatcher);
        }
        return textWatcher;
    }

    /**
     * Reads TextView's private mListeners list. If reflection fails, the list stays null and a
     * watcher is assumed to be needed.
     */
    private boolean needsTextWatcher(View v) {
        boolean needsWatcher = true;
        ArrayList textWatchers = null;
        try {
            Field field = TextView.class.getDeclaredField("mListeners");
            field.setAccessible(true);
            textWatchers = (ArrayList) field.get(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (textWatchers != null) {
            for (Object watcher : textWatchers) {
                if (watcher instanceof ViewVisitor.TextChangeVisitor.TrackingTextWatcher) {
                    needsWatcher = false;
                    break;
                }
            }
        }
        return needsWatcher;
    }

    /**
     * Clickable lists, grids and web views are excluded, since their items or pages are tracked
     * instead.
     */
    private boolean isClickableView(View v) {
        return v.isClickable()
                && !(v instanceof GridView)
                && !(v instanceof ListView)
                && !(v instanceof WebView);
    }

    @Override
    public void onViewListChanged(View parentView, View originalView, SpecterList grayList) {
    }

    /**
     * Forwards every call to the original listener and returns its result, so the list's consume
     * flag is kept. Before forwarding, a click on a view that is not a header or footer fires
     * TYPE_VIEW_CLICKED, which reaches the installed accessibility delegate.
     */
    class ProxyListenerHandler implements InvocationHandler {
        Object target;

        public ProxyListenerHandler(Object originalListener) {
            this.target = originalListener;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                // For onChildClick and onGroupClick, args[1] is the clicked view. Calls with no
                // arguments fail this index; the failure is caught and the call is still
                // forwarded.
                if (args[1] instanceof View) {
                    boolean isGroupFooterOrHeader = false;
                    if (args[0] instanceof ExpandableListView) {
                        try {
                            // Uses non-public methods to turn the view into a flat position and
                            // ask whether that position is a header or footer. If either lookup
                            // fails, the click is treated as a normal item.
                            Method getItemPositionMethod = AdapterView.class.getDeclaredMethod("getPositionForView", View.class);
                            getItemPositionMethod.setAccessible(true);
                            Object position = getItemPositionMethod.invoke(args[0], args[1]);
                            Method isHeaderOrFooterPositionMethod = ExpandableListView.class.getDeclaredMethod("isHeaderOrFooterPosition", int.class);
                            isHeaderOrFooterPositionMethod.setAccessible(true);
                            isGroupFooterOrHeader = (boolean) isHeaderOrFooterPositionMethod.invoke(args[0], position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!isGroupFooterOrHeader) {
                        View view = (View) args[1];
                        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return method.invoke(target, args);
        }
    }

    /**
     * Debounces layout and scroll callbacks into traversals of one view's tree. The view is held
     * weakly, so the listener does not keep it alive.
     */
    class TrackingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener, Runnable {
        public String trackName;
        private final WeakReference<View> viewRef;
        /**
         * The first layout runs at once with a delay of 0. Later layouts wait 500 ms, and each one
         * removes the pending run first, so a burst of layouts gives one traversal 500 ms after
         * the last.
         */
        private volatile long delayMs = 0l;
        /**
         * Set by cancelPending and never reset, so a run that has already been posted does nothing
         * after unregistering.
         */
        private volatile boolean cancelled;

        public TrackingLayoutListener(View view, String trackName) {
            this.viewRef = new WeakReference<>(view);
            this.trackName = trackName;
            try {
                registerListeners();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void registerListeners() {
            SPLog.debug("addGlobalListener", "...");
            final View mVDH = viewRef.get();
            ViewTreeObserver observer = mVDH.getViewTreeObserver();
            // A dead observer is skipped, and the listener then never fires.
            if (observer.isAlive()) {
                observer.addOnGlobalLayoutListener(this);
                observer.addOnScrollChangedListener(this);
            }
        }

        @Override
        public void onGlobalLayout() {
            try {
                if (handler != null) {
                    handler.removeCallbacks(this);
                    handler.postDelayed(this, delayMs);
                    delayMs = 500l;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void unregisterListeners() {
            try {
                // Cancels first, so a pending run is stopped even when the view has been collected
                // and the lookup below fails.
                cancelPending();
                ViewTreeObserver observer = viewRef.get().getViewTreeObserver();
                if (observer != null) {
                    if (observer.isAlive()) {
                        observer.removeGlobalOnLayoutListener(this);
                        observer.removeOnScrollChangedListener(this);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void run() {
            View view = null;
            try {
                SPLog.debug("addGlobalListener_run", "...");
                view = viewRef.get();
                // A collected view or a cancelled listener only removes any queued repeat and does
                // no traversal.
                if (view != null) {
                    if (!cancelled) {
                        startAutoTrack(trackName, view);
                    } else {
                        handler.removeCallbacks(this);
                    }
                } else {
                    handler.removeCallbacks(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void cancelPending() {
            handler.removeCallbacks(this);
            cancelled = true;
        }

        /**
         * Scroll changes are handled exactly like layouts, with the same debounce.
         */
        @Override
        public void onScrollChanged() {
            this.onGlobalLayout();
        }
    }

    class ClickParamsTracker extends ViewTrackListener {
        public ClickParamsTracker(SpecterAPI api, Handler handler) {
            super(api, handler);
        }

        @Override
        public void trackEvent(View view, String clickMode, boolean multiTimeClick) {
            // Drops every event while auto-tracking is turned off in SpecterConfig.
            if (!SpecterConfig.isAutoTrackEnabled()) {
                return;
            }
            super.trackEvent(view, clickMode, multiTimeClick);
        }

        @Override
        public void attachClickParams(View view, JSONObject properties) {
            // Click parameters registered for this view in SpecterViewTrackHelp.clickParams are
            // added under "$sp_clickParams", but only when they are a JSONObject.
            final Object tag = SpecterViewTrackHelp.clickParams.get(view);
            if (tag instanceof JSONObject) {
                try {
                    properties.put("$sp_clickParams", tag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
