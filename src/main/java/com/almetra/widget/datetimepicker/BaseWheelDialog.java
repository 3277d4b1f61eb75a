/*
 * Base for bottom-anchored picker dialogs. The constructor builds one Dialog from a shared layout
 * that holds cancel, title and OK views, a divider line and an empty picker container, then hands
 * that container to the subclass's setupContent to fill with wheels. applyBuilder later copies a
 * builder's texts and colors onto those views. show and dismiss act only when the dialog's showing
 * state differs from the one requested. Subclasses rely on the protected view fields being set
 * before setupContent runs.
 */
package com.almetra.widget.datetimepicker;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetra.R;

public abstract class BaseWheelDialog {

    /**
     * UI
     */
    protected FrameLayout header;
    protected TextView cancelButton;
    protected TextView titleView;
    protected TextView okButton;
    protected View lineView;
    protected LinearLayout container;
    /**
     * non-UI
     */
    protected Context context;
    protected Dialog dialog;

    /**
     * initDialog must run first because it looks up the container and header views that
     * setupContent receives and wires up. setupContent is called from this constructor, so it runs
     * before any field initializers of the subclass.
     */
    public BaseWheelDialog(Context context) {
        this.context = context;
        initDialog();
        setupContent(container);
    }

    private void initDialog() {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.DateTimePickerDialog);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.base_picker_layout);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);  // 底部显示
            WindowManager.LayoutParams wl = window.getAttributes();
            DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
            // Stretches the window to the full display width in pixels so the panel spans the
            // screen along the bottom edge.
            wl.width = dm.widthPixels;
            window.setAttributes(wl);

            header = dialog.findViewById(R.id.fy_header);
            cancelButton = dialog.findViewById(R.id.btn_cancel);
            titleView = dialog.findViewById(R.id.tv_title);
            okButton = dialog.findViewById(R.id.btn_ok);
            lineView = dialog.findViewById(R.id.segment_line_view);
            container = dialog.findViewById(R.id.ly_picker_container);
        }
    }

    abstract void setupContent(LinearLayout container);

    public Context getContext() {
        return this.context;
    }

    /**
     * A null builder leaves every text and color as the layout set them.
     */
    public void applyBuilder(BaseBuilder builder) {
        if (builder != null) {
            titleView.setText(builder.getTitle());
            cancelButton.setText(builder.getCancelText());
            okButton.setText(builder.getOkText());

            titleView.setTextColor(builder.getTitleColor());
            cancelButton.setTextColor(builder.getCancelTextColor());
            okButton.setTextColor(builder.getOkTextColor());
            lineView.setBackgroundColor(builder.getLineColor());
            header.setBackgroundColor(builder.getHeaderColor());
            container.setBackgroundColor(builder.getContainerColor());
        }
    }

    public void show() {
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Pulses the view: alpha dips to zero and scale grows to 1.3 before both return to their
     * starting values over 200 ms.
     */
    protected void animateView(View view) {
        ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.3f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.3f, 1.0f))
                .setDuration(200).start();
    }
}
