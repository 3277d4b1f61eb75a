/*
 * Two-wheel picker dialog. setupContent, run from the base constructor, places two equal-width
 * WheelViews side by side, both non-looping at first. Each wheel's selection goes to the
 * onItemSelected hook, tagged with wheel 0 or 1. The hook does nothing here, so subclasses can
 * react to it through the protected wheel fields. Cancel dismisses; OK passes both wheels' current
 * indices and texts to the result handler's onResult and then dismisses.
 */
package com.almetra.widget.datetimepicker;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Date;
import java.util.List;

@SuppressWarnings("ALL")
public class TwoPickerDialog extends BaseWheelDialog {

    private final String logTag = getClass().getSimpleName();

    /**
     * Protected so subclasses can use the handler and drive the wheels directly. Both wheels are
     * assigned during the base constructor and are kept because these fields have no initializers.
     */
    protected OnSelectedResultHandler resultHandler;
    protected WheelView firstWheel;
    protected WheelView secondWheel;

    public TwoPickerDialog(Context context) {
        super(context);
    }

    public void setResultHandler(OnSelectedResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /**
     * Subclasses that override this must call super, since the wheels and button listeners are
     * created here and later methods dereference them.
     */
    @CallSuper
    @Override
    void setupContent(LinearLayout container) {
        /* init */
        Context context = container.getContext();
        int padding12dp = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        // Only vertical padding, so the two weighted wheels share the full width.
        container.setPadding(0, padding12dp, 0, padding12dp);

        firstWheel = new WheelView(context);
        // Wheels start non-looping; applyPickerBuilder or the loop setters can change that later.
        firstWheel.setIsLoop(false);
        firstWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onSelect(int selectedIndex, String selectedText) {
                Log.i(logTag, "onSelect: [index = " + selectedIndex + ", text = " + selectedText + "]");
                // Index 0 marks the first wheel and 1 the second; the selection then reaches
                // onItemSelected, which does nothing unless overridden.
                TwoPickerDialog.this.onItemSelected(0, selectedIndex, selectedText);
            }
        });

