package com.almetra.widget.datetimepicker;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetra.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Bottom dialog for picking a day (year, month, day wheels) or a time of day (hour and minute
 * wheels, on the day it was shown with). The wheels only offer values between the minimum and
 * maximum dates. OK hands the picked date to the ResultHandler.
 */
public class DateTimePicker extends BaseWheelDialog {

    public enum ShowType {
        DAY, TIME
    }

    public interface ResultHandler {
        void onResult(Date date);
    }

    private static final int YEAR = 0, MONTH = 1, DAY = 2, HOUR = 3, MINUTE = 4;
    private static final String[] LABELS = {"年", "月", "日", "时", "分"};
    private static final int[] LOWEST = {0, 1, 1, 0, 0};
    private static final int[] HIGHEST = {9999, 12, 31, 23, 59};

    /** Created in setupContent, during the base constructor, so they have no initializers. */
    private WheelView[] wheels;
    private TextView[] labels;

    private final ResultHandler resultHandler;
    private final int[] minFields;
    private final int[] maxFields;
    private final Builder builder;
    /** The picked year, month (1-12), day, hour and minute. */
    private final int[] fields = new int[5];
    /** The lowest value each wheel offers, which its index 0 stands for. */
    private final int[] lowest = new int[5];
    private Date lastResult;

    public DateTimePicker(Context context, ResultHandler resultHandler, Date minDate, Date maxDate, Builder builder) {
        super(context);
        this.resultHandler = resultHandler;
        this.minFields = toFields(minDate);
        this.maxFields = toFields(maxDate);
        this.builder = builder;
        titleView.setText(builder.title);
        titleView.setTextColor(builder.titleTextColor);
        header.setBackgroundColor(builder.titleBackgroundColor);
        cancelButton.setTextColor(builder.cancelTextColor);
        okButton.setTextColor(builder.okTextColor);
        boolean day = builder.showType == ShowType.DAY;
        for (int i = 0; i < wheels.length; i++) {
            boolean shown = day ? i <= DAY : i >= HOUR;
            wheels[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            wheels[i].setColors(builder.normalTextColor, 0xff333333);
            labels[i].setVisibility(shown && builder.showLabel ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    void setupContent(LinearLayout container) {
        Context context = container.getContext();
        wheels = new WheelView[LABELS.length];
        labels = new TextView[LABELS.length];
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < LABELS.length; i++) {
            final int field = i;
            wheels[i] = new WheelView(context);
            wheels[i].setTextSizes(18 * density, 14 * density);
            wheels[i].setOnSelectListener(new WheelView.OnSelectListener() {
                @Override
                public void onSelect(int index, String text) {
                    fields[field] = lowest[field] + index;
                    fillWheels(field + 1);
                }
            });
            container.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            labels[i] = new TextView(context);
            labels[i].setText(LABELS[i]);
            labels[i].setGravity(Gravity.CENTER_VERTICAL);
            container.addView(labels[i], new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastResult = toDate(fields);
                dismiss();
                if (resultHandler != null) {
                    resultHandler.onResult(lastResult);
                }
            }
        });
    }

    /**
     * Opens on date, or on the last picked date when the builder keeps it. The shown wheels move
     * it into the allowed range; a time picker keeps its day as given.
     */
    public void show(Date date) {
        Date start = builder.keepLastSelected && lastResult != null ? lastResult : date;
        int[] startFields = toFields(start);
        System.arraycopy(startFields, 0, fields, 0, fields.length);
        fillWheels(builder.showType == ShowType.DAY ? YEAR : HOUR);
        show();
    }

    /**
     * Refills the wheels from field down: each offers the values allowed by the fields above it,
     * and keeps its value when still allowed, otherwise the nearest allowed one.
     */
    private void fillWheels(int field) {
        for (int f = field; f < fields.length; f++) {
            int lo = LOWEST[f];
            int hi = f == DAY ? daysInMonth(fields[YEAR], fields[MONTH]) : HIGHEST[f];
            if (samePrefix(minFields, f)) {
                lo = Math.max(lo, minFields[f]);
            }
            if (samePrefix(maxFields, f)) {
                hi = Math.min(hi, maxFields[f]);
            }
            hi = Math.max(lo, hi);
            fields[f] = Math.max(lo, Math.min(hi, fields[f]));
            lowest[f] = lo;
            List<String> items = new ArrayList<>();
            for (int value = lo; value <= hi; value++) {
                items.add(String.format(Locale.getDefault(), f == YEAR ? "%d" : "%02d", value));
            }
            wheels[f].setItems(items);
            wheels[f].setSelected(fields[f] - lo);
        }
    }

    private boolean samePrefix(int[] bound, int field) {
        for (int i = 0; i < field; i++) {
            if (fields[i] != bound[i]) {
                return false;
            }
        }
        return true;
    }

    private static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static int[] toFields(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
    }

    private static Date toDate(int[] fields) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(fields[YEAR], fields[MONTH] - 1, fields[DAY], fields[HOUR], fields[MINUTE]);
        return calendar.getTime();
    }

    public static class Builder {
        private CharSequence title = "";
        private int cancelTextColor;
        private int okTextColor;
        private int titleBackgroundColor;
        private int titleTextColor;
        private int normalTextColor;
        private boolean keepLastSelected;
        private boolean showLabel;
        private ShowType showType = ShowType.DAY;

        public Builder(Context context) {
            cancelTextColor = okTextColor = titleTextColor = context.getResources().getColor(R.color.text_333333);
            titleBackgroundColor = context.getResources().getColor(R.color.white);
            normalTextColor = context.getResources().getColor(R.color.text_999999);
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setCancelTextColor(int color) {
            cancelTextColor = color;
            return this;
        }

        public Builder setOkTextColor(int color) {
            okTextColor = color;
            return this;
        }

        public Builder setTitleBackgroundColor(int color) {
            titleBackgroundColor = color;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            titleTextColor = color;
            return this;
        }

        /**
         * Colour of the wheel items other than the picked one.
         */
        public Builder setNormalTextColor(int color) {
            normalTextColor = color;
            return this;
        }

        /**
         * True reopens the picker on its last picked date instead of the one show is given.
         */
        public Builder setKeepLastSelected(boolean keepLastSelected) {
            this.keepLastSelected = keepLastSelected;
            return this;
        }

        /**
         * True shows the unit (年, 月, 日, 时, 分) beside each wheel.
         */
        public Builder setShowLabel(boolean showLabel) {
            this.showLabel = showLabel;
            return this;
        }

        public Builder setShowType(ShowType showType) {
            this.showType = showType;
            return this;
        }
    }
}
