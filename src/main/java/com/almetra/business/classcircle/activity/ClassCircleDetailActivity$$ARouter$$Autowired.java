/*
 * Copies the "classCircleId" string extra from the launching Intent into
 * ClassCircleDetailActivity.classCircleId when ARouter injects that activity, and also looks up
 * the router's SerializationService.
 */
package com.almetra.business.classcircle.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ClassCircleDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ClassCircleDetailActivity substitute = (ClassCircleDetailActivity)target;
    substitute.classCircleId = substitute.getIntent().getStringExtra("classCircleId");
  }
}
