/*
 * Collects each finger stroke into a Path while the finger is down and draws that live path over a
 * cached bitmap. When the finger lifts, the finished stroke is painted into the bitmap and the
 * path is reset. onSizeChanged creates the bitmap and carries earlier strokes over to the new
 * size, and clear repaints it white. getSignatureBitmap returns that same bitmap object, so later
 * strokes keep changing it.
 */
package com.almetra.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * Handwriting pad: strokes drawn with a finger are kept on a white bitmap of the view's size.
 */
public class SignatureView extends View {

    /**
     * onTouchEvent calls this on every ACTION_DOWN, not only on the first stroke.
     */
    public interface SignatureBeginCallBack {
        /**
         * Called when a stroke starts.
         */
        void signatureBeginCallBack();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Null until the view first gets a non-zero size; cacheCanvas draws into it.
     */
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    /**
     * The previous touch point, which serves as the control point of the next curve segment.
     */
    private float lastX;
    private float lastY;
    private SignatureBeginCallBack signatureBeginCallBack;

    public SignatureView(Context context) {
        super(context);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        // Eight raw pixels, not scaled by screen density.
        paint.setStrokeWidth(8f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setSignatureBeginCallBack(SignatureBeginCallBack callBack) {
        this.signatureBeginCallBack = callBack;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap rejects zero dimensions, so a collapsed size keeps the old bitmap.
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap old = cacheBitmap;
        // The new bitmap is filled white and the old content is copied to its top-left. A shrink
        // crops the strokes; a growth leaves the new area white.
        cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
        cacheCanvas.drawColor(Color.WHITE);
        if (old != null) {
            cacheCanvas.drawBitmap(old, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
        // Draws the stroke still in progress over the cached strokes, so it shows before the
        // finger lifts.
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Finished strokes already live in the bitmap, so the path only ever holds the
                // current stroke.
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                if (signatureBeginCallBack != null) {
                    signatureBeginCallBack.signatureBeginCallBack();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves from the last midpoint through the last point, as control, to the new
                // midpoint. With last (0,0) and current (10,20), the segment ends at (5,10).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // Closes the stroke with a straight line from the last midpoint to the lift point.
                path.lineTo(x, y);
                // If the view has no bitmap yet, the finished stroke is dropped.
                if (cacheCanvas != null) {
                    cacheCanvas.drawPath(path, paint);
                }
                path.reset();
                break;
            default:
                // Other actions go to View's default handling and skip the redraw below.
                return super.onTouchEvent(event);
        }
        invalidate();
        // Consuming ACTION_DOWN keeps the following move and up events coming to this view.
        return true;
    }

    /**
     * Wipes every stroke.
     */
    public void clear() {
        path.reset();
        if (cacheCanvas != null) {
            // Repaints the existing bitmap rather than creating a new one, so a bitmap already
            // handed out by getSignatureBitmap is cleared too.
            cacheCanvas.drawColor(Color.WHITE);
        }
        invalidate();
    }

    /**
     * The signature drawn so far, or null before the view has a size.
     */
    public Bitmap getSignatureBitmap() {
        // Returns the live bitmap, not a copy.
        return cacheBitmap;
    }
}
