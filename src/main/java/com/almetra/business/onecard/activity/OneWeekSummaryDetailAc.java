/*
 * Detail page for one weekly summary. initViews binds the views, asks the presenter for the detail
 * by the injected id, and styles the pie chart. The result comes back through
 * showWeekSummaryDetail. That fills the text fields, turns dayConsumePercent into a whole percent,
 * and starts a worker thread that steps the progress bar up to it. The worker moves the percent
 * label along with the bar. If there are category items, it also builds a pie chart with one slice
 * per item.
 */
package com.almetra.business.onecard.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.util.CollectionUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.onecard.model.OneWeekSummaryListDetailBean;
import com.almetra.business.onecard.presenter.OneWeekSummaryListDetailPresenter;
import com.almetra.business.onecard.view.OneWeekSummaryListDetailView;
import com.almetra.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: OneWeekSummaryDetailAc
 * @Description: 一周小结列表详情页面
 */
@Route(path = "/onecard/OneWeekSummaryDetailAc")
public class OneWeekSummaryDetailAc extends BaseSchoolActivity implements
        OneWeekSummaryListDetailView {

    @Autowired(name = "id")
    public String id;
    private TextView dateView, totalAmountView, rechargeTimesView, rechargeTotalView,
            consumeTimesView, dayConsumeMoneyView;

    private ProgressBar progressBar;
    private TextView percentView;
    /**
     * progressStep is the number of pixels per progress unit, and progressOffset is the label's
     * running X translation.
     */
    private float progressStep, progressOffset;
    /**
     * percent is dayConsumePercent times 100, cut down to an int. progressCount only counts the
     * ticks applied.
     */
    private int percent, progressCount;
    private OneWeekSummaryListDetailPresenter presenter;
    private PieChart pieChart;

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_one_week_summary_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        dateView = findViewById(R.id.tv_date);
        totalAmountView = findViewById(R.id.tv_totalAmount);
        rechargeTimesView = findViewById(R.id.tv_rechargeTimes);
        rechargeTotalView = findViewById(R.id.tv_rechargeTotal);
        consumeTimesView = findViewById(R.id.tv_consumeTimes);
        dayConsumeMoneyView = findViewById(R.id.tv_dayConsumeMoney);
        progressBar = findViewById(R.id.progress_bar_dayConsumePercent);
        percentView = findViewById(R.id.tv_PercentText);
        pieChart = findViewById(R.id.chart_PieChart);
        presenter = new OneWeekSummaryListDetailPresenter(this);
        // The detail is requested before the chart is configured. Data arrives later through
        // showWeekSummaryDetail.
        presenter.loadDetail(id);

        // Styling after the request is enough because data is attached only later, in
        // showWeekSummaryDetail.
        pieChart.setUsePercentValues(true);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(100);
        pieChart.setTransparentCircleRadius(40f);
        pieChart.setHoleRadius(45f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(20);
        pieChart.setRotationEnabled(true);
        pieChart.setExtraOffsets(15, 10, 15, 10);

        pieChart.animateY(1800, Easing.EaseInOutQuad);
    }

    // Advances the progress bar one step at a time and moves the percent label along with it
    Thread animationThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // Bar width divided by max gives pixels per unit; for example, max 100 and width 500
            // px give 5 px per tick. The width is read on this worker thread and is 0 if layout
            // has not happened yet.
            progressStep = (float) (1.0 / progressBar.getMax() * progressBar.getWidth());
            // There is one tick per percent point, each posted to the UI thread 20 ms apart, so
            // 37% takes about 740 ms.
            for (int i = 0; i < percent; i++) {
                final int index = i;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.incrementProgressBy(1);
                        progressCount++;
                        // The label text is set only once, on the first tick. Later ticks only
                        // move it.
                        if (index == 0) {
                            percentView.setText(percent + "%");
                        }
                        progressOffset = progressOffset + progressStep;
                        // The label stops moving once the offset passes the bar width, for example
                        // when percent goes beyond the bar's max.
                        if (progressOffset <= progressBar.getWidth()) {
                            percentView.setTranslationX(progressOffset);
                        }
                    }
                });
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    });

    @Override
    public void showWeekSummaryDetail(boolean isSuccess, OneWeekSummaryListDetailBean bean,
            String msg) {
        if (isSuccess) {
            dateView.setText(bean.dateScope);
            totalAmountView.setText(bean.allTotalAmount);
            rechargeTimesView.setText(bean.rechargeTimes);
            rechargeTotalView.setText(bean.rechargeTotal);
            consumeTimesView.setText(bean.consumeTimes);
            dayConsumeMoneyView.setText(bean.dayConsumeMoney);
            // The value is parsed and truncated: "0.375" gives 37.5, which becomes 37. A
            // non-numeric string throws NumberFormatException.
            percent = Float.valueOf(Float.valueOf(bean.dayConsumePercent) * 100).intValue();
            // A Thread can be started only once, so a second successful result in the same
            // activity would throw IllegalThreadStateException.
            animationThread.start();
            List<OneWeekSummaryListDetailBean.ViewItemBean> view = bean.view;
            // With no items, the chart keeps its empty state.
            if (!CollectionUtils.isEmpty(view)) {
                ArrayList<Integer> mColors = new ArrayList<Integer>();
                //饼状图
                List<PieEntry> values = new ArrayList<>();
                // Entries and colours are added at the same index, so slice i is drawn in colour
                // i. Each consumeColor must be a format Color.parseColor accepts, or it throws
                // IllegalArgumentException.
                for (int i = 0; i < view.size(); i++) {
                    OneWeekSummaryListDetailBean.ViewItemBean viewItemBean = view.get(i);
                    //添加值
                    values.add(new PieEntry(Float.valueOf(viewItemBean.consumePercent),
                            viewItemBean.consumeSource));
                    //添加颜色
                    int color = Color.parseColor(viewItemBean.consumeColor);
                    mColors.add(color);
                }
                //组装饼状图各项数据
                PieDataSet set = new PieDataSet(values, "");
                set.setSliceSpace(3f);
                set.setSelectionShift(5f);
                set.setColors(mColors);
                set.setValueLinePart1OffsetPercentage(80f);
                set.setValueLinePart1Length(0.3f);
                set.setValueLinePart2Length(0.4f);
                set.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

                PieData data = new PieData(set);
                // Together with setUsePercentValues, slices are labelled as percentages of the
                // total rather than as raw values.
                data.setValueFormatter(new PercentFormatter(pieChart));
                data.setValueTextSize(11f);
                data.setValueTextColor(Color.parseColor("#333333"));

                //绘制结果
                Description description = new Description();
                // Empty description text stops the chart from drawing its default description
                // label.
                description.setText("");
                pieChart.setDescription(description);
                pieChart.setData(data);
                pieChart.invalidate();
            }

        } else {
            ToastUtil.showToast(msg);
        }
    }
}
