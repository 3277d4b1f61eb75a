/*
 * Copies the "toUser", "chatType" and "isCreatGroup" extras from the launching intent into a
 * SingleChatActivity's fields when ARouter injects it.
 */
package com.almetra.business.im.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SingleChatActivity$$ARouter$$Autowired implements ISyringe  {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
      SingleChatActivity substitute = (SingleChatActivity)target;
    substitute.toUser = substitute.getIntent().getStringExtra("toUser");
    // Int and boolean extras fall back to the field's current value, so a missing "chatType" or
    // "isCreatGroup" keeps 0 and false unless the activity set them otherwise.
    substitute.chatType = substitute.getIntent().getIntExtra("chatType", substitute.chatType);
    substitute.isCreateGroup = substitute.getIntent().getBooleanExtra("isCreatGroup", substitute.isCreateGroup);
    
  }

}
