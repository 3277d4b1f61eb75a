/*
 * Copies the "groupId" string and "isChoseMode" boolean extras from the launching intent into
 * GroupMemberListActivity's fields when ARouter injection runs.
 */
package com.almetra.business.im.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GroupMemberListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GroupMemberListActivity substitute = (GroupMemberListActivity)target;
    substitute.groupId = substitute.getIntent().getStringExtra("groupId");
    // Passing the field as the default keeps choiceMode at its initial false when the intent lacks
    // the extra.
    substitute.choiceMode = substitute.getIntent().getBooleanExtra("isChoseMode", substitute.choiceMode);
  }
}
