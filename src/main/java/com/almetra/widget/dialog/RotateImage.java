/*
 * Spinner image that turns by redrawing itself from a Handler loop. start posts one message; each
 * handled message invalidates the view, advances the angle and posts the next one after a delay,
 * and onDraw rotates the canvas by that angle around its centre. Setting stopped makes the next
 * message end the loop instead of posting again.
 */
package com.almetra.widget.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.almetra.R;

public class RotateImage extends ImageView {
    private int angle;
    private boolean stopped;
    /**
     * Counts messages queued on the handler, so calling start again while one is still pending
     * does not begin a second loop.
     */
    private int pendingMessages;
    private Handler handler;
    private static final int ROTATE_STEP = 30;
    private static final int FRAME_DELAY = 80;

    public RotateImage(Context context) {
        super(context);
        initHandler();
    }

    public RotateImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public void stop() {
        stopped = true;
    }

    public void start() {
        stopped = false;
        if (pendingMessages == 0) {
            handler.sendEmptyMessage(0);
            pendingMessages ++;
        }
    }

    private void initHandler() {
        if (getDrawable() == null)
            setImageDrawable(getResources().getDrawable(R.drawable.progress_juhua));

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                pendingMessages--;
                if (stopped)
                    return;
                RotateImage.this.invalidate();
                // At 30 degrees per 80 ms frame, a full turn takes 12 frames, about 960 ms; an
                // angle of 330 wraps to 0.
                angle = (angle + ROTATE_STEP) % 360;
                sendEmptyMessageDelayed(0, FRAME_DELAY);
                pendingMessages ++;
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(angle, canvas.getClipBounds().width()/2, canvas.getClipBounds().height()/2);
        super.onDraw(canvas);
    }
}
