/*
 * Answers a snapshot request by running a capture on the handler's thread, then turning each
 * captured activity into JSON: a screenshot encoded as a string with its MD5 hash, screen size and
 * scale, and, unless the source is in screenshot-only mode, a flat list of serialized views. The
 * view list is built by a recursive pre-order walk in which every entry names its children by
 * hashCode. Lookups go through the shared SnapshotManager (config, resource ids, class names,
 * property readers), while path data comes from an AutomaticTrackImp created per responder.
 */
package com.eldenix.codeless.viewcrawler;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eldenix.codeless.util.DeviceUtils;
import com.eldenix.codeless.util.HashUtils;
import com.eldenix.codeless.util.ImageUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快照抓取器
 */
public class SnapshotResponder implements SnapshotRequestHandler {
    /**
     * Builds the path array for trackable views in putViewPath.
     */
    private final AutomaticTrackImp pathFinder;
    /**
     * Screen size is read once at construction and copied into every activity entry.
     */
    private final int screenWidth;
    private final int screenHeight;

    SnapshotManager snapshotSource;

    /**
     * 快照 view dump 构造
     *
     * @param snapshotManager 快照来源
     * @param c                应用程序上下文
     */
    public SnapshotResponder(SnapshotManager snapshotManager, Context c) {
        pathFinder = new AutomaticTrackImp(c);
        snapshotSource = snapshotManager;
        screenWidth = DeviceUtils.getScreenWidth(c);
        screenHeight = DeviceUtils.getScreenHeight(c);
    }

