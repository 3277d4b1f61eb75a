/*
 * Collects touch coordinates per page and reports them as heatmap events through SpecterAPI.track.
 * A window is hooked either through reflection on a tracked view or directly from an Activity,
 * which registers a global-layout listener on its container view. postTouch queues each touch onto
 * a dedicated HandlerThread. There, recordTouch adjusts the position for the touched view's scroll
 * offset and appends it to that page's SubScene. A scene is sent and cleared once it holds ten
 * points. scenesByPage is shared with HeatmapViewListener, which flushes a page's scene when its
 * view is untracked.
 */
package com.eldenix.codeless.Screenshot;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.eldenix.codeless.mpmetrics.SpecterAPI;
import com.eldenix.codeless.util.SPLog;
import com.eldenix.codeless.viewcrawler.SpecterViewTrackHelp;
import com.eldenix.codeless.viewcrawler.ViewTracker;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HeatmapTracker {
    /**
     * Created lazily by the first getInstance call and then kept for the life of the process.
     */
    private static HeatmapTracker instance;
    private final SpecterAPI api;
    private final String appKey;
    private DisplayMetrics displayMetrics;
    /**
     * Posts to the background thread started in the constructor, so every recordTouch runs on that
     * one thread in posting order.
     */
    final Handler handler;
    private Map<View, SubScene> viewScenes;
    /**
     * Keyed by the page path from SpecterViewTrackHelp.getPagePath. The constructor replaces it
     * with a LinkedHashMap, so scenes keep insertion order. It is written by recordTouch on the
     * handler thread and by HeatmapViewListener.onViewUntracked.
     */
    Map<String, SubScene> scenesByPage = new HashMap();

    private final int defaultDensity = 160;
    private Context context;
    /**
     * Scratch buffer reused by recordTouch and containsPoint to avoid allocating per touch;
     * TouchRecordTask locks on it while recording.
     */
    final int[] screenLocation = new int[2];
    final Rect visibleRect = new Rect(0, 0, 0, 0);
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Maps a window view to the scroll containers found inside it; dispatchScrollFocus
     * synchronizes on this map while reading it.
     */
    Map<View, List<View>> scrollContainers = new LinkedHashMap();
    InvocationHandler windowHandler;

    private HeatmapTracker(Context context, SpecterAPI api, String appKey) {
        this.context = context;
        this.api = api;
        this.appKey = appKey;
        this.scenesByPage = new LinkedHashMap();
        // Started here and never quit in this code, so the thread lives as long as the singleton.
        HandlerThread thread = new HandlerThread("SpecterPPIICC_Thread", 1);
        thread.start();
        this.handler = new Handler(thread.getLooper());
        // Once registered, every view that ViewTracker tracks has its window hooked through
        // HeatmapViewListener.onViewTracked.
        ViewTracker.getInstance().addListener(new HeatmapViewListener(this));
    }

    /**
     * The arguments matter only on the first call; later calls return the existing instance,
     * ignoring any new context, api or key.
     */
    public static HeatmapTracker getInstance(Context context, SpecterAPI api, String appKey) {
        if (instance == null) {
            instance = new HeatmapTracker(context, api, appKey);
        }

        return instance;
    }

    /**
     * Hands the work to the handler thread so coordinate math and JSON building stay off the
     * caller's thread; TouchRecordTask takes y before x.
     */
    public void postTouch(final View window, final View tochedView, final int x, final int y) {
        this.handler.post(new TouchRecordTask(this, window, y, x, tochedView));
    }

    /**
     * Runs on the handler thread and expects a screen-relative touch point. It turns y into a
     * position inside the touched view's content by subtracting the view's on-screen top and
     * adding its vertical scroll offset; x only gets the horizontal offset added. Example: a touch
     * at screen y=900 on a view whose top is at 300, scrolled by 400 px, is recorded as y=1000.
     * Every exception and Throwable is printed and dropped.
     */
    final void recordTouch(View window, View touchedView, int y, int x) {
        try {
            String path = SpecterViewTrackHelp.getPagePath(window);
            SubScene dataSet = (SubScene)this.scenesByPage.get(path);
            // With an empty path the page cannot be identified, so the touch is dropped before any
            // scene is created.
            if (TextUtils.isEmpty(path)) {
                return;
            }

            if (dataSet == null) {
                dataSet = new SubScene();
                // The host and view class names are fixed when the scene is created; later touches
                // do not update them.
                Class cls = SpecterViewTrackHelp.getHost(window).getClass();
                dataSet.hostClassName = cls.getName();
                dataSet.viewClassName = touchedView.getClass().getName();
                this.scenesByPage.put(path, dataSet);
            }

            ViewGroup.LayoutParams params = window.getLayoutParams();
            if (params instanceof WindowManager.LayoutParams) {
                int type = ((WindowManager.LayoutParams)params).type;
                // Window type 1 is TYPE_BASE_APPLICATION, the activity's own window; any other
                // type marks the scene as a dialog.
                dataSet.viewType = type != 1 ? SubScene.ViewType.DIALOG : SubScene.ViewType.ACTIVITY;
            }

            // Dialog touches are not recorded, but a scene created above for that page stays in
            // the map.
            if (dataSet.viewType == SubScene.ViewType.DIALOG) {
                return;
            }

            this.displayMetrics = window.getResources().getDisplayMetrics();
            // Gives 160/densityDpi, the factor from pixels to density-independent units; at 480
            // dpi that is about 0.333.
            float scale = this.densityScale(this.displayMetrics.densityDpi, 1.0F);
            dataSet.scale = scale;
            touchedView.getLocationOnScreen(this.screenLocation);
            int relativeY = y - this.screenLocation[1];
            int verticalOffset = this.getVerticalOffset(touchedView);
            relativeY += verticalOffset;
            int horizontalOffset = this.getHorizontalOffset(touchedView);
            x += horizontalOffset;
            int[] offsetCoords = new int[]{x, relativeY};
            JSONObject clickCoord = new JSONObject();
            dataSet.width = touchedView.getWidth();
            dataSet.page = path;
            dataSet.height = touchedView.getHeight();
            SPLog.log("scaleWidth:scaleHeigh", "" + (int)((float)dataSet.width * scale) + "  :  " + (int)((float)dataSet.height * scale));
            clickCoord.put("x", offsetCoords[0]);
            clickCoord.put("y", offsetCoords[1]);
            clickCoord.put("event_time", "" + System.currentTimeMillis());
            dataSet.coordinates.put(clickCoord);
            // When the tenth point is added, the batch is sent and the array is reset by
            // sendHeatmap.
            if (dataSet.coordinates.length() >= 10) {
                this.sendHeatmap(dataSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The old array has already been placed in the event JSON before it is replaced, so the sent
     * event keeps its points while new touches go into a fresh array.
     */
    void sendHeatmap(SubScene scene) {
        JSONObject heatmap = new JSONObject();
        this.fillHeatmapJson(scene, heatmap);
        scene.coordinates = new JSONArray();
        this.api.track("$heatmap", heatmap);
    }

    /**
     * If a JSONException is thrown, the dictionary stays partly filled and the event is still
     * tracked with the keys added so far.
     */
    private void fillHeatmapJson(SubScene scene, JSONObject dict) {
        try {
            dict.put("appkey", this.appKey);
            dict.put("scale", scene.scale);
            dict.put("platform", "android");
            dict.put("page", scene.page);
            dict.put("coordinate", scene.coordinates);
            dict.put("width", scene.width);
            dict.put("height", scene.height);
            dict.put("$event_type", "heatmap");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns defaultValue when densityDpi is zero instead of dividing by zero.
     */
    private float densityScale(int densityDpi, float defaultValue) {
        return densityDpi != 0 ? 160.0F / (float)densityDpi : defaultValue;
    }

    /**
     * Only a HorizontalScrollView adds a horizontal offset, its scrollX; every other view yields
     * 0.
     */
    private int getHorizontalOffset(View view) {
        if (view instanceof HorizontalScrollView) {
            return view.getScrollX();
        } else if (view instanceof ViewPager) {
            return 0;
        } else {
            if (view instanceof RecyclerView) {
                RecyclerView rv = (RecyclerView)view;
                RecyclerView.LayoutManager manager = rv.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager lm = (LinearLayoutManager)manager;
                    lm.getOrientation();

                    return 0;
                }
            }

            return 0;
        }
    }

    /**
     * A ListView's getScrollY does not follow list scrolling, so its offset is estimated as the
     * first visible position times the first child's height, plus how far that child sits above
     * the top. Example: position 5, 120 px rows and top -30 give 630. The estimate holds only when
     * all rows are the same height, and an empty list gives 0.
     */
    private int getVerticalOffset(View view) {
        if (view instanceof ListView) {
            ListView listView = (ListView)view;
            View childView = listView.getChildAt(0);
            if (childView == null) {
                return 0;
            } else {
                int position = listView.getFirstVisiblePosition();
                int offset = position * childView.getHeight() + -childView.getTop();
                return offset;
            }
        } else {
            return view.getScrollY();
        }
    }

    private static void assertNotMainThread() {
        SPLog.log("checkThread", "当前线程" + Thread.currentThread().getName());
        if (Looper.getMainLooper().getThread().getName().equals(Thread.currentThread().getName())) {
            throw new RuntimeException("请不要在Main线程做耗时操作");
        }
    }

    // Looks through the view's fields for the Window it belongs to and hooks that window's callback.
    public void hookWindowCallback(View window) {
        Field[] fields = window.getClass().getDeclaredFields();
        boolean hook = false;
        int fieldCount = fields.length;

        for(int index = 0; index < fieldCount; ++index) {
            Field field = fields[index];
            // Stops after the first field that yields both a Window and its mCallback; if no field
            // does, the view is left unhooked without any error.
            if (hook) {
                break;
            }

            try {
                field.setAccessible(true);
                Window windowObject = (Window)field.get(window);
                // A null field casts without error, but reading mCallback from null then throws,
                // so null fields are skipped like fields of other types.
                Field mWindowCallback = Window.class.getDeclaredField("mCallback");
                mWindowCallback.setAccessible(true);
                Window.Callback callback = (Window.Callback)mWindowCallback.get(windowObject);
                this.registerLayoutListener(windowObject, callback, window);
                hook = true;
            } catch (Exception ignored) {
                // not the window field; try the next one
            }
        }

    }

    /**
     * Uses the activity's decor view as the container for the layout listener.
     */
    public void hookActivityWindow(Activity activity) {
        Window window = activity.getWindow();
        Window.Callback callback = window.getCallback();
        View windowContainer = window.getDecorView();
        this.registerLayoutListener(window, callback, windowContainer);
    }

    /**
     * layoutListener keeps only the most recent listener; earlier ones stay registered on their
     * own containers.
     */
    private void registerLayoutListener(Window window, Window.Callback callback, View windowContainer) {
        this.layoutListener = new WindowCallbackHook(this, windowContainer, callback, window);
        windowContainer.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    /**
     * Stores the window view itself as the map key. A new layout listener is added on every call,
     * even when the window already has an entry.
     */
    private void trackScrollContainer(View window) {
        if (this.scrollContainers.get(window) == null) {
            WeakReference<View> reference = new WeakReference(window);
            this.scrollContainers.put(reference.get(), new ArrayList<>());
        }

        window.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollContainerLayoutListener(this, window));
    }

    /**
     * Searches depth first and stops descending at the first scroll container on each branch, so
     * scrollers nested inside one already found are not collected; duplicates are skipped.
     */
    void collectScrollContainers(List<View> scrollers, ViewGroup parent) {
        for(int i = 0; i < parent.getChildCount(); ++i) {
            View child = parent.getChildAt(i);
            if (this.isScrollContainer(child) && !scrollers.contains(child)) {
                scrollers.add(child);
            } else if (child instanceof ViewGroup) {
                ViewGroup group = (ViewGroup)child;
                this.collectScrollContainers(scrollers, group);
            }
        }

    }

    private boolean isScrollContainer(View view) {
        return view instanceof ScrollView || view instanceof ViewPager || view instanceof HorizontalScrollView || view instanceof AbsListView || view instanceof RecyclerView;
    }

    /**
     * Reports the touch against the first stored scroll container whose bounds contain the point.
     * It returns false when none does, or when the window has no entry, because the null list
     * throws and the exception is caught.
     */
    private boolean dispatchScrollFocus(View window, int x, int y) {
        try {
            synchronized(this.scrollContainers) {
                List<View> scrollers = this.scrollContainers.get(window);
                for (View scrollContainer : scrollers) {
                    if (this.containsPoint(x, y, scrollContainer)) {
                        this.postTouch(window, scrollContainer, x, y);
                        Log.i("focus_ScrollContainer", scrollContainer.getClass().getCanonicalName());
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Uses the view's position in its window, so x and y must be window-relative. It overwrites
     * the shared screenLocation and visibleRect buffers.
     */
    private boolean containsPoint(int x, int y, View view) {
        view.getLocationInWindow(this.screenLocation);
        int width = view.getWidth();
        int height = view.getHeight();
        this.visibleRect.left = this.screenLocation[0];
        this.visibleRect.top = this.screenLocation[1];
        this.visibleRect.right = this.screenLocation[0] + width;
        this.visibleRect.bottom = this.screenLocation[1] + height;
        return this.visibleRect.contains(x, y);
    }
}
