/*
 * Registers the three activity routes of the score group into the path table passed to loadInto.
 * Each is keyed by its full path and tagged with group "score", the key the root table uses to
 * reach this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.almetra.business.score.activity.ExamDetailActivity;
import com.almetra.business.score.activity.ExamListActivity;
import com.almetra.business.score.activity.ScoreAnalyzeActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$score implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // examId is declared with code 8 on both /score/analyze and /score/exam_detail, so callers can
    // pass the same extra to either screen. /score/exam_list declares no parameters.
    atlas.put("/score/analyze", RouteMeta.build(RouteType.ACTIVITY, ScoreAnalyzeActivity.class, "/score/analyze", "score", new HashMap<String, Integer>() {{put("examId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/score/exam_detail", RouteMeta.build(RouteType.ACTIVITY, ExamDetailActivity.class, "/score/exam_detail", "score", new HashMap<String, Integer>() {{put("examId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/score/exam_list", RouteMeta.build(RouteType.ACTIVITY, ExamListActivity.class, "/score/exam_list", "score", null, -1, Integer.MIN_VALUE));
  }
}
