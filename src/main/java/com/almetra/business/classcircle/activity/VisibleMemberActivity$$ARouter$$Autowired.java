/*
 * Fills VisibleMemberActivity's classData from the "classData" serializable extra of its launching
 * intent, cast to ClassListResponse.Data. A missing extra leaves the field null, and an extra of
 * another type makes the cast throw.
 */
package com.almetra.business.classcircle.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.almetra.business.classcircle.model.ClassListResponse;

public class VisibleMemberActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VisibleMemberActivity substitute = (VisibleMemberActivity)target;
    substitute.classData = (ClassListResponse.Data)substitute.getIntent().getSerializableExtra("classData");
  }
}
