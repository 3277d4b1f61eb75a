/*
 * Fills StopTalkingManageAc's classCircleId from the "classCircleId" string extra of its launching
 * intent when ARouter injects it. The target passed in must be a StopTalkingManageAc, or the cast
 * throws ClassCastException.
 */
package com.almetra.business.classcircle.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StopTalkingManageAc$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StopTalkingManageAc substitute = (StopTalkingManageAc)target;
    substitute.classCircleId = substitute.getIntent().getStringExtra("classCircleId");
  }
}
