/*
 * Single-wheel picker dialog. setupContent, called from the base constructor, pads the container
 * and adds one full-size WheelView. It wires cancel to dismiss, and OK to report the wheel's
 * current index and text to the result handler before dismissing. Styling, items and the initial
 * selection are all forwarded to that wheel.
 */
package com.almetra.widget.datetimepicker;

import android.content.Context;
import android.support.annotation.IntRange;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public class OnePickerDialog extends BaseWheelDialog {

    private final String logTag = getClass().getSimpleName();

    private OnSelectedResultHandler resultHandler;
    /**
     * This field has no initializer, so the wheel assigned in setupContent during the superclass
     * constructor is kept; an initializer here would run afterwards and overwrite it.
     */
    private WheelView wheelView;

    public OnePickerDialog(Context context) {
        super(context);
    }

    public void setResultHandler(OnSelectedResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    void setupContent(LinearLayout container) {
        Context context = container.getContext();
        // 16 dp on the sides and 12 dp at top and bottom, truncated to whole pixels.
        int padding16dp = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        int padding12dp = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        container.setPadding(padding16dp, padding12dp, padding16dp, padding12dp);

        wheelView = new WheelView(context);
        // The wheel's own selection events are only logged; the chosen value is read from the
        // wheel when OK is pressed.
        wheelView.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onSelect(int index, String text) {
                Log.i(logTag, "onSelect: [index = " + index + ", text = " + text + "]");
            }
        });

        LinearLayout.LayoutParams param =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(wheelView, param);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a handler, OK just closes the dialog.
                if (resultHandler != null)
                    resultHandler.onResult(
                            wheelView.getCurrentSelectedIndex(), wheelView.getCurrentSelectedItem());
                dismiss();
            }
        });
    }

    public void applyPickerBuilder(Builder builder) {
        applyBuilder(builder);
        if (builder != null) {
            wheelView.setIsLoop(builder.isLoop());
            wheelView.setColors(builder.getOtherTextColor(), builder.getCenterTextColor());
            // Builder sizes stay 0 unless set, so 0 or less falls back to 18 sp for the selected
            // text and 14 sp for the rest, converted to pixels here.
            float selectedTextSize = builder.getSelectedTextSize() > 0 ?
                    builder.getSelectedTextSize() :
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP, 18, getContext().getResources().getDisplayMetrics());
            float textSize = builder.getTextSize() > 0 ?
                    builder.getTextSize() :
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP, 14, getContext().getResources().getDisplayMetrics());
            wheelView.setTextSizes(selectedTextSize, textSize);
            wheelView.setAlphaRange(builder.getMaxAlpha(), builder.getMinAlpha());
            wheelView.setTextSpaceRatio(builder.getTextSpaceRatio());
        }
    }

    public void setLoop(boolean loop) {
        wheelView.setIsLoop(loop);
    }

    public void setItems(List<String> items) {
        wheelView.setItems(items);
    }

    public void setSelected(@IntRange(from = 0) int selectedIndex) {
        wheelView.setSelected(selectedIndex);
    }

    /**
     * The selection is applied before show, so the wheel is positioned when it first appears.
     */
    public void showWithSelection(@IntRange(from = 0) int selectedIndex) {
        setSelected(selectedIndex);
        show();
    }

    /**
     * a callback handler when the single data Wheel selected
     *
     */
    public interface OnSelectedResultHandler {
        void onResult(int selectedIndex, String selectedText);
    }
}
