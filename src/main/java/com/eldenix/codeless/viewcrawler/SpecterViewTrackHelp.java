/*
 * Keeps static, process-wide registries that attach tracking names to views, windows, dialogs,
 * popups and fragments, mostly by storing the name as a view tag under R.id.specter_view_tag.
 * getViewName reads the tag back and falls back to viewNames. Views passed to watchView go into
 * watchedViews and then, by widget type, get their adapter or popup replaced by a proxy or
 * observer, or get a global-layout listener; adapterHooks remembers what was installed so a view
 * is not hooked twice. Fragments are re-tagged on every layout of their activity's decor view
 * through one FragmentLayoutListener stored as a decor-view tag. Every map holds its keys
 * strongly, so entries leave only through explicit removal such as clearContext.
 */
package com.eldenix.codeless.viewcrawler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.WrapperListAdapter;

import com.eldenix.codeless.R;
import com.eldenix.codeless.util.SPLog;
import com.eldenix.codeless.viewcrawler.exceptions.SpecterNotFindViewException;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面设置标签，需要在此设置view,确保view能够获取到
 */
public class SpecterViewTrackHelp {

    private static final String TAG = "Specter.SpecterViewTrackHelp";

    /**
     * Maps each watched view to a weak reference to itself. hookAdapterView and hookRecyclerView
     * act only while the view is present here and remove it after hooking, so the entry works as a
     * one-shot pending-hook flag.
     */
    static LinkedHashMap<View, WeakReference<? extends View>> watchedViews = new LinkedHashMap<View, WeakReference<? extends View>>();
    /**
     * Fallback names read by getViewName when a view has no tag. Entries stay until untrackView,
     * clearContext or the fragment paths remove them.
     */
    static LinkedHashMap<View, String> viewNames = new LinkedHashMap<View, String>();
    /**
     * The proxy or data observer installed for each hooked view. A non-null entry stops hookPopup
     * and hookRecyclerView from hooking again, and lets hookAdapter detect a replaced adapter.
     */
    static LinkedHashMap<View, Object> adapterHooks = new LinkedHashMap<View, Object>();
    /**
     * Titles set through setPageTitle, keyed by activity; the getPageName and getTitle lookups
     * treat a missing or empty title as absent.
     */
    static LinkedHashMap<Object, String> activityTitles = new LinkedHashMap<Object, String>();
    /**
     * Per-activity page names read by getContextPageName, where a missing or empty value yields an
     * empty string.
     */
    static LinkedHashMap<Object, String> contextPageNames = new LinkedHashMap<Object, String>();
    /**
     * Extra JSON properties per view, merged by setViewProperties and dropped by
     * removeViewProperties or clearContext.
     */
    public static LinkedHashMap<View, Object> viewProperties = new LinkedHashMap<>();

    /**
     * Fragments registered through tagFragment, grouped by host activity, which that activity's
     * FragmentLayoutListener re-tags on each global layout.
     */
    public static Map<Activity, List<FragmentTag>> fragmentTags = new HashMap<>();

    /**
     * Records the view as watched and tries the type-specific hook at once; the list and recycler
     * hooks do nothing unless this entry exists.
     */
    public static void watchView(View view) {
        WeakReference<View> viewWeakReference = new WeakReference<View>(view);
        watchedViews.put(viewWeakReference.get(), new WeakReference<View>(view));
        watchViewByType(view);

    }

