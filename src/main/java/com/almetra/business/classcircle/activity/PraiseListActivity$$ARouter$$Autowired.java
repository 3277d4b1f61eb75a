/*
 * Copies the "mId" string extra from the launching Intent into PraiseListActivity.messageId, which
 * stays null if the extra is missing; also looks up the router's SerializationService.
 */
package com.almetra.business.classcircle.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PraiseListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PraiseListActivity substitute = (PraiseListActivity)target;
    substitute.messageId = substitute.getIntent().getStringExtra("mId");
  }
}
