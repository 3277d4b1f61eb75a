/*
 * Lets the user pick a date and a clock time for a scheduled send, then posts both strings on
 * EventBus and closes. Starting values come from the "date" and "time" intent extras and are shown
 * in two labels. Tapping a label opens one of two DateTimePicker dialogs, and their results
 * replace the stored strings. The confirm button rejects a missing date, a missing time, or a
 * combined moment earlier than now. The formats and pickers are created at the end of initViews,
 * after the click listeners that use them.
 */
package com.almetra.business.classcircle.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.widget.NormalDialog;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.classcircle.event.ChoseTimeEvent;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.datetimepicker.DateTimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * The date and time extras are expected in the yyyy-MM-dd and HH:mm forms parsed below; other text
 * falls into the ParseException paths.
 */
@Route(path = "/classcircle/chose_time")
public class ChoseTimeActivity extends BaseSchoolActivity {

    /**
     * Chosen date as yyyy-MM-dd text, null until an extra or the date picker sets it; the confirm
     * check treats null and empty alike.
     */
    @Autowired(name = "date")
    public String selectedDate;
    /**
     * Chosen clock time as HH:mm text; the time picker keeps only the hour and minute of its
     * result.
     */
    @Autowired(name = "time")
    public String selectedTime;

    private TextView timeView, dateView;
    private TextView confirmView;
    private DateTimePicker datePicker, timePicker;

