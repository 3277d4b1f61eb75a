/*
 * When ARouter injects a NoticeMouldDetailAc, this reads the "noticeMouldId" intent string extra
 * into the activity's noticeMouldId field. The activity triggers it at the start of onCreate.
 */
package com.almetra.business.classcircle.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NoticeMouldDetailAc$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NoticeMouldDetailAc substitute = (NoticeMouldDetailAc)target;
    // getStringExtra yields null when the extra was not passed, and noticeMouldId is then left
    // null.
    substitute.noticeMouldId = substitute.getIntent().getStringExtra("noticeMouldId");
  }
}
