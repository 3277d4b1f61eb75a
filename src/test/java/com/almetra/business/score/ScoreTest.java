/*
 * Robolectric tests that drive the app's exam score screens as a parent logged in against the
 * in-process stub server. Each test logs in, opens the exam list from the discover tab, and then
 * follows the detail, analysis, membership and payment screens the app starts. Each step asserts
 * on visible text, dialog text, chart data sets or the started activity. A score membership is
 * either written into the stub store before login or bought through the app's own payment screens.
 */
package com.almetra.business.score;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.R;
import com.almetra.business.main.activity.MainActivity;
import com.almetra.business.goods.Screens;
import com.almetra.business.onecard.activity.VipServiceActivity;
import com.almetra.business.score.activity.ScoreAnalyzeActivity;
import com.almetra.host.Host;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.almetra.business.goods.Screens.await;
import static com.almetra.business.goods.Screens.dialogText;
import static com.almetra.business.goods.Screens.tap;
import static com.almetra.business.goods.Screens.tapDialog;
import static com.almetra.business.goods.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.obj;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ScoreTest {

    /**
     * Logs in through the app's screens, taps the discover tab and its score entry, and waits
     * until the first exam title shows, so callers can read the list text at once.
     */
    static Activity examList(String mobile, boolean teacher) {
        Activity main = Host.logIn(mobile, teacher);
        Host.click(((ViewGroup) main.findViewById(R.id.main_tab_container)).getChildAt(MainActivity.TAB_DISCOVER));
        Host.click(main.findViewById(R.id.score_container));
        Activity list = Host.followNext();
        await(list, "2024秋季第一次月考");
        return list;
    }

    /**
     * Locks the store the stub server answers from while adding a "vips" record; the 2099 end time
     * keeps the membership in force for every test date shown here.
     */
    static void giveScoreMembership(String memberId) {
        synchronized (Host.server().store()) {
            Host.server().store().add("vips", obj("memberId", memberId, "type", "2", "endTime", "2099-12-31"));
        }
    }

    /**
     * Flattens one radar series to its label followed by each entry's y value as a float string,
     * e.g. [我的, 92.0, 98.0, 88.0], so a whole series is compared as one string.
     */
    static List<String> values(IRadarDataSet set) {
        List<String> out = new ArrayList<>();
        out.add(set.getLabel());
        for (int i = 0; i < set.getEntryCount(); i++) {
            out.add(String.valueOf(set.getEntryForIndex(i).getY()));
        }
        return out;
    }

    @Test
    public void aParentSeesAnExamsSubjectScoresButTheAnalysisNeedsAScoreMembership() {
        Activity list = examList("13800000001", false);
        assertTrue(text(list).contains("2024秋季第一次月考\n考试开始日期：2024-09-26\n语数英三科\n查看"));
        tap(list, "2024秋季第一次月考");
        Activity detail = Host.followNext();
        await(detail, "语文\n92\n数学\n98\n英语\n88");
        // 278 is the sum of the three subject scores above: 92 + 98 + 88.
        assertTrue(text(detail).contains("278"));
        Host.click(detail.findViewById(R.id.bottom_btn));
        assertTrue(dialogText().contains("本功能需要开通成绩权益"));
        // Idling before the check gives a late navigation time to happen; the null proves the
        // dialog alone started nothing.
        Host.idle(500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withAScoreMembershipAParentSeesHisSchoolAndClassRanksAndTheRadarChart() {
        giveScoreMembership("m1");
        Activity list = examList("13800000001", false);
        tap(list, "2024秋季第一次月考");
        Activity detail = Host.followNext();
        await(detail, "查看成绩分析");
        Host.click(detail.findViewById(R.id.bottom_btn));
        Activity analysis = Host.followNext();
        assertTrue(analysis instanceof ScoreAnalyzeActivity);
        await(analysis, "当前排名超越了67%的学生");
        String school = text(analysis);
        assertTrue(school.contains("校排名\n班排名\n2\n"));
        assertTrue(school.contains("共4名学生参加年级排名"));
        // Reads as the maths row: own score 98, highest 99, average 89.3, rank 2, matching the
        // radar series below.
        assertTrue(school.contains("数学\n98\n99\n89.3\n2"));
        RadarChart chart = analysis.findViewById(R.id.radar_chart);
        List<IRadarDataSet> sets = chart.getData().getDataSets();
        assertEquals("[我的, 92.0, 98.0, 88.0]", values(sets.get(0)).toString());
        assertEquals("[平均分, 87.5, 89.3, 89.0]", values(sets.get(1)).toString());
        assertEquals("[最高分, 95.0, 99.0, 95.0]", values(sets.get(2)).toString());

        // Switching to class rank replaces the grade-wide count line with the class one.
        tap(analysis, "班排名");
        await(analysis, "当前排名超越了100%的学生");
        assertFalse(text(analysis).contains("年级排名"));
        assertTrue(text(analysis).contains("共3名学生参加班级排名"));
    }

    @Test
    public void withoutAMembershipALookAheadExamOnlyOffersTheScorePrivilege() {
        Activity list = examList("13800000001", false);
        assertTrue(text(list).contains("2024秋季期末考试\n考试开始日期：2099-01-10\n尚未开考\n抢先看"));
        tap(list, "2024秋季期中考试");
        Activity detail = Host.followNext();
        // Without a membership, a look-ahead exam shows a free-viewing date instead of scores, and
        // its score container stays gone.
        await(detail, "或者您可以在2099-11-30后免费查看");
        assertEquals(View.GONE, detail.findViewById(R.id.score_container).getVisibility());
        tap(detail, "查看成绩权益");
        assertTrue(dialogText().contains("本功能需要开通成绩权益"));
        tapDialog("查看");
        Activity vip = Host.followNext();
        assertTrue(vip instanceof VipServiceActivity);
        // vipType 2 is the same type the membership helper writes, so the dialog routes to the
        // score membership.
        assertEquals(2, vip.getIntent().getIntExtra("vipType", 0));
    }

    @Test
    public void withAMembershipAnExamNotYetTakenStaysShutAndExtraSubjectsRankByTheMainOnes() {
        giveScoreMembership("m1");
        Activity list = examList("13800000001", false);
        assertTrue(text(list).contains("尚未开考\n2024秋季期中考试"));
        tap(list, "2024秋季期末考试");
        // The final exam has not started, so tapping it must start no activity even with a
        // membership.
        Host.idle(500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        tap(list, "2024秋季期中考试");
        Activity detail = Host.followNext();
        await(detail, "体育\n45");
        // 366 is the total with the extra subject and 321 the main-subject total; their
        // difference, 45, is the 体育 score awaited above.
        assertTrue(text(detail).contains("366\n321\n主科为语文、数学、英语"));
        tap(detail, "查看成绩分析");
        Activity analysis = Host.followNext();
        await(analysis, "主科总分排名");
        assertTrue(text(analysis).contains("1\n当前排名超越了67%的学生"));
    }

    @Test
    public void aParentWhoBuysTheScoreMembershipFromTheExamReturnsToItsAnalysis() {
        Activity list = examList("13800000001", false);
        tap(list, "2024秋季第一次月考");
        Activity detail = Host.followNext();
        await(detail, "查看成绩分析");
        View button = detail.findViewById(R.id.bottom_btn);
        // Kept so the test can tell when the detail screen has rebound its button after the
        // purchase.
        View.OnClickListener beforePurchase = shadowOf(button).getOnClickListener();
        Host.click(button);
        tapDialog("查看");
        Activity service = Host.followNext();
        await(service, "成绩学期权益");
        tap(service, "成绩学期权益");
        Host.click(service.findViewById(R.id.buy_now));
        Activity pay = Host.followNext();
        await(pay, "工商银行");
        Host.click(pay.findViewById(R.id.pay_confirm));
        Screens.enterSmsCode("13800000001");
        // Backs out of the screen opened after payment, returning to the exam detail.
        Host.followNext().onBackPressed();
        // Compares by reference: a new listener object means the button was set up again for a
        // member, and clicking it now opens the analysis.
        Host.waitUntil(() -> shadowOf(button).getOnClickListener() != beforePurchase);
        Host.click(button);
        Activity analysis = Host.followNext();
        assertTrue(analysis instanceof ScoreAnalyzeActivity);
        await(analysis, "当前排名超越了67%的学生");
    }
}
