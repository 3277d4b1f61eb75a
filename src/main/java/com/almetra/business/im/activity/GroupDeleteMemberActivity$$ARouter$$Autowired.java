/*
 * Copies the memberList and groupId extras of the launching Intent into a
 * GroupDeleteMemberActivity, whose onCreate triggers this through ARouter.inject before
 * super.onCreate.
 */
package com.almetra.business.im.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class GroupDeleteMemberActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GroupDeleteMemberActivity substitute = (GroupDeleteMemberActivity)target;
    // The extra is read as a Serializable and cast unchecked to a list of account strings.
    substitute.memberList = (ArrayList<String>)substitute.getIntent().getSerializableExtra("memberList");
    substitute.groupId = substitute.getIntent().getStringExtra("groupId");
  }
}
