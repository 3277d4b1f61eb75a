/*
 * Copies the "examId" string extra from the launching intent into ScoreAnalyzeActivity.examId when
 * ARouter injects the activity, after storing the looked-up serialization service in a field.
 */
package com.almetra.business.score.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ScoreAnalyzeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ScoreAnalyzeActivity substitute = (ScoreAnalyzeActivity)target;
    // Intent.getStringExtra returns null when the extra is absent, leaving examId null.
    substitute.examId = substitute.getIntent().getStringExtra("examId");
  }
}
