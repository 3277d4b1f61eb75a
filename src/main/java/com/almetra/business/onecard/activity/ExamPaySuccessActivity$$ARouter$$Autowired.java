/*
 * Copies the boolean intent extra "scoreImport" into ExamPaySuccessActivity.scoreImport;
 * getBooleanExtra falls back to the field's current value, so a missing extra leaves it unchanged.
 */
package com.almetra.business.onecard.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ExamPaySuccessActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ExamPaySuccessActivity substitute = (ExamPaySuccessActivity)target;
    substitute.scoreImport = substitute.getIntent().getBooleanExtra("scoreImport", substitute.scoreImport);
  }
}
