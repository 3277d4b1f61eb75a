/*
 * Fills ExamPayActivity's totalAmount and examId from the launching Intent's string extras. It
 * also fills scoreImport from a boolean extra and keeps the field's current value when that extra
 * is absent. ExamPayActivity runs this through ARouter.inject at the start of onCreate.
 */
package com.almetra.business.onecard.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ExamPayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ExamPayActivity substitute = (ExamPayActivity)target;
    substitute.totalAmount = substitute.getIntent().getStringExtra("totalAmount");
    substitute.examId = substitute.getIntent().getStringExtra("examId");
    substitute.scoreImport = substitute.getIntent().getBooleanExtra("scoreImport", substitute.scoreImport);
  }
}
