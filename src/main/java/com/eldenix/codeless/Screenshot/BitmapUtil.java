/*
 * Renders views into bitmaps and writes bitmaps as JPEG files under the app's external cache
 * directory. Each capture method either sizes a new ARGB_8888 bitmap from the view's content and
 * draws the view into it, or copies a screen-sized region of the activity's decor-view drawing
 * cache. The content size comes from the children's heights for a ScrollView, the measured adapter
 * rows for a ListView, and the content height times a scale for a WebView. The two save methods
 * refuse to run on the main thread, so a caller captures first and then hands the bitmap to a
 * worker thread to save.
 */
package com.eldenix.codeless.Screenshot;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtil {
    static String TAG = "SpecterBitmapUtil";
    private static String SCREENSHOT_FILE_NAME = "screen_test.png";
    /**
     * Static, so every saveBitmap call in the process shares it; once set it is never reset, so
     * each call overwrites the same file.
     */
    private static File screenshotFile;

    /**
     * Sizes the bitmap to the sum of the direct children's heights rather than the viewport, so
     * content scrolled out of view is drawn too. A ScrollView normally has one child, so this is
     * usually that child's full height. A zero width or height makes Bitmap.createBitmap throw
     * IllegalArgumentException.
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        Log.d(TAG, "实际高度:" + height);
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * Builds the decor view's drawing cache, takes a region the size of the default display from
     * its top-left corner, then destroys the cache. The visible-frame top is only printed.
     */
    public static Bitmap captureActivity(Activity context) {
        View view = context.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        Rect frame = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statuBarHeight = frame.top;
        System.out.println(statuBarHeight);

        Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, context.getWindowManager().getDefaultDisplay().getWidth(), context.getWindowManager().getDefaultDisplay().getHeight());
        view.destroyDrawingCache();
        return b;
    }

    /**
     * Inflates every adapter row, not only the visible ones, by calling getView with no recycled
     * view. Each row is measured at the list's exact width with unbounded height and laid out at
     * the origin. The rows' drawing caches are then stacked top to bottom on a white background.
     * Example: rows of 100, 150 and 100 px give a 350 px bitmap with rows drawn at y=0, 100 and
     * 250. Every row cache is held until the final loop, so memory grows with item count.
     */
    public static Bitmap captureListView(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int itemscount = adapter.getCount();
        int allitemsheight = 0;
        List<Bitmap> bmps = new ArrayList<Bitmap>();
        for (int i = 0; i < itemscount; i++) {
            View childView = adapter.getView(i, null, listView);
            childView.measure(
                    View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                            View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            childView.layout(0, 0, childView.getMeasuredWidth(),
                    childView.getMeasuredHeight());
            childView.setDrawingCacheEnabled(true);
            childView.buildDrawingCache();
            bmps.add(childView.getDrawingCache());
            allitemsheight += childView.getMeasuredHeight();
        }

        Bitmap bigbitmap = Bitmap.createBitmap(listView.getMeasuredWidth(),
                allitemsheight, Bitmap.Config.ARGB_8888);
        Canvas bigcanvas = new Canvas(bigbitmap);

        Paint paint = new Paint();
        int iHeight = 0;

        bigcanvas.drawColor(listView.getResources().getColor(
                android.R.color.white));

        for (int i = 0; i < bmps.size(); i++) {
            Bitmap bmp = bmps.get(i);
            bigcanvas.drawBitmap(bmp, 0, iHeight, paint);
            iHeight += bmp.getHeight();
            // Each row bitmap is recycled right after it is drawn, since nothing reads it after
            // this loop.
            bmp.recycle();
        }
        return bigbitmap;
    }

    /**
     * WebView.getContentHeight is measured in CSS pixels, so the caller's scale converts it to
     * view pixels; for example, content height 2000 with scale 2.0 gives a 4000 px tall bitmap.
     */
    public static Bitmap captureWebView(WebView webView, float scale) {
        int height = (int) (webView.getContentHeight() * scale);
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        webView.draw(canvas);
        return bitmap;
    }

    /**
     * Creates the file on first use only. Write errors and OutOfMemoryError are printed and
     * swallowed, so the caller gets no signal that the save failed.
     */
    public static void saveBitmap(Bitmap bm, Context c) {
        assertNotMainThread();
        File cacheDir = c.getExternalCacheDir();
        if (screenshotFile == null) {
            screenshotFile = new File(cacheDir, SCREENSHOT_FILE_NAME);
            if (!screenshotFile.exists()) {
                try {
                    screenshotFile.createNewFile();
                } catch (IOException e) {
                    // a failure to create the file propagates to the caller unchecked
                    throw sneakyThrow(e);
                }
            }
        }
        try (FileOutputStream out = new FileOutputStream(screenshotFile.getAbsolutePath())) {
            // Quality 100 is the highest JPEG quality, compared with 90 in saveBitmapToPath.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes any existing file with that name in the external cache directory, writes a fresh
     * one, and returns its absolute path. On an I/O error or OutOfMemoryError it prints the error
     * and returns an empty string instead of throwing, so callers must test for an empty result.
     */
    public static String saveBitmapToPath(Bitmap bm, Context c, String name) {
        assertNotMainThread();
        File cacheDir = c.getExternalCacheDir();
        File file = new File(cacheDir, name);
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            try (FileOutputStream out = new FileOutputStream(file.getAbsolutePath())) {
                bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
            }
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Throws a RuntimeException when called on the thread that owns the main Looper, comparing the
     * two threads by name.
     */
    private static void assertNotMainThread() {
        if (Looper.getMainLooper().getThread().getName() == Thread.currentThread().getName()){
            throw new RuntimeException("请不要在Main线程做耗时操作");
        }
    }

    /**
     * Lets a checked exception escape without being declared: the cast to T is erased at runtime,
     * so the original Throwable is thrown unchanged. The RuntimeException return type lets callers
     * write "throw sneakyThrow(e)" to satisfy the compiler.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
