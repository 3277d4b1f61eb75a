/*
 * Shows a student's exam ranking and a per-subject score radar chart. The constructor creates the
 * API service. initViews looks up the widgets, locks the seek bar so it only displays a value, and
 * styles the chart. initData then reads the exam id and rank type from the arguments and sends the
 * signed analysis request. If the fragment is still attached when that succeeds, bindAnalyze fills
 * the rank texts and the subject rows, rebuilds the four parallel chart lists from picList, and
 * calls fillChartData, which wraps them in three datasets and sets the radial maximum from
 * drawBase.
 */
package com.almetra.business.score.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.basic.framework.base.BaseFragment;
import com.basic.framework.http.ApiCreator;
import com.basic.framework.util.ScreenUtil;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.almetra.R;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.score.api.ScoreService;
import com.almetra.business.score.model.ExamAnalyzeResponse;
import com.almetra.business.score.view.RadarMarkerView;
import com.almetra.business.score.view.ScoreAnalyzeItemView;
import com.almetra.utils.HttpUtils;

import java.util.ArrayList;
import java.util.TreeMap;

public class ScoreAnalyzeFragment extends BaseFragment {

    /**
     * Argument keys read in initData. Without any bundle, examId and rankType stay null; the
     * defaults "" and "0" apply only when a bundle exists but lacks the key.
     */
    public static final String EXAM_ID_ARG = "exam_id";
    public static final String RANK_TYPE_ARG = "rank_type";

    private SeekBar scoreSeekBar;
    private TextView rankText;
    private TextView rankPercentText;
    private TextView rankDescText;
    private TextView rankTipText;
    private LinearLayout rankContainer;
    private RadarChart radarChart;
    private TextView conclusionText;

    private ScoreService scoreService;

    private String examId;
    private String rankType;

    /**
     * Radial axis maximum. It starts at 150 to match setupChart and is replaced by the server's
     * drawBase when that parses; otherwise the last value is kept.
     */
    private float drawBase = 150;

    /**
     * Four parallel lists with one slot per picList subject, in the same order, so a radar entry's
     * position is also the index the axis formatter uses in subjectNames.
     */
    private ArrayList<String> subjectNames = new ArrayList<>();
    private ArrayList<RadarEntry> scoreEntries = new ArrayList<>();
    private ArrayList<RadarEntry> avgScoreEntries = new ArrayList<>();
    private ArrayList<RadarEntry> maxScoreEntries = new ArrayList<>();

    /**
     * The service is created in the constructor, so it exists before any view or argument is read.
     */
    public ScoreAnalyzeFragment() {
        scoreService = ApiCreator.getInstance().createApi(ScoreService.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_score_analyze;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        scoreSeekBar = (SeekBar) rootView.findViewById(R.id.score_seekbar);
        rankText = (TextView) rootView.findViewById(R.id.rank);
        rankPercentText = (TextView) rootView.findViewById(R.id.rank_percent);
        rankDescText = (TextView) rootView.findViewById(R.id.rank_desc);
        rankTipText = (TextView) rootView.findViewById(R.id.rank_tip);
        rankContainer = (LinearLayout) rootView.findViewById(R.id.score_rank_container);
        radarChart = (RadarChart) rootView.findViewById(R.id.radar_chart);
        conclusionText = (TextView) rootView.findViewById(R.id.conclusion);
        // Disabled and unfocusable, the seek bar acts as a read-only gauge of the rank percent.
        scoreSeekBar.setEnabled(false);
        scoreSeekBar.setFocusable(false);
        scoreSeekBar.setFocusableInTouchMode(false);
        // Only styling happens here; the data is attached later by fillChartData once the response
        // arrives.
        setupChart();
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            examId = bundle.getString(EXAM_ID_ARG, "");
            rankType = bundle.getString(RANK_TYPE_ARG, "0");
        }
        loadAnalyze();
    }

