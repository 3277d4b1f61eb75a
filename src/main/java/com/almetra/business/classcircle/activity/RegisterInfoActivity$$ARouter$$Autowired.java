/*
 * Fills a RegisterInfoActivity's classId from the launching intent's "classId" string extra,
 * before the activity's base setup runs.
 */
package com.almetra.business.classcircle.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RegisterInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RegisterInfoActivity substitute = (RegisterInfoActivity)target;
    // A missing extra leaves classId null, and getClassId then returns null.
    substitute.classId = substitute.getIntent().getStringExtra("classId");
  }
}