    // Catch the corner cases where we're going to need to poke views to make them trackable
    private static void watchViewByType(View view) {
        // Only the first matching branch runs, and Spinner is tested before AdapterView because
        // Spinner is itself an AdapterView; any exception from a hook is printed and swallowed.
        try {
            if (view instanceof Spinner) {
                hookPopup(view);
            } else if (view instanceof android.widget.AdapterView<?>) {
                hookAdapterView((android.widget.AdapterView<?>) view);

            } else if (view instanceof RecyclerView) {
                hookRecyclerView((RecyclerView) view);
            } else if (view instanceof ViewPager) {
                hookViewPager((ViewPager) view);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Only View payloads are tagged; other objects are ignored, and a null payload fails the
     * instanceof test, so tagView's null-view exception is never reached from here.
     */
    public static void tagObject(Object payload, String pathName) {
        if (payload instanceof View) {
            try {
                tagView((View) payload, pathName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Fragment-based pager adapters are left unchanged. Any other adapter that is not already a
     * TrackingPagerAdapter is replaced by one wrapping it, so a second call does nothing. With no
     * adapter yet, a ViewPagerLayoutListener is registered instead.
     */
    public static void hookViewPager(ViewPager viewPager) {
        android.support.v4.view.PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter instanceof FragmentPagerAdapter) {
            // no op
        } else if (pagerAdapter instanceof FragmentStatePagerAdapter) {
            //no op

        } else if (pagerAdapter != null && !(pagerAdapter instanceof TrackingPagerAdapter)) {
            viewPager.setAdapter(new TrackingPagerAdapter(pagerAdapter));
        } else if (pagerAdapter == null) {
            viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewPagerLayoutListener(viewPager));
        }
    }

    /**
     * Runs only for views still in watchedViews and removes them afterwards, so each watchView
     * call hooks at most once. If there is no adapter, or an observer is already stored in
     * adapterHooks, a RecyclerViewLayoutListener is added instead.
     */
    private static void hookRecyclerView(RecyclerView recyclerView) {
        try {
            WeakReference<View> viewWeakReference = (WeakReference<View>) watchedViews.get(recyclerView);
            if (viewWeakReference == null) {
                return;
            }
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null && adapterHooks.get(recyclerView) == null) {
                registerRecyclerObserver(adapter, recyclerView);
                watchedViews.remove(recyclerView);
            } else {
                ViewTreeObserver observer = recyclerView.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new RecyclerViewLayoutListener(recyclerView));
                watchedViews.remove(recyclerView);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Names the currently attached children once, then registers a RecyclerViewDataObserver and
     * stores it in adapterHooks so later hook attempts skip registration.
     */
    private static void registerRecyclerObserver(RecyclerView.Adapter adapter, RecyclerView recyclerView) {
        if (adapter != null) {
            tagRecyclerChildren(recyclerView);
            RecyclerViewDataObserver observer = new RecyclerViewDataObserver(recyclerView);
            adapter.registerAdapterDataObserver(observer);
            adapterHooks.put(recyclerView, observer);

        }
    }

    /**
     * Only children attached at this moment are named; each is first dropped from viewNames so
     * that its tag is the only name it has.
     */
    private static void tagRecyclerChildren(RecyclerView recyclerView) {
        try {
            int count = recyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                if (viewHolder != null) {
                    try {
                        untrackView(viewHolder.itemView);
                        // The name carries the adapter position, e.g. the child bound to position
                        // 3 becomes specterRecyclerViewPosition_3, and a child whose position is
                        // RecyclerView.NO_POSITION gets the suffix -1.
                        tagView(viewHolder.itemView, "specterRecyclerViewPosition_" + viewHolder.getAdapterPosition());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Like hookRecyclerView, this acts once per watchView call: with an adapter set it proxies it
     * right away, otherwise it registers an AdapterViewLayoutListener.
     */
    private static void hookAdapterView(android.widget.AdapterView<?> adapterView) {
        try {
            WeakReference<View> viewWeakReference = (WeakReference<View>) watchedViews.get(adapterView);
            if (viewWeakReference == null) {
                return;
            }

            if (adapterView.getAdapter() != null) {
                hookAdapter(adapterView);
                watchedViews.remove(adapterView);
            } else {
                // Watch for a non-null adapter and hook it later
                ViewTreeObserver observer = adapterView.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new AdapterViewLayoutListener(adapterView));
                watchedViews.remove(adapterView);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Returns the adapter it examined, after unwrapping one WrapperListAdapter layer, whether or
     * not a proxy was installed; the result may be null.
     */
    @Nullable
    private static Object hookAdapter(android.widget.AdapterView<?> adapterView) {
        // An ExpandableListView's getAdapter() is its internal list connector, so its own adapter
        // is read instead.
        Object adapter = adapterView instanceof ExpandableListView
                ? ((ExpandableListView) adapterView).getExpandableListAdapter() : adapterView.getAdapter();

        // Unwraps one layer, such as the header/footer wrapper a ListView puts around its adapter,
        // so the underlying adapter is what gets compared and proxied.
        if (adapter instanceof ListAdapter && adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }

        Object managedAdapter = adapterHooks.get(adapterView);
        boolean neverHooked = managedAdapter == null && adapter != null;
        // Identity comparison: a newly set adapter differs from the stored proxy, so it is proxied
        // again and the stored entry is overwritten.
        boolean adapterChanged = managedAdapter != null && managedAdapter != adapter;
        if (neverHooked || adapterChanged) {
            // Wrap the adapter in a proxy when it is first seen or has been replaced
            if (adapter instanceof ExpandableListAdapter && adapterView instanceof ExpandableListView) {
                // The proxy implements only ExpandableListAdapter and routes every call through an
                // ExpandableAdapterInvocationHandler built around the original adapter.
                Class[] clzs = new Class[1];
                clzs[0] = ExpandableListAdapter.class;
                Object target = (ExpandableListAdapter) Proxy.newProxyInstance(
                        adapterView.getClass().getClassLoader(),
                        clzs,
                        new ExpandableAdapterInvocationHandler(adapter));

                ((ExpandableListView) adapterView).setAdapter((ExpandableListAdapter) target);
                adapterHooks.put(adapterView, target);
            } else if (adapter instanceof BaseAdapter) {
                // Only BaseAdapter subclasses get proxied for plain adapter views, and any other
                // adapter type is left alone. The proxy exposes ListAdapter and Adapter, so
                // setAdapter accepts it, but it is not itself a BaseAdapter.
                Class[] clzs = new Class[2];
                clzs[0] = ListAdapter.class;
                clzs[1] = Adapter.class;
                Object target = (Adapter) Proxy.newProxyInstance(
                        adapterView.getClass().getClassLoader(),
                        clzs,
                        new ListAdapterInvocationHandler(adapter));
                ((android.widget.AdapterView<Adapter>) adapterView).setAdapter((Adapter) target);
                adapterHooks.put(adapterView, target);

            }
        }
        return adapter;
    }

    /**
     * Reads the Spinner's private mPopup field by reflection and replaces it with a dynamic proxy
     * over the interfaces the popup's class declares directly, so calls on the popup pass through
     * PopupInvocationHandler. Skipped once adapterHooks holds an entry. A missing or null field
     * raises an exception that is printed and swallowed.
     */
    private static void hookPopup(View view) {
        Object mPopup = null;
        try {
            if (adapterHooks.get(view) == null) {
                Field field = view.getClass().getDeclaredField("mPopup");
                field.setAccessible(true);
                mPopup = field.get(view);
                Object target = Proxy.newProxyInstance(
                        mPopup.getClass().getClassLoader(),
                        mPopup.getClass().getInterfaces(),
                        new PopupInvocationHandler(mPopup, view));
                field.set(view, target);
                adapterHooks.put(view, target);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Pairs a fragment with its name for later re-tagging; constructing one also tags the
     * fragment's current view, if it has one.
     */
    static class FragmentTag {
        public Fragment fragment;
        public String name;

        public FragmentTag(Fragment fragment, String name) {
            this.fragment = fragment;
            this.name = name;
            tagFragmentView(fragment, name);
        }

    }

    /**
     * Prefers a non-empty title from setPageTitle, else the activity's canonical class name, which
     * is null for anonymous or local classes.
     */
    public static String getPageName(Activity activity) {
        String pageName = activityTitles.get(activity);
        if (!TextUtils.isEmpty(pageName)) {
            return pageName;
        }
        return activity.getClass().getCanonicalName();

    }

    /**
     * Same lookup as getPageName, but returns an empty string instead of a class name.
     */
    public static String getTitle(Activity activity) {
        String pageName = activityTitles.get(activity);
        if (!TextUtils.isEmpty(pageName)) {
            return pageName;
        }
        return "";
    }

    /**
     * Resolves the view's activity first. If none is found, the title lookup uses a null key,
     * which LinkedHashMap allows, and the name falls back to the class of the view's own context.
     */
    public static String getPageName(View view) {
        Activity activity = getActivity(view);
        String pageName = activityTitles.get(activity);
        if (!TextUtils.isEmpty(pageName)) {
            return pageName;
        }

        if (activity != null) {
            return activity.getClass().getCanonicalName();
        }
        return view.getContext().getClass().getCanonicalName();
    }

    public static String getTitle(View view) {
        Activity activity = getActivity(view);
        String pageName = activityTitles.get(activity);
        if (!TextUtils.isEmpty(pageName)) {
            return pageName;
        }
        return "";
    }

    /**
     * Looks up contextPageNames by the view's activity and returns an empty string when there is
     * no entry.
     */
    public static String getContextPageName(View view) {
        Activity activity = getActivity(view);
        String pageName = contextPageNames.get(activity);
        if (!TextUtils.isEmpty(pageName)) {
            return pageName;
        }
        return "";
    }


    /**
     * Drops only the viewNames fallback; a name already stored as a view tag stays, and
     * getViewName still returns it.
     */
    public static void untrackView(View view) {
        viewNames.remove(view);
    }

    /**
     * The name is stored on the view itself, so it lives and dies with the view rather than in a
     * map.
     */
    public static void setViewTag(View view, String pathName) {
        view.setTag(R.id.specter_view_tag, pathName);

    }


    /**
     * True only while the view is in watchedViews and its reference still resolves; because the
     * list and recycler hooks remove their views once hooked, those views report false afterwards.
     */
    public static boolean isWatched(View view) {

        WeakReference<View> ref = (WeakReference<View>) watchedViews.get(view);
        if (ref != null) {
            return (ref.get() != null);
        }
        return false;
    }


    /**
     * Tags the content view's children at once when it has any. If the content view is empty or
     * missing, or tagging a child fails, a WindowLayoutListener is registered on the decor view
     * instead.
     */
    private static void tagWindow(Window window, String pathName) {
        try {
            ViewGroup contentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
            if (contentView != null && tagChildren(contentView, pathName)) {
                return;
            }
            View decorView = window.getDecorView();
            ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new WindowLayoutListener(window, pathName));
        } catch (Exception ex) {

        }
    }

    /**
     * Returns true after tagging. A single child gets pathName itself, while several children get
     * pathName plus a 1-based index: e.g. main with three children gives main1, main2, main3. A
     * null or empty group, or an exception, yields false.
     */
    private static boolean tagChildren(ViewGroup viewGroup, String pathName) {
        boolean hasView = false;
        if (viewGroup != null) {
            try {
                int childCount = viewGroup.getChildCount();

                if (childCount > 1) {
                    for (int i = 0; i < childCount; i++) {
                        View childView = viewGroup.getChildAt(i);
                        tagView(childView, pathName + (i + 1));
                    }
                    return true;
                } else if (childCount == 1) {
                    View childView = viewGroup.getChildAt(0);
                    tagView(childView, pathName);
                    return true;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return hasView;
    }


    /**
     * Tags the popup's content view; a popup without content makes tagView throw
     * SpecterNotFindViewException.
     */
    public static void tagPopup(PopupWindow popupWindow, String pathName) {
        tagView(popupWindow.getContentView(), pathName);
    }


    /**
     * Throws for a null view, silently ignores a null or empty name, and otherwise overwrites any
     * earlier tag; it never touches viewNames.
     */
    public static void tagView(View view, String pathName) {

        if (view == null) {
            throw new SpecterNotFindViewException("未找到需要注册tag的view,请确认view是否存在");
        }

        if (TextUtils.isEmpty(pathName)) {
            return;
        }

        setViewTag(view, pathName);
    }

    /**
     * Tags the children of the activity window's content view, or registers a layout listener if
     * it has none yet.
     */
    public static void tagActivity(Activity activity, String pathName) {
        Window window = activity.getWindow();
        tagWindow(window, pathName);
    }

    public static void tagFragment(Activity activity, Fragment fragment, String pathName) {

        tagFragmentInternal(activity, fragment, pathName);

    }

    /**
     * Tags the fragment's view now if it exists, records the fragment for re-tagging on later
     * layouts, and installs at most one FragmentLayoutListener per decor view. Any failure is
     * printed and swallowed.
     */
    private static void tagFragmentInternal(Activity activity, Fragment fragment, String pathName) {
        try {

            tagFragmentView(fragment, pathName);


            List<FragmentTag> fragmentTagList = fragmentTags.get(activity);
            if (fragmentTagList == null) {
                fragmentTagList = new ArrayList<>();
                fragmentTags.put(activity, fragmentTagList);
            }
            if (!fragmentTagList.contains(fragment)) {
                fragmentTagList.add(new FragmentTag(fragment, pathName));
            }

            View decorView = activity.getWindow().getDecorView();

            // find listener
            Object listener = decorView.getTag(R.id.specter_fragment_globalLayout_listener);
            // Keeping the listener as a decor-view tag lets repeated calls for the same activity
            // reuse it and lets clearFragmentListeners find it to unregister.
            if (listener == null) {
                FragmentLayoutListener fragmentLayoutListener = new FragmentLayoutListener(activity);
                decorView.setTag(R.id.specter_fragment_globalLayout_listener, fragmentLayoutListener);
                decorView.getViewTreeObserver().addOnGlobalLayoutListener(fragmentLayoutListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds its activity strongly until released. Each global layout reapplies every registered
     * fragment name, so a fragment whose view was recreated is named again.
     */
    static class FragmentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private Activity activity;

        public FragmentLayoutListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onGlobalLayout() {
            try {
                List<FragmentTag> fragmentTagList = fragmentTags.get(activity);
                if (fragmentTagList == null) {
                    return;
                }

                for (FragmentTag fragmentTag : fragmentTagList) {
                    if (fragmentTag != null && fragmentTag.fragment != null) {
                        View fragmentView = fragmentTag.fragment.getView();

                        viewNames.remove(fragmentView);
                        // Fragments without a view yet are skipped here and handled on a later
                        // layout.
                        if (fragmentView != null)
                            tagView(fragmentView, fragmentTag.name);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Unregisters from the decor view's current observer only if that observer is still alive,
         * using the removal method the running API level offers (the older name before Jelly
         * Bean).
         */
        public void release() {
            ViewTreeObserver observer = activity.getWindow().getDecorView().getViewTreeObserver();
            if (observer.isAlive()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    observer.removeOnGlobalLayoutListener(this);
                } else {
                    observer.removeGlobalOnLayoutListener(this);
                }
            }
        }
    }

    /**
     * Does nothing until the fragment has a view; errors from tagging are printed, not thrown.
     */
    private static void tagFragmentView(Fragment fragment, String pathName) {
        if (fragment != null && fragment.getView() != null) {
            try {
                viewNames.remove(fragment.getView());
                tagView(fragment.getView(), pathName);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Tags first, then watches; watchView hooks the adapter at once or registers a layout listener
     * until one is set.
     */
    public static void tagAdapterView(android.widget.AdapterView<?> adapterView, String pathName) {
        tagView(adapterView, pathName);
        watchView(adapterView);
    }

    public static void tagRecyclerView(RecyclerView recyclerView, String pathName) {
        tagView(recyclerView, pathName);
        watchView(recyclerView);
    }

    /**
     * Applies the same content-view child tagging as tagActivity to the dialog's window.
     */
    public static void tagDialog(Dialog dialog, String pathName) {
        tagWindow(dialog.getWindow(), pathName);
    }

    /**
     * Stores the title for getPageName and getTitle, then logs it; a logging failure leaves the
     * stored title in place.
     */
    public static void setPageTitle(Activity activity, String pageTitle) {
        activityTitles.put(activity, pageTitle);
        try {
            SPLog.log("SpecterAPI.CurrentPageTitle", "Activity:" + activity.getClass().getSimpleName() + "  /  title:" + pageTitle);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A view is removed when its getContext() is this object or a context whose activity is this
     * object.
     */
    public static void clearContext(Context context) {
        // Each of the four view-keyed maps is swept in full, so the cost grows with the number of
        // tracked views across all pages.
        removeViewsOfContext(context, watchedViews.keySet().iterator());
        removeViewsOfContext(context, viewNames.keySet().iterator());
        removeViewsOfContext(context, adapterHooks.keySet().iterator());
        removeViewsOfContext(context, viewProperties.keySet().iterator());

        activityTitles.remove(context);

        contextPageNames.remove(context);

        // clear fragment tag listener
        clearFragmentListeners(context);

        // Only activities are removed from PageTracker; other contexts just lose their view and
        // fragment state.
        if (context instanceof Activity) {
            PageTracker.getInstance().removeActivity((Activity) context);
        }
    }


    /**
     * Resolves the owning activity, empties and drops its fragment list, and unregisters its
     * FragmentLayoutListener.
     */
    private static void clearFragmentListeners(Context context) {
        Activity activity = findActivity(context);
        if (activity != null) {
            List<FragmentTag> fragmentTagList = fragmentTags.get(activity);
            if (fragmentTagList != null) {
                fragmentTagList.clear();
            }

            Object listener = activity.getWindow().getDecorView().getTag(R.id.specter_fragment_globalLayout_listener);
            if (listener instanceof FragmentLayoutListener) {
                FragmentLayoutListener layoutListener = (FragmentLayoutListener) listener;
                try {
                    layoutListener.release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            fragmentTags.remove(activity);
        }
    }

    /**
     * Removes through the iterator, which lets entries leave the map's key set during iteration
     * without a ConcurrentModificationException; null keys are skipped.
     */
    private static void removeViewsOfContext(Context context, Iterator<View> i) {
        while (i.hasNext()) {
            final View v = i.next();
            // Matches views whose context is the given one or unwraps to it, e.g. a view inflated
            // with a ContextThemeWrapper around the activity.
            if (null != v && (v.getContext() == context || findActivity(v.getContext()) == context)) {
                i.remove();
            }
        }
    }

    /**
     * The view tag wins, and viewNames is read only when no tag is set. A non-String tag under the
     * same id throws a ClassCastException, which is printed before the fallback.
     */
    public static String getViewName(View v) {
        try {
            Object fieldValue = v.getTag(R.id.specter_view_tag);
            if (fieldValue != null) {
                return (String) fieldValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return viewNames.get(v);
    }


    /**
     * A null map is ignored; otherwise it is converted with the JSONObject map constructor and
     * merged like the JSON overload.
     */
    public static void setViewProperties(View view, Map<String, Object> viewAttr) {
        if (viewAttr == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject(viewAttr);

        setViewProperties(view, jsonObject);
    }

    /**
     * Existing keys for the view are copied into the passed object over same-named keys, so
     * earlier values win: existing {a:1} merged with {a:2,b:3} stores {a:1,b:3}. The passed
     * JSONObject itself is modified and stored.
     */
    public static void setViewProperties(View view, JSONObject propertyAttr) {
        Object existProperty = viewProperties.get(view);
        // 存在旧数据
        if (existProperty instanceof JSONObject) {
            Iterator<String> iterator = ((JSONObject) existProperty).keys();
            while (iterator.hasNext()) {
                try {
                    String key = iterator.next();
                    propertyAttr.put(key, ((JSONObject) existProperty).get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        viewProperties.put(view, propertyAttr);
    }

    public static void removeViewProperties(View view) {
        viewProperties.remove(view);
    }

    /**
     * Returns the activity that findActivity reaches from the view's context, or null.
     */
    public static Activity getActivity(View view) {
        Context mContext = view.getContext();
        Activity mActivity = findActivity(mContext);
        if (mActivity != null) {
            return mActivity;
        }
        return null;
    }

    /**
     * A DecorContext is read through its private mPhoneWindow field and that window's getContext.
     * Any other context is unwrapped through getBaseContext until an Activity appears. Returns
     * null when neither route finds one, including when reflection or the cast fails.
     */
    @Nullable
    public static Activity findActivity(Context context) {

        //加载DecorView的Context是这个 这种Context不会进入下面的循环
        if (context.getClass().getName().contains("com.android.internal.policy.DecorContext")) {
            try {
                Field mActivityField = context.getClass().getDeclaredField("mPhoneWindow");
                mActivityField.setAccessible(true);
                Object iWindow = mActivityField.get(context);
                Method superMethod = iWindow.getClass().getMethod("getContext");
                return (Activity) superMethod.invoke(iWindow);


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An Activity is itself a ContextWrapper, so the check sits inside the loop; the loop
            // ends at a base context that is not a wrapper.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                //获取新的baseContext
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }

    /**
     * Forwards each call to the real popup and returns its result, so the spinner behaves as
     * before; the extra work runs after every forwarded call, whatever the method.
     */
    static final class PopupInvocationHandler implements InvocationHandler {
        Object popup;
        View spinner;

        public PopupInvocationHandler(Object popup, View spinner) {
            this.popup = popup;
            this.spinner = spinner;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Object result = method.invoke(popup, args);
            try {
                // carry the spinner's name and watch state over to its drop-down list
                Method getListView = ListPopupWindow.class.getDeclaredMethod("getListView");
                getListView.setAccessible(true);
                ListView listView = (ListView) getListView.invoke(popup);
                // Before the drop-down has been built the list view can be null, and then nothing
                // further happens.
                if (listView != null) {
                    WeakReference<View> listViewReference = new WeakReference<View>(listView);
                    ListView trackedListView = (ListView) listViewReference.get();
                    String name = viewNames.get(spinner);
                    if (!TextUtils.isEmpty(name)) {
                        viewNames.put(trackedListView, name);
                    }
                    // The list view must be in watchedViews for hookAdapterView to act, and that
                    // method removes the entry again once it has hooked the list.
                    if (watchedViews.get(spinner) != null) {
                        watchedViews.put(trackedListView, listViewReference);
                    }
                    hookAdapterView(trackedListView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