    /**
     * 响应快照请求
     *
     * @param message 消息
     * @param lastHash 上一次截图的hash
     * @param connection 连接
     */
    @Override
    public void respondSnapshot(ViewRoot message, String lastHash, com.eldenix.codeless.java_websocket.a.b connection) {
        // Response shape: type snapshot_response plus a payload holding activities and
        // snapshot_time_millis; a JSONException while building it is printed and nothing is passed
        // to the connection.
        final JSONObject response = new JSONObject();
        try {
            response.put("type", "snapshot_response");
            putSnapshotPayload(response, message, lastHash);
            connection.a(response.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 快照信息封装
     *
     * @param object JSON对象
     */
    private void putSnapshotPayload(JSONObject object, ViewRoot message, String lastHash) throws JSONException {
        // The measured time covers the whole collection, including the wait for the capture,
        // encoding and view serialization.
        final long startSnapshot = System.currentTimeMillis();
        final JSONObject payload = new JSONObject();
        payload.put("activities", collectActivities(message, lastHash));
        final long snapshotTime = System.currentTimeMillis() - startSnapshot;
        payload.put("snapshot_time_millis", snapshotTime);
        object.put("payload", payload);
    }

    /**
     * 快照收集
     *
     * @param message 发送信息
     * @return jsonarray数据结构的快照信息
     */
    @NonNull
    private JSONArray collectActivities(ViewRoot message, String lastHash) {
        final JSONArray activitiesJson = new JSONArray(); // 定义一个jsonarray数组
        // The callable is run as a FutureTask posted to the handler from getMainHandler while this
        // thread blocks on get; called on the thread that handler serves, get would wait on a task
        // queued behind it and time out.
        final SnapshotManager.SnapshotCallable callable = snapshotSource.createSnapshotCallable();
        final Handler mainHandler = snapshotSource.getMainHandler();

        callable.addRoot(message);
        final FutureTask<List<SnapshotManager.ActivityDescription>> task = new FutureTask<>(callable);
        mainHandler.post(task);
        try {
            List<SnapshotManager.ActivityDescription> activitiesArray = Collections.emptyList();
            // Waits at most one second; a timeout or a failure inside the capture lands in the
            // catch below and returns an empty array, while an error partway through the loop
            // returns the activities added so far.
            activitiesArray = task.get(1, TimeUnit.SECONDS);

            final int activityCount = activitiesArray.size();
            for (int i = 0; i < activityCount; i++) {
                final SnapshotManager.ActivityDescription activityDescription = activitiesArray.get(i);
                final String screenshot = ImageUtils.encodeToString(activityDescription.screenshot.getImage()); // 获取截图
                final String screenshotHash = HashUtils.hash(screenshot, "MD5");//用md5算法生成hash

                // When the first activity's hash equals lastHash the reply has no activities; for
                // a later one, only those before it are sent and the rest are skipped. With three
                // activities and a match on the second, only the first is sent.
                if (screenshotHash.equals(lastHash)) {//如果lastHash和当前计算出来的hash一致 屏幕无变化，直接返回
                    return activitiesJson;
                }

                final JSONObject activityJson = new JSONObject();
                activityJson.put("image_hash", screenshotHash);
                activityJson.put("activity", activityDescription.activityName);

                if (!TextUtils.isEmpty(activityDescription.pageTitle)) {
                    activityJson.put("page_title", activityDescription.pageTitle);
                }

                // scale is sent as its %s text, so 0.5 becomes the string "0.5" rather than a
                // number.
                activityJson.put("scale", String.format("%s", activityDescription.scale));

                activityJson.put("screenWidth", screenWidth);
                activityJson.put("screenHeight", screenHeight);

                //只截图时不生成视觉树
                if (!this.snapshotSource.isScreenshotOnly()) {
                    final JSONObject jsonSerializedObjects = new JSONObject();
                    // rootObject is the root view's hashCode, the same key used by each view
                    // entry's hashCode field and its parent's subviews list, so the receiver can
                    // rebuild the tree from the flat array.
                    jsonSerializedObjects.put("rootObject", activityDescription.rootView.hashCode());
                    jsonSerializedObjects.put("objects", this.serializeActivity(activityDescription));
                    activityJson.put("serialized_objects", jsonSerializedObjects);
                }

                activityJson.put("screenshot", screenshot);
                activitiesJson.put(activityJson);

            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return activitiesJson;
    }

    /**
     * 序列化界面
     *
     * @param activityDescription 界面描述
     * @return JSONArray序列化JSON数组
     */
    public JSONArray serializeActivity(final SnapshotManager.ActivityDescription activityDescription) {
        // Entries appear in depth-first pre-order: a view precedes all of its descendants, and
        // siblings follow child order.
        final JSONArray viewDescriptions = new JSONArray();
        serializeView(activityDescription.rootView, viewDescriptions);
        return viewDescriptions;
    }

    /**
     * 序列化View
     *
     * @param v               视图
     * @param jsonSerialized jsonSerialized数组
     */
    private void serializeView(View v, JSONArray jsonSerialized) {
        //跳过不可见
        if (v.getVisibility() == View.INVISIBLE && snapshotSource.getConfig().skipInvisibleViews()) {
            // Only INVISIBLE is skipped here, and only when the config asks; GONE views reach the
            // capture check, and a skipped view's children are never visited.
            return;
        }

        try {

            // Views rejected by DeviceUtils.shouldCapture are left out together with their whole
            // subtree, because the child recursion sits inside this branch.
            if (DeviceUtils.shouldCapture(v)) {
                final int viewId = v.getId();
                String viewIdName = null;
                // -1 is View.NO_ID, so views without an id get no name lookup, and put with a null
                // value removes the key, leaving sp_id_name absent.
                if (-1 != viewId) {
                    viewIdName = snapshotSource.getResourceIds().nameForId(viewId);
                }
                final JSONObject viewJson = new JSONObject();
                viewJson.put("hashCode", v.hashCode());
                viewJson.put("id", viewId);
                viewJson.put("sp_id_name", viewIdName);

                final CharSequence contentDescription = v.getContentDescription();
                if (null == contentDescription) {
                    // A null description is written as null, which removes the key rather than
                    // storing JSON null.
                    viewJson.put("contentDescription", null);
                } else {
                    viewJson.put("contentDescription", contentDescription.toString());
                }

                String desc = SpecterViewTrackHelp.getCustomDescription(v);
                if (!TextUtils.isEmpty(desc)) {
                    viewJson.put("customContentDescription", desc);
                }

                // Tags that are neither null nor CharSequence are not written at all.
                final Object tag = v.getTag();
                if (null == tag) {
                    viewJson.put("tag", null);
                } else if (tag instanceof CharSequence) {
                    viewJson.put("tag", tag.toString());
                }

                int[] pos = new int[2];
                // Screen position comes from getLocationOnScreen, while top and left below are
                // relative to the parent.
                v.getLocationOnScreen(pos);

                viewJson.put("position_x", pos[0]);
                viewJson.put("position_y", pos[1]);

                viewJson.put("top", v.getTop());
                viewJson.put("left", v.getLeft());

                viewJson.put("width", v.getWidth());
                viewJson.put("height", v.getHeight());

                viewJson.put("scrollX", v.getScrollX());
                viewJson.put("scrollY", v.getScrollY());

                viewJson.put("visibility", v.getVisibility());


                float x = 0;
                float y = 0;
                // Translation exists from Honeycomb (API 11); on older releases 0 is sent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    x = v.getTranslationX();
                    y = v.getTranslationY();
                }
                viewJson.put("translationX", x);
                viewJson.put("translationY", y);

                //层次放入jsonClassTypes
                Class klass = v.getClass();
                JSONArray jsonClassTypes = new JSONArray();
                // Walks from the concrete class up to, but not including, Object, mapping each
                // class through getClassNames(); a TextView yields entries for TextView then View.
                do {
                    jsonClassTypes.put(this.snapshotSource.getClassNames().get(klass));
                    klass = klass.getSuperclass();
                } while (klass != Object.class && klass != null);
                viewJson.put("classes", jsonClassTypes);

                //获取属性
                putViewProperties(viewJson, v);

                final android.view.ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    final RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                    // getRules returns one slot per RelativeLayout verb, holding an anchor view
                    // id, RelativeLayout.TRUE or 0, and the whole array is copied in verb order.
                    final int[] rules = relativeLayoutParams.getRules();
                    final JSONArray jsonRules = new JSONArray();
                    for (final int rule : rules) {
                        jsonRules.put(rule);
                    }
                    viewJson.put("layoutRules", jsonRules);
                }

                //获取视图链 JSONArray
                putViewPath(viewJson, v);

                final JSONArray subviewsJson = new JSONArray();

                // Children are listed by hashCode before recursing, so the parent's entry is
                // complete and added ahead of its descendants.
                if (v instanceof ViewGroup) {
                    final ViewGroup group = (ViewGroup) v;
                    final int childCount = group.getChildCount();
                    View child;
                    for (int i = 0; i < childCount; i++) {
                        child = group.getChildAt(i);
                        if (null != child) {
                            subviewsJson.put(child.hashCode());
                        }
                    }
                }
                viewJson.put("subviews", subviewsJson);
                jsonSerialized.put(viewJson);

                if (v instanceof ViewGroup) {
                    final ViewGroup group = (ViewGroup) v;
                    final int childCount = group.getChildCount();
                    View child;
                    for (int i = 0; i < childCount; i++) {
                        child = group.getChildAt(i);
                        if (null != child) {
                            serializeView(child, jsonSerialized);
                        }
                    }
                }
            }
        } catch (final Exception e) {
            // An exception before the entry is added drops this view and its subtree; failures
            // inside a child's call are caught there, so siblings continue.
            e.printStackTrace();
        }
    }

    /**
     * 获取视图链 JSONArray
     *
     * @param viewJson JSONObject
     * @param v         视图
     */
    private void putViewPath(JSONObject viewJson, View v) {
        boolean trackable;
        try {
            // A view that isn't trackable still gets an empty path array; an exception leaves the
            // path key out.
            trackable = this.pathFinder.isTrackable(v);
            final JSONArray pathArray = new JSONArray();
            if (trackable) {
                List<ViewPath.ViewPathNode> viewPathpathArray = this.pathFinder.collectViewPaths(v);
                int viewPathpathArrayLength = viewPathpathArray.size();
                for (int i = 0; i < viewPathpathArrayLength; i++) {
                    ViewPath.ViewPathNode viewPathNode = viewPathpathArray.get(i);
                    pathArray.put(viewPathNode.toJson());
                }
            }
            viewJson.put("path", pathArray);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从view中获取属性填入jsonObject
     *
     * @param jsonObject 目标JSON对象
     * @param v          视图
     */
    private void putViewProperties(JSONObject jsonObject, View v) throws JSONException {
        Class klass = v.getClass();
        for (final ViewPropertyReader propName : snapshotSource.getProperties()) {
            // A reader applies when its target class is the view's class or a superclass or
            // interface of it, and it has an accessor.
            if (propName.targetClass.isAssignableFrom(klass) && propName.accessor != null) {
                Object propValue = propName.accessor.read(v);
                // Null values are skipped, so the property key is simply absent.
                if (propValue == null) {
                    continue;
                }
                if (propValue instanceof Number) {
                    jsonObject.put(propName.name, (Number) propValue);
                } else if (propValue instanceof Boolean) {
                    jsonObject.put(propName.name, (Boolean) propValue);
                } else if (propValue instanceof ColorStateList) {
                    final ColorStateList c = (ColorStateList) propValue;
                    // A ColorStateList is reduced to its default color as an int, so colors for
                    // other states are not sent.
                    final int color = c.getDefaultColor();
                    jsonObject.put(propName.name, color);
                } else if (propValue instanceof Drawable) {
                    final Drawable background = (Drawable) propValue;
                    // Bounds are the drawable's own rectangle as last set, written as left, right,
                    // top and bottom.
                    final Rect bounds = background.getBounds();
                    final JSONObject backgroundProperties = new JSONObject();
                    JSONArray classes = new JSONArray();
                    Class test_klass = background.getClass();
                    // Collects canonical class names from the drawable's class up to, but
                    // excluding, Object; a ColorDrawable gives ColorDrawable then Drawable.
                    do {
                        String klass_name = test_klass.getCanonicalName();
                        classes.put(klass_name);
                        test_klass = test_klass.getSuperclass();
                    } while (test_klass != Object.class);

                    backgroundProperties.put("classes", classes);
                    final JSONObject dimensions = new JSONObject();
                    dimensions.put("left", bounds.left);
                    dimensions.put("right", bounds.right);
                    dimensions.put("top", bounds.top);
                    dimensions.put("bottom", bounds.bottom);
                    backgroundProperties.put("dimensions", dimensions);

                    // Only a ColorDrawable adds its color; other drawables carry class names and
                    // bounds only.
                    if (background instanceof ColorDrawable) {
                        final ColorDrawable backgroundColor = (ColorDrawable) background;
                        backgroundProperties.put("color", backgroundColor.getColor());
                    }
                    jsonObject.put(propName.name, backgroundProperties);
                } else {
                    // Any other type falls back to toString, so a CharSequence text property
                    // becomes plain text.
                    jsonObject.put(propName.name, propValue.toString());
                }
            }
        }
    }
}
