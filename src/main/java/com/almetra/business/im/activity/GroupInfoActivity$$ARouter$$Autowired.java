/*
 * Sets GroupInfoActivity's groupId from the launching intent's "groupId" string extra when ARouter
 * injection runs; the field stays null if the extra is absent.
 */
package com.almetra.business.im.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GroupInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GroupInfoActivity substitute = (GroupInfoActivity)target;
    substitute.groupId = substitute.getIntent().getStringExtra("groupId");
  }
}