        // Zero width with weight 1 on both wheels splits the container width in half.
        LinearLayout.LayoutParams param =
                new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1);
        container.addView(firstWheel, param);

        secondWheel = new WheelView(context);
        secondWheel.setIsLoop(false);
        secondWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onSelect(int selectedIndex, String selectedText) {
                Log.i(logTag, "onSelect: [index = " + selectedIndex + ", text = " + selectedText + "]");
                TwoPickerDialog.this.onItemSelected(1, selectedIndex, selectedText);
            }
        });

        container.addView(secondWheel,
                new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result reads each wheel at the moment OK is pressed; with no handler set,
                // the dialog just closes.
                if (resultHandler != null)
                    resultHandler.onResult(
                            firstWheel.getCurrentSelectedIndex(), firstWheel.getCurrentSelectedItem(),
                            secondWheel.getCurrentSelectedIndex(), secondWheel.getCurrentSelectedItem());
                dismiss();
            }
        });
    }

    /**
     * 在两个WheelView的item进行选择时调用
     *
     * @param wheelIndex   第几个滚轮
     * @param selectedIndex 选中的item
     * @param selectedText  item中的文本
     */
    protected void onItemSelected(int wheelIndex, int selectedIndex, String selectedText) {
    }

    public void applyPickerBuilder(Builder builder) {
        applyBuilder(builder);
        if (builder != null) {
            // A size of 0 or less, the Builder default, falls back to 18 sp for the selected text
            // and 14 sp otherwise, converted to pixels.
            float selectedTextSize = builder.getSelectedTextSize() > 0 ?
                    builder.getSelectedTextSize() :
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP, 18, getContext().getResources().getDisplayMetrics());
            float textSize = builder.getTextSize() > 0 ?
                    builder.getTextSize() :
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP, 14, getContext().getResources().getDisplayMetrics());
            // Both wheels receive identical loop, color, size, alpha and spacing settings, so
            // per-wheel loop choices made before this call are overwritten.
            firstWheel.setIsLoop(builder.isLoop());
            firstWheel.setColors(builder.getOtherTextColor(), builder.getCenterTextColor());
            firstWheel.setTextSizes(selectedTextSize, textSize);
            firstWheel.setAlphaRange(builder.getMaxAlpha(), builder.getMinAlpha());
            firstWheel.setTextSpaceRatio(builder.getTextSpaceRatio());

            secondWheel.setIsLoop(builder.isLoop());
            secondWheel.setColors(builder.getOtherTextColor(), builder.getCenterTextColor());
            secondWheel.setTextSizes(selectedTextSize, textSize);
            secondWheel.setAlphaRange(builder.getMaxAlpha(), builder.getMinAlpha());
            secondWheel.setTextSpaceRatio(builder.getTextSpaceRatio());
        }
    }

    /**
     * 设置第一个滚轮可循环滚动
     *
     * @param loop true为可循环滚动
     */
    public void setFirstLoop(boolean loop) {
        firstWheel.setIsLoop(loop);
    }

    /**
     * 设置第二个滚轮可循环滚动
     *
     * @param loop true为可循环滚动
     */
    public void setSecondLoop(boolean loop) {
        secondWheel.setIsLoop(loop);
    }

    /**
     * 设置第一个滚轮的数据
     *
     * @param items 第一个滚轮的数据
     */
    public final void setFirstItems(List<String> items) {
        // Final, so subclasses cannot change how items reach the wheels; the list is forwarded as
        // given.
        firstWheel.setItems(items);
    }

    /**
     * 设置第二个滚轮的数据
     *
     * @param specificDayItems 第二个滚轮的数据
     */
    public final void setSecondItems(List<String> specificDayItems) {
        secondWheel.setItems(specificDayItems);
    }

    /**
     * 获取第一个滚轮选中的下标
     *
     * @return 第一个滚轮选中的下标
     */
    public int getFirstSelectedIndex() {
        return firstWheel.getCurrentSelectedIndex();
    }

    /**
     * 设置第一个滚轮的默认选中值，为 items 的下标
     *
     * @param selectedIndex item的下标
     */
    public void setFirstSelected(@IntRange(from = 0) int selectedIndex) {
        firstWheel.setSelected(selectedIndex);
    }

    /**
     * 获取第二个滚轮选中的下标
     *
     * @return  第二个滚轮选中的下标
     */
    public int getSecondSelectedIndex() {
        return secondWheel.getCurrentSelectedIndex();
    }

    /**
     * 设置第二个滚轮的默认选中值，为 items 的下标
     *
     * @param selectedIndex item的下标
     */
    public void setSecondSelected(@IntRange(from = 0) int selectedIndex) {
        secondWheel.setSelected(selectedIndex);
    }

    /**
     * 显示时滚动到指定位置，并选中
     *
     * @param firstSelectedIndex 第一个滚轮选中的下标
     * @param secondSelectedIndex 第二个滚轮选中的下标
     */
    public final void selectAndShow(@IntRange(from = 0) int firstSelectedIndex,
                                    @IntRange(from = 0) int secondSelectedIndex) {
        // Both selections are applied before the dialog is shown, so the wheels open already
        // positioned.
        setFirstSelected(firstSelectedIndex);
        setSecondSelected(secondSelectedIndex);
        show();
    }

    /**
     * 在两个WheelView的item选中后的回调
     */
    public interface OnSelectedResultHandler {

        /**
         * 如果在两个WheelView中的数据都为文本的情况下就使用该方法
         *
         * @param firstIndex      第一个WheelView选中值在列表中的下标
         * @param firstText  第一个WheelView的文本值
         * @param secondIndex     第二个WheelView选中值在列表中的下标
         * @param secondText 第二个WheelView的文本值
         */
        void onResult(int firstIndex, String firstText, int secondIndex, String secondText);

        /**
         * 如果在两个WheelView中有日期选项的话就使用该方法返回结果
         *
         * @param date 日期
         */
        void onDateSelected(@NonNull Date date);
    }

}