    private void setupChart() {
        radarChart.getDescription().setEnabled(false);
        radarChart.getDescription().setEnabled(false);
        radarChart.setWebLineWidth(1f);
        radarChart.setWebColor(Color.LTGRAY);
        radarChart.setWebLineWidthInner(1f);
        radarChart.setWebColorInner(Color.LTGRAY);
        radarChart.setWebAlpha(100);
        MarkerView markerView = new RadarMarkerView(getContext(), R.layout.radar_markerview);
        markerView.setChartView(radarChart); // For bounds control
        radarChart.setMarker(markerView); // Set the marker to the chart
        radarChart.animateXY(1000, 1000, Easing.EaseInOutQuad);
        YAxis yAxis = radarChart.getYAxis();
        // Forces exactly six evenly spaced labels between minimum and maximum, so with 150 the
        // ticks read 0, 30, 60, 90, 120, 150.
        yAxis.setLabelCount(6, true);
        yAxis.setTextSize(9f);
        yAxis.setAxisMinimum(0f);
        // Provisional maximum; fillChartData overwrites it with drawBase whenever that is
        // positive.
        yAxis.setAxisMaximum(150f);
        yAxis.setDrawLabels(true);
        yAxis.setTextColor(getResources().getColor(R.color.text_999999));
        Legend legend = radarChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setXEntrySpace(17f);
        legend.setYEntrySpace(15f);
        legend.setYOffset(ScreenUtil.dip2px(getContext(), 5f));
        legend.setTextColor(getResources().getColor(R.color.brown_6f332a));
    }

