/*
 * When ARouter injects a ChatTeacherListActivity, copies the "classId" intent extra into its
 * classId field. The field is null when the extra is absent.
 */
package com.almetra.business.im.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChatTeacherListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast assumes ARouter passes only ChatTeacherListActivity instances here.
    ChatTeacherListActivity substitute = (ChatTeacherListActivity)target;
    substitute.classId = substitute.getIntent().getStringExtra("classId");
  }
}