    /**
     * dateTimeFormat parses the date string, a space and the time string as one value; all three
     * use the device's default locale and time zone.
     */
    private SimpleDateFormat timeFormat, dateFormat, dateTimeFormat;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_chose_time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fills selectedDate and selectedTime from the intent before super.onCreate runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        TrackHelper.track("班级圈-进入定时发送页面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {

        setTitleText("设置定时发送");

        confirmView = new TextView(this);
        confirmView.setText("确定");
        confirmView.setTextColor(getResources().getColor(R.color.text_333333));
        confirmView.setTextSize(16);
        confirmView.setGravity(Gravity.CENTER_VERTICAL);
        confirmView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                //提交选择的时间
                if (TextUtils.isEmpty(selectedDate)) {
                    // A null or empty date stops the submit with a dialog; nothing is posted and
                    // the page stays open.
                    new NormalDialog.Builder(ChoseTimeActivity.this)
                            .setMessage("请选择日期")
                            .create().show();
                    return;
                }

                if (TextUtils.isEmpty(selectedTime)) {
                    new NormalDialog.Builder(ChoseTimeActivity.this)
                            .setMessage("请选择时间")
                            .create().show();
                    return;
                }

                try {
                    // Joins the two strings into one moment and compares it with now. For example,
                    // a date D with time 08:30 parses as 08:30 on D; if that is already past, a
                    // non-cancelable dialog is shown and the page stays open.
                    long time = dateTimeFormat.parse(selectedDate + " " + selectedTime).getTime();
                    if (time < System.currentTimeMillis()) {
                        new NormalDialog.Builder(ChoseTimeActivity.this)
                                .setMessage("您选择的发布时间早于或等于当前时间，请重新选择！")
                                .setCancelable(false)
                                .create().show();

                        return;
                    }

                } catch (ParseException e) {
                    // If parsing fails, the past check is skipped and the code below still posts
                    // the event with the unparsed strings.
                    e.printStackTrace();
                }

                TrackHelper.track("班级圈-确定定时发送");
                // Subscribers get the raw date and time strings, not a timestamp, and then the
                // page closes.
                EventBus.getDefault().post(new ChoseTimeEvent(selectedDate, selectedTime));
                finish();

            }
        });

        setRightView(confirmView);

        dateView = findViewById(R.id.chose_date);
        timeView = findViewById(R.id.chose_time);
        if (!TextUtils.isEmpty(selectedDate)) {
            dateView.setText(selectedDate);
        }

        if (!TextUtils.isEmpty(selectedTime)) {
            timeView.setText(selectedTime);
        }

        dateView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Date date;
                try {
                    // Opens the date picker at the stored date, or at the current moment when no
                    // date is stored or it cannot be parsed.
                    if (!TextUtils.isEmpty(selectedDate)) {
                        date = dateFormat.parse(selectedDate);
                    } else {
                        date = Calendar.getInstance().getTime();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    date = Calendar.getInstance().getTime();
                }
                datePicker.show(date);
            }
        });

        timeView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                //判断有没有 先选择日期
                Date date;

                if (TextUtils.isEmpty(selectedDate)) {//没有选择日期

                    if (TextUtils.isEmpty(selectedTime)) {//也没有选择 时间 默认选择当前时间 (当前日期，当前时间)
                        date = Calendar.getInstance().getTime();
                    } else {//有选择时间 当前日期，设置的时间
                        Date today = new Date();
                        String todayStr = dateFormat.format(today);
                        try {
                            date = dateTimeFormat.parse(todayStr + " " + selectedTime);
                            // A time already past today is replaced by now; for example, at 10:00
                            // a stored 08:30 makes the picker start at 10:00.
                            if (date.getTime() < System.currentTimeMillis()) {
                                date = Calendar.getInstance().getTime();
                            }
                        } catch (ParseException e) {
                            date = Calendar.getInstance().getTime();
                        }
                    }

                } else {//有选择日期

                    String todayStr = dateFormat.format(new Date());

                    try {
                        if (todayStr.equals(selectedDate)) {//选择日期为当前

                            if (TextUtils.isEmpty(selectedTime)) { //没有选择时间 默认拉取当前时间
                                date = Calendar.getInstance().getTime();
                            } else {
                                date = dateTimeFormat.parse(selectedDate + " " + selectedTime);
                                if (date.getTime() < System.currentTimeMillis()) {
                                    date = Calendar.getInstance().getTime();
                                }
                            }
                        } else {//选择日期早于或晚于当天

                            if (TextUtils.isEmpty(selectedTime)) {//没有选择时间 取所选日期的零点
                                date = dateFormat.parse(selectedDate);
                            } else {
                                // For a day other than today no past check is made here; the time
                                // picker's result handler still refuses a chosen moment earlier
                                // than now.
                                date = dateTimeFormat.parse(selectedDate + " " + selectedTime);

                            }
                        }


                    } catch (ParseException e) {
                        e.printStackTrace();
                        date = Calendar.getInstance().getTime();
                    }

                }

                timePicker.show(date);
            }
        });

        // These are created after the listeners above, which read them only on later clicks, so
        // the formats are set by the time any listener runs.
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        Calendar calendar = Calendar.getInstance();
        // The current moment is the lower bound for both pickers.
        Date initDate = calendar.getTime();

        // Upper bound for the time picker is 00:00 on 31 December of next year; when opened in
        // year Y, the limit is Y+1-12-31 00:00, keeping the current seconds.
        calendar.set(calendar.get(Calendar.YEAR) + 1, Calendar.DECEMBER, 31, 0, 0);
        Date timeMaxDate = calendar.getTime();
        DateTimePicker.Builder timePickerBuilder
                = new DateTimePicker.Builder(ChoseTimeActivity.this)
                .setTitle("选择时间")
                .setCancelTextColor(Color.WHITE)
                .setOkTextColor(Color.WHITE)
                .setTitleBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setTitleTextColor(Color.WHITE)
                .setNormalTextColor(getResources().getColor(R.color.text_999999))
                .setKeepLastSelected(false)
                .setShowLabel(true)
                .setShowType(DateTimePicker.ShowType.TIME);
        timePicker = new DateTimePicker(ChoseTimeActivity.this, new DateTimePicker.ResultHandler() {
            @Override
            public void onResult(Date date) {
                // Checks the full Date the picker returns, so a past moment is refused with a
                // toast and the old value stays. Only HH:mm is stored below, so the date part is
                // dropped.
                if (date.getTime() < System.currentTimeMillis()) {
                    ToastUtil.showToast("发布时间不能小于当前时间");
                    return;
                }
                TrackHelper.track("班级圈-确定选择时刻");
                selectedTime = timeFormat.format(date);
                // Recolors the label once a value comes from the picker; values shown from the
                // intent keep the layout's color.
                timeView.setTextColor(getResources().getColor(R.color.login_register_red));
                timeView.setText(selectedTime);
            }
        }, initDate, timeMaxDate, timePickerBuilder);

        // Date.getYear returns the year minus 1900.
        Log.d("TAG", "init: " + initDate.getYear());

        //在时间选择上限的年份基础上再加十年
        calendar.set(calendar.get(Calendar.YEAR) + 10, Calendar.DECEMBER, 31, 0, 0);
        // The calendar already holds 31 December of next year, so adding ten puts the date
        // picker's limit at 31 December eleven years after the current one.
        Date dateMaxDate = calendar.getTime();
        DateTimePicker.Builder datePickerBuilder
                = new DateTimePicker.Builder(ChoseTimeActivity.this)
                .setTitle("选择日期")
                .setCancelTextColor(Color.WHITE)
                .setOkTextColor(Color.WHITE)
                .setTitleBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setTitleTextColor(Color.WHITE)
                .setNormalTextColor(getResources().getColor(R.color.text_999999))
                .setKeepLastSelected(true)
                .setShowLabel(true)
                .setShowType(DateTimePicker.ShowType.DAY);
        // Stores any picked date with no past check and leaves selectedTime as it is, so a past
        // date and time pair is caught only when confirming.
        datePicker = new DateTimePicker(ChoseTimeActivity.this, new DateTimePicker.ResultHandler() {
            @Override
            public void onResult(Date date) {
                TrackHelper.track("班级圈-确定选择日期");
                selectedDate = dateFormat.format(date);
                dateView.setTextColor(getResources().getColor(R.color.login_register_red));
                dateView.setText(selectedDate);
            }
        }, initDate, dateMaxDate, datePickerBuilder);

    }
}
