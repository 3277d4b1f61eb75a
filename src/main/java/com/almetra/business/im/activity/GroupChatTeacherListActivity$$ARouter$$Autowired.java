/*
 * Copies extras from the launching Intent into GroupChatTeacherListActivity's routed fields when
 * ARouter injection runs: includeList, maxNum, isAdd and groupId.
 */
package com.almetra.business.im.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GroupChatTeacherListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GroupChatTeacherListActivity substitute = (GroupChatTeacherListActivity)target;
    substitute.includeList = (java.util.ArrayList<java.lang.String>)substitute.getIntent().getSerializableExtra("includeList");
    // For maxNum and isAdd, the field's current value is the fallback when the extra is missing.
    // So maxNum stays 0 and isAdd stays false unless they are passed.
    substitute.maxNum = substitute.getIntent().getIntExtra("maxNum", substitute.maxNum);
    substitute.isAdd = substitute.getIntent().getBooleanExtra("isAdd", substitute.isAdd);
    substitute.groupId = substitute.getIntent().getStringExtra("groupId");
  }
}