    private void fillChartData() {
        // The three datasets differ only in colour: the student's scores, the averages and the
        // maxima. Each is filled at alpha 38 of 255, roughly 15% opacity, so the overlapping areas
        // stay visible.
        RadarDataSet set1 = new RadarDataSet(scoreEntries, "我的");
        set1.setColor(Color.rgb(253, 177, 73));
        set1.setFillColor(Color.rgb(253, 177, 73));
        set1.setDrawFilled(true);
        set1.setFillAlpha(38);
        set1.setLineWidth(2f);
        set1.setDrawHighlightCircleEnabled(true);
        set1.setDrawHighlightIndicators(false);

        RadarDataSet set2 = new RadarDataSet(avgScoreEntries, "平均分");
        set2.setColor(Color.rgb(20, 184, 231));
        set2.setFillColor(Color.rgb(20, 184, 231));
        set2.setDrawFilled(true);
        set2.setFillAlpha(38);
        set2.setLineWidth(2f);
        set2.setDrawHighlightCircleEnabled(true);
        set2.setDrawHighlightIndicators(false);

        RadarDataSet set3 = new RadarDataSet(maxScoreEntries, "最高分");
        set3.setColor(Color.rgb(81, 166, 135));
        set3.setFillColor(Color.rgb(81, 166, 135));
        set3.setDrawFilled(true);
        set3.setFillAlpha(38);
        set3.setLineWidth(2f);
        set3.setDrawHighlightCircleEnabled(true);
        set3.setDrawHighlightIndicators(false);

        ArrayList<IRadarDataSet> sets = new ArrayList<>();
        sets.add(set1);
        sets.add(set2);
        sets.add(set3);

        RadarData data = new RadarData(sets);
        data.setValueTextSize(8f);
        // With values hidden, the text size and colour set around this line only take effect if
        // drawing values is turned back on.
        data.setDrawValues(false);
        data.setValueTextColor(Color.WHITE);
        XAxis xAxis = radarChart.getXAxis();
        xAxis.setTextSize(10f);
        xAxis.setYOffset(0f);
        xAxis.setXOffset(5f);
        // Maps an axis index to its subject name. The int cast binds before the modulo, so the
        // remainder is integer arithmetic; an index of 5 with three subjects picks index 2.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return subjectNames.get((int) value % subjectNames.size());
            }
        });
        xAxis.setTextColor(getResources().getColor(R.color.text_999999));
        YAxis yAxis = radarChart.getYAxis();
        // A zero or negative drawBase leaves the axis at its previous maximum.
        if (drawBase > 0) {
            yAxis.setAxisMaximum(drawBase);
        }
        radarChart.setData(data);
        radarChart.invalidate();
    }

    private void loadAnalyze() {
        // A TreeMap keeps the parameters in key order, id before type, when they are passed to the
        // body builder.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("id", examId);
        params.put("type", rankType);
        scoreService.getExamAnalyze(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<ExamAnalyzeResponse>() {
            @Override
            public void onSuccess(ExamAnalyzeResponse response) {
                // The response can arrive after the fragment has been detached; binding is skipped
                // then so no detached views are touched.
                if (isAdded()) {
                    bindAnalyze(response.getData());
                }
            }

            @Override
            public void onError(int code, String message) {
                isAdded();
            }
        });
    }

    private void bindAnalyze(ExamAnalyzeResponse.Data data) {
        if (data != null) {
            // getRank returns the zkzf rank when one is present, otherwise the zf rank;
            // getRankPercent follows the same choice.
            rankText.setText(data.getRank());
            // The doubled percent sign prints a literal %, so a percent of "85.9" appears as 85.9%
            // inside the sentence.
            rankPercentText.setText(String.format("当前排名超越了%s%%的学生", data.getRankPercent()));
            // An empty zkzfRank selects the total-score label, otherwise the other label. Both
            // branches set the same progress, because getRankPercent already picks the percent
            // that matches the rank.
            if (TextUtils.isEmpty(data.zkzfRank)) {
                rankDescText.setText("总分排名");
                try {
                    // Progress takes an int, so the percent is truncated ("85.9" gives 85). A
                    // missing or non-numeric percent leaves the bar unchanged.
                    scoreSeekBar.setProgress((int) Float.parseFloat(data.getRankPercent()));
                } catch (NumberFormatException | NullPointerException e) {
                    e.printStackTrace();
                }
            } else {
                rankDescText.setText("主科总分排名");
                try {
                    scoreSeekBar.setProgress((int) Float.parseFloat(data.getRankPercent()));
                } catch (NumberFormatException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
            // The tip line is hidden entirely when there is no desc text, rather than shown empty.
            if (TextUtils.isEmpty(data.desc)) {
                rankTipText.setVisibility(View.GONE);
            } else {
                rankTipText.setVisibility(View.VISIBLE);
                rankTipText.setText(data.desc);
            }
            // Clearing first keeps a repeated bind from appending rows after the earlier ones.
            rankContainer.removeAllViews();
            // Expects ranks to be non-null; each subject becomes one inflated row, in server
            // order.
            for (ExamAnalyzeResponse.Subject subject : data.ranks) {
                ScoreAnalyzeItemView itemView = ScoreAnalyzeItemView.inflate(rankContainer);
                itemView.bind(subject);
                rankContainer.addView(itemView);
            }
            conclusionText.setText(data.remark);
            try {
                // A missing or unparseable drawBase is logged and the previous maximum stays in
                // effect.
                drawBase = Float.parseFloat(data.drawBase);
            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
            }
            // All four lists are cleared together so they stay the same length as the new picList.
            subjectNames.clear();
            scoreEntries.clear();
            avgScoreEntries.clear();
            maxScoreEntries.clear();
            for (ExamAnalyzeResponse.Subject subject : data.picList) {
                subjectNames.add(subject.subject);
                // Each RadarEntry carries only its value; its angular position comes from the
                // order in which it is added.
                scoreEntries.add(new RadarEntry(Float.valueOf(subject.score)));
                avgScoreEntries.add(new RadarEntry(Float.valueOf(subject.avgScore)));
                maxScoreEntries.add(new RadarEntry(Float.valueOf(subject.maxScore)));
            }
            fillChartData();
        }
    }
}
