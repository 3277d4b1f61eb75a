/*
 * When ARouter injects a ChatParentListActivity, copies the "studentId" intent extra into its
 * public studentId field. getStringExtra returns null if the extra is absent.
 */
package com.almetra.business.im.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChatParentListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast assumes ARouter passes only ChatParentListActivity instances here.
    ChatParentListActivity substitute = (ChatParentListActivity)target;
    substitute.studentId = substitute.getIntent().getStringExtra("studentId");
  }
}
