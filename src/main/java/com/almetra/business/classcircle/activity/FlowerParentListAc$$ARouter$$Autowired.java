/*
 * When ARouter injects a FlowerParentListAc, this reads the "classCircleId" intent string extra
 * into the activity's classCircleId field. The activity triggers it at the start of onCreate.
 */
package com.almetra.business.classcircle.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FlowerParentListAc$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FlowerParentListAc substitute = (FlowerParentListAc)target;
    // getStringExtra yields null when the extra was not passed, and classCircleId is then left
    // null.
    substitute.classCircleId = substitute.getIntent().getStringExtra("classCircleId");
  }
}
